package com.seldedex.ma2.stamp_ui;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorButtonBackgroundDisable = 2131099711;
        public static int colorButtonUseBackground = 2131099712;
        public static int colorButtonUseText = 2131099713;
        public static int nautilus_stamp_card_color_state_use = 2131100285;

        private color() {
        }
    }

    public static final class style {
        public static int NautilusRoundButton_CheckIn = 2131886391;

        private style() {
        }
    }

    public static final class layout {
        public static int activity_stamp_card_detail = 2131492926;
        public static int activity_stamp_card_list = 2131492927;
        public static int fragment_stamp_card_check_in_prize = 2131493002;
        public static int fragment_stamp_card_complete = 2131493003;
        public static int fragment_stamp_card_container = 2131493004;
        public static int fragment_stamp_card_description = 2131493005;
        public static int fragment_stamp_card_detail = 2131493006;
        public static int fragment_stamp_card_list = 2131493007;
        public static int view_stamp_card_item = 2131493151;
        public static int view_stamp_card_prize_item = 2131493152;
        public static int view_stamp_check_in_prize_item = 2131493153;
        public static int view_stamp_item = 2131493154;

        private layout() {
        }
    }

    public static final class id {
        public static int button_check_in = 2131296391;
        public static int button_exchange = 2131296395;
        public static int card_view_stamp = 2131296419;
        public static int compose_exchange_limit_datetime = 2131296455;
        public static int compose_stamp = 2131296456;
        public static int constraint = 2131296462;
        public static int container = 2131296465;
        public static int container_prize_exchange_enable = 2131296473;
        public static int divider = 2131296581;
        public static int image_button_close = 2131296698;
        public static int image_view_complete = 2131296703;
        public static int image_view_header = 2131296707;
        public static int image_view_header_overlay = 2131296708;
        public static int image_view_information = 2131296710;
        public static int image_view_prize = 2131296713;
        public static int list_state_view = 2131296773;
        public static int recycler = 2131296940;
        public static int recycler_prize = 2131296941;
        public static int recycler_stamp = 2131296943;
        public static int scroll_view = 2131296995;
        public static int stamp_card_detail_container = 2131297090;
        public static int stamp_card_list_container = 2131297091;
        public static int swipe_refresh = 2131297108;
        public static int text_view_description = 2131297155;
        public static int text_view_exchange_limit_datetime = 2131297158;
        public static int text_view_message = 2131297161;
        public static int text_view_period = 2131297163;
        public static int text_view_prize = 2131297166;
        public static int text_view_prize_exchange_enable = 2131297167;
        public static int text_view_prize_header = 2131297168;
        public static int text_view_remaining_exchange_count = 2131297172;
        public static int text_view_remaining_exchange_count_alt = 2131297173;
        public static int text_view_stamp_num = 2131297178;
        public static int text_view_title = 2131297184;
        public static int toolbar = 2131297206;
        public static int view_button_shadow = 2131297296;
        public static int view_buttons = 2131297297;
        public static int view_stamp_container = 2131297315;

        private id() {
        }
    }

    public static final class drawable {
        public static int before_stamp = 2131230821;
        public static int ma_stampcard_detail_checkin_button_icon = 2131231027;
        public static int ma_stampcard_detail_close_button = 2131231028;
        public static int ma_stampcard_detail_collected_stamp_last = 2131231029;
        public static int ma_stampcard_detail_collected_stamp_normal = 2131231030;
        public static int ma_stampcard_detail_complete_dialog_close_button = 2131231031;
        public static int ma_stampcard_detail_description_dialog_close_button = 2131231032;
        public static int ma_stampcard_detail_no_header_image = 2131231033;
        public static int ma_stampcard_detail_no_prize_image = 2131231034;
        public static int ma_stampcard_detail_non_collected_stamp_last = 2131231035;
        public static int ma_stampcard_detail_non_collected_stamp_normal = 2131231036;
        public static int ma_stampcard_detail_show_description_button = 2131231037;
        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_close_button = 2131231038;
        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_no_prize_image = 2131231039;
        public static int ma_stampcard_exchange_prize_success_dialog_close_button = 2131231040;
        public static int ma_stampcard_list_cell_no_image = 2131231041;
        public static int ma_stampcard_list_cell_overlay_icon_stampcard_new = 2131231042;

        private drawable() {
        }
    }
}
