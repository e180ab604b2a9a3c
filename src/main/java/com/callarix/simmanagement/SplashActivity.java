/*
 * Runs the app's splash and login screen. At startup it checks connectivity. When there is no
 * connection, it either offers offline entry using a previously stored login or shows an exit
 * dialog; in any other network state it shows the login form. A login runs through ServiceManager.
 * On response code "00" the username, password and serialized login response are saved to
 * preferences, and the SIM-type list of values is fetched and cached through DataManager. Only
 * then is MainActivity started with the login response. The order matters: mLoginResponse and
 * dataManager are assigned before the SIM-type listener reads them.
 */
package com.callarix.simmanagement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.data.sqlite.MobileCacheContract;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.LoginResponse;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.NetworkUtil;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SplashActivity extends AppCompatActivity {


    

    /**
     * Assigned only when a login response with code "00" arrives; it is then passed as the
     * EXTRA_DATA extra to MainActivity once the SIM types are cached.
     */
    private LoginResponse mLoginResponse;
    /**
     * Read from the login form in loginUser and written to preferences only after a successful
     * login response.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Copied from the forgot-password dialog fields just before sendForgotPasswordRequest
     * validates and sends them.
     */
    private String mForgotUserName;
    private String mForgotEmailId;
    /**
     * Created in onCreate, shown while forgot-password and login requests run, and dismissed by
     * their listeners on both success and failure.
     */
    ProgressDialog mProgressDialog;
    /**
     * Incremented once per SIM-type success; doneLoading acts only when the count is exactly 1.
     */
    int cacheItemsProcessed = 0;
    /**
     * Assigned in checkLocalData before the SIM-type request starts, because
     * GetSimTypesRequestListener.onRequestSuccess dereferences it.
     */
    DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.l100));
        // Runs once for each activity creation, so the network check repeats if the activity is
        // recreated.
        doStartupChecks();


    }

    /**
     * Only the NOT_CONNECTED state counts as offline; every other network state goes straight to
     * the login form. The spinner is hidden first so that neither dialog appears over it.
     */
    private void doStartupChecks() {


        // is Network available
        if(NetworkUtil.getNetworkState(this) == NetworkUtil.NetworkState.NOT_CONNECTED)
        {
            findViewById(R.id.activity_splash_pb_progress).setVisibility(View.GONE);
            // The saved username is null unless a login with code "00" has been stored in this
            // class's success path. A null value sends the user to the exit dialog.
            String previousUser = getPreviousUser();

            // do we have a previous login
            if(previousUser!=null){
                // show dialog to user
                showNetworkNotAvailableDialog(null);
            }else{
                showNetworkNotAvailableExitDialog();
            }
        }else{
            showLoginViews();
        }


    }

    /**
     * Called only after a successful login. The request's outcome is handled by
     * GetSimTypesRequestListener, which either caches the result and opens MainActivity, or shows
     * an offline or exit dialog.
     */
    private void checkLocalData() {

        // get instance of dataManager
        dataManager = DataManager.getInstance();
        ServiceManager.getInstance().getLovDetails(new GetSimTypesRequestListener(),Constants.LOV_SIM_TYPE);
    }

    /**
     * When the counter equals 1, it shows the login views after a 1000 ms delay, posted through a
     * Handler bound to the calling thread's looper.
     */
    private void doneLoading() {

        //check if we have loaded all data
        if(cacheItemsProcessed == 1)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginViews();
                }
            },1000);
        }
    }

    /**
     * Has only a negative button, which finishes the activity, leaving the user no way to
     * continue.
     */
    private void showNetworkNotAvailableExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.l25));

        builder.setMessage(getString(R.string.l26));
        builder.setNegativeButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the stored login JSON, and any parse exception leaves loginResponse null. Offline
     * entry is offered only when the stored response lists at least one offline profile type;
     * otherwise this falls back to the exit dialog. A non-null customMessage replaces the default
     * message.
     */
    private void showNetworkNotAvailableDialog(String customMessage) {
        LoginResponse loginResponse = null;
        try {
            loginResponse = new Gson().fromJson(PreferenceUtil.getInstance().getString(this, Constants.PREF_LOGIN_RESPONSE, ""), LoginResponse.class);
        }catch(Exception e)
        {

        }


        if(loginResponse != null && loginResponse.getOffLineProfileTypes()!=null && loginResponse.getOffLineProfileTypes().size()>0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.l1));

            builder.setMessage(getString(R.string.l2));

            if(customMessage!=null)
            {
                builder.setMessage(customMessage);
            }

            builder.setNegativeButton(getString(R.string.l23), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton(getString(R.string.l24), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // start main activity
                    PreferenceUtil.getInstance().saveBoolean(getApplicationContext(),Constants.PREF_OFFLINE,true);
                    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            builder.create().show();

        }
        else
        {
            showNetworkNotAvailableExitDialog();
        }



    }

    /**
     * Returns null when no username has been saved, and callers use that null to choose between
     * the offline dialog and an exit dialog.
     */
    private String getPreviousUser()
    {
        return PreferenceUtil.getInstance().getString(this,Constants.PREF_USERNAME,null);
    }

    /**
     * Hides the spinner, reveals the login layout and attaches the forgot-password and login click
     * handlers.
     */
    private void showLoginViews() {
        // hide progress
        findViewById(R.id.activity_splash_pb_progress).setVisibility(View.GONE);

        // show login views
        findViewById(R.id.activity_splash_ll_login).setVisibility(View.VISIBLE);

        setUpForgotPassword();
        setUpLoginButton();
    }

    private void setUpForgotPassword() {
        View forgotPasswordView = findViewById(R.id.activity_splash_tv_forgot_password);

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
    }

    /**
     * Inflates a fresh layout on every call, so when it is reopened after a validation failure,
     * both fields start empty again.
     */
    private void showForgotPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.l4));

        View forgotPasswordView = getLayoutInflater().inflate(R.layout.dialog_forgot_password,null);


        final EditText forgotUsernameET = forgotPasswordView.findViewById(R.id.dialog_forgot_password_et_username);
        final EditText forgotEmailET = forgotPasswordView.findViewById(R.id.dialog_forgot_password_et_email);

        builder.setView(forgotPasswordView);

        builder.setPositiveButton(getString(R.string.l8),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The values are stored in fields so that sendForgotPasswordRequest, called after
                // the dialog closes, can read them.
                mForgotEmailId = forgotEmailET.getText().toString();
                mForgotUserName = forgotUsernameET.getText().toString();
                dialog.dismiss();
                sendForgotPasswordRequest();
            }
        });

        builder.setNegativeButton(getString(R.string.l7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();


    }

    /**
     * Username is checked before email. If either is empty, a toast appears and the dialog
     * reopens, and no request is sent; for example, an empty username with a filled email only
     * shows the username message.
     */
    private void sendForgotPasswordRequest() {

        // check required fields
        if(mForgotUserName.length()==0)
        {
            Toast.makeText(getApplicationContext(),getString(R.string.l109),Toast.LENGTH_SHORT).show();
            showForgotPasswordDialog();
            return;
        }

        if(mForgotEmailId.length()==0)
        {
            Toast.makeText(getApplicationContext(),getString(R.string.l110),Toast.LENGTH_SHORT).show();
            showForgotPasswordDialog();
            return;
        }


        mProgressDialog.show();
        ServiceManager.getInstance().postForgotPasswordInfo(new ForgotPasswordRequestListener(),mForgotUserName,mForgotEmailId);
    }

    private void setUpLoginButton() {
        findViewById(R.id.activity_splash_bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser();
            }
        });
    }

    /**
     * Validates the username and then the password, stopping at the first empty one with a toast.
     * The progress dialog is recreated if it is null before the request is shown and sent.
     */
    private void loginUser() {
        mUsername = ((EditText)findViewById(R.id.activity_splash_et_username)).getText().toString();
        mPassword = ((EditText)findViewById(R.id.activity_splash_et_password)).getText().toString();

        if(mUsername.length()==0)
        {
            Toast.makeText(this,getString(R.string.l109),Toast.LENGTH_SHORT).show();
            return;
        }
        if(mPassword.length()==0) {
            Toast.makeText(this,getString(R.string.l110),Toast.LENGTH_SHORT).show();
            return;
        }

        if(mProgressDialog==null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.l100));
        }

        mProgressDialog.show();

        // The result arrives in LoginSpiceRequestListener, which dismisses the progress dialog
        // before anything else.
        ServiceManager.getInstance().loginUser(new LoginSpiceRequestListener(),mUsername,mPassword);
    }

    /**
     * Used when a server request fails and no previous username exists, so offline entry is
     * impossible.
     */
    private void showUnableToStartExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.l27));

        builder.setMessage(getString(R.string.l28));
        builder.setNegativeButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * On failure, it follows the same branch as a failed login: the offline dialog with a
     * replacement message if a user was saved before, otherwise the unable-to-start exit dialog.
     */
    class GetSimTypesRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

            spiceException.printStackTrace();
            String previousUser = getPreviousUser();

            // do we have a previous login
            if(previousUser!=null){
                // show dialog to user
                showNetworkNotAvailableDialog(getString(R.string.l10021));
            }else{
                showUnableToStartExitDialog();
            }
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {

            // Counts this response as processed before caching it.
            cacheItemsProcessed++;
            // check if this is already been cached
            MobileCacheEntryPojo mobileCacheEntryPojo = dataManager.getRecordByKey(SplashActivity.this, Constants.getSimTypesKey());

            Log.e("simtypes",new Gson().toJson(lovDetailsSimTypesResponse).toString());

            // caching data
            if(mobileCacheEntryPojo!=null)
            {
                mobileCacheEntryPojo.setData(new Gson().toJson(lovDetailsSimTypesResponse));
                dataManager.updateRecord(SplashActivity.this, mobileCacheEntryPojo);
            }else
            {
                // A new row gets the key, its type constant and the current time in milliseconds
                // stored as a string; an updated row keeps its original timestamp and only gets
                // new data.
                mobileCacheEntryPojo = new MobileCacheEntryPojo();
                mobileCacheEntryPojo.setData(new Gson().toJson(lovDetailsSimTypesResponse));
                mobileCacheEntryPojo.setKey(Constants.getSimTypesKey());
                mobileCacheEntryPojo.setDateTime(String.valueOf(System.currentTimeMillis()));
                mobileCacheEntryPojo.setType(MobileCacheContract.TYPE_LOV_DETAILS_SIM_TYPES);
                dataManager.addRecord(SplashActivity.this,mobileCacheEntryPojo);
            }


                // proceed to next screen
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The flags clear the task, so going back from MainActivity does not return to the
                // splash screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(Constants.EXTRA_DATA, mLoginResponse);
                startActivity(intent);

        }
    }

    /**
     * Any failure shows a generic toast, and success is decided by the response code.
     */
    private class ForgotPasswordRequestListener implements RequestListener<DefaultResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // dismiss dialog
            mProgressDialog.dismiss();

            spiceException.printStackTrace();
            Toast.makeText(getApplicationContext(),getString(R.string.l1001),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {
            // dismiss dialog
            mProgressDialog.dismiss();

            // "00" means success. Any other code shows the server's description, and a null
            // response shows the generic failure text.
            if(defaultResponse != null && defaultResponse.getResponseCode().equalsIgnoreCase("00"))
            {
                Toast.makeText(getApplicationContext(), getString(R.string.l1002), Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),defaultResponse != null ? defaultResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the login result, and on success starts the cache step that leads to MainActivity.
     */
    private class LoginSpiceRequestListener implements RequestListener<LoginResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            spiceException.printStackTrace();

            // dismiss dialog
            mProgressDialog.dismiss();

            String previousUser = getPreviousUser();

            // do we have a previous login
            if(previousUser!=null){
                // show dialog to user
                showNetworkNotAvailableDialog(getString(R.string.l10021));
            }else{
                showUnableToStartExitDialog();
            }
        }

        @Override
        public void onRequestSuccess(LoginResponse loginResponse) {

            // dismiss dialog
            mProgressDialog.dismiss();

            // On code "00", the credentials and the serialized response are persisted. The offline
            // flag is cleared so that the session counts as online, and mLoginResponse is set
            // before checkLocalData so that the SIM-type listener can forward it.
            if(loginResponse != null && loginResponse.getResponseCode().equalsIgnoreCase("00")) {

                PreferenceUtil.getInstance().saveString(getApplicationContext(),Constants.PREF_USERNAME,mUsername);
                PreferenceUtil.getInstance().saveString(getApplicationContext(),Constants.PREF_PASSWORD,mPassword);
                PreferenceUtil.getInstance().saveString(getApplicationContext(),Constants.PREF_LOGIN_RESPONSE,(new Gson()).toJson(loginResponse));
                PreferenceUtil.getInstance().saveBoolean(getApplicationContext(),Constants.PREF_OFFLINE,false);
                mLoginResponse = loginResponse;


                checkLocalData();
            }
            else
            {
                // A response with a non-"00" code shows the server's description and leaves the
                // user on the login form to retry.
                Toast.makeText(getApplicationContext(),loginResponse.getResponseDescription(),Toast.LENGTH_SHORT).show();
            }
        }
    }


}
