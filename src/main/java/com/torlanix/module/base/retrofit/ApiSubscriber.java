/*
 * DisposableObserver base for API calls: subclasses implement onNext, errors are logged under the
 * tag ApiSubscriber, and completion does nothing.
 */
package com.torlanix.module.base.retrofit;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives one API answer on the main thread. A failed call is logged and not answered.
 */
public abstract class ApiSubscriber extends DisposableObserver<Object> {

    @Override
    public abstract void onNext(Object response);

    @Override
    public void onError(Throwable e) {
        Log.e("ApiSubscriber", "API call failed", e);
    }

    @Override
    public void onComplete() {
    }
}
