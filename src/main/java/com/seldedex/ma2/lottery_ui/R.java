package com.seldedex.ma2.lottery_ui;

public final class R {
  private R() {}

  public static final class attr {
    public static int overlay_height = 2130969401;

    public static int overlay_image = 2130969402;

    public static int overlay_width = 2130969403;

    private attr() {}
  }

  public static final class drawable {
    public static int ma_lottery_detail_winning_result_rank_0 = 2131230980;

    public static int ma_lottery_detail_winning_result_rank_1 = 2131230981;

    public static int ma_lottery_detail_winning_result_rank_10 = 2131230982;

    public static int ma_lottery_detail_winning_result_rank_2 = 2131230983;

    public static int ma_lottery_detail_winning_result_rank_3 = 2131230984;

    public static int ma_lottery_detail_winning_result_rank_4 = 2131230985;

    public static int ma_lottery_detail_winning_result_rank_5 = 2131230986;

    public static int ma_lottery_detail_winning_result_rank_6 = 2131230987;

    public static int ma_lottery_detail_winning_result_rank_7 = 2131230988;

    public static int ma_lottery_detail_winning_result_rank_8 = 2131230989;

    public static int ma_lottery_detail_winning_result_rank_9 = 2131230990;

    public static int ma_lottery_list_cell_no_image = 2131230991;

    public static int ma_lottery_list_cell_overlay_applied = 2131230992;

    public static int ma_lottery_scratch_card_cover_image = 2131230993;

    public static int ma_lottery_scratch_card_secret_image = 2131230994;

    private drawable() {}
  }

  public static final class id {
    public static int button_losing_result = 2131296398;

    public static int button_winning_result = 2131296407;

    public static int constraint = 2131296462;

    public static int container = 2131296465;

    public static int image_view_lottery = 2131296711;

    public static int image_view_overlay = 2131296712;

    public static int image_view_result = 2131296714;

    public static int image_view_scratch_card_secret = 2131296715;

    public static int list_state_view = 2131296773;

    public static int lottie_animation_view_result_background = 2131296787;

    public static int recycler = 2131296940;

    public static int result_view = 2131296964;

    public static int scratch_view_scratch_card_cover = 2131296988;

    public static int scroll = 2131296990;

    public static int swipe_refresh = 2131297108;

    public static int text_view_period_date_time = 2131297164;

    public static int text_view_result = 2131297174;

    public static int text_view_title = 2131297184;

    public static int toolbar = 2131297206;

    public static int view_container = 2131297299;

    public static int view_image_divider = 2131297305;

    public static int view_info_container = 2131297306;

    public static int view_overlay = 2131297310;

    public static int view_result_container = 2131297312;

    public static int view_root_constraint = 2131297313;

    public static int view_scratch_card = 2131297314;

    private id() {}
  }

  public static final class layout {
    public static int activity_lottery_detail = 2131492909;

    public static int activity_lottery_list = 2131492910;

    public static int fragment_lottery_detail = 2131492979;

    public static int fragment_lottery_list = 2131492980;

    public static int view_lottery_list_item = 2131493129;

    private layout() {}
  }

  public static final class raw {
    public static int ma_lottery_lottery_winning_animation = 2131755012;

    private raw() {}
  }

  public static final class styleable {
    public static int NautilusLotteryScratchView_overlay_height;

    public static int NautilusLotteryScratchView_overlay_image = 1;

    public static int NautilusLotteryScratchView_overlay_width = 2;

    public static int[] NautilusLotteryScratchView = { 2130969401, 2130969402, 2130969403 };

    private styleable() {}
  }
}
