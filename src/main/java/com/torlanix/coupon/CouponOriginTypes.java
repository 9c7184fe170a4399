/*
 * Static predicates over a coupon: four read boolean flags straight off PhpCouponItem's coupon,
 * and the rest compare an origin-type string against the API's names. Each comparison calls equals
 * on the constant, so a null origin type gives false rather than throwing.
 */
package com.torlanix.coupon;

import com.torlanix.data.model.php.PhpCouponItem;

/**
 * Reads a coupon's kind: its flags, and the serial number origin type that the API names.
 */
public class CouponOriginTypes {
    /**
     * Exact, case-sensitive values of serial_number_origin_type; "Partner" with a capital letter
     * matches nothing.
     */
    static final String TORLANIX = "torlanix";
    static final String FAMILY_COUPON = "family_coupon";
    static final String FAMIPORT = "famiport";
    static final String PARTNER = "partner";
    static final String SHOP_SCREEN = "shop_screen";
    static final String BARCODE = "barcode";

    /**
     * Each flag reader dereferences getCoupon(), so an item whose coupon is null throws
     * NullPointerException.
     */
    public static boolean isVip(PhpCouponItem item) {
        return item.getCoupon().is_vip;
    }

    public static boolean ignoresTakeLimit(PhpCouponItem item) {
        return item.getCoupon().ignores_take_limit;
    }

    public static boolean requiresQualification(PhpCouponItem item) {
        return item.getCoupon().requires_qualification;
    }

    public static boolean hasQualification(PhpCouponItem item) {
        return item.getCoupon().has_qualification;
    }

    /** Both family kinds: the family coupon and the Famiport code. */
    public static boolean isFamilyOriginType(String originType) {
        // For example, "famiport" and "family_coupon" both give true, while "partner" gives false.
        return isFamilyCoupon(originType) || isFamiport(originType);
    }

    public static boolean isPartnerOriginType(String originType) {
        return PARTNER.equals(originType);
    }

    public static boolean isTorlaNix(String originType) {
        return TORLANIX.equals(originType);
    }

    public static boolean isFamilyCoupon(String originType) {
        return FAMILY_COUPON.equals(originType);
    }

    public static boolean isFamiport(String originType) {
        return FAMIPORT.equals(originType);
    }

    public static boolean isShopScreen(String originType) {
        return SHOP_SCREEN.equals(originType);
    }

    public static boolean isBarcodeType(String originType) {
        return BARCODE.equals(originType);
    }
}
