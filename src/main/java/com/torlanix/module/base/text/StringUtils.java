/*
 * Falls back only on null: an empty string is returned as it is, not replaced.
 */
package com.torlanix.module.base.text;

public final class StringUtils {

    public static String defaultIfNull(String text, String defaultText) {
        return text != null ? text : defaultText;
    }
}
