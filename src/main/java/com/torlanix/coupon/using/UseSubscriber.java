/*
 * Receives the result of the use-coupon request sent without coordinates and passes the cast
 * coupon status to the fragment for display.
 */
package com.torlanix.coupon.using;

import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.module.base.retrofit.ApiSubscriber;

final class UseSubscriber extends ApiSubscriber {
    final CouponUsingFragment fragment;

    UseSubscriber(CouponUsingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNext(Object o) {
        PhpCouponUseStatus couponStatus = (PhpCouponUseStatus) o;
        fragment.showCouponUseStatus(couponStatus);
    }
}
