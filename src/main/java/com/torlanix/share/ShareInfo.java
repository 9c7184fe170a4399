/*
 * Immutable holder of what a coupon share needs: a context, the shop title, the coupon name and
 * the coupon id, all set once in the constructor.
 */
package com.torlanix.share;

import android.content.Context;

public final class ShareInfo {

    public static final class CouponShare {
        public final Context context;
        public final String shopTitle;
        public final String couponName;
        public final int couponId;

        public CouponShare(Context context, String shopTitle, String couponName, int couponId) {
            this.context = context;
            this.shopTitle = shopTitle;
            this.couponName = couponName;
            this.couponId = couponId;
        }
    }
}
