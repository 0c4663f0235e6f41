package com.ralrebex.sdk;

public final class R {
    public static final class color {
        public static final int ad_count_down_border = 2131099674;
        public static final int ad_tag_background = 2131099675;
        public static final int ad_tip_shadow = 2131099676;
    }
    public static final class drawable {
        public static final int arrow_right_1 = 2131230818;
        public static final int arrow_right_2 = 2131230819;
        public static final int arrow_right_3 = 2131230820;
        public static final int arrow_right_4 = 2131230821;
    }
    public static final class string {
        public static final int app_name = 2131689514;
        public static final int skip_ad_key_tip = 2131689894;
        public static final int skip_ad_remain_time_tip = 2131689895;
        public static final int tip_ad = 2131689929;
    }
}
