/*
 * Gson model of one coupon feed entry: the content record, its shop and the coupon terms, with
 * fields named after the JSON keys.
 */
package com.torlanix.data.model.php;

public class PhpCouponItem {
    public Content content;
    public Shop shop;
    public Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public static class Content {
        public int id;
        public String title;
        public String uuid;
    }

    public static class Shop {
        public String title;
    }

    /**
     * Fields are filled by name from snake_case JSON. A missing key leaves the Java default, so a
     * false flag or a 0 id can also mean the key was absent.
     */
    public static class Coupon {
        public String name;
        public int type_id;
        /**
         * Compared against the names in CouponOriginTypes.
         */
        public String serial_number_origin_type;
        public int count_limit;
        public String description;
        public String use_start_date;
        public String use_end_date;
        public String store;
        public String remark;
        public boolean user_take_status;
        public boolean user_usage_status;
        public int user_coupon_id;
        public boolean is_vip;
        public boolean ignores_take_limit;
        public boolean requires_qualification;
        public boolean has_qualification;
    }
}
