package com.cyvivan.pushlibrary;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int fade_in = 2130771970;
        public static final int fade_out = 2130771971;
        public static final int flip_in = 2130771973;
        public static final int flip_out = 2130771974;
        public static final int slide_down_in = 2130771979;
        public static final int slide_down_out = 2130771980;
        public static final int slide_left_in = 2130771982;
        public static final int slide_left_out = 2130771983;
        public static final int slide_right_in = 2130771985;
        public static final int slide_right_out = 2130771986;
        public static final int slide_up_in = 2130771988;
        public static final int slide_up_out = 2130771989;

        private anim() {
        }
    }

    public static final class attr {
        public static final int starColor = 2130903162;

        private attr() {
        }
    }

    public static final class bool {
        public static final int isLand = 2130968581;
        public static final int isTablet = 2130968582;

        private bool() {
        }
    }

    public static final class color {
        public static final int primary_text_default_material_light = 2131034280;
        public static final int secondary_text_default_material_light = 2131034281;

        private color() {
        }
    }

    public static final class dimen {
        public static final int horizontal_margin = 2131099711;
        public static final int notification_badge_size = 2131099744;
        public static final int notification_large_icon_circle_padding = 2131099745;
        public static final int notification_large_icon_height = 2131099746;
        public static final int notification_large_icon_width = 2131099747;
        public static final int notification_subtext_size = 2131099748;
        public static final int notification_text_size = 2131099749;
        public static final int notification_title_text_size = 2131099750;
        public static final int notification_top_pad = 2131099751;
        public static final int notification_top_pad_large_text = 2131099752;
        public static final int notification_top_pad_large_text_narrow = 2131099753;
        public static final int notification_top_pad_narrow = 2131099754;
        public static final int vertical_margin = 2131099810;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_left = 2131165310;
        public static final int ic_arrow_right = 2131165311;
        public static final int moe_close = 2131165339;
        public static final int title_bar_shadow = 2131165425;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action1 = 2131230724;
        public static final int action2 = 2131230725;
        public static final int action3 = 2131230726;
        public static final int actions = 2131230729;
        public static final int base_layout = 2131230750;
        public static final int big_picture = 2131230753;
        public static final int flip_picture1 = 2131230899;
        public static final int flip_picture2 = 2131230900;
        public static final int flip_picture3 = 2131230901;
        public static final int flipper_layout = 2131230902;
        public static final int icon = 2131230913;
        public static final int icon_group = 2131230914;
        public static final int line1 = 2131230998;
        public static final int line2 = 2131230999;
        public static final int line3 = 2131231000;
        public static final int next_btn = 2131231065;
        public static final int notification_main_column = 2131231076;
        public static final int prev_btn = 2131231110;
        public static final int profile_badge_line2 = 2131231118;
        public static final int profile_badge_line3 = 2131231119;
        public static final int right_icon = 2131231181;
        public static final int status_bar_latest_event_content = 2131231238;
        public static final int text = 2131231252;
        public static final int text2 = 2131231254;
        public static final int time = 2131231268;
        public static final int title = 2131231272;
        public static final int viewFlipper = 2131231489;

        private id() {
        }
    }

    public static final class integer {
        public static final int notification_type_multiple = 2131296262;
        public static final int notification_type_single = 2131296263;

        private integer() {
        }
    }

    public static final class layout {
        public static final int carousel_custom = 2131361875;
        public static final int notification_material_action_list_custom = 2131361922;
        public static final int notification_template_icon_group_custom = 2131361923;
        public static final int notification_template_material_base = 2131361924;
        public static final int notification_view_flipper = 2131361925;

        private layout() {
        }
    }

    public static final class raw {
        public static final int moe = 2131558400;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623945;
        public static final int invalid_number = 2131624019;
        public static final int moe_inbox_name = 2131624029;
        public static final int moe_notification_center_empty = 2131624030;
        public static final int notification_work_profile_content_description = 2131624037;

        private string() {
        }
    }

    public static final class style {
        public static final int MoEActionButton = 2131689476;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MoERatingBar = {2130903162};
        public static final int MoERatingBar_starColor = 0;

        private styleable() {
        }
    }
}
