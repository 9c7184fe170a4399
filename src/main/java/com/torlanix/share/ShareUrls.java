/*
 * Joins the configured share base, the type and the id with slashes; for example, type "coupon"
 * and id 42 give base/coupon/42. A base ending in a slash would produce a double slash.
 */
package com.torlanix.share;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

public final class ShareUrls {

    /** The shared page of an item of that type, under the share address that the settings give. */
    public static String buildUrl(String type, int id) {
        return TorlaNixApp.context.getString(R.string.share_base_url) + "/" + type + "/" + id;
    }
}
