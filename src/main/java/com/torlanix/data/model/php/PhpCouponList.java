/*
 * Gson model of a coupon API answer: the feed list, which is null if the key is missing.
 */
package com.torlanix.data.model.php;

import java.util.List;

public class PhpCouponList {
    public List<PhpCouponItem> feed;
}
