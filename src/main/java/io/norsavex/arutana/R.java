package io.norsavex.arutana;

public final class R {
    private R() {
    }

    public static final class id {
        public static int card = 2131296418;
        public static int loading_icon = 2131296776;
        public static int progress_bar_container = 2131296933;
        public static int progress_bar = 2131296932;
        public static int progress_background = 2131296931;
        public static int volume_button = 2131297331;
        public static int image = 2131296696;
        public static int image_container = 2131296699;
        public static int close_button = 2131296447;
        public static int video_view_wrapper = 2131297289;
        public static int video_view = 2131297288;
        public static int button_container = 2131296392;
        public static int fullscreen_button = 2131296654;
        public static int fullscreen_container = 2131296655;
        public static int outer_layout = 2131296902;
        public static int inner_container = 2131296723;
        public static int inner_layout = 2131296724;
        public static int link_button = 2131296768;
        public static int interstitial = 2131296743;

        private id() {
        }
    }

    public static final class attr {
        public static int aspectRatio = 2130968637;

        private attr() {
        }
    }

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;

        private anim() {
        }
    }

    public static final class transition {
        public static int fade_in = 2132017152;
        public static int fade_out = 2132017153;

        private transition() {
        }
    }

    public static final class drawable {
        public static int white_rounded_8 = 2131231149;
        public static int white_rounded_16 = 2131231148;
        public static int ma_ad_modal_close_button = 2131230940;
        public static int ma_big_size_ad_movie_view_button = 2131230942;
        public static int volume_on = 2131231147;
        public static int volume_off = 2131231146;

        private drawable() {
        }
    }

    public static final class layout {
        public static int video_view = 2131493113;
        public static int interstitial_view = 2131493017;

        private layout() {
        }
    }

    public static final class color {
        public static int gray_600 = 2131099794;
        public static int gray_400 = 2131099793;
        public static int light_blue_600 = 2131099800;
        public static int light_blue_400 = 2131099799;

        private color() {
        }
    }

    public static final class style {
        public static int Widget_Theme_Arutana_MyView = 2131887177;
        public static int PopupAnimation = 2131886410;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] SquareView = {2130968637};
        public static int SquareView_aspectRatio;

        private styleable() {
        }
    }
}
