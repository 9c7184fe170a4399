/*
 * Robolectric tests for CouponUsingActivity, reached from the detail screen's button or directly
 * through useScreen. They check that a use sends the member's location (read back through
 * server.useLocation), which code layout is shown (barcodes or a Famiport PIN), that an already
 * used coupon is only checked, and the failure dialogs. Where the server would otherwise refuse
 * the use, a test signs in and takes the coupon on the server first.
 */
package com.torlanix.coupon.using;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppTest;
import com.torlanix.R;
import com.torlanix.coupon.CouponDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponUsingTest extends AppTest {

    /**
     * Opens the using screen without going through the detail screen, passing a coupon id with the
     * already-used flag off.
     */
    private static CouponUsingActivity useScreen(int couponId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponUsingActivity.class)
                .putExtra("com.torlanix.coupon.couponId", couponId)
                .putExtra("com.torlanix.coupon.using.is.already.used", false);
        return start(CouponUsingActivity.class, intent);
    }

    /**
     * Blocks share inner ids, so the lookup starts from the block's view.
     */
    private static String block(CouponUsingActivity activity, int blockId, int id) {
        return ((TextView) activity.findViewById(blockId).findViewById(id)).getText().toString();
    }

    @Test
    public void usesABarcodeCouponWhereTheMemberIs() throws Exception {
        // Fine location is granted and GPS holds a fix at 25.03,121.56. The use request therefore
        // carries lat and lng, and the server joins them into "25.03,121.56".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.03);
        here.setLongitude(121.56);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        signIn();
        // The server refuses to use a coupon that is neither taken nor VIP, so coupon 2 is taken
        // first.
        takeOnServer(2);

        CouponDetailActivity detail = bound(2);
        detail.findViewById(R.id.coupon_detail_status_btn).performClick();
        // The use button asks for confirmation first. Its positive button starts the using screen,
        // whose intent is read from the detail activity.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final CouponUsingActivity use = start(CouponUsingActivity.class, shadowOf(detail).getNextStartedActivity());
        // The codes arrive after start. The wait ends once the barcode toggle exists and the
        // banner is shown.
        await(() -> use.findViewById(R.id.coupon_using_show_barcode) != null
                && visibility(use, R.id.coupon_using_code_banner) == View.VISIBLE);

        assertEquals("25.03,121.56", server.useLocation(2));
        assertEquals("Use coupon", use.getTitle().toString());
        assertEquals("CM0002A", text(use, R.id.coupon_using_coupon_barcode_code1));
        assertEquals("CM0002B", text(use, R.id.coupon_using_coupon_barcode_code2));
        assertEquals("CM0002C", text(use, R.id.coupon_using_coupon_barcode_code3));
        // In use mode all three barcodes show, along with the animation but without a barcode
        // title.
        assertEquals(View.VISIBLE, visibility(use, R.id.coupon_using_coupon_barcode_barcode3));
        assertEquals(View.GONE, visibility(use, R.id.coupon_using_barcode_title));
        assertEquals(View.VISIBLE, visibility(use, R.id.coupon_using_animate));

        use.findViewById(R.id.coupon_using_bottom_btn).performClick();
        // The bottom button opens the shop page with ACTION_VIEW.
        Intent shop = shadowOf(use).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://torlanix.example/shop", shop.getDataString());
    }

    @Test
    public void barcodeBannerShowsOnceEachRequestedCodeIsHandled() throws Exception {
        // A limit of four asks for the three codes there are room for, and the empty third fails.
        signIn();
        takeOnServer(13);
        final CouponUsingActivity use = useScreen(13);
        await(() -> use.findViewById(R.id.coupon_using_show_barcode) != null
                && visibility(use, R.id.coupon_using_code_banner) == View.VISIBLE);

        // Code 2 is shown and the third barcode is hidden, yet the banner is visible. The banner
        // waits for each requested code to be handled, whether it succeeds or fails.
        assertEquals("GC0013B", text(use, R.id.coupon_using_coupon_barcode_code2));
        assertEquals(View.GONE, visibility(use, R.id.coupon_using_coupon_barcode_barcode3));
    }

    @Test
    public void usesAFamiportCouponWithoutALocation() throws Exception {
        signIn();
        takeOnServer(3);
        final CouponUsingActivity use = useScreen(3);
        await(() -> !text(use, R.id.coupon_using_code_code).isEmpty());

        // No location is set up here, so the use carried no lat and lng and the server stored an
        // empty string. A null value would mean no use reached the server.
        assertEquals("", server.useLocation(3));
        assertEquals("FP3303919", text(use, R.id.coupon_using_code_code));
        assertEquals("Famiport code", text(use, R.id.coupon_using_code_title));
        assertEquals("Enter this PIN at the Famiport kiosk", text(use, R.id.coupon_using_code_subtitle));
        assertEquals(View.VISIBLE, visibility(use, R.id.coupon_using_code_subtitle));
        assertEquals("How to redeem", block(use, R.id.coupon_using_explain, R.id.coupon_using_desc_title));
        assertEquals("Tap \"Tickets\" and enter the code above.",
                block(use, R.id.coupon_using_howtoget, R.id.coupon_using_desc_msg));
        assertEquals(View.GONE, visibility(use, R.id.coupon_using_bottom_btn));

        // The not-at-family link explains the store restriction in a dialog.
        use.findViewById(R.id.coupon_using_not_at_family).performClick();
        assertEquals("This coupon can only be redeemed at family stores.", message(latestDialog()));
    }

    @Test
    public void checksAUsedCouponWithoutUsingIt() throws Exception {
        signIn();
        // Coupon 12 is already used by this member, so the detail button leads to a check of it.
        CouponDetailActivity detail = bound(12);
        detail.findViewById(R.id.coupon_detail_status_btn).performClick();
        final CouponUsingActivity check = start(CouponUsingActivity.class, shadowOf(detail).getNextStartedActivity());
        await(() -> check.findViewById(R.id.coupon_using_show_barcode) != null
                && visibility(check, R.id.coupon_using_code_banner) == View.VISIBLE);

        // Null shows that no use request reached the server, so the codes were shown without using
        // the coupon again.
        assertNull(server.useLocation(12));
        assertEquals("Check coupon", check.getTitle().toString());
        assertEquals("CC0012", text(check, R.id.coupon_using_coupon_barcode_code1));
        // Check mode drops the animation, the barcode toggle and the not-at-family link.
        assertEquals(View.GONE, visibility(check, R.id.coupon_using_animate));
        assertEquals(View.GONE, visibility(check, R.id.coupon_using_show_barcode));
        assertEquals(View.GONE, visibility(check, R.id.coupon_using_not_at_family));
    }

    @Test
    public void failuresShowADialogWhoseButtonClosesTheScreen() throws Exception {
        // Coupon 1 was never taken, so the server's use call answers "Take this coupon before
        // using it." and the screen shows that message.
        final CouponUsingActivity refused = useScreen(1);
        await(() -> latestDialog() != null);
        assertEquals("Take this coupon before using it.", message(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(refused.isFinishing());

        takeOnServer(6);
        final CouponUsingActivity unknown = useScreen(6);
        // Coupon 6 is taken first, so this dialog is not the take refusal above. Only the start of
        // its message is compared.
        await(() -> message(latestDialog()).startsWith("This coupon can't be shown"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(unknown.isFinishing());
    }
}
