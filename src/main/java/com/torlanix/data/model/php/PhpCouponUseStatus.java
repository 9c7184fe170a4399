/*
 * Gson model of a use or use-status answer: status, message, and the coupon's serial numbers with
 * how to show them.
 */
package com.torlanix.data.model.php;

public class PhpCouponUseStatus {
    public String status;
    public String msg;
    public Coupon coupon;

    public static class Coupon {
        public int serial_number_limit;
        public String serial_number_origin_type;
        /** A ZXing BarcodeFormat name. */
        public String serial_number_barcode_type;
        public String serial_number1;
        public String serial_number2;
        public String serial_number3;
        public String family_famiport_button_name;
    }
}
