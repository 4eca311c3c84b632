package com.seldedex.ma2.stamp_rally_ui;

public final class R {
  private R() {
  }

  public static final class color {
    public static int nautilus_round_btn_bg_color_selector_dark = 2131100283;
    public static int nautilus_round_btn_bg_color_selector_light = 2131100284;
    public static int nautilus_stamp_rally_color_state_use = 2131100286;

    public static int colorButtonUseBackground = 2131099712;

    public static int colorButtonUseText = 2131099713;

    public static int colorButtonBackgroundDisable = 2131099711;

    private color() {
    }
  }

  public static final class dimen {

    public static int ma_stamprally_spot_info_window_content_width = 2131166204;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ma_stamprally_detail_close_button = 2131231043;

    public static int ma_stamprally_detail_complete_dialog_close_button = 2131231044;

    public static int ma_stamprally_detail_no_header_image = 2131231045;

    public static int ma_stamprally_detail_no_prize_image = 2131231046;

    public static int ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_close_button = 2131231047;

    public static int ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_no_prize_image = 2131231048;

    public static int ma_stamprally_list_cell_no_image = 2131231049;

    public static int ma_stamprally_list_cell_overlay_icon_stamprally_new = 2131231050;

    public static int ma_stamprally_spot_list_cell_not_visited_no_image = 2131231051;

    public static int ma_stamprally_spot_list_cell_visited_no_image = 2131231052;

    public static int ma_stamprally_spot_list_information_disclosure_indicator = 2131231053;

    public static int ma_stamprally_spot_list_map_current_location_button = 2131231054;

    public static int ma_stamprally_spot_list_marker_not_visited = 2131231055;

    public static int ma_stamprally_spot_list_marker_visited = 2131231056;

    public static int ma_stamprally_spot_list_overlay_visited = 2131231057;

    private drawable() {
    }
  }

  public static final class id {
    public static int barrier = 2131296362;

    public static int border = 2131296370;

    public static int bottom_sheet = 2131296372;

    public static int bottom_sheet_divider = 2131296373;

    public static int bottom_sheet_shadow = 2131296374;

    public static int button_check_in = 2131296391;

    public static int button_exchange = 2131296395;

    public static int button_show_list = 2131296400;

    public static int button_spot_list = 2131296402;

    public static int compose_exchange_limit_datetime = 2131296455;

    public static int constraint = 2131296462;

    public static int container = 2131296465;

    public static int container_button_check_in = 2131296469;

    public static int container_overlay = 2131296471;

    public static int container_prize = 2131296472;

    public static int container_prize_exchange_enable = 2131296473;

    public static int container_stamp_number = 2131296474;

    public static int container_stamp_rally = 2131296475;

    public static int content_handle = 2131296483;

    public static int content_handle_view = 2131296484;

    public static int divider = 2131296581;

    public static int dummy_text_button = 2131296594;

    public static int fab = 2131296612;

    public static int image_button_close = 2131296698;

    public static int image_view_arrow = 2131296701;

    public static int image_view_complete = 2131296703;

    public static int image_view_header = 2131296707;

    public static int image_view_header_overlay = 2131296708;

    public static int image_view_overlay = 2131296712;

    public static int image_view_prize = 2131296713;

    public static int image_view_spot = 2131296716;

    public static int list_error_view = 2131296771;

    public static int list_state_view = 2131296773;

    public static int map_container = 2131296790;

    public static int recycler = 2131296940;

    public static int recycler_prize = 2131296941;

    public static int recycler_spot_list = 2131296942;

    public static int scroll_padding_bottom = 2131296994;

    public static int scroll_view = 2131296995;

    public static int spot_list_container = 2131297082;

    public static int stamp_rally_detail_container = 2131297092;

    public static int stamp_rally_list_container = 2131297093;

    public static int stamp_rally_spot_list_container = 2131297094;

    public static int swipe_refresh = 2131297108;

    public static int text_view_exchange_limit_datetime = 2131297158;

    public static int text_view_information = 2131297159;

    public static int text_view_message = 2131297161;

    public static int text_view_period = 2131297163;

    public static int text_view_prize = 2131297166;

    public static int text_view_prize_exchange_enable = 2131297167;

    public static int text_view_prize_header_text = 2131297169;

    public static int text_view_prize_header_title = 2131297170;

    public static int text_view_stamp_number = 2131297179;

    public static int text_view_stamp_number_base = 2131297180;

    public static int text_view_stamp_number_title = 2131297181;

    public static int text_view_title = 2131297184;

    public static int toolbar = 2131297206;

    public static int view_check_in_shadow = 2131297298;

    public static int view_overlay = 2131297310;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_stamp_rally_detail = 2131492928;

    public static int activity_stamp_rally_list = 2131492929;

    public static int activity_stamp_rally_spot_list = 2131492930;

    public static int fragment_stamp_rally_check_in_prize = 2131493008;

    public static int fragment_stamp_rally_complete = 2131493009;

    public static int fragment_stamp_rally_container = 2131493010;

    public static int fragment_stamp_rally_detail = 2131493011;

    public static int fragment_stamp_rally_list = 2131493012;

    public static int fragment_stamp_rally_spot_list = 2131493013;

    public static int view_spot_info_window = 2131493150;

    public static int view_stamp_rally_check_in_prize_item = 2131493155;

    public static int view_stamp_rally_item = 2131493156;

    public static int view_stamp_rally_prize_item = 2131493157;

    public static int view_stamp_rally_spot_item = 2131493158;

    private layout() {
    }
  }

  public static final class style {
    public static int NautilusOutlinedButton_Dark = 2131886388;
    public static int NautilusRoundButton_CheckIn = 2131886391;
    public static int NautilusRoundButton_Prize = 2131886392;

    private style() {
    }
  }
}
