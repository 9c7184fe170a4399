/*
 * Opens the shop URL from string resources with an ACTION_VIEW intent. Pass an Activity context,
 * because the intent carries no FLAG_ACTIVITY_NEW_TASK.
 */
package com.torlanix.module.base.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlanix.R;

public final class ShopLauncher {

    /** Opens the shop's page, whose address is a setting. */
    public static void openShop(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.shop_url))));
    }
}
