/*
 * Runs the startup checks before MainActivity: it requests missing runtime permissions, stores the
 * IMEI as the cell id (or the MAC address when there is no IMEI) and fetches the allowed test and
 * live server URLs in the background. With no saved server URL it asks for one and accepts only
 * text equal to one of those URLs; once a URL is set, isLoginUser picks the route. Stored
 * credentials and an employee id lead to an online re-login when the network is up, or straight
 * into MainActivity when offline; otherwise LoginActivity opens. After a re-login attempt, only
 * rejected credentials lead back to LoginActivity, because network errors, version-check failures
 * and a version mismatch all go on to MainActivity. The url field and the MyUrlFile preferences
 * (url, email, password) are the state these steps share.
 */
package com.obdetro.cormeton.dapmer;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.Responce;
import com.obdetro.cormeton.dapmer.model.User;
import com.obdetro.cormeton.dapmer.services.ServiceError;
import com.obdetro.cormeton.dapmer.services.ServiceManager;
import com.obdetro.cormeton.dapmer.services.ServiceManagerCallbacks;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.Helper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Compared as an exact string with the server's ver_code in getVersion.
     */
    String appVersion;
    Utility util;
    Activity context;
    String Imei, macid;String url = "";
    String MY_URL_PREFS_NAME  = "MyUrlFile";
    AppPreferences app_pref;
    /**
     * Runtime permissions checked on Android M and above; only the ones not yet granted are
     * requested.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.SET_ALARM,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code that ties the permission request to onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 5;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = this;
        app_pref = new AppPreferences(context);
        // The permission request is not awaited, so the rest of onCreate, including navigation,
        // goes on while the system dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermissions();
        // Fired early so the allowed URLs can arrive while the user is still typing into the URL
        // dialog.
        getUrl();
        appVersion = "1.2.3";
        AppPreferences.setIsRefresh("");
        util = new Utility();
        Action();
        Imei = util.getIMEI(context);
        macid = util.getMacAddress();
        // When no IMEI is available, the MAC address is stored as the cell id instead.
        if (Imei == null) {
            AppPreferences.setCellImei(macid);
        } else {
            AppPreferences.setCellImei(Imei);
        }

        SharedPreferences settings = getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
        url = settings.getString("url", "");
        // An empty stored url means no server has been chosen yet, so the URL dialog opens instead
        // of the login check.
        if (!url.isEmpty()) {
            isLoginUser();
        }else {
            alertDialogue(this);
        }
    }

    /**
     * Cancel closes the splash, and touching outside does not dismiss the dialog, so the only ways
     * on are a valid URL or cancel. An invalid entry shows a toast and leaves the dialog open.
     */
    private void alertDialogue(final Activity activity) {
        LayoutInflater factory = LayoutInflater.from(this);
        View urlLayout = factory.inflate(R.layout.url_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(urlLayout);
        builder.setTitle("Please enter a URL to continue");
        builder.setIcon(R.drawable.ic_launcher);
        final AlertDialog dialog = builder.create();
        final EditText urlEdit = urlLayout.findViewById(R.id.urlSpinner);
        Button urlButton = urlLayout.findViewById(R.id.urlButton);
        Button cancel = urlLayout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads liveUrl and testUrl from preferences at click time; getUrl stores them
                // asynchronously, so the comparison uses whatever was saved when the button is
                // pressed.
                ApplicationPreferences.getUrl(SplashActivity.this);
                if (urlEdit.getText().toString().equals(ApplicationPreferences.liveUrl) ||
                        urlEdit.getText().toString().equals(ApplicationPreferences.testUrl)) {
                    SharedPreferences settings = activity.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
                    // We need an Editor object to make preference changes.
                    SharedPreferences.Editor editor = settings.edit();
                    if (!urlEdit.getText().toString().contains("http://") && !urlEdit.getText().toString().contains("https://")) {
                        editor.putString("url", "http://" + urlEdit.getText().toString());
                    } else {
                        editor.putString("url", urlEdit.getText().toString());
                    }
                    editor.apply();
                    url = urlEdit.getText().toString();
                    dialog.dismiss();
                    isLoginUser();
                } else {
                    Helper.ShowShortToast(activity, "Please enter a valid URL");
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Posts an empty form to a fixed endpoint and saves the first entry of response.urls as the
     * test and live URLs. A missing key or an empty array throws inside the try and is only
     * logged, and there is no override here for a failed request.
     */
    public void getUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post("http://crm.portal.example/index.php/apis/GetUrls", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    JSONObject result = json.getJSONObject("response");
                    Log.e("LoginRes: ", result.toString());
                    JSONArray jsonArray = result.getJSONArray("urls");
                    JSONObject urlDetails = jsonArray.getJSONObject(0);
                    ApplicationPreferences.saveUrl(context,urlDetails.getString("testurl"),urlDetails.getString("liveurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * A re-login is attempted only when email, password and the employee id loaded by getPrefData
     * are all non-empty; otherwise LoginActivity replaces the splash. Without a network, the
     * stored credentials are not rechecked and MainActivity opens.
     */
    void isLoginUser(){
        SharedPreferences settings = getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
        String email = settings.getString("email", "");
        String password = settings.getString("password", "");
        ApplicationPreferences.getPrefData(getApplicationContext());
        String empId = ApplicationPreferences.empId;
        if (empId == null || empId.isEmpty() || email.isEmpty() || password.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (Utility.isNetworkAvailable(context))
                loginUser(email, password);
            else
                startNewAct();
        }
    }

    /**
     * Sends the stored credentials to /apis/new_login through ServiceManager, which parses the
     * reply as a Responce.
     */
    private void loginUser(String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);

        ServiceManager.fetchObject(
                "/apis/new_login",
                params,
                new TypeToken<Responce>() {
                }.getType(), getApplicationContext(),
                new ServiceManagerCallbacks() {

                    @Override
                    public void onSuccess(Object _response) {
                        Responce responce = (Responce) _response;
                        User loginModel = responce.getLogin();
                        // A login counts as valid only when it has a non-null, non-empty id. The
                        // user is saved, then getPrefData reloads the static preference fields so
                        // later code sees the new user before the version check runs.
                        if (loginModel != null && loginModel.getId() != null && !loginModel.getId().isEmpty()) {
                            ApplicationPreferences.savePrefData(
                                    getApplicationContext(), loginModel);
                            ApplicationPreferences.getPrefData(getApplicationContext());
                            getVersion();
                        } else {
                            // Clearing email and password makes the next isLoginUser check fail
                            // and route to LoginActivity.
                            Helper.alert(SplashActivity.this,"Invalid credential, please login again");
                            SharedPreferences settings = context.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("email", "");
                            editor.putString("password", "");
                            editor.apply();

                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(ServiceError error) {
                        // Only an answer of the server rejects the credentials; without one, go on as offline
                        if (!ServiceError.DOMAIN_SERVER.equals(error.getDomain())) {
                            startNewAct();
                            return;
                        }
                        // Same cleanup as for an invalid login in onSuccess.
                        Helper.alert(SplashActivity.this,"Invalid credential, please login again");
                        SharedPreferences settings = context.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("email", "");
                        editor.putString("password", "");
                        editor.apply();
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Shows a non-cancelable dialog whose OK button closes the splash.
     */
    public void alert(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        builder.setMessage(message)
                .setTitle("Alert!!!")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Like alert, but OK continues into MainActivity, so an outdated version shows a warning
     * without blocking startup.
     */
    public void alertVersion(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        builder.setMessage(message)
                .setTitle("Alert!!!")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startNewAct();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void Action() {
        //get action bar
        ActionBar actionBar = getActionBar();
        // hide action bar
        actionBar.hide();

    }


    /**
     * Runs after a successful re-login. The ver_code of the first entry in response.version is
     * compared with appVersion: if they are equal, MainActivity opens after a 2000 ms delay; if
     * not, alertVersion is shown. Malformed JSON and both failure callbacks go straight to
     * MainActivity.
     */
    public void getVersion() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("operation", "damper");
        // Writes the prefixed value back into the field, so later calls see it with the scheme.
        if(!url.contains("http://") && !url.contains("https://")) url = "http://"+url;
        client.post( url + "/apis/check_version", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    JSONObject jsonData = json.getJSONObject("response");
                    JSONArray list = jsonData.getJSONArray("version");
                    JSONObject v = list.getJSONObject(0);
                    final String version = v.getString("ver_code");

                    if (version.equals(appVersion)){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startNewAct();
                            }
                        }, 2000);
                    }
                    else {
                        alertVersion("Your App Version is out of date. Please download Version "+version
                                +". Using outdated version of the App could cause loss of data.\nEnsure All Data is Synchronised before un-installing from this device. ");

                    }
                } catch (Exception e) {
                    startNewAct();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                startNewAct();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                startNewAct();
            }
        });

    }

    /**
     * Finishes the splash after starting MainActivity, so pressing back in MainActivity does not
     * return here.
     */
    public void startNewAct() {
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Collects only the permissions not yet granted and asks for them in a single request; when
     * all are already granted, no dialog appears and no result callback follows.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * An empty grantResults, as when the request is interrupted, counts as denied; otherwise a
     * single refusal is enough, so [GRANTED, DENIED] gives denied = true. The toast is the only
     * reaction, and startup carries on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == MULTIPLE_PERMISSIONS) {
            boolean denied = grantResults.length == 0;
            for (int result : grantResults) {
                denied |= result != PackageManager.PERMISSION_GRANTED;
            }
            if (denied) {
                Toast.makeText(context, "All Permissions are Compulsory", Toast.LENGTH_LONG).show();
            }
        }
    }

}
