/*
 * Treats a response code as success only when it equals "00" ignoring case; null is a failure.
 */
package com.callarix.simmanagement.util;

public class ValidationUtil {

    public static boolean isResponseSuccess(String responseCode) {
        return responseCode!=null && responseCode.equalsIgnoreCase("00");
    }
}
