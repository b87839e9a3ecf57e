package com.example;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2130837506;
        public static int purple_200 = 2130837511;
        public static int purple_500 = 2130837512;
        public static int purple_700 = 2130837513;
        public static int teal_200 = 2130837514;
        public static int teal_700 = 2130837515;
        public static int white = 2130837518;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2130968583;
        public static int ic_launcher_foreground = 2130968584;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_round = 2131230721;

        private mipmap() {}
    }

    public static final class style {
        public static int Theme_MyApplication = 2131361802;

        private style() {}
    }

    public static final class string {
        // ── App ───────────────────────────────────────────────────────────────
        public static int app_name             = 2131296258;
        public static int app_tagline          = 2131296259;
        public static int nav_calculator       = 2131296382;
        public static int nav_cards            = 2131296383;
        public static int nav_difference       = 2131296384;
        public static int nav_birthday         = 2131296381;
        public static int nav_referral         = 2131296385;
        public static int nav_settings         = 2131296386;

        // ── Calculator ────────────────────────────────────────────────────────
        public static int about_otoolz         = 2131296256;
        public static int brand_name           = 2131296266;
        public static int btn_calculate        = 2131296267;
        public static int btn_clear_data       = 2131296268;
        public static int btn_reset            = 2131296273;
        public static int btn_share_result     = 2131296275;
        public static int hint_select_date     = 2131296311;
        public static int label_as_of_date     = 2131296315;
        public static int results_title        = 2131296435;
        public static int exact_age_title      = 2131296307;
        public static int total_days_lived     = 2131296453;
        public static int total_weeks_lived    = 2131296457;
        public static int total_months_lived   = 2131296456;
        public static int total_hours_lived    = 2131296454;
        public static int total_minutes_lived  = 2131296455;
        public static int live_ticker_title    = 2131296323;
        public static int next_birthday_title  = 2131296389;
        public static int next_age_milestone   = 2131296388;
        public static int data_cleared_msg     = 2131296293;

        // ── Difference ────────────────────────────────────────────────────────
        public static int difference_title     = 2131296302;
        public static int difference_desc      = 2131296301;
        public static int label_dob            = 2131296317;
        public static int label_name_optional  = 2131296318;
        public static int btn_compare          = 2131296269;
        public static int diff_total_days      = 2131296299;
        public static int diff_total_weeks     = 2131296300;
        public static int half_birthday_label  = 2131296309;
        public static int older_by_label       = 2131296391;

        // ── Birthday ──────────────────────────────────────────────────────────
        public static int countdown_screen_title       = 2131296292;
        public static int birthday_today               = 2131296264;
        public static int birthday_tomorrow            = 2131296265;
        public static int birthday_in_days             = 2131296263;
        public static int birthday_celebration_msg     = 2131296261;
        public static int birthday_coming_msg          = 2131296262;
        public static int days_remaining               = 2131296295;
        public static int toggle_birth_time            = 2131296450;
        public static int label_birth_time             = 2131296316;
        public static int hint_select_time             = 2131296312;
        public static int btn_pick_date                = 2131296271;
        public static int btn_pick_time                = 2131296272;
        public static int weeks_and_days               = 2131296467;
        public static int day_of_birth_label           = 2131296294;
        public static int same_age_result              = 2131296436;
        public static int feb29_rule_note              = 2131296308;
        public static int birth_time_unknown_note      = 2131296260;

        // ── Card Maker ────────────────────────────────────────────────────────
        public static int card_maker_title             = 2131296284;
        public static int card_maker_desc              = 2131296283;
        public static int choose_template              = 2131296289;
        public static int card_recipient_hint          = 2131296286;
        public static int card_sender_hint             = 2131296287;
        public static int card_message_hint            = 2131296285;
        public static int btn_create_card              = 2131296270;
        public static int btn_share_card               = 2131296274;
        public static int card_share_title             = 2131296288;
        public static int default_wish                 = 2131296298;
        public static int template_modern              = 2131296445;
        public static int template_vibrant             = 2131296448;
        public static int template_cosmic              = 2131296444;
        public static int template_royal               = 2131296447;
        public static int template_vip_diamond         = 2131296449;
        public static int recipient_name               = 2131296468;
        public static int your_name_card               = 2131296469;
        public static int card_message                 = 2131296470;
        public static int download_share_card          = 2131296471;

        // ── Settings ──────────────────────────────────────────────────────────
        public static int language_title       = 2131296322;
        public static int lang_english         = 2131296320;
        public static int lang_bengali         = 2131296319;
        public static int lang_hindi           = 2131296321;
        public static int privacy_title        = 2131296405;
        public static int privacy_desc         = 2131296404;

        // ── Errors ────────────────────────────────────────────────────────────
        public static int error_empty_date     = 2131296304;
        public static int error_future_date    = 2131296305;
        public static int error_invalid_date   = 2131296306;

        // ── Generic hints ─────────────────────────────────────────────────────
        public static int person_one           = 2131296400;
        public static int person_two           = 2131296402;
        public static int person_one_name_hint = 2131296401;
        public static int person_two_name_hint = 2131296403;
        public static int hint_name            = 2131296310;

        // ── Units ─────────────────────────────────────────────────────────────
        public static int unit_day_singular    = 2131296458;
        public static int unit_days            = 2131296459;
        public static int unit_hours           = 2131296460;
        public static int unit_minutes         = 2131296461;
        public static int unit_month_singular  = 2131296462;
        public static int unit_months          = 2131296463;
        public static int unit_seconds         = 2131296464;
        public static int unit_year_singular   = 2131296465;
        public static int unit_years           = 2131296466;

        // ── Referral ──────────────────────────────────────────────────────────
        public static int referral_title              = 2131296433;
        public static int referral_how_works_title    = 2131296422;
        public static int referral_step_1             = 2131296426;
        public static int referral_step_2             = 2131296427;
        public static int referral_step_3             = 2131296428;
        public static int referral_have_code_title    = 2131296421;
        public static int referral_have_code_desc     = 2131296420;
        public static int referral_code_input_hint    = 2131296413;
        public static int referral_btn_apply          = 2131296409;
        public static int referral_error_self_code    = 2131296418;
        public static int referral_error_invalid      = 2131296417;
        public static int referral_code_already_used  = 2131296410;
        public static int referral_code_applied_success = 2131296411;

        public static int referral_perks_title       = 2131296423;
        public static int perk_pro_badge             = 2131296395;
        public static int perk_pro_badge_desc        = 2131296396;
        public static int perk_diamond_card          = 2131296392;
        public static int perk_diamond_card_desc     = 2131296393;
        public static int perk_unlock_action         = 2131296397;
        public static int perk_unlocked_status       = 2131296398;
        public static int perk_insufficient_coins    = 2131296394;
        public static int perk_unlocked_toast        = 2131296399;

        public static int referral_balance_title      = 2131296408;
        public static int referral_coins_label        = 2131296414;
        public static int referral_your_code          = 2131296434;
        public static int referral_copy_code          = 2131296415;
        public static int referral_code_copied        = 2131296412;
        public static int referral_share_code         = 2131296424;
        public static int referral_friends_invited    = 2131296419;
        public static int referral_tier_bronze        = 2131296430;
        public static int referral_tier_silver        = 2131296432;
        public static int referral_tier_gold          = 2131296431;
        public static int referral_current_tier       = 2131296416;
        public static int referral_share_text         = 2131296425;
        public static int referral_tagline            = 2131296429;

        private string() {}
    }

    public static final class xml {
        public static int backup_rules          = 2131492864;
        public static int data_extraction_rules = 2131492865;
        public static int file_paths            = 2131492866;
        private xml() {}
    }
}
