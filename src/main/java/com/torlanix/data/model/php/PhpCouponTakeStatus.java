/*
 * Gson model of the take answer; ReturnCode matches a capitalised JSON key.
 */
package com.torlanix.data.model.php;

public class PhpCouponTakeStatus {
    public String status;
    public String ReturnCode;
    public String msg;
}
