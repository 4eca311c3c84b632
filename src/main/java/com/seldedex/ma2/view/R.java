package com.seldedex.ma2.view;

public final class R {
    private R() {
    }

    public static final class style {
        public static int NautilusButton = 2131886385;
        public static int NautilusOutlinedButton = 2131886387;
        public static int NautilusRoundButton = 2131886390;
        public static int NautilusShapeableImageView_Round = 2131886393;
        public static int NautilusShapeableImageView_Round_Outlined = 2131886394;
        public static int NautilusTextButton = 2131886395;
        public static int TextAppearance_NautilusTabLayout = 2131886607;

        private style() {
        }
    }

    public static final class styleable {
        public static int NautilusButton_android_backgroundTint = 1;
        public static int NautilusButton_android_textColor = 0;
        public static int NautilusButton_strokeColor = 2;
        public static int[] NautilusButton = {16842904, 16843883, 2130969553};

        private styleable() {
        }
    }

    public static final class attr {
        public static int strokeColor = 2130969553;

        private attr() {
        }
    }

    public static final class dimen {
        public static int ma2_low_ripple_default_alpha = 2131166193;
        public static int ma2_low_ripple_focused_alpha = 2131166194;
        public static int ma2_low_ripple_hovered_alpha = 2131166195;
        public static int ma2_low_ripple_pressed_alpha = 2131166196;

        private dimen() {
        }
    }

    public static final class color {
        public static int ma2_text_button_background_primary_color = 2131100120;
        public static int ma2_text_button_background_secondary_color = 2131100121;
        public static int ma2_text_button_ripple_color = 2131100122;
        public static int ma2_text_button_text_primary_color = 2131100123;
        public static int ma2_text_button_text_secondary_color = 2131100124;
        public static int nautilus_btn_text_btn_bg_color_selector = 2131100280;
        public static int nautilus_btn_text_btn_ripple_color = 2131100281;
        public static int nautilus_text_btn_text_color_selector = 2131100287;

        private color() {
        }
    }

    public static final class layout {
        public static int fragment_nautilus_in_app_browser = 2131492983;
        public static int view_date_picker_group = 2131493121;
        public static int view_list_empty = 2131493125;
        public static int view_list_error = 2131493126;
        public static int view_list_load_state = 2131493127;
        public static int view_loading = 2131493128;
        public static int view_page_indicator = 2131493131;
        public static int view_page_indicator_dot = 2131493132;
        public static int view_year_month_picker_dialog = 2131493161;
        public static int view_year_month_picker_group = 2131493162;

        private layout() {
        }
    }

    public static final class drawable {
        public static int baseline_expand_more_black = 2131230820;

        private drawable() {
        }
    }

    public static final class id {
        public static int date_picker_layout = 2131296560;
        public static int date_text = 2131296561;
        public static int fniab_browser = 2131296629;
        public static int fniab_header = 2131296630;
        public static int fniab_progress = 2131296631;
        public static int fniab_refresher = 2131296632;
        public static int icon_image = 2131296691;
        public static int layout_root_empty = 2131296755;
        public static int layout_root_error = 2131296756;
        public static int page_indicator = 2131296907;
        public static int page_indicator_dot = 2131296908;
        public static int picker_month = 2131296924;
        public static int picker_year = 2131296925;
        public static int text_month_header_title = 2131297145;
        public static int text_year_header_title = 2131297190;
        public static int title_text = 2131297203;
        public static int view_button_empty_reload = 2131297294;
        public static int view_button_error_reload = 2131297295;
        public static int view_empty = 2131297302;
        public static int view_error = 2131297303;
        public static int view_loading = 2131297307;
        public static int view_progress_loading = 2131297311;
        public static int view_text_empty_message = 2131297318;
        public static int view_text_empty_title = 2131297319;
        public static int view_text_error_message = 2131297320;
        public static int view_text_error_title = 2131297321;
        public static int view_text_loading = 2131297322;

        private id() {
        }
    }
}
