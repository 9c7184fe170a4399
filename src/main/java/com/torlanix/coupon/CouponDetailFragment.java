/*
 * Shows the details of one coupon, fetched by id, and drives a bottom button through its take, use
 * and used states. newInstance stores the id, and onCreate reads it back with a shopTaking flag.
 * onCreateView looks up the views and sets fixed titles. Each onResume fetches the coupon again
 * and passes the first feed item to bindCoupon, which fills the views and the share item, picks
 * the button state and may call takeCoupon. takeCoupon sends the take request, then on success
 * marks the bound item as taken and switches the button to use.
 */
package com.torlanix.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.util.ToastHelper;
import com.torlanix.util.CouponNavigator;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.dialog.DialogHelper;
import com.torlanix.module.base.dialog.AlertDialogBuilder;
import com.torlanix.module.base.analytics.ga.GaTracker;
import com.torlanix.module.base.text.StringUtils;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.TorlaNixBaseFragment;
import com.torlanix.module.base.ui.DensityUtils;
import com.torlanix.module.base.ui.ScreenUtils;
import com.torlanix.module.base.ui.ThemeManager;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.share.ShareInfo;
import com.torlanix.share.ShareDialog;
import com.torlanix.share.ShareUrls;
import com.torlanix.theme.TextViewStyler;
import com.torlanix.tracking.EventTracker;
import com.torlanix.promotion.qualification.QualificationChecker;
import com.torlanix.ui.CouponDetailBottomButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * couponItem, shopTaking and the views are shared by the bind, take and listener code, so all of
 * them run on the fragment's view after onCreateView.
 */
public class CouponDetailFragment extends TorlaNixBaseFragment {
    Context context;
    /**
     * Read from the arguments in onCreate and used for the detail request, the take request and
     * the confirm-use navigation.
     */
    int couponId;
    /**
     * When true and the user is logged in at bind time, bindCoupon takes the coupon automatically.
     * It is set from the arguments or by the take button when nobody is logged in, and bindCoupon
     * clears it once acted on.
     */
    boolean shopTaking;
    /**
     * Null until bindCoupon receives a non-null item; the share handler, isUsed and isTaken all
     * check for that.
     */
    PhpCouponItem couponItem;
    private ImageView couponImage;
    private TextView titleView;
    private TextView commentView;
    private View commentContainer;
    private TextView descriptionView;
    private TextView expireView;
    private TextView branchStoreView;
    private TextView countView;
    private TextView vipBadgeView;
    private TextView familyView;
    private ProgressBar progressBar;
    CouponDetailBottomButton bottomButton;

    /**
     * Null until onCreateOptionsMenu runs, so bindCoupon only updates it when it already exists.
     */
    private MenuItem shareMenuItem;

    /**
     * Only the id is stored here, so the shopTaking argument stays false unless the caller adds it
     * to the bundle.
     */
    public static Fragment newInstance(int couponId) {
        CouponDetailFragment fragment = new CouponDetailFragment();
        Bundle args = new Bundle();
        args.putInt("com.torlanix.coupon.couponId", couponId);
        fragment.setArguments(args);
        return fragment;
    }

