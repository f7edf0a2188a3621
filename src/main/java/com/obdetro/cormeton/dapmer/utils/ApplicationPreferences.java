/*
 * Saves a user's account values to the MyPrefsFile preferences and loads them back into public
 * static fields. savePrefData writes from a User, getPrefData copies the stored values into the
 * fields, and deleteuser overwrites the entries with empty strings. The fields change only when
 * getPrefData runs, so it must be called after a save or delete for them to match. saveUrl and
 * getUrl do the same for a live and test URL pair, and all writes use apply, which returns before
 * the write reaches disk.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdetro.cormeton.dapmer.model.User;

public class ApplicationPreferences {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * These fields are null until getPrefData runs, then empty strings for any key not yet stored.
     */
    public static String session;
    public static String userName;
    public static String userImage;
    public static String userId;
    public static String groupId;
    public static String firstName;
    public static String lastName;
    public static String status;
    public static String siteId;
    public static String city;
    public static String email;
    public static String empId;
    public static String accessKey;
    public static String secretKey;

    public static void savePrefData(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // session and siteId are reset to empty on every save rather than taken from the user.
        editor.putString("session", "");
        editor.putString("userName", user.getUser_name());
        // userId and staffid both receive the staff id, and getPrefData loads staffid into empId,
        // so empId holds the staff id, not User.getEmp_id.
        editor.putString("userId",  user.getStaffid());
        editor.putString("email", user.getEmail());
        editor.putString("groupId", user.getGroup_id());
        editor.putString("firstName", user.getFirst_name());
        editor.putString("lastName", user.getLast_name());
        editor.putString("status", user.getUser_status());
        editor.putString("staffid", user.getStaffid());
        editor.putString("siteId", "");
        editor.putString("access_key", user.getAccess_key());
        editor.putString("secret_key", user.getSecret_key());
        editor.apply();
    }



    public static void getPrefData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userName =prefs.getString("userName", "");
        session = prefs.getString("session", "");
        // userImage and city are not written by savePrefData or saveUrl; deleteuser sets them only
        // to empty, so they read as empty unless other code writes these keys.
        userImage = prefs.getString("userImage", "");
        userId = prefs.getString("userId", "");
        groupId=prefs.getString("groupId", "");
        firstName = prefs.getString("firstName", "");
        lastName = prefs.getString("lastName", "");
        status=prefs.getString("status", "");
        siteId = prefs.getString("siteId", "");
        city = prefs.getString("city", "");
        email = prefs.getString("email", "");
        empId = prefs.getString("staffid", "");

        accessKey = prefs.getString("access_key", "");
        secretKey = prefs.getString("secret_key", "");

    }
    /**
     * Writes empty strings instead of removing keys, so getPrefData afterwards gives empty fields;
     * the live and test URL entries are left as they were.
     */
    public static void deleteuser(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("session", "");
        editor.putString("userName", "");
        editor.putString("userImage", "");
        editor.putString("userId", "");
        editor.putString("groupId", "");
        editor.putString("firstName", "");
        editor.putString("lastName", "");
        editor.putString("status", "");
        editor.putString("siteId", "");
        editor.putString("email", "");
        editor.putString("city", "");
        editor.putString("staffid", "");
        editor.putString("access_key", "");
        editor.putString("secret_key", "");
        editor.apply();
    }


    public static String liveUrl;
    public static String testUrl;
    public static void saveUrl(Context context, String live,String test) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Saving the URLs also clears the session entry.
        editor.putString("session", "");
        editor.putString("live", live);
        editor.putString("test", test);
        editor.apply();
    }
    /**
     * Fills liveUrl and testUrl, which stay null until this runs and read as empty if saveUrl
     * never ran.
     */
    public static void getUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        liveUrl = prefs.getString("live", "");
        testUrl = prefs.getString("test", "");
    }

}
