package com.belviza.tvlive2.update;

public final class R {
    public static final class string {
        public static final int app_name = 2131034132;
    }
}
