/*
 * Holds shared static constants that are read without an instance: server root addresses,
 * preference and extra keys, list codes, cache-key builders, scan request and result codes, status
 * labels and identity types.
 */
package com.callarix.simmanagement.util;

public class Constants {

    /**
     * BASE_URL carries the same value as PROD_URL; the remaining entries are alternative server
     * roots, each including a scheme and, where set, a port.
     */
    public static final String BASE_URL = "https://primary.example";
    public static final String PROD_URL = "https://primary.example";
    public static final String LOCAL_URL = "http://10.10.21.158:8180";
    public static final String URL1 = "http://10.10.21.71:8180";
    public static final String URL2 = "http://203.0.113.96:8180";
    public static final String URL3 = "http://192.168.149.112:8180";
    public static final String PUBLIC = "http://203.0.113.108:8180";
    public static final String PUBLIC1 = "https://203.0.113.32";
    public static final String PUBLIC2 = "http://203.0.113.32";
    public static final String DEV_URL = "http://203.0.113.6:8180";
    public static final String CONTINGENCY = "https://contingency.example";
    public static final String IOT_URL = "https://10.112.148.7:443";
    public static final String IOT_PUBLIC = "https://10.112.148.7";
    public static final String IOT_PUBLIC_URL = "https://203.0.113.167";
    public static final String LAB_URL = "https://10.140.14.82";


    /**
     * Key names for stored preference entries; changing a value leaves data already saved under
     * the old key unreachable.
     */
    public static final String PREF_USERNAME = "username";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_LOGIN_RESPONSE = "login_response";
    public static final String PREF_OFFLINE = "offline";

    public static final String PREFERENCES_NAME = "com.callarix.simmanagement";

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";
    public static final String EXTRA_SIM_TYPE_ID = "simtype_id";
    public static final String EXTRA_DISTRIBUTOR_ID = "distributor_id";
    public static final String EXTRA_DISTRIBUTOR_MDN = "distributor_mdn";
    public static final String EXTRA_FROM_DATE = "from_date";
    public static final String EXTRA_TO_DATE = "to_date";
    public static final String EXTRA_SCAN_CODE = "scan_code";


    public static final String LOV_BUS_CLASS = "BUSICLASS";
    public static final String LOV_DIST_TYPE = "DISTTYPES";
    public static final String LOV_SIM_TYPE = "SIMTYPES";
    public static final String LOV_SUB_DIST_TYPE = "SUBDISTPROF";
    public static final String LOV_SALE_DIST_PROF = "SALEDISTPROF";

    /**
     * Builds a cache key by plain concatenation, e.g. month "03" gives
     * "CalendarRouteInfoRetrofitSpiceRequest-Month-03"; a null month yields the suffix "null".
     */
    public final static String getCalendarInfoKeyForMonth(String month) {
        return "CalendarRouteInfoRetrofitSpiceRequest-Month-" + month;
    }

    /**
     * The "-Day-" infix keeps day keys apart from month keys even when both receive the same
     * string.
     */
    public final static String getCalendarInfoKeyForDay(String date) {
        return "CalendarRouteInfoRetrofitSpiceRequest-Day-" + date;
    }

    public static final String getSimTypesKey() {
        return "SimTypes";
    }

    /**
     * Distinct values, so the two codes cannot be confused when compared.
     */
    public static final int SCAN_REQUEST_CODE = 1000;
    public static final int SCAN_RESULT_CODE = 1001;

    /**
     * Status labels compared as exact strings; IN PROGRESS and SERVER DOWN contain a space that
     * must be kept.
     */
    public final static String STATUS_TODO = "TODO";
    public final static String STATUS_DONE = "DONE";
    public final static String STATUS_IN_PROGRESS = "IN PROGRESS";
    public final static String STATUS_FAILED = "FAILED";
    public final static String STATUS_SERVER_DOWN = "SERVER DOWN";

    public static final String IDENTITY_TYPE_TAX = "TaxId";
    public static final String IDENTITY_TYPE_PASSPORT = "PassPort";
}
