/*
 * Names the mobile_cache table and its columns for MobileDbHelper's SQL, lists the values written
 * to the type column, and builds keys for visit records.
 */
package com.callarix.simmanagement.data.sqlite;

public class MobileCacheContract {
    public static final String TABLE_NAME = "mobile_cache";
    public static final String COLUMN_NAME_KEY = "key";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_DATA = "data";
    public static final String COLUMN_NAME_LAST_UPDATED = "last_updated";
    public static final String COLUMN_NAME_NOTE = "note";


    /**
     * Key prefixes; of these, only the visit prefix is reachable from outside, through
     * getKeyMarkMyVisit.
     */
    private static final String KEY_ACCOUNT = "key_account";
    private static final String KEY_MARK_MY_VISIT = "key_mark_my_visit";
    private static final String KEY_SIM_TRANSFER_BULK = "key_sim_transfer_bulk";
    private static final String KEY_SIM_TRANSFER_SINGLE = "key_sim_transfer_single:";
    private static final String KEY_NEW_SIM_REQUISITIONS = "key_new_sim_requisitions";
    private static final String KEY_RECHARGE = "key_recharge:";


     /**
      * Joins prefix and id with a hyphen, so id "42" gives "key_mark_my_visit-42", and a null id
      * gives a key ending in "-null".
      */
     public static String getKeyMarkMyVisit(String id) {
        return KEY_MARK_MY_VISIT + "-" + id;
    }

     /**
      * Values for the type column; getAllOfflineTransactions selects rows by the four request
      * types among them.
      */
     public static final String TYPE_MARK_MY_VISIT = "mark_my_visit";


    public static final String TYPE_LOV_DETAILS_SIM_TYPES = "sim_types";
    public static final String TYPE_SIM_TRANSFER_SINGLE = "sim_transfer_single";
    public static final String TYPE_SIM_TRANSFER_BULK = "sim_transfer_bulk";
    public static final String TYPE_NEW_SIM_REQUISITIONS = "new_sim_requisitions";
    public static final String TYPE_CALENDAR_DETAILS = "calendar_details";
    public static final String TYPE_RECHARGE = "recharge";



}
