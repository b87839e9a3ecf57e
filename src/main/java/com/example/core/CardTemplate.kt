/*
 * Fixed set of card designs, each pairing a short id with the name of its title string resource.
 */
package com.example.core

enum class CardTemplate(val id: String, val titleResName: String) {
    ROYAL_GOLD("royal", "template_royal"),
    PURPLE_FESTIVE("festive", "template_vibrant"),
    COSMIC_STAR("cosmic", "template_cosmic"),
    CLEAN_MINIMAL("minimal", "template_modern"),
    VIP_DIAMOND("diamond", "template_vip_diamond")
}
