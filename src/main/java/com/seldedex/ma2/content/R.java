package com.seldedex.ma2.content;

public final
class R {
    private R() {}

    public static final
    class drawable {
        private drawable() {}
        public static int ma_contents_detail_add_favorite_button                            = 0x7f0800df;
        public static int ma_contents_detail_remove_favorite_button                         = 0x7f0800e0;
        public static int ma_contents_favorite_list_cell_add_favorite_button                = 0x7f0800e1;
        public static int ma_contents_favorite_list_cell_no_image                           = 0x7f0800e2;
        public static int ma_contents_favorite_list_cell_remove_favorite_button             = 0x7f0800e3;
        public static int ma_contents_favorite_list_close_button                            = 0x7f0800e4;
        public static int ma_contents_list_cell_add_favorite_button                         = 0x7f0800e5;
        public static int ma_contents_list_cell_no_image                                    = 0x7f0800e6;
        public static int ma_contents_list_cell_remove_favorite_button                      = 0x7f0800e7;
        public static int ma_contents_list_open_favorite_list_button                        = 0x7f0800e8;
    }

    public static final
    class id {
        private id() {}
        public static int above_title                   = 0x7f09000e;
        public static int button_action                 = 0x7f090084;
        public static int cell_footer                   = 0x7f0900a6;
        public static int checkbox_favorite             = 0x7f0900b0;
        public static int constraint                    = 0x7f0900ce;
        public static int container                     = 0x7f0900d1;
        public static int footer                        = 0x7f090179;
        public static int image_view_content            = 0x7f0901c0;
        public static int list_state_view               = 0x7f090205;
        public static int loading_view                  = 0x7f090209;
        public static int pager                         = 0x7f09028d;
        public static int pager_container               = 0x7f09028e;
        public static int recycler                      = 0x7f0902ac;
        public static int scroll                        = 0x7f0902de;
        public static int scroll_padding_bottom         = 0x7f0902e2;
        public static int state_view                    = 0x7f09034c;
        public static int swipe_refresh                 = 0x7f090354;
        public static int tab_layout                    = 0x7f090356;
        public static int text_view_category            = 0x7f09037e;
        public static int text_view_content_text        = 0x7f090380;
        public static int text_view_publish_start_datetime = 0x7f090393;
        public static int text_view_title               = 0x7f0903a0;
        public static int toolbar                       = 0x7f0903b6;
        public static int view_footer_shadow            = 0x7f090418;
    }

    public static final
    class dimen {
        private dimen() {}
        public static int content_vertical_margin       = 0x7f0702fe;
    }

    public static final
    class integer {
        private integer() {}
        public static int content_api_timer_waiting_mils = 0x7f0a0009;
    }

    public static final
    class layout {
        private layout() {}
        public static int activity_common_content_list_pager                   = 0x7f0c001d;
        public static int activity_content_detail                              = 0x7f0c001f;
        public static int activity_favorite_content_list                       = 0x7f0c0028;
        public static int fragment_common_content_list_pager                   = 0x7f0c005a;
        public static int fragment_common_content_list_single                  = 0x7f0c005b;
        public static int fragment_content_detail                              = 0x7f0c005c;
        public static int fragment_content_list                                = 0x7f0c005e;
        public static int fragment_favorite_content_list                       = 0x7f0c006d;
        public static int view_content_list_item                               = 0x7f0c00fd;
    }
}
