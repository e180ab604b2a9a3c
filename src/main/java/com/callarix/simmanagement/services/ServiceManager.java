/*
 * Builds JSON request bodies for the app's server operations and hands each one to a RoboSpice
 * SpiceManager bound to MovistarSpiceService; results reach the caller's RequestListener. One
 * eagerly created instance holds the Context and the SpiceManager, so startSpiceService must run
 * before any request method, and stopSpiceService comes after. Each online method first asks
 * LocationUtil.getLocationOriginal for a location. When that is null, it skips the network and
 * hands a locally built response with code "11" and the R.string.l10020 text straight to
 * onRequestSuccess. Otherwise most methods fill a JsonObject with the stored username and
 * password, serviceMode "Y", the language and the current coordinates, add their own fields and
 * execute the matching request class. The offline methods instead replay a cached JSON body,
 * refresh only the stored password and skip the location check.
 */
package com.callarix.simmanagement.services;

import android.content.Context;
import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.BulkSimTransferResponse;
import com.callarix.simmanagement.model.CalendarRouteInfoResponse;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.model.FinalBulkSimTransferResponse;
import com.callarix.simmanagement.model.IccMDNEnquiryResponse;
import com.callarix.simmanagement.model.InvoiceDetailsResponse;
import com.callarix.simmanagement.model.InvoiceEnquiryResponse;
import com.callarix.simmanagement.model.LocationDetailsResponse;
import com.callarix.simmanagement.model.LoginResponse;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.model.NewSimRequisitionObject;
import com.callarix.simmanagement.model.OutOfStockEnquiryResponse;
import com.callarix.simmanagement.model.RechargeResponse;
import com.callarix.simmanagement.model.SimInventoryStatusResponse;
import com.callarix.simmanagement.model.SimLOTEnquiryResponse;
import com.callarix.simmanagement.model.SimRequisitionResponse;
import com.callarix.simmanagement.model.SimTransferResponse;
import com.callarix.simmanagement.model.TodayRouteAssignResponse;
import com.callarix.simmanagement.services.requests.BulkSimTransferRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.CalendarRouteInfoRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.CreatePosRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.DistributorDetailsRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.FinalBulkSimTransferRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.ForgotPasswordRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.IccMDNEnquiryRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.InvoiceDetailsRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.InvoiceEnquiryRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.LocationDetailsRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.LoginRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.LovDetailsRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.MarkMyVisitRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.OutOfStockEnquiryRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.PingRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.RechargeRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.SendEmailRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.SimInentoryStatusRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.SimLOTEnquiryRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.SimRequisitionRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.SimTransferRetrofitSpiceRequest;
import com.callarix.simmanagement.services.requests.TodaysRouteAssignInfoRetrofitSpiceRequest;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.LocationUtil;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

/**
 * Acts as a process-wide facade: screens call getInstance() and one of the request methods rather
 * than building Retrofit/RoboSpice requests themselves. Each method returns immediately; the
 * listener is called later by the SpiceManager, or synchronously when the location gate
 * short-circuits.
 */
public class ServiceManager {

    /**
     * Set only by startSpiceService and used for string resources, preferences and location
     * lookups in every request method. It is null until the service is started, so request methods
     * must not run before that.
     */
    private Context mContext;

    /**
     * Created lazily on the first startSpiceService call and then reused for the life of the
     * singleton, even across stop/start cycles.
     */
    private SpiceManager mSpiceManager;

    /**
     * Initialised when the class is loaded, so getInstance never returns null and needs no
     * locking.
     */
    private static ServiceManager ourInstance = new ServiceManager();

    /**
     * Returns the shared instance; because the constructor is private, this is the only way other
     * code obtains a ServiceManager.
     */
    public static ServiceManager getInstance() {
        return ourInstance;
    }

    /**
     * Private so the static field stays the single instance; nothing is set up here, and
     * startSpiceService does the real initialisation.
     */
    private ServiceManager() {
    }

