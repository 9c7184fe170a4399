/*
 * Base for Robolectric app tests. Each test gets a fresh CouponServer on the API port, along with
 * shared helpers to sign in, take coupons on the server side, start screens, wait for network
 * answers, and read views and the latest dialog. Subclasses drive the real activities and Retrofit
 * client against that server.
 */
package com.torlanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.torlanix.coupon.CouponDetailActivity;
import com.torlanix.stub.CouponServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in API server, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CouponServer server;

    @Before
    public void startServer() throws Exception {
        // The server listens on the port of the app's API base URL, so the app's own Retrofit
        // client reaches it unchanged.
        server = new CouponServer(URI.create(apiBaseUrl()).getPort());
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port for the next test's server.
        server.stop();
    }

    private static String apiBaseUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
    }

    /** Lets the main looper run, its clock going on, until the API's answer shows. */
    protected static void await(Callable<Boolean> shown) throws Exception {
        // At most 250 rounds of 20 ms, which is about 5 seconds of both real and looper time. The
        // sleep lets requests on the io thread finish, and idleFor runs what observeOn posted to
        // the main looper.
        for (int i = 0; i < 250 && !shown.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so that a timeout fails the test instead of passing silently.
        assertTrue(shown.call());
    }

    protected static void signIn() {
        // Writes the same preference the app reads, so screens started afterwards see a signed-in
        // user.
        TorlaNixApp.getInstance().setLogin(true);
    }

    /** A take made elsewhere, say on another device: only the server knows of it. */
    protected static void takeOnServer(int couponId) throws Exception {
        HttpURLConnection take = (HttpURLConnection) new URL(apiBaseUrl() + "coupons/" + couponId + "/take").openConnection();
        take.setRequestMethod("POST");
        // Any response code other than 200 fails the test at once.
        assertEquals(200, take.getResponseCode());
        take.disconnect();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through created, started, resumed and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent detailIntent(int couponId) {
        return new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
                .putExtra("com.torlanix.coupon.couponId", couponId);
    }

    protected static ActivityController<CouponDetailActivity> detail(int couponId) {
        return Robolectric.buildActivity(CouponDetailActivity.class, detailIntent(couponId)).setup();
    }

    /** The detail screen once the coupon is bound. */
    protected static CouponDetailActivity bound(int couponId) throws Exception {
        final CouponDetailActivity activity = detail(couponId).get();
        // The title bar stays empty until the detail answer is bound, so non-empty text marks its
        // arrival.
        await(() -> !text(activity, R.id.id_tv_coupon_detail_titlebar).isEmpty());
        return activity;
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
