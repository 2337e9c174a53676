/*
 * Gives the current local time as yyyy-MM-dd HH:mm:ss text, which sorts in time order.
 */
package com.ixrevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getCurrentDatetime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private DateUtil() {
    }
}
