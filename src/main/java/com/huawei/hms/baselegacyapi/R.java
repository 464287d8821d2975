package com.huawei.hms.baselegacyapi;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f0500ad;
        public static final int emui_color_gray_10 = 0x7f0500ae;
        public static final int emui_color_gray_7 = 0x7f0500af;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 0x7f0800d2;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0b001c;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 0x7f1000ec;
        public static final int hms_bindfaildlg_message = 0x7f1000ed;
        public static final int hms_bindfaildlg_title = 0x7f1000ee;
        public static final int hms_confirm = 0x7f1000ef;
        public static final int hms_is_spoof = 0x7f1000f0;
        public static final int hms_spoof_hints = 0x7f1000f1;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 0x7f1100e3;

        private style() {
        }
    }
}
