package com.seldedex.ma2.identify;

public final class R {
  private R() {}

  public static final class id {
    public static int barcode_container = 2131296357;

    public static int barcode_time_text = 2131296359;

    public static int barcode_title_text = 2131296360;

    public static int barcode_use_description_text = 2131296361;

    public static int nautilus_user_info_code_image = 2131296861;

    public static int nautilus_user_info_code_label = 2131296862;

    private id() {}
  }

  public static final class layout {
    public static int nautilus_user_info_view = 2131493072;

    private layout() {}
  }
}
