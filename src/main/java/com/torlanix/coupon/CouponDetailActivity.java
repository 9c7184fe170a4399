/*
 * Hosts CouponDetailFragment for the coupon id in the intent, using 0 when the extra is missing,
 * and passes the shop-taking flag on through the fragment's arguments.
 */
package com.torlanix.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the coupon whose id the intent carries.
 */
public class CouponDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = CouponDetailFragment.newInstance(getIntent().getIntExtra("com.torlanix.coupon.couponId", 0));
            fragment.getArguments().putBoolean("com.torlanix.coupon.shopTaking",
                    getIntent().getBooleanExtra("com.torlanix.coupon.shopTaking", false));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
