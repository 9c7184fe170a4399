/*
 * Robolectric tests that open CouponDetailActivity for coupons from the stub server. They check
 * the bound fields, the bottom button's label and enabled state, the take flow (signed in,
 * refused, and after signing in) and the share intent. signIn, takeOnServer and
 * QualificationChecker change state that later screens read, so the order of calls decides what
 * each bound screen shows. For example, signed out, bound(1) offers "Take coupon", but after
 * signIn and takeOnServer(1) it shows "Use coupon".
 */
package com.torlanix.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppTest;
import com.torlanix.R;
import com.torlanix.promotion.qualification.QualificationChecker;
import com.torlanix.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponDetailTest extends AppTest {

    /**
     * The explain, expire, branch-store and comment blocks reuse one content id, so the lookup
     * starts from the block's own view. Searching from the activity would return the first block's
     * text every time.
     */
    private static String block(Activity activity, int blockId) {
        TextView content = activity.findViewById(blockId).findViewById(R.id.id_tv_coupon_item_description_content);
        return content.getText().toString();
    }

    /**
     * Label and enabled state are checked together because states differ in both, as with "Used"
     * (enabled) and "All taken" (disabled).
     */
    private static void assertButton(Activity activity, String text, boolean enabled) {
        Button button = activity.findViewById(R.id.coupon_detail_status_btn);
        assertEquals(text, button.getText().toString());
        assertEquals(enabled, button.isEnabled());
    }

    @Test
    public void launcherShowsTheCoupon() throws Exception {
        // Coupon 1, signed out, has no VIP or family tag and offers a take.
        final CouponDetailActivity activity = bound(1);
        assertEquals("Coupon", activity.getTitle().toString());
        assertEquals("Free coffee", text(activity, R.id.id_tv_coupon_detail_titlebar));
        assertEquals("Limited to 100 coupons", text(activity, R.id.id_tv_coupon_count));
        assertEquals("Free coffee at Bean Street.", block(activity, R.id.id_inc_coupon_detail_item_explain));
        assertEquals("2026/12/01 - 2027/02/28", block(activity, R.id.id_inc_coupon_detail_item_expire));
        assertEquals("All Bean Street stores", block(activity, R.id.id_inc_coupon_detail_item_branch_store));
        assertEquals("Hot drinks only.", block(activity, R.id.id_inc_coupon_detail_item_comment));
        assertEquals(View.GONE, visibility(activity, R.id.id_tv_coupon_vip));
        assertEquals(View.GONE, visibility(activity, R.id.id_tv_coupon_item_description_family));
        assertButton(activity, "Take coupon", true);
        // The picture can be set after the text is bound, so the test polls for a drawable instead
        // of asserting it at once.
        await(() -> ((ImageView) activity.findViewById(R.id.id_img_coupon_pic)).getDrawable() != null);
    }

    @Test
    public void bindsEachKindOfCoupon() throws Exception {
        CouponDetailActivity vip = bound(7);
        assertEquals(View.VISIBLE, visibility(vip, R.id.id_tv_coupon_vip));
        assertEquals("VIP", text(vip, R.id.id_tv_coupon_vip));
        // A VIP coupon gets no share action.
        assertNull(vip.findViewById(R.id.action_navi_share));

        CouponDetailActivity branch = bound(2);
        // Coupon 2 has neither a count nor a comment, and both views are hidden rather than left
        // empty.
        assertEquals(View.GONE, visibility(branch, R.id.id_tv_coupon_count));
        assertEquals(View.GONE, visibility(branch, R.id.id_inc_coupon_detail_item_comment));

        CouponDetailActivity partner = bound(6);
        assertEquals(View.VISIBLE, visibility(partner, R.id.id_tv_coupon_item_description_family));

        // detail() returns before binding. Id 99 matches no coupon, so the screen raises an error
        // dialog whose positive button finishes it.
        final CouponDetailActivity missing = detail(99).get();
        await(() -> latestDialog() != null);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(missing::isFinishing);
    }

    @Test
    public void bottomButtonFollowsTheCouponsState() throws Exception {
        // VIP coupon 7 can be used without a take, even signed out.
        assertButton(bound(7), "Use coupon", true);
        signIn();
        // Once signed in, the member's own takes and uses decide the state: coupon 12 is used yet
        // stays enabled, and coupon 8 has none left.
        assertButton(bound(12), "Used", true);
        assertButton(bound(8), "All taken", false);
        assertButton(bound(10), "Not eligible", false);
        // A take made on the server outside the screen is read back the next time coupon 1 loads.
        takeOnServer(1);
        assertButton(bound(1), "Use coupon", true);
        CouponDetailActivity activity = bound(9);
        // bound(9) only supplies the activity for the checker. A local qualification mark, with no
        // take sent, is enough to turn coupon 11 to "Not eligible".
        new QualificationChecker(activity).markQualificationUsed();
        assertButton(bound(11), "Not eligible", false);
    }

    @Test
    public void signedInTakeSucceeds() throws Exception {
        signIn();
        CouponDetailActivity activity = bound(9);
        final Button button = activity.findViewById(R.id.coupon_detail_status_btn);
        button.performClick();
        // The take completes after the click, so the test waits for the label. Coupon 9 needs a
        // qualification, so the take also records it locally.
        await(() -> button.getText().toString().equals("Use coupon"));
        assertEquals("Coupon taken", ShadowToast.getTextOfLatestToast());
        assertTrue(new QualificationChecker(activity).hasUsedQualification());
    }

    @Test
    public void refusedTakeShowsTheServersMessageAndClosesTheScreen() throws Exception {
        signIn();
        // Taking 9 on the server spends the one qualification, so the server refuses coupon 11
        // with that message. The screen then disables the button and records the qualification
        // locally.
        takeOnServer(9);
        final CouponDetailActivity activity = bound(11);
        activity.findViewById(R.id.coupon_detail_status_btn).performClick();
        await(() -> latestDialog() != null);
        assertEquals("Your qualification has already been used.", message(latestDialog()));
        assertButton(activity, "Not eligible", false);
        assertTrue(new QualificationChecker(activity).hasUsedQualification());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void takeAfterSigningInTakesOnce() throws Exception {
        ActivityController<CouponDetailActivity> controller = detail(1);
        final CouponDetailActivity activity = controller.get();
        await(() -> !text(activity, R.id.id_tv_coupon_detail_titlebar).isEmpty());
        // While signed out, the button starts SignInActivity instead of taking. pause and stop put
        // the detail screen in the background.
        activity.findViewById(R.id.coupon_detail_status_btn).performClick();
        controller.pause().stop();

        Intent signInIntent = shadowOf(activity).getNextStartedActivity();
        // The sign-in stub's only view is its button, which signs in and finishes.
        SignInActivity signIn = start(SignInActivity.class, signInIntent);
        ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(signIn.isFinishing());

        // Coming back to the front carries out the take that was waiting for sign-in.
        controller.restart().start().resume();
        await(() -> text(activity, R.id.coupon_detail_status_btn).equals("Use coupon"));
        // A second resume must not take again. The server would refuse a repeat take with "You
        // already have this coupon." and a dialog would appear, so one toast and no dialog show
        // that the take ran once.
        controller.pause().resume();
        await(() -> visibility(activity, R.id.coupon_progressbar) == View.GONE);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(latestDialog());
    }

    @Test
    public void shareSendsTheCouponsTextAndUrl() throws Exception {
        // A tap on share before the coupon has loaded does nothing.
        CouponDetailActivity loading = Robolectric.buildActivity(CouponDetailActivity.class, detailIntent(1))
                .create().start().get();
        shadowOf(loading).clickMenuItem(R.id.action_navi_share);
        assertNull(shadowOf(loading).getNextStartedActivity());

        final CouponDetailActivity activity = bound(1);
        // The share action appears only after the coupon has loaded, so the test waits for its
        // view.
        await(() -> activity.findViewById(R.id.action_navi_share) != null);
        activity.findViewById(R.id.action_navi_share).performClick();
        // Share goes through a chooser. The ACTION_SEND intent in its EXTRA_INTENT carries "store:
        // title", a newline, and a URL ending in the coupon type and id, here Coupon/1.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bean Street: Free coffee\nhttps://torlanix.example/share/Coupon/1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
