/*
 * Declares the server's REST endpoints as a Retrofit interface. Every method is a POST with a JSON
 * content type, and where a JsonObject body is given, Gson writes it out and parses the reply into
 * the declared model type. Each method returns its model directly instead of taking a callback, so
 * Retrofit runs the call synchronously on the calling thread. That is why the request classes call
 * these methods inside loadDataFromNetwork on RoboSpice worker threads. Transport or HTTP errors
 * surface as a thrown RetrofitError.
 */
package com.callarix.simmanagement.services;

import com.google.gson.JsonObject;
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
import com.callarix.simmanagement.model.OutOfStockEnquiryResponse;
import com.callarix.simmanagement.model.RechargeResponse;
import com.callarix.simmanagement.model.SimInventoryStatusResponse;
import com.callarix.simmanagement.model.SimLOTEnquiryResponse;
import com.callarix.simmanagement.model.SimRequisitionResponse;
import com.callarix.simmanagement.model.SimTransferResponse;
import com.callarix.simmanagement.model.TodayRouteAssignResponse;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface Network {
    /**
     * Paths are relative to the base URL from the service's getServerUrl, so changing the server
     * preference moves every endpoint at once.
     */
    @POST("/rest/network/login1")
    @Headers("Content-Type:application/json")
    LoginResponse authenticateUser(@Body JsonObject request);

    @POST("/rest/network/lovDetails")
    @Headers("Content-Type:application/json")
    LovDetailsSimTypesResponse getLovDetailsSimTypes(@Body JsonObject requestInfo);

    @POST("/rest/network/locationDetails")
    @Headers("Content-Type:application/json")
    LocationDetailsResponse getLocationDetails(@Body JsonObject requestInfo);

    @POST("/rest/network/createPOS")
    @Headers("Content-Type:application/json")
    DefaultResponse createPos(@Body JsonObject createPosRequest);

    @POST("/rest/network/todayRouteAssign")
    @Headers("Content-Type:application/json")
    TodayRouteAssignResponse getTodaysRouteAssignInfo(@Body JsonObject todaysRouteAssignRequest);

    /**
     * The Java method name is spelled differently from the route; callers use the method name, and
     * the server sees only the path.
     */
    @POST("/rest/network/calendarRouteInfo")
    @Headers("Content-Type:application/json")
    CalendarRouteInfoResponse getCalendarRoutInfo(@Body JsonObject requestInfo);

    @POST("/rest/network/distributorMarkVisit")
    @Headers("Content-Type:application/json")
    DefaultResponse markMyVisit(@Body JsonObject markMyVisitRequest);

    /**
     * The path must match the server route exactly as written; changing its spelling points the
     * call at a different route.
     */
    @POST("/rest/network/simInventoryStaus")
    @Headers("Content-Type:application/json")
    SimInventoryStatusResponse getSimInventoryStatus(@Body JsonObject requestInfo);

    @POST("/rest/network/distributorDetails")
    @Headers("Content-Type:application/json")
    DistributorDetails getDistributorDetails(@Body JsonObject requestInfo);

    @POST("/rest/network/simRequisition")
    @Headers("Content-Type:application/json")
    SimRequisitionResponse simRequisition(@Body JsonObject requestInfo);

    @POST("/rest/network/simRecharge")
    @Headers("Content-Type:application/json")
    RechargeResponse simRecharge(@Body JsonObject requestInfo);

    @POST("/rest/network/invoiceEnquiry")
    @Headers("Content-Type:application/json")
    InvoiceEnquiryResponse invoiceEnquiry(@Body JsonObject requestInfo);

    @POST("/rest/network/invoiceDetails")
    @Headers("Content-Type:application/json")
    InvoiceDetailsResponse invoiceDetails(@Body JsonObject invoiceDetailRequest);

    @POST("/rest/network/outOfStockEnquiry")
    @Headers("Content-Type:application/json")
    OutOfStockEnquiryResponse outOfStockEnquiry(@Body JsonObject outOfStockEnquiryRequest);

    /**
     * Shares its path with postFinalBulkSimTransfer; the two differ only in the model the reply is
     * parsed into, so callers pick the type by which method they call.
     */
    @POST("/rest/network/bulkSimTransfer")
    @Headers("Content-Type:application/json")
    BulkSimTransferResponse postBulkSimTransfer(@Body JsonObject requestData);

    @POST("/rest/network/bulkSimTransfer")
    @Headers("Content-Type:application/json")
    FinalBulkSimTransferResponse postFinalBulkSimTransfer(@Body JsonObject requestData);

    /**
     * Single-transfer counterpart of the bulk endpoints, with its own route and response model.
     */
    @POST("/rest/network/simTransfer")
    @Headers("Content-Type:application/json")
    SimTransferResponse postSimTransfer(@Body JsonObject requestData);

    @POST("/rest/network/simLOTEnquiry")
    @Headers("Content-Type:application/json")
    SimLOTEnquiryResponse postSimLOTEnquiry(@Body JsonObject requestData);

    @POST("/rest/network/iccMDNEnquiry")
    @Headers("Content-Type:application/json")
    IccMDNEnquiryResponse postIccMDNEnquiry(@Body JsonObject requestData);

    /**
     * Returns the shared DefaultResponse, as do createPos, markMyVisit, ping and sendEmail, so
     * callers read the outcome from that one model.
     */
    @POST("/rest/network/forgotPassword")
    @Headers("Content-Type:application/json")
    DefaultResponse postForgotPasswordInfo(@Body JsonObject requestData);

    /**
     * Takes no argument, so the POST goes out without a JSON body.
     */
    @POST("/rest/network/ping")
    @Headers("Content-Type:application/json")
    DefaultResponse ping();

    @POST("/rest/network/attachEmail")
    @Headers("Content-Type:application/json")
    DefaultResponse sendEmail(@Body JsonObject requestData);

}
