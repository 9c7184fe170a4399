package com.torlanix;

/**
 * Names that stand for the R values of the same name.
 */
public final class AppResources {

    public static final class IdResources {
        public static final int coupon_progressbar = R.id.coupon_progressbar;
        public static final int coupon_using_animate = R.id.coupon_using_animate;
        public static final int coupon_using_barcode_title = R.id.coupon_using_barcode_title;
        public static final int coupon_using_bottom_btn = R.id.coupon_using_bottom_btn;
        public static final int coupon_using_code_banner = R.id.coupon_using_code_banner;
        public static final int coupon_using_code_code = R.id.coupon_using_code_code;
        public static final int coupon_using_code_subtitle = R.id.coupon_using_code_subtitle;
        public static final int coupon_using_code_title = R.id.coupon_using_code_title;
        public static final int coupon_using_coupon_barcode_barcode1 = R.id.coupon_using_coupon_barcode_barcode1;
        public static final int coupon_using_coupon_barcode_barcode2 = R.id.coupon_using_coupon_barcode_barcode2;
        public static final int coupon_using_coupon_barcode_barcode3 = R.id.coupon_using_coupon_barcode_barcode3;
        public static final int coupon_using_coupon_barcode_code1 = R.id.coupon_using_coupon_barcode_code1;
        public static final int coupon_using_coupon_barcode_code2 = R.id.coupon_using_coupon_barcode_code2;
        public static final int coupon_using_coupon_barcode_code3 = R.id.coupon_using_coupon_barcode_code3;
        public static final int coupon_using_desc_layout = R.id.coupon_using_desc_layout;
        public static final int coupon_using_desc_msg = R.id.coupon_using_desc_msg;
        public static final int coupon_using_desc_title = R.id.coupon_using_desc_title;
        public static final int coupon_using_explain = R.id.coupon_using_explain;
        public static final int coupon_using_howtoget = R.id.coupon_using_howtoget;
        public static final int coupon_using_not_at_family = R.id.coupon_using_not_at_family;
        public static final int coupon_using_progressbar = R.id.coupon_using_progressbar;
        public static final int coupon_using_show_barcode = R.id.coupon_using_show_barcode;
    }

    public static final class StringResources {
        public static final int coupon_check = R.string.coupon_check;
        public static final int coupon_exchange_failed_dialog_title = R.string.coupon_exchange_failed_dialog_title;
        public static final int coupon_unknown_type_dialog_msg = R.string.coupon_unknown_type_dialog_msg;
        public static final int coupon_using = R.string.coupon_using;
        public static final int coupon_using_code_title_family_coupon = R.string.coupon_using_code_title_family_coupon;
        public static final int coupon_using_code_title_family_famiport = R.string.coupon_using_code_title_family_famiport;
        public static final int coupon_using_code_title_family_famiport_pin = R.string.coupon_using_code_title_family_famiport_pin;
        public static final int coupon_using_code_title_torlanix = R.string.coupon_using_code_title_torlanix;
        public static final int coupon_using_family_explain_msg = R.string.coupon_using_family_explain_msg;
        public static final int coupon_using_family_explain_title = R.string.coupon_using_family_explain_title;
        public static final int coupon_using_family_howtoget_msg = R.string.coupon_using_family_howtoget_msg;
        public static final int coupon_using_family_howtoget_title = R.string.coupon_using_family_howtoget_title;
        public static final int coupon_using_not_at_family_msg = R.string.coupon_using_not_at_family_msg;
        public static final int coupon_using_not_at_family_ok = R.string.coupon_using_not_at_family_ok;
        public static final int coupon_using_show_screen_to_shop = R.string.coupon_using_show_screen_to_shop;
        public static final int ga_coupon_using_check = R.string.ga_coupon_using_check;
        public static final int ga_coupon_using_use = R.string.ga_coupon_using_use;
    }

    public static final class LayoutResources {
        public static final int coupon_using_banner_barcode = R.layout.coupon_using_banner_barcode;
        public static final int coupon_using_banner_code = R.layout.coupon_using_banner_code;
        public static final int coupon_using_desc = R.layout.coupon_using_desc;
        public static final int coupon_using_layout = R.layout.coupon_using_layout;
    }

    public static final class ColorResources {
        public static final int coupon_desc_black = R.color.coupon_desc_black;
    }
}