    /**
     * Initializes Network service
     *
     */
    public void startSpiceService(Context context) {
        // The null check keeps the same SpiceManager across repeated calls, so a second start
        // reuses the manager instead of creating a parallel one.
        if (mSpiceManager == null) {
            mSpiceManager = new SpiceManager(MovistarSpiceService.class);
        }
        // The context is replaced on every call, even when the manager already exists, so later
        // requests use whichever context started the service most recently.
        mContext = context;
        // Binds the manager to the given context; requests executed before this point have no
        // running service to go to.
        mSpiceManager.start(mContext);
    }

    /**
     * Stops the networking service
     *
     */
    public void stopSpiceService() {
        // Asks the SpiceManager to stop; startSpiceService must have run at least once, because
        // mSpiceManager is only assigned there.
        mSpiceManager.shouldStop();
    }

    /**
     * Unlike the other online methods, ping builds no JSON body; PingRetrofitSpiceRequest is
     * created with no arguments.
     */
    public void ping(RequestListener listener) {

        // This location gate recurs in each online method. A null result means no request is
        // queued, and the listener gets a synthetic DefaultResponse instead.
        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DefaultResponse pingResponse = new DefaultResponse();
            pingResponse.setResponseCode("11");
            pingResponse.setResponseDescription(mContext.getString(R.string.l10020));

            // The synthetic reply goes through onRequestSuccess, not onRequestFailure, so a
            // listener must check the response code ("11") to tell this local short-circuit from a
            // real server reply.
            listener.onRequestSuccess(pingResponse);

            // Returning here is what stops the request from reaching mSpiceManager.execute below.
            return;
        }

