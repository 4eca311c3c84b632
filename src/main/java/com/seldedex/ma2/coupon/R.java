package com.seldedex.ma2.coupon;

public final
class R {
    private R() {}

    public static final
    class color {
        private color() {}
        public static int colorButtonBackgroundDisable                  = 0x7f06003f;
        public static int colorButtonUseBackground                      = 0x7f060040;
        public static int colorButtonUseText                            = 0x7f060041;
        public static int nautilus_coupon_color_state_use               = 0x7f06027a;
    }

    public static final
    class dimen {
        private dimen() {}
        public static int coupon_vertical_margin                        = 0x7f07030b;
    }

    public static final
    class drawable {
        private drawable() {}
        public static int ma_coupon_detail_add_favorite_button                  = 0x7f0800e9;
        public static int ma_coupon_detail_close_button                         = 0x7f0800ea;
        public static int ma_coupon_detail_overlay_before_publish               = 0x7f0800eb;
        public static int ma_coupon_detail_overlay_expire                       = 0x7f0800ec;
        public static int ma_coupon_detail_overlay_icon_coupon_type_prize       = 0x7f0800ed;
        public static int ma_coupon_detail_overlay_limited                      = 0x7f0800ee;
        public static int ma_coupon_detail_overlay_used                         = 0x7f0800ef;
        public static int ma_coupon_detail_remove_favorite_button               = 0x7f0800f0;
        public static int ma_coupon_favorite_list_cell_add_favorite_button      = 0x7f0800f1;
        public static int ma_coupon_favorite_list_cell_no_image                 = 0x7f0800f2;
        public static int ma_coupon_favorite_list_cell_overlay_before_publish   = 0x7f0800f3;
        public static int ma_coupon_favorite_list_cell_overlay_expire           = 0x7f0800f4;
        public static int ma_coupon_favorite_list_cell_overlay_icon_coupon_type_prize = 0x7f0800f5;
        public static int ma_coupon_favorite_list_cell_overlay_limited          = 0x7f0800f6;
        public static int ma_coupon_favorite_list_cell_overlay_used             = 0x7f0800f7;
        public static int ma_coupon_favorite_list_cell_remove_favorite_button   = 0x7f0800f8;
        public static int ma_coupon_favorite_list_close_button                  = 0x7f0800f9;
        public static int ma_coupon_list_cell_add_favorite_button               = 0x7f0800fa;
        public static int ma_coupon_list_cell_no_image                          = 0x7f0800fb;
        public static int ma_coupon_list_cell_overlay_before_publish            = 0x7f0800fc;
        public static int ma_coupon_list_cell_overlay_expire                    = 0x7f0800fd;
        public static int ma_coupon_list_cell_overlay_icon_coupon_type_prize    = 0x7f0800fe;
        public static int ma_coupon_list_cell_overlay_limited                   = 0x7f0800ff;
        public static int ma_coupon_list_cell_overlay_used                      = 0x7f080100;
        public static int ma_coupon_list_cell_remove_favorite_button            = 0x7f080101;
        public static int ma_coupon_list_open_favorite_list_button              = 0x7f080102;
        public static int ma_coupon_use_condition_dialog_close_button           = 0x7f080103;
    }

    public static final
    class id {
        private id() {}
        public static int above_title                               = 0x7f09000e;
        public static int button_barcode                            = 0x7f090085;
        public static int button_coupon_code                        = 0x7f090089;
        public static int button_upper_divider                      = 0x7f090095;
        public static int button_use                                = 0x7f090096;
        public static int cell_footer                               = 0x7f0900a6;
        public static int checkbox_favorite                         = 0x7f0900b0;
        public static int checkbox_favorite_wrapper                 = 0x7f0900b1;
        public static int constraint                                = 0x7f0900ce;
        public static int container                                 = 0x7f0900d1;
        public static int container_available                       = 0x7f0900d2;
        public static int container_barcode                         = 0x7f0900d3;
        public static int container_barcode_upper_divider           = 0x7f0900d4;
        public static int container_title                           = 0x7f0900dc;
        public static int container_use                             = 0x7f0900dd;
        public static int container_use_end_datetime                = 0x7f0900de;
        public static int container_use_end_datetime_upper_divider  = 0x7f0900df;
        public static int coupon_detail_expired                     = 0x7f0900f7;
        public static int coupon_list_detail_item_expired           = 0x7f0900fd;
        public static int fragment_coupon_detail_coupon_code        = 0x7f09017d;
        public static int fragment_coupon_detail_notice             = 0x7f09017e;
        public static int fragment_coupon_detail_notice_hr          = 0x7f09017f;
        public static int fragment_coupon_detail_notice_title       = 0x7f090180;
        public static int guid_vertical_center                      = 0x7f09019e;
        public static int image_view_barcode                        = 0x7f0901be;
        public static int image_view_coupon                         = 0x7f0901c1;
        public static int image_view_coupon_overlay_prize           = 0x7f0901c2;
        public static int image_view_overlay                        = 0x7f0901c8;
        public static int list_state_view                           = 0x7f090205;
        public static int loading_view                              = 0x7f090209;
        public static int pager                                     = 0x7f09028d;
        public static int recycler                                  = 0x7f0902ac;
        public static int scroll                                    = 0x7f0902de;
        public static int scroll_padding_bottom                     = 0x7f0902e2;
        public static int state_view                                = 0x7f09034c;
        public static int swipe_refresh                             = 0x7f090354;
        public static int tab_layout                                = 0x7f090356;
        public static int text_view_barcode                         = 0x7f09037a;
        public static int text_view_coupon_text                     = 0x7f090381;
        public static int text_view_coupon_usable_text              = 0x7f090382;
        public static int text_view_end_datetime                    = 0x7f090384;
        public static int text_view_end_datetime_barcode            = 0x7f090385;
        public static int text_view_notice_text                     = 0x7f09038a;
        public static int text_view_title                           = 0x7f0903a0;
        public static int text_view_use_end_datetime                = 0x7f0903a1;
        public static int text_view_use_end_datetime_barcode        = 0x7f0903a2;
        public static int text_view_use_end_datetime_text           = 0x7f0903a3;
        public static int text_view_without_barcode                 = 0x7f0903a4;
        public static int toolbar                                   = 0x7f0903b6;
        public static int view_barcode_shadow                       = 0x7f09040d;
        public static int view_coupon_image_right_divider           = 0x7f090414;
        public static int view_coupon_overlay_prize                 = 0x7f090415;
        public static int view_image_divider                        = 0x7f090419;
        public static int view_overlay                              = 0x7f09041e;
        public static int view_without_barcode_upper_divider        = 0x7f090430;
    }

    public static final
    class integer {
        private integer() {}
        public static int coupon_api_timer_waiting_mils                 = 0x7f0a000a;
    }

    public static final
    class layout {
        private layout() {}
        public static int activity_common_coupon_list               = 0x7f0c001e;
        public static int activity_coupon_detail                    = 0x7f0c0020;
        public static int activity_favorite_coupon_list             = 0x7f0c0029;
        public static int fragment_coupon_detail                    = 0x7f0c005f;
        public static int fragment_coupon_list                      = 0x7f0c0060;
        public static int fragment_coupon_pager                     = 0x7f0c0061;
        public static int fragment_coupon_single                    = 0x7f0c0062;
        public static int fragment_favorite_coupon_list             = 0x7f0c006e;
        public static int view_coupon_grid_item                     = 0x7f0c00fe;
        public static int view_coupon_list_detail_item              = 0x7f0c00ff;
        public static int view_coupon_list_item                     = 0x7f0c0100;
    }
}
