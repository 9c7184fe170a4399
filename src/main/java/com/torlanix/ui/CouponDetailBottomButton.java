/*
 * Button for the coupon detail screen. Each state goes through one private show, which sets a
 * fresh rounded background colour, a text and a click listener. setButtonDisable reuses show and
 * then turns the button off, so its later setEnabled(false) overrides the setEnabled(true) inside
 * show.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.R;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.module.base.ui.DensityUtils;

/**
 * The coupon detail's bottom button; each state has its own text and colour.
 */
public class CouponDetailBottomButton extends Button {

    public CouponDetailBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new rounded background, to be given its colour. */
    public GradientDrawable getBaseBackgroundSetting() {
        GradientDrawable background = new GradientDrawable();
        // 4 dp, rounded to whole pixels for this screen's density.
        background.setCornerRadius(DensityUtils.dpToPx(4.0f, getResources().getDisplayMetrics()));
        return background;
    }

    public void showUseButton(PhpCouponItem item, OnClickListener listener) {
        show(R.string.btn_coupon_use, R.color.coupon_button_use, listener);
    }

    public void showUsedButton(PhpCouponItem item, OnClickListener listener) {
        show(R.string.btn_coupon_used, R.color.coupon_button_used, listener);
    }

    public void setButtonDisable(int textRes) {
        show(textRes, R.color.coupon_button_disabled, null);
        setEnabled(false);
    }

    private void show(int textRes, int colorRes, OnClickListener listener) {
        // A new drawable every time, so a colour set for one state never carries over to another.
        GradientDrawable background = getBaseBackgroundSetting();
        background.setColor(ContextCompat.getColor(getContext(), colorRes));
        setBackground(background);
        setText(textRes);
        setEnabled(true);
        // Passing null clears the listener left by an earlier state.
        setOnClickListener(listener);
    }
}
