/*
 * Shows the screen for using a coupon, or for checking one already used, depending on the flag in
 * its arguments. onCreate reads the coupon id and that flag, and onCreateView finds the views. The
 * first onResume sends one request: a status check in check mode, otherwise a use request that
 * carries coordinates when location is enabled. Each request's subscriber hands the returned
 * status to showCouponUseStatus, which picks a banner variant and a description by origin type, or
 * shows a dialog for a failure or an unknown type. The progress bar's visibility doubles as the
 * load-once flag, and the screen tracker runs only between resume and pause.
 */
package com.torlanix.coupon.using;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.coupon.CouponOriginTypes;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.module.base.ScreenTracker;
import com.torlanix.module.base.dialog.DialogHelper;
import com.torlanix.module.base.launcher.ShopLauncher;
import com.torlanix.module.base.location.LocationHelper;
import com.torlanix.module.base.retrofit.TorlaNixBaseFragment;
import com.torlanix.module.base.analytics.ga.GaTracker;
import com.torlanix.module.base.ui.DensityUtils;
import com.torlanix.module.base.ui.ScreenUtils;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.TextViewStyler;

public class CouponUsingFragment extends TorlaNixBaseFragment {

    /**
     * True puts the screen in check mode, where the status is only fetched. The title, the
     * analytics screen name, the banner controls and the not-at-family note all follow this flag.
     */
    boolean isAlreadyUsed;
    CouponCodeBanner couponCodeBanner;
    ProgressBar progressBar;
    Button bottomButton;
    ViewGroup descLayout;
    private int couponId;
    private TextView notAtFamilyText;
    private ScreenTracker screenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Bundle returns 0 for a missing id and false for a missing flag, so missing keys mean
        // coupon 0 in use mode.
        couponId = getArguments().getInt("com.torlanix.coupon.couponId");
        isAlreadyUsed = getArguments().getBoolean("com.torlanix.coupon.using.is.already.used");
        screenTracker = new ScreenTracker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.coupon_using_layout, container, false);
        // Container that showCouponUseStatus later inflates a banner layout into.
        this.couponCodeBanner = v.findViewById(R.id.coupon_using_code_banner);
        this.progressBar = v.findViewById(R.id.coupon_progressbar);
        bottomButton = v.findViewById(R.id.coupon_using_bottom_btn);
        // The bottom button opens the shop; showCouponUseStatus hides it for Famiport coupons.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShopLauncher.openShop(getContext());
            }
        });
        descLayout = v.findViewById(R.id.coupon_using_desc_layout);
        notAtFamilyText = v.findViewById(R.id.coupon_using_not_at_family);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the Up arrow in the action bar for this screen.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        OptionsMenuHelper.setup(false, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAlreadyUsed) {
            setTitleText(getString(R.string.coupon_check));
        } else {
            setTitle(R.string.coupon_using);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isAlreadyUsed) {
            String ga = getString(R.string.ga_coupon_using_check);
            GaTracker.getInstance().sendScreenView(ga);
        } else {
            String ga = getString(R.string.ga_coupon_using_use);
            GaTracker.getInstance().sendScreenView(ga);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status is requested only while the progress bar is still in its initial invisible state.
        boolean needInitialLoad = this.progressBar != null & (this.progressBar.getVisibility() == View.INVISIBLE);
        // Making the bar visible before sending marks the load as started, so a resume while the
        // request is pending does not send it twice.
        if (needInitialLoad) {
            if (isAlreadyUsed) {
                progressBar.setVisibility(View.VISIBLE);
                addSubscription(TorlaNixApiClient.getCouponUseStatus(couponId).subscribeWith(new CheckSubscriber(this)));

            } else {
                progressBar.setVisibility(View.VISIBLE);
                // With location enabled, the use request carries the current latitude and
                // longitude; otherwise both are null and UseSubscriber takes the result. Both
                // subscribers, like CheckSubscriber, end in showCouponUseStatus.
                if (LocationHelper.getInstance().isLocationEnabled()) {
                    Location location = LocationHelper.getInstance().getLocation();
                    addSubscription(TorlaNixApiClient.useCoupon(
                                couponId, location.getLatitude() , location.getLongitude())
                            .subscribeWith(new LocationUseSubscriber(this)));

                } else {
                    addSubscription(TorlaNixApiClient.useCoupon(couponId, null, null)
                            .subscribeWith(new UseSubscriber(this)));
                }
            }
        }

        // Started here and stopped in onPause, so tracking covers only the time the fragment is
        // resumed.
        if (screenTracker != null) {
            screenTracker.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (screenTracker != null) {
            screenTracker.stop();
        }
    }


    /**
     * Hides the not-at-family note in check mode. In use mode it shows the note and makes a tap
     * open an explanatory dialog. It is called after the Famiport and shop-screen descriptions are
     * added.
     */
    @Deprecated
    final void updateNotAtFamilyNote() {
        if (isAlreadyUsed) {
            notAtFamilyText.setVisibility(View.GONE);
        } else {
            notAtFamilyText.setVisibility(View.VISIBLE);
            notAtFamilyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DialogHelper.show(getContext(), null,
                            getString(R.string.coupon_using_not_at_family_msg),
                            getString(R.string.coupon_using_not_at_family_ok),
                            null, null, null, null);
                }
            });
        }
    }

    // Fills the banner and the description according to the coupon's serial number origin type.
    void showCouponUseStatus(PhpCouponUseStatus couponStatus) {
        // Any status other than "success" shows the exchange-failed dialog with the server's
        // message. An origin type outside the five known ones shows the unknown-type dialog.
        if (couponStatus.status.equals("success")) {
            String couponOriginType = couponStatus.coupon.serial_number_origin_type;
            if (CouponOriginTypes.isTorlaNix(couponOriginType)
                    || CouponOriginTypes.isFamilyCoupon(couponOriginType)
                    || CouponOriginTypes.isFamiport(couponOriginType)
                    || CouponOriginTypes.isShopScreen(couponOriginType)
                    || CouponOriginTypes.isBarcodeType(couponOriginType)) {
                CouponOriginTypes originTypes = new CouponOriginTypes();
                // Famiport coupons get the text-code banner, and the other four known types get
                // the barcode banner.
                if (CouponOriginTypes.isFamiport(couponOriginType)) {
                    // With attachToRoot true, inflate returns the banner container itself, so
                    // CodeCouponUse looks up its views within the whole banner.
                    View codeView = LayoutInflater.from(couponCodeBanner.getContext()).inflate(R.layout.coupon_using_banner_code, couponCodeBanner, true);
                    new CouponUseDisplay.CodeCouponUse(codeView).showStatus(couponStatus, originTypes, isAlreadyUsed);
                }
                if (CouponOriginTypes.isTorlaNix(couponOriginType)
                        || CouponOriginTypes.isFamilyCoupon(couponOriginType)
                        || CouponOriginTypes.isShopScreen(couponOriginType)
                        || CouponOriginTypes.isBarcodeType(couponOriginType)) {
                    // Here too the container is returned, so BarcodeCouponUse hides the whole
                    // banner until its barcodes have reported back.
                    View barcodeView = LayoutInflater.from(couponCodeBanner.getContext()).inflate(R.layout.coupon_using_banner_barcode, couponCodeBanner, true);
                    new CouponUseDisplay.BarcodeCouponUse(barcodeView).showStatus(couponStatus, originTypes, isAlreadyUsed);
                }
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                if (CouponOriginTypes.isFamiport(couponOriginType)) {
                    // Inflated with no parent, so the layout's root layout attributes are not
                    // applied; addView below gives it the container's default parameters.
                    View descView = inflater.inflate(R.layout.coupon_using_desc, null);
                    View explainView = descView.findViewById(R.id.coupon_using_explain);
                    TextView explainTitle = explainView.findViewById(R.id.coupon_using_desc_title);
                    TextViewStyler.setStyle(explainTitle, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
                    TextView explainMsg = explainView.findViewById(R.id.coupon_using_desc_msg);
                    View howToGetView = descView.findViewById(R.id.coupon_using_howtoget);
                    TextView howToGetTitle = howToGetView.findViewById(R.id.coupon_using_desc_title);
                    TextViewStyler.setStyle(howToGetTitle, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
                    TextView howToGetMsg = howToGetView.findViewById(R.id.coupon_using_desc_msg);
                    explainTitle.setText(getString(R.string.coupon_using_family_explain_title));
                    explainMsg.setText(getString(R.string.coupon_using_family_explain_msg));
                    howToGetTitle.setText(getString(R.string.coupon_using_family_howtoget_title));
                    // The how-to-get message is formatted with the coupon's Famiport button name.
                    howToGetMsg.setText(getString(R.string.coupon_using_family_howtoget_msg, couponStatus.coupon.family_famiport_button_name));
                    descLayout.addView(descView);
                    updateNotAtFamilyNote();
                } else if (CouponOriginTypes.isShopScreen(couponOriginType)) {
                    // The text wraps its content and sits 20dp below the previous view.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, DensityUtils.dpToPx(20.0F, getActivity().getResources().getDisplayMetrics()), 0, 0);
                    TextView showScreenText = new TextView(getActivity());
                    showScreenText.setText(getString(R.string.coupon_using_show_screen_to_shop));
                    showScreenText.setTextColor(getResources().getColor(R.color.coupon_desc_black));
                    // The size is in scaled pixels, the unit TextView uses for a bare number.
                    showScreenText.setTextSize(15.0F);
                    showScreenText.setLayoutParams(params);
                    descLayout.addView(showScreenText);
                    updateNotAtFamilyNote();
                }
                // Famiport coupons hide the shop button; every other known type shows it.
                if (CouponOriginTypes.isFamiport(couponOriginType)) {
                    bottomButton.setVisibility(View.GONE);
                } else {
                    bottomButton.setVisibility(View.VISIBLE);
                }
            } else {
                DialogHelper.show(getContext(), null,
                        getString(R.string.coupon_unknown_type_dialog_msg), null, new UnknownTypeDialogListener(this), null, null, null);
            }
        } else {
            DialogHelper.show(getContext(), getString(R.string.coupon_exchange_failed_dialog_title),
                    couponStatus.msg, null, new ExchangeFailedDialogListener(this), null, null, null);
        }
        // Reached on every path, including both dialogs, so the bar never returns to INVISIBLE and
        // onResume does not send the request again.
        progressBar.setVisibility(View.GONE);
    }
}
