/*
 * Builds the JSON payloads for four field operations (new SIM requisitions, single and bulk SIM
 * transfers, visit marks) and queues each one as a row in the local mobile_cache table to be sent
 * later. Each add method reads the stored login name and password from preferences, and the
 * language and current location from LocationUtil. It then stamps a time and a millisecond-based
 * reference id, and stores the JSON string under that id with the matching TYPE_ constant and
 * status STATUS_TODO. The other methods read, rewrite, insert and remove those rows, each through
 * a new MobileDbHelper.
 */
package com.callarix.simmanagement.data;

import android.content.Context;
import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.callarix.simmanagement.data.sqlite.MobileCacheContract;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.data.sqlite.MobileDbHelper;
import com.callarix.simmanagement.model.NewSimRequisitionObject;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.LocationUtil;
import com.callarix.simmanagement.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataManager {
    /**
     * Created once when the class loads, and the private constructor means every caller gets this
     * instance; it keeps no fields, so calls share nothing except the database behind the helpers.
     */
    private static DataManager ourInstance = new DataManager();

    public static DataManager getInstance() {
        return ourInstance;
    }

    private DataManager() {
    }



    /**
     * Queues one requisition whose SimRequisitionQuantity array holds every item of objects, in
     * list order, each with its quantity, SIM types and date; an empty list still queues a request
     * with an empty array. Returns put's result, so false means no row was inserted, for example
     * when another request made in the same millisecond already took the same referenceId key.
     */
    public boolean addNewSimRequisitions(Context context, String distributorId, String distributorMdn, List<NewSimRequisitionObject> objects) {
        JsonObject newSimRequestDetails = new JsonObject();
        newSimRequestDetails.addProperty("loginUserName", PreferenceUtil.getInstance().getString(context, Constants.PREF_USERNAME, ""));
        newSimRequestDetails.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(context, Constants.PREF_PASSWORD, ""));
        newSimRequestDetails.addProperty("serviceMode", "N");
        newSimRequestDetails.addProperty("language", LocationUtil.getLanguage(context));
        Location location = LocationUtil.getLocation(context);
        // Coordinates are stored as strings built from the doubles, so a latitude of 12.5 becomes
        // "12.5".
        newSimRequestDetails.addProperty("latitude", location.getLatitude() + "");
        newSimRequestDetails.addProperty("longitude", location.getLongitude() + "");
        newSimRequestDetails.addProperty("distributorId", distributorId);
        newSimRequestDetails.addProperty("distributorMdn", distributorMdn);
        newSimRequestDetails.addProperty("queueDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        // The same millisecond string becomes both the referenceId inside the payload and the
        // row's primary key, so a queued row's key always equals its payload's referenceId.
        String referenceId = "" + System.currentTimeMillis();
        newSimRequestDetails.addProperty("referenceId", referenceId);
        JsonArray details = new JsonArray();

        for (NewSimRequisitionObject object : objects) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("quantity", object.getQuantity());
            jsonObject.addProperty("simTypes", object.getSimTypes());
            jsonObject.addProperty("date", object.getDate());
            details.add(jsonObject);
        }
        newSimRequestDetails.add("SimRequisitionQuantity", details);

        MobileCacheEntryPojo obj = new MobileCacheEntryPojo();
        obj.setData(newSimRequestDetails.toString());
        obj.setKey(referenceId);
        obj.setType(MobileCacheContract.TYPE_NEW_SIM_REQUISITIONS);
        obj.setStatus(Constants.STATUS_TODO);

        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.put(obj);
    }


    /**
     * Queues a transfer of one SIM as a one-element ICCMDNEnquiryDetails array, so the payload has
     * the shape of a list of ICC/MDN pairs. Location is read before any field is set, which
     * changes nothing in the payload.
     */
    public boolean addSimTransferSingleRequest(Context context, String distributorId, String distributorMdn, String simType, String icc, String mdn) {
        Location location = LocationUtil.getLocation(context);
        JsonObject bulkTransferDetails = new JsonObject();
        bulkTransferDetails.addProperty("loginUserName", PreferenceUtil.getInstance().getString(context, Constants.PREF_USERNAME, ""));
        bulkTransferDetails.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(context, Constants.PREF_PASSWORD, ""));
        bulkTransferDetails.addProperty("serviceMode", "N");
        bulkTransferDetails.addProperty("language", LocationUtil.getLanguage(context));
        bulkTransferDetails.addProperty("latitude", location.getLatitude() + "");
        bulkTransferDetails.addProperty("longitude", location.getLongitude() + "");
        bulkTransferDetails.addProperty("distributorId", distributorId);
        bulkTransferDetails.addProperty("distributorMdn", distributorMdn);

        JsonObject bulkItem = new JsonObject();
        bulkItem.addProperty("ICC", icc);
        bulkItem.addProperty("MDN", mdn);
        // Concatenation turns a null simType into the text "null", whereas Gson stores a null icc
        // or mdn as a JSON null.
        bulkItem.addProperty("simType", "" + simType);

        JsonArray array = new JsonArray();
        array.add(bulkItem);
        bulkTransferDetails.add("ICCMDNEnquiryDetails", array);

        bulkTransferDetails.addProperty("queueDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        String referenceId = "" + System.currentTimeMillis();
        bulkTransferDetails.addProperty("referenceId", referenceId);

        MobileCacheEntryPojo obj = new MobileCacheEntryPojo();
        obj.setData(bulkTransferDetails.toString());
        obj.setKey(referenceId);
        obj.setType(MobileCacheContract.TYPE_SIM_TRANSFER_SINGLE);
        obj.setStatus(Constants.STATUS_TODO);

        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.put(obj);
    }


    /**
     * Queues a visit with its reason and distributor; unlike the other requests it carries no
     * distributorMdn, and its time goes under visitDate instead of queueDate.
     */
    public boolean addMarkMyVisitRequest(Context context, String distributorId, String markMyVisitReason) {
        JsonObject markMyVisitDetails = new JsonObject();
        markMyVisitDetails.addProperty("loginUserName", PreferenceUtil.getInstance().getString(context, Constants.PREF_USERNAME, ""));
        markMyVisitDetails.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(context, Constants.PREF_PASSWORD, ""));
        markMyVisitDetails.addProperty("serviceMode", "N");
        markMyVisitDetails.addProperty("language", LocationUtil.getLanguage(context));
        markMyVisitDetails.addProperty("markVisitReason", markMyVisitReason);
        Location location = LocationUtil.getLocation(context);
        markMyVisitDetails.addProperty("latitude", location.getLatitude() + "");
        markMyVisitDetails.addProperty("longitude", location.getLongitude() + "");
        markMyVisitDetails.addProperty("distributorId", distributorId);
        markMyVisitDetails.addProperty("visitDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        String referenceId = "" + System.currentTimeMillis();
        markMyVisitDetails.addProperty("referenceId", referenceId);

        MobileCacheEntryPojo obj = new MobileCacheEntryPojo();
        obj.setData(markMyVisitDetails.toString());
        obj.setKey(referenceId);
        obj.setType(MobileCacheContract.TYPE_MARK_MY_VISIT);
        obj.setStatus(Constants.STATUS_TODO);

        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.put(obj);
    }

    /**
     * Queues a bulk transfer flagged with actionFlag BulkTransfer, placing the caller-built items
     * in SimLOTEnquiryDetails in array order; no field of an item is checked or added here, and an
     * empty array queues an empty list.
     */
    public boolean addSimTransferBulkRequest(Context context, String distributorId, String distributorMdn, JsonObject[] items) {
        JsonObject bulkTransferDetails = new JsonObject();
        bulkTransferDetails.addProperty("loginUserName", PreferenceUtil.getInstance().getString(context, Constants.PREF_USERNAME, ""));
        bulkTransferDetails.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(context, Constants.PREF_PASSWORD, ""));
        bulkTransferDetails.addProperty("serviceMode", "N");
        bulkTransferDetails.addProperty("language", LocationUtil.getLanguage(context));
        Location location = LocationUtil.getLocation(context);
        bulkTransferDetails.addProperty("latitude", location.getLatitude() + "");
        bulkTransferDetails.addProperty("longitude", location.getLongitude() + "");
        bulkTransferDetails.addProperty("distributorId", distributorId);
        bulkTransferDetails.addProperty("distributorMdn", distributorMdn);
        bulkTransferDetails.addProperty("actionFlag", "BulkTransfer");

        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        bulkTransferDetails.add("SimLOTEnquiryDetails", array);
        bulkTransferDetails.addProperty("queueDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        String referenceId = "" + System.currentTimeMillis();
        bulkTransferDetails.addProperty("referenceId", referenceId);

        MobileCacheEntryPojo obj = new MobileCacheEntryPojo();
        obj.setData(bulkTransferDetails.toString());
        obj.setKey(referenceId);
        obj.setType(MobileCacheContract.TYPE_SIM_TRANSFER_BULK);
        obj.setStatus(Constants.STATUS_TODO);

        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.put(obj);
    }


    /**
     * Returns every queued row of the four request types, whatever its status, sorted by type
     * text; the array has four entries because getByType's query has four placeholders.
     */
    public List<MobileCacheEntryPojo> getAllOfflineTransactions(Context context) {
        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.getByType(
                new String[]{
                        MobileCacheContract.TYPE_NEW_SIM_REQUISITIONS,
                        MobileCacheContract.TYPE_SIM_TRANSFER_BULK,
                        MobileCacheContract.TYPE_SIM_TRANSFER_SINGLE,
                        MobileCacheContract.TYPE_MARK_MY_VISIT
                });
    }


    /**
     * Rewrites the row whose key equals the entry's key, for example after its status changes;
     * returns false when no row has that key.
     */
    public boolean updateRecord(Context context, MobileCacheEntryPojo mobileCacheEntryPojo) {
        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.update(mobileCacheEntryPojo);
    }

    /**
     * Only the entry's key chooses the row; returns false when nothing was deleted.
     */
    public boolean deleteRecord(Context context, MobileCacheEntryPojo mobileCacheEntryPojo) {
        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.deleteByKey(mobileCacheEntryPojo.getKey());
    }


    /**
     * Inserts a caller-built entry as given, except that put sets last_updated to today's date;
     * returns false when the key already exists or the insert fails.
     */
    public boolean addRecord(Context context, MobileCacheEntryPojo mobileCacheEntryPojo) {
        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.put(mobileCacheEntryPojo);
    }

    /**
     * Returns null when no row has this key.
     */
    public MobileCacheEntryPojo getRecordByKey(Context context, String key) {
        MobileDbHelper helper = new MobileDbHelper(context);
        return helper.getByKey(key);
    }
}
