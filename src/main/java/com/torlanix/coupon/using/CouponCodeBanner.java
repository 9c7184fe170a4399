/*
 * A plain LinearLayout subclass for the use screen's code or barcode banner; its only constructor
 * is the two-argument one used when inflating from XML.
 */
package com.torlanix.coupon.using;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the code or barcode banner of the use screen.
 */
public class CouponCodeBanner extends LinearLayout {

    public CouponCodeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
