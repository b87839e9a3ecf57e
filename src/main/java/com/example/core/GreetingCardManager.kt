/*
 * Renders a birthday greeting card into a fixed 1080x1350 ARGB bitmap and shares any bitmap as a
 * PNG through the system chooser. createCardBitmap allocates the bitmap and canvas, then hands
 * them to one of five private renderers picked by the template. Each renderer paints in the same
 * order: background, frames, fixed headline text, the recipient name (with its own fallback when
 * blank), the message through drawWrappedText, and a sender footer only when the sender is not
 * blank. shareCard does not depend on rendering: it writes the bitmap to the app cache, exposes it
 * through a FileProvider URI and starts a chooser. The object holds no fields, so its functions
 * can be called in any order.
 */
package com.example.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object GreetingCardManager {

    /**
     * Returns a new bitmap that the caller owns; nothing here recycles it. Horizontal positions in
     * the renderers derive from w, but every vertical position is an absolute pixel value tuned to
     * a height of 1350, so changing these sizes moves text relative to the frames.
     */
    fun createCardBitmap(
        template: CardTemplate,
        recipientName: String,
        senderName: String,
        message: String
    ): Bitmap {
        val width = 1080
        val height = 1350
        // ARGB_8888 stores 4 bytes per pixel, so each card holds 1080 * 1350 * 4 = 5,832,000 bytes
        // in memory.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // There is no else branch. Each branch passes the same six arguments, so a renderer added
        // for a new template needs its own branch here with the same signature.
        when (template) {
            CardTemplate.ROYAL_GOLD -> renderRoyalGold(canvas, width, height, recipientName, senderName, message)
            CardTemplate.PURPLE_FESTIVE -> renderPurpleFestive(canvas, width, height, recipientName, senderName, message)
            CardTemplate.COSMIC_STAR -> renderCosmicStar(canvas, width, height, recipientName, senderName, message)
            CardTemplate.CLEAN_MINIMAL -> renderCleanMinimal(canvas, width, height, recipientName, senderName, message)
            CardTemplate.VIP_DIAMOND -> renderVipDiamond(canvas, width, height, recipientName, senderName, message)
        }

        return bitmap
    }

    /**
     * Draw order matters because each call paints over earlier pixels: the background must come
     * first, then the frames, then the text on top.
     */
    private fun renderRoyalGold(canvas: Canvas, w: Int, h: Int, recipient: String, sender: String, msg: String) {
        // Dark elegant background
        val bgPaint = Paint()
        // The gradient runs diagonally from the top-left to the bottom-right corner. With null
        // positions, the three colors are spread evenly at 0, 0.5 and 1.
        bgPaint.shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), intArrayOf(Color.parseColor("#0A0E27"), Color.parseColor("#141A46"), Color.parseColor("#1E1B4B")), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)

        // Gold frame
        val borderPaint = Paint().apply {
            color = Color.parseColor("#D4AF37") // Metallic Gold
            style = Paint.Style.STROKE
            strokeWidth = 6f
            isAntiAlias = true
        }
        // The outer frame is RectF(60, 60, 1020, 1290). A stroke is centered on its path, so the
        // 6px line covers 57 to 63 px from each edge.
        canvas.drawRoundRect(RectF(60f, 60f, w - 60f, h - 60f), 32f, 32f, borderPaint)

        // Inner gold decorative inset line
        val innerBorderPaint = Paint().apply {
            // An eight-digit color string is read as AARRGGBB, so the leading pair sets alpha and
            // this inset line is partly transparent over the gradient.
            color = Color.parseColor("#88F59E0B")
            style = Paint.Style.STROKE
            strokeWidth = 2f
            isAntiAlias = true
        }
        // This line sits 20px inside the outer frame and uses a smaller corner radius, so the two
        // outlines stay roughly parallel at the corners.
        canvas.drawRoundRect(RectF(80f, 80f, w - 80f, h - 80f), 24f, 24f, innerBorderPaint)

        // Upper brand text banner
        val brandPaint = Paint().apply {
            color = Color.parseColor("#D4AF37")
            textSize = 34f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            letterSpacing = 0.2f
        }
        // With CENTER alignment, x is the horizontal middle of the text. The y value is the
        // baseline, so glyphs rise above 150.
        canvas.drawText("★ EXAMPLE CELEBRATIONS ★", w / 2f, 150f, brandPaint)

        // Large Crown Icon
        val crownPaint = Paint().apply {
            color = Color.parseColor("#FCD34D")
            textSize = 72f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("🎂 👑 🎈", w / 2f, 270f, crownPaint)

        // Headline
        val greetPaint = Paint().apply {
            color = Color.WHITE
            textSize = 76f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("HAPPY BIRTHDAY", w / 2f, 400f, greetPaint)

        // Custom Recipient Name
        val namePaint = Paint().apply {
            color = Color.parseColor("#FBBF24") // Light gold
            textSize = 88f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // isNotBlank treats whitespace-only input as empty, so "   " also gets the fallback. The
        // name is drawn on one line at 88px, with no wrapping or scaling.
        val safeRecipient = if (recipient.isNotBlank()) recipient else "Dear Friend"
        canvas.drawText(safeRecipient, w / 2f, 520f, namePaint)

        // Divider
        val divPaint = Paint().apply {
            color = Color.parseColor("#D4AF37")
            strokeWidth = 4f
        }
        // w * 3 is integer math (3240) before the float division, giving 810. The divider
        // therefore spans x = 270 to 810, the middle half of the card.
        canvas.drawLine(w / 4f, 570f, w * 3 / 4f, 570f, divPaint)

        // Custom Send Message
        val textPaint = Paint().apply {
            color = Color.parseColor("#E2E8F0")
            textSize = 40f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // The message may be 1080 - 240 = 840px wide, centered on 540. The number of lines has no
        // cap: with eight lines, the last baseline lands at 680 + 7 * 60 = 1100, just above the
        // footer at 1140.
        drawWrappedText(canvas, msg, w / 2f, 680f, w - 240, textPaint, 60f)

        // Footer Signature
        if (sender.isNotBlank()) {
            val fromPaint = Paint().apply {
                color = Color.parseColor("#94A3B8")
                textSize = 36f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText("With love & blessings from", w / 2f, 1140f, fromPaint)

            val senderPaint = Paint().apply {
                color = Color.parseColor("#FBBF24")
                textSize = 46f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText(sender, w / 2f, 1205f, senderPaint)
        }
    }

    private fun renderPurpleFestive(canvas: Canvas, w: Int, h: Int, recipient: String, sender: String, msg: String) {
        // Vibrant festive gradient background
        val bgPaint = Paint()
        // Both x coordinates are 0, so this gradient runs purely top to bottom.
        bgPaint.shader = LinearGradient(0f, 0f, 0f, h.toFloat(), intArrayOf(Color.parseColor("#3B0764"), Color.parseColor("#6B21A8"), Color.parseColor("#9D174D")), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)

        // Draw decorative static confetti circles
        val confettiPaint = Paint().apply { isAntiAlias = true }
        val colors = intArrayOf(Color.parseColor("#FBBF24"), Color.parseColor("#38BDF8"), Color.parseColor("#F472B6"), Color.parseColor("#34D399"))
        val seed = 42
        // The seed is constant, so every card gets the same 51 dots. For i = 0: x = (0 + 798) %
        // 980 + 50 = 848 and y = (0 + 966) % 1250 + 50 = 1016, with radius 6. The modulo plus 50
        // keeps x within 50..1029 and y within 50..1299. Colors cycle every 4 dots and radii (6 to
        // 13) every 8.
        for (i in 0 until 51) {
            confettiPaint.color = colors[i % colors.size]
            val x = ((i * 73 + seed * 19) % (w - 100) + 50).toFloat()
            val y = ((i * 127 + seed * 23) % (h - 100) + 50).toFloat()
            val r = (6 + (i % 8)).toFloat()
            canvas.drawCircle(x, y, r, confettiPaint)
        }

        // Rounded decorative header container
        val cardBgPaint = Paint().apply {
            // This translucent fill is drawn after the confetti, so dots under the panel still
            // show through, dimmed.
            color = Color.parseColor("#22FFFFFF") // Semi translucent white
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // The panel is RectF(80, 120, 1000, 1230) and sits behind all later text.
        canvas.drawRoundRect(RectF(80f, 120f, w - 80f, h - 120f), 48f, 48f, cardBgPaint)

        // Emojis
        val emojiPaint = Paint().apply {
            textSize = 90f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("🎉 🥳 🎁", w / 2f, 260f, emojiPaint)

        // Headline
        val titlePaint = Paint().apply {
            color = Color.WHITE
            textSize = 72f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("HAPPY BIRTHDAY!", w / 2f, 380f, titlePaint)

        // Custom Recipient Name
        val namePaint = Paint().apply {
            // golden yellow pop
            color = Color.parseColor("#FDE047")
            textSize = 84f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // The fallback differs per template, so changing the default greeting means editing each
        // renderer.
        val safeRecipient = if (recipient.isNotBlank()) recipient else "Best Friend"
        canvas.drawText(safeRecipient, w / 2f, 490f, namePaint)

        // Custom Send Message
        val textPaint = Paint().apply {
            color = Color.WHITE
            textSize = 42f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // This template wraps at 820px with 64px between baselines. Its wider spacing reaches the
        // footer sooner than the other templates.
        drawWrappedText(canvas, msg, w / 2f, 650f, w - 260, textPaint, 64f)

        // Footer signature
        if (sender.isNotBlank()) {
            val fromPaint = Paint().apply {
                color = Color.parseColor("#FCE7F3")
                textSize = 38f
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            // The sender is embedded in a single unwrapped line, so its length directly widens
            // this footer.
            canvas.drawText("Sent with warmest wishes by $sender", w / 2f, 1160f, fromPaint)
        }
    }

    private fun renderCosmicStar(canvas: Canvas, w: Int, h: Int, recipient: String, sender: String, msg: String) {
        // Deep space void gradient background
        val bgPaint = Paint()
        // A diagonal gradient like the royal one, using darker stops.
        bgPaint.shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), intArrayOf(Color.parseColor("#030712"), Color.parseColor("#0F172A"), Color.parseColor("#1E1B4B")), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)

        // Cosmic twinkling stars
        val starPaint = Paint().apply {
            color = Color.parseColor("#60A5FA")
            isAntiAlias = true
        }
        // Unlike the confetti, there is no margin here, so stars can sit on the edges. For i = 0
        // the star is at (0, 0), partly off the canvas. For i = 40: 3880 % 1080 = 640 and 6040 %
        // 1350 = 640. Radii cycle through 2 to 5.
        for (i in 0 until 41) {
            val x = (i * 97 % w).toFloat()
            val y = (i * 151 % h).toFloat()
            val r = (2 + (i % 4)).toFloat()
            canvas.drawCircle(x, y, r, starPaint)
        }

        // Special shiny starlight border ring
        val glowPaint = Paint().apply {
            // The leading alpha pair makes this ring translucent, letting the gradient tint it.
            color = Color.parseColor("#3338BDF8") // Translucent sky blue
            style = Paint.Style.STROKE
            strokeWidth = 8f
            isAntiAlias = true
        }
        canvas.drawRoundRect(RectF(60f, 60f, w - 60f, h - 60f), 36f, 36f, glowPaint)

        // Galaxy rocket out emoji
        val emojiPaint = Paint().apply {
            textSize = 80f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("✨ 🌟 🚀", w / 2f, 240f, emojiPaint)

        // Banner
        val titlePaint = Paint().apply {
            color = Color.parseColor("#38BDF8")
            textSize = 68f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("ANOTHER TRIP AROUND THE SUN", w / 2f, 360f, titlePaint)

        // Custom Recipient Name (Solid bright silver-white)
        val namePaint = Paint().apply {
            color = Color.WHITE
            textSize = 88f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        val safeRecipient = if (recipient.isNotBlank()) recipient else "Stargazer"
        canvas.drawText(safeRecipient, w / 2f, 480f, namePaint)

        // Custom Send Message
        val textPaint = Paint().apply {
            color = Color.parseColor("#CBD5E1")
            textSize = 40f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        drawWrappedText(canvas, msg, w / 2f, 640f, w - 240, textPaint, 62f)

        // Footer sent by
        if (sender.isNotBlank()) {
            val senderPaint = Paint().apply {
                color = Color.parseColor("#38BDF8")
                textSize = 42f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            // The sender is prefixed with an em dash and drawn on one line at 1150.
            canvas.drawText("— $sender", w / 2f, 1150f, senderPaint)
        }
    }

    private fun renderCleanMinimal(canvas: Canvas, w: Int, h: Int, recipient: String, sender: String, msg: String) {
        // Soft clean respectful offset background
        val bgPaint = Paint().apply { color = Color.parseColor("#F8FAFC") } // Light ivory
        // This template alone uses a flat color instead of a gradient shader.
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)

        // Blue outline border
        val framePaint = Paint().apply {
            color = Color.parseColor("#2563EB") // Blue branding
            style = Paint.Style.STROKE
            strokeWidth = 12f
            isAntiAlias = true
        }
        // The 12px stroke is centered on the 70px inset, so it covers 64 to 76 px from each edge.
        canvas.drawRoundRect(RectF(70f, 70f, w - 70f, h - 70f), 40f, 40f, framePaint)

        // Leaves Icon at the top
        val iconPaint = Paint().apply {
            textSize = 72f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("🌿 🎂 ☀️", w / 2f, 230f, iconPaint)

        // Heading
        val titlePaint = Paint().apply {
            color = Color.parseColor("#1E293B") // Dark slate
            textSize = 70f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("CELEBRATING YOU", w / 2f, 350f, titlePaint)

        // Custom Recipient name
        val namePaint = Paint().apply {
            color = Color.parseColor("#2563EB")
            textSize = 82f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        val safeRecipient = if (recipient.isNotBlank()) recipient else "Wonderful You"
        canvas.drawText(safeRecipient, w / 2f, 470f, namePaint)

        // Custom Send Message
        val textPaint = Paint().apply {
            color = Color.parseColor("#334155")
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // Narrower lines (58px spacing) at the smaller 38px text size keep this message block
        // compact.
        drawWrappedText(canvas, msg, w / 2f, 630f, w - 240, textPaint, 58f)

        // Footer
        if (sender.isNotBlank()) {
            val fromPaint = Paint().apply {
                color = Color.parseColor("#64748B")
                textSize = 38f
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText("Warmly from: $sender", w / 2f, 1160f, fromPaint)
        }
    }

    private fun renderVipDiamond(canvas: Canvas, w: Int, h: Int, recipient: String, sender: String, msg: String) {
        // Obsidian gradient background
        val bgPaint = Paint()
        // Four colors without positions are placed at 0, 1/3, 2/3 and 1 along the diagonal.
        bgPaint.shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), intArrayOf(Color.parseColor("#0F172A"), Color.parseColor("#1E1B4B"), Color.parseColor("#4C1D95"), Color.parseColor("#0D9488")), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)

        // Diamond border frames
        val borderPaint = Paint().apply {
            color = Color.parseColor("#38BDF8") // Diamond Blue
            style = Paint.Style.STROKE
            strokeWidth = 8f
            isAntiAlias = true
        }
        canvas.drawRoundRect(RectF(60f, 60f, w - 60f, h - 60f), 40f, 40f, borderPaint)

        val goldInner = Paint().apply {
            color = Color.parseColor("#FBBF24")
            style = Paint.Style.STROKE
            strokeWidth = 3f
            isAntiAlias = true
        }
        // The gold line sits 20px inside the blue frame, as the inner line does in the royal
        // template.
        canvas.drawRoundRect(RectF(80f, 80f, w - 80f, h - 80f), 28f, 28f, goldInner)

        // Badge fill container
        val badgeBg = Paint().apply {
            color = Color.parseColor("#33FBBF24")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // The badge spans x = 300 to 780 and y = 120 to 185. Its 30px radius is nearly half its
        // 65px height, so the ends are almost round. Its width is fixed and does not follow the
        // measured text below.
        canvas.drawRoundRect(RectF(w / 2f - 240f, 120f, w / 2f + 240f, 185f), 30f, 30f, badgeBg)

        // Banner Text
        val badgeText = Paint().apply {
            color = Color.parseColor("#FDE047")
            textSize = 36f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            letterSpacing = 0.25f
            isAntiAlias = true
        }
        // A baseline of 168 keeps the 36px text inside the 120–185 badge. The 0.25 letter spacing
        // widens the text without changing the badge.
        canvas.drawText("✦ VIP DIAMOND CELEBRATION ✦", w / 2f, 168f, badgeText)

        // Diamond Icon
        val iconPaint = Paint().apply {
            textSize = 80f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("💎 🎂 👑", w / 2f, 285f, iconPaint)

        // Elegant White Heading
        val titlePaint = Paint().apply {
            color = Color.WHITE
            textSize = 74f
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        canvas.drawText("HAPPY BIRTHDAY", w / 2f, 400f, titlePaint)

        // Custom Recipient Name
        val namePaint = Paint().apply {
            color = Color.parseColor("#38BDF8")
            textSize = 86f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        val safeRecipient = if (recipient.isNotBlank()) recipient else "Honored Friend"
        canvas.drawText(safeRecipient, w / 2f, 515f, namePaint)

        // Custom Send Message
        val textPaint = Paint().apply {
            color = Color.parseColor("#E2E8F0")
            textSize = 40f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        drawWrappedText(canvas, msg, w / 2f, 660f, w - 240, textPaint, 60f)

        // Footer
        if (sender.isNotBlank()) {
            val fromPaint = Paint().apply {
                color = Color.parseColor("#94A3B8")
                textSize = 36f
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText("With VIP Blessings from", w / 2f, 1140f, fromPaint)

            val senderPaint = Paint().apply {
                color = Color.parseColor("#FBBF24")
                textSize = 46f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText(sender, w / 2f, 1205f, senderPaint)
        }
    }

    /**
     * Greedy word wrap: each word is appended to the current line while the measured width stays
     * within maxWidth; otherwise the line is stored and the word starts a new one. Splitting is
     * only on single spaces, so newlines stay inside words. Empty text yields [""], leaves
     * currentLine empty and draws nothing. A word wider than maxWidth is never split; it gets its
     * own line and extends past maxWidth.
     */
    private fun drawWrappedText(canvas: Canvas, text: String, centerX: Float, startY: Float, maxWidth: Int, paint: Paint, lineHeight: Float) {
        val words = text.split(" ")
        val lines = mutableListOf<String>()
        var currentLine = StringBuilder()

        for (word in words) {
            // An empty word from a leading space keeps currentLine empty, so it is dropped. Inside
            // the text, an empty word adds a trailing space, so a double space survives in the
            // output.
            val testLine = if (currentLine.isEmpty()) word else "$currentLine $word"
            val testWidth = paint.measureText(testLine)
            // The whole candidate line is measured, not just the new word, so kerning and letter
            // spacing count. Example: if "a b" measures 800 and "a b c" 900 against 840, then "a
            // b" is stored and "c" begins the next line.
            if (testWidth <= maxWidth) {
                currentLine = StringBuilder(testLine)
            } else {
                // This guard stops an empty line from being stored when the very first word
                // already exceeds maxWidth.
                if (currentLine.isNotEmpty()) {
                    lines.add(currentLine.toString())
                }
                currentLine = StringBuilder(word)
            }
        }
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toString())
        }

        // The first baseline is startY, and each later line moves down by lineHeight.
        var y = startY
        for (line in lines) {
            canvas.drawText(line, centerX, y, paint)
            y += lineHeight
        }
    }

    /**
     * Writes the PNG into cacheDir/images. mkdirs returns false when the folder already exists,
     * and that result is ignored. The millisecond timestamp gives each share its own file. Nothing
     * here deletes earlier files.
     */
    fun shareCard(context: Context, bitmap: Bitmap, title: String) {
        val imagesFolder = File(context.cacheDir, "images")
        imagesFolder.mkdirs()
        val file = File(imagesFolder, "birthday_card_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws. PNG is lossless, so the quality value 100
        // has no effect.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache images folder; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content URI without needing any
            // storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooserIntent = Intent.createChooser(shareIntent, title)
        // NEW_TASK is required when context is not an Activity, such as an application context;
        // starting an activity from such a context without it throws.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }
}
