package com.seldedex.ma2.core;

public final
class R {
    private R() {}

    public static final
    class array {
        private array() {}
        public static int ma2_query_url_schemes = 0x7f030000;
    }

    public static final
    class integer {
        private integer() {}
        public static int ma2_shop_account_app_id = 0x7f0a0025;
    }

    public static final
    class string {
        private string() {}
        public static int ma2_api_key = 0x7f1100ef;
        public static int ma2_app_package_name = 0x7f1100f0;
        public static int ma_feature_unavailable_error_message = 0x7f1100f9;
        public static int ma_feature_unavailable_error_title = 0x7f1100fa;
        public static int ma_feature_uninitialized_error_message = 0x7f1100fb;
        public static int ma_feature_uninitialized_error_title = 0x7f1100fc;
    }
}
