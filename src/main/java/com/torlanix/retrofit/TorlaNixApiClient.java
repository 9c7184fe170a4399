/*
 * Retrofit client for the coupon endpoints under the configured base URL, parsing JSON with Gson.
 * The CouponApi proxy is built once, lazily, on first use. The call adapter subscribes every call
 * on the io scheduler, and the public wrappers observe on the main thread, so subscribers may
 * touch views.
 */
package com.torlanix.retrofit;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.data.model.php.PhpCouponUseStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The coupon API. Each call runs on a worker thread and answers on the main thread.
 */
public final class TorlaNixApiClient {

    interface CouponApi {
        /**
         * Each endpoint sends one HTTP request per subscription; subscribing again calls the
         * server again.
         */
        @GET("coupons/{id}")
        Observable<PhpCouponList> getCouponDetail(@Path("id") int couponId);

        @POST("coupons/{id}/take")
        Observable<PhpCouponTakeStatus> takeCoupon(@Path("id") int couponId);

        @GET("user-coupons/{id}")
        Observable<PhpCouponUseStatus> getCouponUseStatus(@Path("id") int userCouponId);

        @POST("coupons/{id}/use")
        Observable<PhpCouponUseStatus> useCoupon(@Path("id") int couponId, @Query("lat") Double latitude,
                                                 @Query("lng") Double longitude);
    }

    private static CouponApi api;

    /**
     * synchronized so that two threads on first use cannot build two proxies; after that it just
     * returns the cached one.
     */
    private static synchronized CouponApi api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(TorlaNixApp.context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(CouponApi.class);
        }
        return api;
    }

    public static Observable<PhpCouponList> getCouponDetail(int couponId) {
        return api().getCouponDetail(couponId).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PhpCouponTakeStatus> takeCoupon(int couponId) {
        return api().takeCoupon(couponId).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PhpCouponUseStatus> getCouponUseStatus(int userCouponId) {
        return api().getCouponUseStatus(userCouponId).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Latitude and longitude are left out of the request when null.
     */
    public static Observable<PhpCouponUseStatus> useCoupon(int couponId, Double latitude, Double longitude) {
        return api().useCoupon(couponId, latitude, longitude).observeOn(AndroidSchedulers.mainThread());
    }
}
