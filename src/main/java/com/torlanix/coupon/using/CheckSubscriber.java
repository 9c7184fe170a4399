/*
 * Receives the result of the status-check request and passes the cast coupon status to the
 * fragment, which fills the screen from it.
 */
package com.torlanix.coupon.using;

import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.module.base.retrofit.ApiSubscriber;

final class CheckSubscriber extends ApiSubscriber {
    final CouponUsingFragment fragment;

    CheckSubscriber(CouponUsingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNext(Object o) {
        PhpCouponUseStatus couponStatus = (PhpCouponUseStatus) o;
        fragment.showCouponUseStatus(couponStatus);
    }
}