    public CouponDetailFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for the success toast in takeCoupon.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);


        // Arguments must be present, as newInstance sets them; getInt returns 0 if the id key is
        // missing.
        Bundle bundle = this.getArguments();
        this.couponId = bundle.getInt("com.torlanix.coupon.couponId");
        debug.DebugLogger.getInstance().log(this.getActivity(),
                this.getString(R.string.coupon_detail_serial)
                        + String.valueOf(this.couponId));
        // Defaults to false when the flag was never put in the arguments.
        this.shopTaking = bundle.getBoolean("com.torlanix.coupon.shopTaking",
                false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.coupon_detail_item, container,
                false);

        this.progressBar = rootView
                .findViewById(R.id.coupon_progressbar);
        this.couponImage = rootView
                .findViewById(R.id.id_img_coupon_pic);
        this.titleView = rootView
                .findViewById(R.id.id_tv_coupon_detail_titlebar);
        this.vipBadgeView = rootView
                .findViewById(R.id.id_tv_coupon_vip);
        this.countView = rootView
                .findViewById(R.id.id_tv_coupon_count);
        // Several blocks reuse one layout with the same title and content ids, so each lookup is
        // scoped to its block view; a lookup on rootView would return the first block's views
        // every time.
        View descriptionBlockView = rootView
                .findViewById(R.id.id_inc_coupon_detail_item_explain);
        TextView descriptionTitle = descriptionBlockView
                .findViewById(R.id.id_tv_coupon_item_description_title);
        this.descriptionView = descriptionBlockView
                .findViewById(R.id.id_tv_coupon_item_description_content);
        this.familyView = descriptionBlockView
                .findViewById(R.id.id_tv_coupon_item_description_family);

        View expireBlockView = rootView
                .findViewById(R.id.id_inc_coupon_detail_item_expire);
        TextView validTitle = expireBlockView
                .findViewById(R.id.id_tv_coupon_item_description_title);
        this.expireView = expireBlockView
                .findViewById(R.id.id_tv_coupon_item_description_content);

        View branchBlockView = rootView
                .findViewById(R.id.id_inc_coupon_detail_item_branch_store);
        TextView branchTitle = branchBlockView
                .findViewById(R.id.id_tv_coupon_item_description_title);
        this.branchStoreView = branchBlockView
                .findViewById(R.id.id_tv_coupon_item_description_content);

        this.commentContainer = rootView
                .findViewById(R.id.id_inc_coupon_detail_item_comment);
        TextView commentTitle = this.commentContainer
                .findViewById(R.id.id_tv_coupon_item_description_title);
        this.commentView = this.commentContainer
                .findViewById(R.id.id_tv_coupon_item_description_content);

        // The attention block only ever shows fixed resource text, so it keeps no field.
        View warningView = rootView
                .findViewById(R.id.id_inc_coupon_detail_item_attention);
        TextView warningTitle = warningView
                .findViewById(R.id.id_tv_coupon_item_description_title);
        TextView warningContent = warningView
                .findViewById(R.id.id_tv_coupon_item_description_content);

        this.bottomButton = rootView
                .findViewById(R.id.coupon_detail_status_btn);
        // A LengthFilter also applies to setText, so a description is cut at 100 characters and a
        // remark at 300.
        setMaxLength(this.descriptionView, 100);
        setMaxLength(this.commentView, 300);
        descriptionTitle.setText(this.getString(R.string.coupon_explain));
        validTitle.setText(this.getString(R.string.coupon_expire));
        branchTitle.setText(this.getString(R.string.coupon_branch_store));
        commentTitle.setText(this.getString(R.string.coupon_comment));
        warningTitle.setText(this.getString(R.string.coupon_warning));
        warningContent.setText(this.getString(R.string.coupon_warning_content));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setTitle(R.string.coupon_detail_title);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        OptionsMenuHelper.setup(false, false);
        inflater.inflate(R.menu.action_share_native, menu);
        shareMenuItem = menu.findItem(R.id.action_navi_share);
        // Visible while no coupon is bound or the coupon isn't VIP; bindCoupon adjusts it if the
        // coupon arrives after the menu.
        shareMenuItem.setVisible(couponItem == null || !CouponOriginTypes.isVip(couponItem));
        TextViewStyler.tintMenuItem(shareMenuItem, ThemeManager.getInstance().resolveColor(ScreenUtils.getMenuIconColor(), R.color.default_sub_theme_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing reads couponItem, which is set only by bindCoupon, so a tap before then does
        // nothing.
        if (item.getItemId() == R.id.action_navi_share && this.couponItem != null) {
                EventTracker.sendEvent(this.getString(R.string.ga_category_share_coupon),
                        this.getString(R.string.ga_action_share), String.valueOf(this.couponItem.content.id));

                String couponShareType = "Coupon";
                ShareInfo.CouponShare couponShare = new ShareInfo.CouponShare(getContext(), this.couponItem.shop.title,
                        this.couponItem.coupon.name, this.couponItem.content.id);

                ShareDialog.Builder shareBuilder = new ShareDialog.Builder();
                shareBuilder.description = couponShare.context.getString(R.string.share_coupon_desc,
                        couponShare.shopTitle, couponShare.couponName);
                shareBuilder.shareUrl = ShareUrls.buildUrl(couponShareType, couponShare.couponId);
                shareBuilder.build().show(this.getContext());
            }
        // Returns true for every item, so a tap is reported as handled even when couponItem is
        // still null.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, including returns from other screens.
        GaTracker.getInstance().sendScreenView(getString(R.string.ga_screen_name_coupon_detail));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch runs on every resume, so coming back from the login or use screens reloads the
        // coupon and rebinds it. That rebind is what lets a pending shopTaking take the coupon
        // after login.
        this.progressBar.setVisibility(View.VISIBLE);
        this.addSubscription(TorlaNixApiClient
                .getCouponDetail(
                        this.couponId).subscribeWith(
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // Only the first feed item is used. A null response or an empty feed hides
                        // the spinner but never calls bindCoupon, so the views stay empty.
                        PhpCouponList response = (PhpCouponList) obj;
                        progressBar.setVisibility(View.GONE);
                        if (response != null) {
                            // title, vipicon, picture, count, content, time,
                            // description
                            if (response.feed != null
                                    && response.feed.size() > 0) {
                                PhpCouponItem couponItem = response.feed.get(0);
                                bindCoupon(couponItem);
                            }
                        }
                    }
                }));
    }


    /**
     * Fills every view from the item, then chooses the bottom button by login, take and use
     * status, origin type and qualification. A null item shows a dialog whose button finishes the
     * activity. After either path, a pending shopTaking triggers takeCoupon when the user is
     * logged in.
     */
    public final void bindCoupon(final PhpCouponItem couponItem) {
        if (couponItem != null) {
            this.couponItem = couponItem;
            this.titleView.setText(StringUtils.defaultIfNull(
                    this.couponItem.content.title, ""));

            ImageLoader.with(getActivity())
                    .load(StringUtils.defaultIfNull(this.couponItem.content.uuid, ""),
                            this.couponImage);

            boolean showShareMenuItem = true;
            if (CouponOriginTypes.isVip(couponItem)) {
                this.vipBadgeView.setVisibility(View.VISIBLE);
                this.vipBadgeView.setText(R.string.coupon_vip_badge_text);

                // The badge gets a 2dp corner radius and a 32 by 19dp size, converted to pixels
                // for the current display.
                float cornerRadius = DensityUtils.dpToPx(2.0f, getContext().getResources().getDisplayMetrics());
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(cornerRadius);
                gd.setSize(DensityUtils.dpToPx(32.0f, getContext().getResources().getDisplayMetrics()), DensityUtils.dpToPx(19.0f, getContext().getResources().getDisplayMetrics()));
                this.vipBadgeView.setBackground(gd);

                // The same resolved color is passed for both background arguments, so the badge
                // looks the same in each state the styler distinguishes.
                TextViewStyler.setBackgroundColors(vipBadgeView, ThemeManager.getInstance().resolveBackgroundColor(ScreenUtils.getBadgeBackgroundColor()), ThemeManager
                        .getInstance().resolveBackgroundColor(ScreenUtils.getBadgeBackgroundColor()));
                TextViewStyler.setTextColor(vipBadgeView, ThemeManager
                        .getInstance().resolveTextColor(ScreenUtils.getBadgeTextColor()));
                showShareMenuItem = false;
            }
            // The menu may not exist yet when the coupon binds, so the share item is updated here
            // only if it has been created; onCreateOptionsMenu hides it for a VIP coupon bound before.
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(showShareMenuItem);
            }
            // A coupon with type_id 0 hides the total-count line; its text is still set below but
            // stays hidden.
            boolean isBranchCoupon = this.couponItem.getCoupon().type_id == 0;
            if (isBranchCoupon) {
                this.countView.setVisibility(View.GONE);
            }
            if (CouponOriginTypes.isFamilyOriginType(this.couponItem.coupon.serial_number_origin_type)
                    || CouponOriginTypes.isPartnerOriginType(this.couponItem.coupon.serial_number_origin_type)) {
                this.familyView.setVisibility(View.VISIBLE);
            }
            // The count string is an HTML resource formatted with count_limit, read through the
            // application context rather than the fragment's.
            this.countView.setText(Html.fromHtml(TorlaNixApp.context.getResources().getString(R.string.coupon_total_count,
                    this.couponItem.coupon.count_limit)));

            this.descriptionView.setText(StringUtils.defaultIfNull(
                    this.couponItem.coupon.description, ""));
            // Both dates go through formatDate, so a value it can't parse appears as received.
            String startDateText = formatDate(this.couponItem.coupon.use_start_date);
            String endDateText = formatDate(this.couponItem.coupon.use_end_date);
            this.expireView.setText(String.format("%s - %s",
                    startDateText, endDateText));
            this.branchStoreView.setText(StringUtils.defaultIfNull(
                    this.couponItem.coupon.store, ""));
            // A null or empty remark hides the whole comment block, title included.
            if (this.couponItem.coupon.remark == null
                    || this.couponItem.coupon.remark.equals("")) {
                this.commentContainer.setVisibility(View.GONE);
            } else {
                this.commentView.setText(StringUtils.defaultIfNull(
                        this.couponItem.coupon.remark, ""));
            }

            // Branch order matters. An unused VIP coupon always gets the use button, whatever the
            // login state. A used coupon that is taken and whose user is logged in gets the used
            // button. A taken, unused coupon gets the use button. A type_id 1 coupon without a
            // take-limit exemption is disabled. Any other coupon goes through the qualification
            // check.
            if (CouponOriginTypes.isVip(couponItem) && !isUsed()) {
                this.bottomButton.showUseButton(this.couponItem, confirmUseListener);
            } else if (isLoggedIn() && isTaken() && isUsed()) {
                this.bottomButton.showUsedButton(this.couponItem,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike confirmUseListener, this passes the user coupon id and
                                // true rather than couponId and false.
                                CouponNavigator
                                        .openCouponUse(
                                                CouponDetailFragment.this
                                                        .getActivity(),
                                                CouponDetailFragment.this.couponItem.getCoupon()
                                                        .user_coupon_id,
                                                true);
                            }
                        });
            } else if (isLoggedIn() && isTaken()) {
                this.bottomButton.showUseButton(this.couponItem, confirmUseListener);
            } else if (this.couponItem.getCoupon().type_id == 1 && !CouponOriginTypes.ignoresTakeLimit(couponItem)) {
                this.bottomButton.setButtonDisable(R.string.btn_coupon_out_of_limit);
            } else {
                QualificationChecker qualificationChecker = new QualificationChecker(getActivity());

                // The button is disabled when the coupon needs a qualification and either the
                // checker records it as already used or the coupon carries none.
                if (CouponOriginTypes.requiresQualification(couponItem)
                        && (qualificationChecker.hasUsedQualification() || !CouponOriginTypes.hasQualification(couponItem)))
                // member does not qualify for this coupon
                {
                    this.bottomButton.setButtonDisable(R.string.btn_coupon__qualification_denied);
                } else {
                    // Otherwise the button becomes the red take button; setBackground reuses the
                    // shared base drawable with its color changed.
                    GradientDrawable baseBackgroundSetting = this.bottomButton.getBaseBackgroundSetting();
                    baseBackgroundSetting.setColor(ContextCompat.getColor(this.bottomButton.getContext(), R.color.cms_color_regularRed));
                    this.bottomButton.setBackground(baseBackgroundSetting);
                    this.bottomButton.setText(R.string.btn_coupon_take);
                    this.bottomButton.setEnabled(true);
                    this.bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A logged-in user takes the coupon at once. Otherwise the flag is set
                            // and the take screen opens; the next resume refetches, and bindCoupon
                            // then takes the coupon.
                            if (CouponDetailFragment.isLoggedIn()) {
                                takeCoupon();
                            } else {
                                // take the coupon once the user is back from logging in
                                shopTaking = true;
                                CouponNavigator.openCouponTake(getActivity(), null, null, false);
                            }
                        }
                    });
                }
            }
        } else {
            // Only reached when bindCoupon gets a null item, such as a null first feed entry;
            // dismissing the dialog finishes the host activity.
            AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(getActivity()).setTitle(R.string.coupon_taked_over_dialog_title);
            builder.listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            };
            builder.show();
        }

        if (isLoggedIn()) {
            // The flag is cleared before taking, so a later rebind won't send a second request. A
            // coupon already taken is skipped.
            if (this.shopTaking && couponItem != null) {
                this.shopTaking = false;
                if (!this.couponItem.coupon.user_take_status) {
                    this.takeCoupon();
                }
            }
        }
    }

    /**
     * The request uses couponId rather than couponItem, so it can run before a bind; the success
     * path then calls showUseButton with couponItem possibly null.
     */
    final void takeCoupon() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.addSubscription(TorlaNixApiClient.takeCoupon(
                this.couponId).subscribeWith(
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        PhpCouponTakeStatus response = (PhpCouponTakeStatus) obj;
                        progressBar.setVisibility(View.GONE);
                        if (response != null) {
                            // Success marks the bound item as taken locally, so isTaken is true
                            // until the next refetch, then shows the use button and a toast. A
                            // coupon that needs a qualification has it recorded as used.
                            if ("success".equals(response.status)) {
                                if (couponItem != null
                                        && couponItem.coupon != null) {
                                    couponItem.coupon.user_take_status = true;
                                }

                                bottomButton.showUseButton(couponItem, confirmUseListener);

                                ToastHelper
                                        .showToast(
                                                context,
                                                getString(R.string.coupon_receive_success));
                                if (CouponOriginTypes.requiresQualification(couponItem)) {
                                    new QualificationChecker(getActivity()).markQualificationUsed();
                                }
                            } else {
                                if (CouponOriginTypes.requiresQualification(couponItem)) {
                                    // For a qualification coupon, this return code also records
                                    // the qualification as used and disables the button before the
                                    // error dialog.
                                    if ("APIC2001".equalsIgnoreCase(response.ReturnCode)) {
                                        new QualificationChecker(getActivity()).markQualificationUsed();
                                        bottomButton.setButtonDisable(R.string.btn_coupon__qualification_denied);
                                    }
                                }
                                // Every failure shows the server's message, and dismissing the
                                // dialog finishes the activity. A null response does nothing
                                // beyond hiding the spinner.
                                AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(getActivity())
                                        .setTitle(R.string.dialog_error_title);
                                builder.message = response.msg;
                                builder.listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                };
                                builder.show();
                            }
                        }
                    }
                }));
    }

    /**
     * Shared by the VIP and taken branches of bindCoupon and by takeCoupon's success path; the use
     * screen opens only after the user confirms the dialog.
     */
    View.OnClickListener confirmUseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.coupon_detail_dialog_confirm_use_msg),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CouponNavigator.openCouponUse(getActivity(), couponId, false);
                        }
                    }
            );
        }
    };

    /**
     * Parser and printer use the same pattern, so a parsed value comes back in that pattern.
     * DateFormat.parse needs only a leading match, so text after the date is dropped. Only
     * ParseException is caught; an unparseable string is returned unchanged.
     */
    private static String formatDate(String date) {
        try {
            SimpleDateFormat input =
                    new SimpleDateFormat(TorlaNixApp.context.getResources().getString(R.string.date_format_yyyy_mm_dd_1));
            SimpleDateFormat output
                    = new SimpleDateFormat(TorlaNixApp.context.getResources().getString(R.string.date_format_yyyy_mm_dd_1));
            Date d = input.parse(date);
            return output.format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Static so the anonymous take listener can call it by class name; it reads the login state
     * from the application instance on each call.
     */
    static boolean isLoggedIn() {
        return TorlaNixApp.getInstance().isLogin();
    }

    private static void setMaxLength(TextView textView, int size) {
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    /**
     * False while no coupon is bound, so before a bind the used-button branch in bindCoupon can't
     * match.
     */
    private boolean isUsed() {
        if (couponItem != null && couponItem.coupon != null) {
            return couponItem.coupon.user_usage_status;
        } else {
            return false;
        }
    }

    /**
     * False while no coupon is bound; after a successful takeCoupon it reads the locally set flag
     * until the next refetch replaces couponItem.
     */
    private boolean isTaken() {
        if (couponItem != null && couponItem.coupon != null) {
            return couponItem.coupon.user_take_status;
        } else {
            return false;
        }
    }

}
