/*
 * Hosts CouponUsingFragment and hands it the launching intent's extras unchanged as its arguments.
 */
package com.torlanix.coupon.using;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The use screen, with the extras that CouponNavigator.openCouponUse puts in its intent.
 */
public class CouponUsingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new CouponUsingFragment();
            // The fragment reads the coupon id and the already-used flag from these; an intent
            // with no extras gives it null arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
