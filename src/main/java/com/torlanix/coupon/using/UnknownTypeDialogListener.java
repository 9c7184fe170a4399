/*
 * A button listener that finishes the activity hosting the given fragment.
 */
package com.torlanix.coupon.using;

import android.view.View;

/**
 * The button of the unknown-type dialog: closes the use screen.
 */
class UnknownTypeDialogListener implements View.OnClickListener {
    final CouponUsingFragment fragment;

    UnknownTypeDialogListener(CouponUsingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() returns null once the fragment is detached, so a click at that point would
        // throw.
        fragment.getActivity().finish();
    }
}
