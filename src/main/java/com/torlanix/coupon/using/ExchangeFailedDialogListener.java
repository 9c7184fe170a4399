package com.torlanix.coupon.using;

import android.view.View;

/**
 * The button of the exchange-failed dialog: closes the use screen.
 */
final class ExchangeFailedDialogListener implements View.OnClickListener {
    final CouponUsingFragment fragment;

    ExchangeFailedDialogListener(CouponUsingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
