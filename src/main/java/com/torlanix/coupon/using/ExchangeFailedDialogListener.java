/*
 * Inherits the final onClick that finishes the host activity and adds no behaviour of its own.
 */
package com.torlanix.coupon.using;

/**
 * The button of the exchange-failed dialog: closes the use screen, as the unknown-type dialog's does.
 */
final class ExchangeFailedDialogListener extends UnknownTypeDialogListener {

    ExchangeFailedDialogListener(CouponUsingFragment fragment) {
        super(fragment);
    }
}