        PingRetrofitSpiceRequest pingRetrofitSpiceRequest = new PingRetrofitSpiceRequest();
        mSpiceManager.execute(pingRetrofitSpiceRequest, listener);
    }

    /**
     * Hits server to login the user
     *
     */
    public void loginUser(RequestListener listener, String loginUserName, String loginUserPassword) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResponseCode("11");
            loginResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(loginResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", loginUserName);
        jsonObject.addProperty("loginUserPassword", loginUserPassword);
        // "Y" is a fixed literal sent on most authenticated requests; postForgotPasswordInfo,
        // createPos and ping leave it out.
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));
        // The coordinates come from LocationUtil.getLocation, a separate call from the
        // getLocationOriginal check above; only that earlier call decides whether the request is
        // sent.
        Location location = LocationUtil.getLocation(mContext);
        // Concatenating with "" turns the double into its Java string form, so 40.4168 is sent as
        // the text "40.4168", not as a JSON number.
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        LoginRetrofitSpiceRequest loginRetrofitSpiceRequest = new LoginRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(loginRetrofitSpiceRequest, listener);
    }

    /**
     * Requests the SIM inventory report for one distributor, identified by both id and MDN as
     * given by the caller.
     */
    public void getSimInventoryStatusReport(RequestListener listener, String distributorId, String distributorMdn) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            SimInventoryStatusResponse simInventoryStatusResponse = new SimInventoryStatusResponse();
            simInventoryStatusResponse.setResponseCode("11");
            simInventoryStatusResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(simInventoryStatusResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        // The stored username and password fall back to "" when the preference is unset, so the
        // request is still sent, with empty credentials, rather than failing locally.
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        SimInentoryStatusRetrofitSpiceRequest request = new SimInentoryStatusRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Builds exactly the same body as getSimInventoryStatusReport; only the request class, and so
     * the endpoint and response type, differs.
     */
    public void getDistributorDetails(RequestListener listener, String distributorId, String distributorMdn) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DistributorDetails distributorDetailsResponse = new DistributorDetails();
            distributorDetailsResponse.setResponseCode("11");
            distributorDetailsResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(distributorDetailsResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        DistributorDetailsRetrofitSpiceRequest request = new DistributorDetailsRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Sends the caller-supplied user name and mail id without any stored password or serviceMode,
     * because this path runs for a user who cannot log in.
     */
    public void postForgotPasswordInfo(RequestListener listener, String userName, String mailId) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DefaultResponse forgotPasswordResponse = new DefaultResponse();
            forgotPasswordResponse.setResponseCode("11");
            forgotPasswordResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(forgotPasswordResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", userName);
        jsonObject.addProperty("mailId", mailId);
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        ForgotPasswordRetrofitSpiceRequest request = new ForgotPasswordRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Fetches list-of-values entries; lovTypes is forwarded unchanged under the key "LOVTypes", so
     * any multi-type format must already be applied by the caller.
     */
    public void getLovDetails(RequestListener listener, String lovTypes) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            LovDetailsSimTypesResponse lovDetailsSimTypesResponse = new LovDetailsSimTypesResponse();
            lovDetailsSimTypesResponse.setResponseCode("11");
            lovDetailsSimTypesResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(lovDetailsSimTypesResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("LOVTypes", lovTypes);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        LovDetailsRetrofitSpiceRequest request = new LovDetailsRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Transfers the individually enquired SIMs listed in iccMDNEnquiryDetails to the given
     * distributor in one request.
     */
    public void postSimTransfer(RequestListener listener, String distributorId, String distributorMdn, JsonObject[] iccMDNEnquiryDetails) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            SimTransferResponse simTransferResponse = new SimTransferResponse();
            simTransferResponse.setResponseCode("11");
            simTransferResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(simTransferResponse);

            return;
        }

        // Here the location is read before the body is built, unlike most methods, but the field
        // set sent is the same.
        Location location = LocationUtil.getLocation(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        // Copies the caller's objects into a JSON array in array order; an empty array still sends
        // the request, with "ICCMDNEnquiryDetails": [].
        JsonArray jsonArray = new JsonArray();
        for (int i=0; i<iccMDNEnquiryDetails.length; i++) {
            jsonArray.add(iccMDNEnquiryDetails[i]);
        }
        jsonObject.add("ICCMDNEnquiryDetails", jsonArray);

        SimTransferRetrofitSpiceRequest request = new SimTransferRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Asks the server about a SIM lot by lotId within the given distributor's scope.
     */
    public void postSimLOTEnquiry(RequestListener listener, String distributorId, String distributorMdn, String lotId) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            SimLOTEnquiryResponse simLOTEnquiryResponse = new SimLOTEnquiryResponse();
            simLOTEnquiryResponse.setResponseCode("11");
            simLOTEnquiryResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(simLOTEnquiryResponse);

            return;
        }

        Location location = LocationUtil.getLocation(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("lotId", lotId);

        SimLOTEnquiryRetrofitSpiceRequest request = new SimLOTEnquiryRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Looks up a single SIM by ICC, MDN and simType; each value is sent as given, so whichever of
     * ICC or MDN the caller knows can be passed while the other stays empty.
     */
    public void postIccMDNEnquiry(RequestListener listener, String distributorId, String distributorMdn, String icc, String mdn, String simType) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            IccMDNEnquiryResponse iccMDNEnquiryResponse = new IccMDNEnquiryResponse();
            iccMDNEnquiryResponse.setResponseCode("11");
            iccMDNEnquiryResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(iccMDNEnquiryResponse);

            return;
        }

        Location location = LocationUtil.getLocation(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("ICC", icc);
        jsonObject.addProperty("MDN", mdn);
        jsonObject.addProperty("simType", simType);

        IccMDNEnquiryRetrofitSpiceRequest request = new IccMDNEnquiryRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Sends the lot-enquiry results for a bulk transfer together with actionFlag; the array is
     * copied element by element under "SimLOTEnquiryDetails".
     */
    public void postBulkSimTransfer(RequestListener listener, String distributorId, String distributorMdn, String actionFlag, JsonObject[] simLOTEnquiryDetails) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            BulkSimTransferResponse bulkSimTransferResponse = new BulkSimTransferResponse();
            bulkSimTransferResponse.setResponseCode("11");
            bulkSimTransferResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(bulkSimTransferResponse);

            return;
        }

        Location location = LocationUtil.getLocation(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        // actionFlag is passed through verbatim; this class attaches no meaning to its value.
        jsonObject.addProperty("actionFlag", actionFlag);
        JsonArray jsonArray = new JsonArray();
        for (int i=0; i<simLOTEnquiryDetails.length; i++) {
            jsonArray.add(simLOTEnquiryDetails[i]);
        }
        jsonObject.add("SimLOTEnquiryDetails", jsonArray);

        BulkSimTransferRetrofitSpiceRequest request = new BulkSimTransferRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Same body shape as postBulkSimTransfer, including the "SimLOTEnquiryDetails" array and
     * actionFlag, but executed as FinalBulkSimTransferRetrofitSpiceRequest.
     * postFinalBulkSimTransferOffline can later replay a cached body of this kind.
     */
    public void postFinalBulkSimTransfer(RequestListener listener, String distributorId, String distributorMdn, String actionFlag, JsonObject[] simLOTEnquiryDetails) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            FinalBulkSimTransferResponse finalBulkSimTransferResponse = new FinalBulkSimTransferResponse();
            finalBulkSimTransferResponse.setResponseCode("11");
            finalBulkSimTransferResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(finalBulkSimTransferResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        jsonObject.addProperty("actionFlag", actionFlag);
        JsonArray jsonArray = new JsonArray();
        // Element order is kept, so entry 0 of the caller's array becomes entry 0 of the JSON
        // array; with zero entries the key is still present with an empty array.
        for (int i=0; i<simLOTEnquiryDetails.length; i++) {
            jsonArray.add(simLOTEnquiryDetails[i]);
        }
        jsonObject.add("SimLOTEnquiryDetails", jsonArray);

        FinalBulkSimTransferRetrofitSpiceRequest request = new FinalBulkSimTransferRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Asks the server to send an email for a batch transaction. emailLanguage is sent separately
     * from the "language" field taken from LocationUtil, so the mail can differ from the app
     * language.
     */
    public void sendEmail(RequestListener listener, String emailLanguage, String emailTransactionType, String batchTransactionID) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DefaultResponse defaultResponse = new DefaultResponse();
            defaultResponse.setResponseCode("11");
            defaultResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(defaultResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("emailLanguage", emailLanguage);
        jsonObject.addProperty("emailTransactionType", emailTransactionType);
        // The parameter batchTransactionID is sent under the key "batchTransactionId"; the wire
        // key casing is what the server sees.
        jsonObject.addProperty("batchTransactionId", batchTransactionID);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        SendEmailRetrofitSpiceRequest request = new SendEmailRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Records a visit for a distributor with the date and reason supplied by the caller;
     * markMyVisitOffline can later replay a cached body of this kind.
     */
    public void markMyVisit(RequestListener listener, String visitDate, String markVisitReason, String distributorId) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DefaultResponse defaultResponse = new DefaultResponse();
            defaultResponse.setResponseCode("11");
            defaultResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(defaultResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("visitDate", visitDate);
        jsonObject.addProperty("markVisitReason", markVisitReason);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("distributorId", distributorId);

        MarkMyVisitRetrofitSpiceRequest request = new MarkMyVisitRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Requests the route assignment for the given date, sent under the plain key "date".
     */
    public void getTodaysRouteAssignInfo(RequestListener listener, String getTodaysRouteAssignInfoDate) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            TodayRouteAssignResponse todayRouteAssignResponse = new TodayRouteAssignResponse();
            todayRouteAssignResponse.setResponseCode("11");
            todayRouteAssignResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(todayRouteAssignResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("date", getTodaysRouteAssignInfoDate);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        TodaysRouteAssignInfoRetrofitSpiceRequest request = new TodaysRouteAssignInfoRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Requests route information for the selected calendar date under "routeDate".
     */
    public void getCalendarRouteInfo(RequestListener listener, String selDate) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            CalendarRouteInfoResponse calendarRouteInfoResponse = new CalendarRouteInfoResponse();
            calendarRouteInfoResponse.setResponseCode("11");
            calendarRouteInfoResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(calendarRouteInfoResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));
        // distributorId is filled from the stored username preference, not from a parameter, so
        // this request always concerns the logged-in user's own id as saved in PREF_USERNAME.
        jsonObject.addProperty("distributorId", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("routeDate", selDate);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        CalendarRouteInfoRetrofitSpiceRequest request = new CalendarRouteInfoRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Searches invoices by date range and batch id for one distributor; every filter is sent as
     * given, so empty strings reach the server unchanged.
     */
    public void invoiceEnquiry(RequestListener listener, String fromDate, String toDate, String batchID, String distributorId, String distributorMdn) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            InvoiceEnquiryResponse invoiceEnquiryResponse = new InvoiceEnquiryResponse();
            invoiceEnquiryResponse.setResponseCode("11");
            invoiceEnquiryResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(invoiceEnquiryResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("distributorId", distributorId);
        jsonObject.addProperty("distributorMdn", distributorMdn);
        jsonObject.addProperty("fromDate", fromDate);
        jsonObject.addProperty("toDate", toDate);
        jsonObject.addProperty("batchId", batchID);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        InvoiceEnquiryRetrofitSpiceRequest request = new InvoiceEnquiryRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Fetches the detail of one invoice by transaction id, with no distributor fields in the body.
     */
    public void invoiceDetails(RequestListener listener, String transactionID) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            InvoiceDetailsResponse invoiceDetailsResponse = new InvoiceDetailsResponse();
            invoiceDetailsResponse.setResponseCode("11");
            invoiceDetailsResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(invoiceDetailsResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        jsonObject.addProperty("transactionId", transactionID);
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        InvoiceDetailsRetrofitSpiceRequest request = new InvoiceDetailsRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Submits a recharge with the subscriber's identity, identityNumber, MDN, country and
     * rechargeAmount; the amount is a String and is sent as text, so its formatting is the
     * caller's choice.
     */
    public void simRecharge(RequestListener listener, String identity, String rechargeAmount, String identityNumber, String subscriberMdn, String country) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            RechargeResponse rechargeResponse = new RechargeResponse();
            rechargeResponse.setResponseCode("11");
            rechargeResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(rechargeResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("identity", identity);
        jsonObject.addProperty("rechargeAmount", rechargeAmount);
        jsonObject.addProperty("identityNumber", identityNumber);
        jsonObject.addProperty("subscriberMdn", subscriberMdn);
        jsonObject.addProperty("country", country);

        RechargeRetrofitSpiceRequest request = new RechargeRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Sends only the common credentials, language and coordinates; the server answers from the
     * coordinates and login alone.
     */
    public void getLocationDetails(RequestListener listener) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            LocationDetailsResponse locationDetailsResponse = new LocationDetailsResponse();
            locationDetailsResponse.setResponseCode("11");
            locationDetailsResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(locationDetailsResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        LocationDetailsRetrofitSpiceRequest request = new LocationDetailsRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Requests new SIM stock for a distributor; each NewSimRequisitionObject in the list becomes
     * one entry of the "SimRequisitionQuantity" array.
     */
    public void simRequisition(RequestListener listener, String distributorId, List<NewSimRequisitionObject> newSimRequisitionObjects) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            SimRequisitionResponse simRequisitionResponse = new SimRequisitionResponse();
            simRequisitionResponse.setResponseCode("11");
            simRequisitionResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(simRequisitionResponse);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");
        jsonObject.addProperty("distributorId", distributorId);
        JsonArray simRequisitionArray = new JsonArray();
        // Builds one object per list item with keys quantity, simTypes and date, in list order; an
        // empty list produces an empty array, and the request is still sent.
        for (NewSimRequisitionObject object : newSimRequisitionObjects) {
            JsonObject simRequisitionQuantity = new JsonObject();
            simRequisitionQuantity.addProperty("quantity", object.getQuantity());
            simRequisitionQuantity.addProperty("simTypes", object.getSimTypes());
            simRequisitionQuantity.addProperty("date", object.getDate());
            simRequisitionArray.add(simRequisitionQuantity);
        }
        // The array is attached only after the loop, so the body carries every item collected
        // above.
        jsonObject.add("SimRequisitionQuantity", simRequisitionArray);

        SimRequisitionRetrofitSpiceRequest request = new SimRequisitionRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * The caller supplies an almost complete body; this method adds only "language" and sends no
     * stored credentials, serviceMode or coordinates of its own.
     */
    public void createPos(RequestListener listener, JsonObject posJson) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            DefaultResponse defaultResponse = new DefaultResponse();
            defaultResponse.setResponseCode("11");
            defaultResponse.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(defaultResponse);

            return;
        }

        // This writes into the caller's own JsonObject, so the "language" member stays on posJson
        // after the call and replaces any "language" the caller had already set.
        posJson.addProperty("language", LocationUtil.getLanguage(mContext));

        CreatePosRetrofitSpiceRequest request = new CreatePosRetrofitSpiceRequest(posJson);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Sends just the common fields; no filter is passed, so the query is scoped by the login and
     * location data alone.
     */
    public void outOfStockEnquiry(RequestListener listener) {

        if (LocationUtil.getLocationOriginal(mContext) == null) {

            OutOfStockEnquiryResponse outOfStockEnquiry = new OutOfStockEnquiryResponse();
            outOfStockEnquiry.setResponseCode("11");
            outOfStockEnquiry.setResponseDescription(mContext.getString(R.string.l10020));

            listener.onRequestSuccess(outOfStockEnquiry);

            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginUserName", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_USERNAME, ""));
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));
        jsonObject.addProperty("serviceMode", "Y");
        jsonObject.addProperty("language", LocationUtil.getLanguage(mContext));;
        Location location = LocationUtil.getLocation(mContext);
        jsonObject.addProperty("latitude", location.getLatitude() + "");
        jsonObject.addProperty("longitude", location.getLongitude() + "");

        OutOfStockEnquiryRetrofitSpiceRequest request = new OutOfStockEnquiryRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

/*

    Methods for Offline usage
 */

    public void simRequisitionOffline(RequestListener listener, MobileCacheEntryPojo mobileCacheEntryPojo) {

        // Offline replay: the body comes from the cache entry instead of being built from
        // parameters, and there is no location gate, so these methods send even when
        // getLocationOriginal would return null.
        JsonObject jsonObject = new JsonObject();

        JsonParser jsonParser = new JsonParser();
        // The cached data must be a JSON object at top level; the cast to JsonObject accepts
        // nothing else, such as an array.
        jsonObject = (JsonObject) jsonParser.parse(mobileCacheEntryPojo.getData());

        // addProperty replaces any existing "loginUserPassword" member, so the replayed request
        // carries the password stored now rather than whatever was saved with the entry.
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));

        SimRequisitionRetrofitSpiceRequest request = new SimRequisitionRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Replays a cached single SIM transfer body through SimTransferRetrofitSpiceRequest, the same
     * request class used by postSimTransfer.
     */
    public void postSimTransferSingleOffline(RequestListener listener, MobileCacheEntryPojo mobileCacheEntryPojo) {

        JsonObject jsonObject = new JsonObject();

        JsonParser jsonParser = new JsonParser();
        // All other fields, including coordinates, distributor data and the ICCMDNEnquiryDetails
        // array, are sent as they were when the entry was cached.
        jsonObject = (JsonObject) jsonParser.parse(mobileCacheEntryPojo.getData());

        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));

        SimTransferRetrofitSpiceRequest request = new SimTransferRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Replays a cached final bulk transfer; only the password is refreshed before
     * FinalBulkSimTransferRetrofitSpiceRequest is executed.
     */
    public void postFinalBulkSimTransferOffline(RequestListener listener, MobileCacheEntryPojo mobileCacheEntryPojo) {

        JsonObject jsonObject = new JsonObject();

        JsonParser jsonParser = new JsonParser();
        jsonObject = (JsonObject) jsonParser.parse(mobileCacheEntryPojo.getData());

        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));

        FinalBulkSimTransferRetrofitSpiceRequest request = new FinalBulkSimTransferRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }

    /**
     * Replays a cached visit record. visitDate and the coordinates are the cached ones, so the
     * server gets the original visit data rather than the time and place of the replay.
     */
    public void markMyVisitOffline(RequestListener listener, MobileCacheEntryPojo mobileCacheEntryPojo) {

        JsonObject jsonObject = new JsonObject();

        JsonParser jsonParser = new JsonParser();
        jsonObject = (JsonObject) jsonParser.parse(mobileCacheEntryPojo.getData());

        // Like the other offline methods, this refreshes the password but not "loginUserName",
        // which stays as cached even if another user has logged in since.
        jsonObject.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(mContext, Constants.PREF_PASSWORD, ""));

        MarkMyVisitRetrofitSpiceRequest request = new MarkMyVisitRetrofitSpiceRequest(jsonObject);
        mSpiceManager.execute(request, listener);
    }
}
