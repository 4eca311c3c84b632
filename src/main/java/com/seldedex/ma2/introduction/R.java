package com.seldedex.ma2.introduction;

public final class R {
  private R() {}

  public static final class drawable {
    public static int shape_action_button = 2131231115;

    private drawable() {}
  }

  public static final class id {
    public static int action_button = 2131296315;

    public static int constraint = 2131296462;

    public static int container = 2131296465;

    public static int guideline_button_horizontal_end = 2131296672;

    public static int item_action_button_shape = 2131296748;

    public static int item_image = 2131296749;

    public static int page_indicator = 2131296907;

    public static int pager = 2131296909;

    private id() {}
  }

  public static final class layout {
    public static int activity_introduction = 2131492908;

    public static int fragment_introduction = 2131492978;

    public static int view_introduction_item = 2131493124;

    private layout() {}
  }

  public static final class style {
    public static int AppTheme = 2131886088;

    private style() {}
  }
}
