/*
 * Fragment base holding the host activity, a CompositeDisposable of API subscriptions, and title
 * helpers. onAttach records the activity both here and in OptionsMenuHelper's static field, so
 * setup always acts on the activity of the fragment that attached most recently.
 */
package com.torlanix.module.base.retrofit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: keeps the API subscriptions, disposed with the fragment, and sets
 * the host activity's title.
 */
public class TorlaNixBaseFragment extends Fragment {
    protected AppCompatActivity activity;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        this.activity = (AppCompatActivity) context;
        OptionsMenuHelper.activity = this.activity;
    }

    @Override
    public void onDestroy() {
        // Once disposed, the composite disposes anything added later straight away, so
        // subscriptions must be added before onDestroy.
        subscriptions.dispose();
        super.onDestroy();
    }

    protected final void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    protected final void setTitle(int titleRes) {
        setTitleText(getString(titleRes));
    }

    protected final void setTitleText(String title) {
        activity.setTitle(title);
    }

    /**
     * Sets up the action bar of the screen shown last.
     */
    public static final class OptionsMenuHelper {
        static AppCompatActivity activity;

        /**
         * Call only after some fragment has attached; getSupportActionBar is null under a theme
         * without an action bar.
         */
        public static void setup(boolean showHomeAsUp, boolean showHome) {
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            actionBar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
