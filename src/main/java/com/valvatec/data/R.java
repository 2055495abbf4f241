package com.valvatec.data;

public final class R {
    public static final class drawable {
        public static final int lock_blue = 2130837713;
        
        public static final int lock_screen = 2130837715;
        public static final int lock_wifi = 2130837716;
        
        public static final int native_ad_common = 2130837721;
        public static final int native_ad_common_large = 2130837722;
        public static final int native_ad_go = 2130837723;
        public static final int native_ad_green_bg = 2130837724;
        public static final int native_ad_green_dark = 2130837725;
        public static final int native_ad_green_light = 2130837726;
        
        public static final int switch_blue = 2130837803;
        public static final int switch_gprs = 2130837804;
        public static final int switch_gps = 2130837805;
        public static final int switch_hotspot = 2130837806;
        public static final int switch_nfc = 2130837807;
        public static final int switch_wifi = 2130837808;
    }
}
