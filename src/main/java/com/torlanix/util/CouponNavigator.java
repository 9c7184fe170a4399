/*
 * Starts the coupon use screen and the sign-in screen with the intent extras their hosts read.
 */
package com.torlanix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlanix.coupon.using.CouponUsingActivity;
import com.torlanix.signin.SignInActivity;

public final class CouponNavigator {

    /**
     * Opens the use screen: it uses the coupon, or with alreadyUsed only checks the user's coupon.
     */
    public static void openCouponUse(Activity activity, int couponId, boolean alreadyUsed) {
        Intent intent = new Intent(activity, CouponUsingActivity.class);
        // The same key that CouponDetailActivity reads for its coupon id.
        intent.putExtra("com.torlanix.coupon.couponId", couponId);
        intent.putExtra("com.torlanix.coupon.using.is.already.used", alreadyUsed);
        activity.startActivity(intent);
    }

    /**
     * Opens the sign-in that comes before a take; a request code asks for its result.
     */
    public static void openCouponTake(Activity activity, Bundle extras, Integer requestCode, boolean finishCaller) {
        Intent intent = new Intent(activity, SignInActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Null means no result is wanted; a boxed Integer lets 0 still be a real request code.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Finishing after starting removes the caller, so it does not sit behind sign-in on the
        // back stack.
        if (finishCaller) {
            activity.finish();
        }
    }
}
