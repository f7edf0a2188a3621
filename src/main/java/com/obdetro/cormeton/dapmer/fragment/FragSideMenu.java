/*
 * Builds the side menu as a list of titled icons and runs the matching action for each tapped row:
 * home navigation, data sync, purge, refresh, printer settings, printer search, endpoint URL
 * entry, backup, version info or logout. Syncing reads rows whose is_updated flag is '0' from the
 * local Damper and Damper_test tables. It posts them in batches of up to five as a JSON form field
 * through MyAsyncTask or MyTestAsyncTask. After a status 200 reply, getSyncData marks the sent ids
 * '1', reloads what is still pending and starts the next task. Damper batches go first, then
 * Damper_test batches, and one ProgressDialog and counter are shared across the whole chain.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.GetData;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.SplashActivity;
import com.obdetro.cormeton.dapmer.demo.PrintSettingsActivity;
import com.obdetro.cormeton.dapmer.demo.SearchActivity;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.utils.AppConnectivity;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.BackuptoS3;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Helper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragSideMenu extends Fragment {

    /**
     * Titles from R.array.side_menu; title i is paired with icon i, and the list position of a
     * title is the case number handled in the click listener.
     */
    public String[] menus;
  AppPreferences app;
    /**
     * Number of dampers in the batch currently being sent, set by getJsonArray to the smaller of
     * the pending count and five.
     */
    int count;
    /**
     * Icon ids in menu order. The adapter loop indexes this array by the length of the title
     * array, so it needs at least as many entries as R.array.side_menu (ten here) or view creation
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] menu_images = {R.drawable.data_home, R.drawable.data_sync, R.drawable.data_purge, R.drawable.data_refresh, R.drawable.data_print, R.drawable.data_se_printer, R.drawable.url,R.drawable.ic_cloud_upload_black_24dp, R.drawable.data_version,R.drawable.ic_logout};
    /**
     * Tag handed to switchFragment; only the home case assigns it, so the refresh case passes
     * whatever value it last held, which is null until home has been tapped.
     */
    String TAG;
    Context context;
    public static final String MY_URL_PREFS_NAME = "MyUrlFile";
    private static final int REQUEST_ENABLE_BT = 0;
    private static final int REQUEST_ACTIVITY_SEARCH = 1;
    private static final int REQUEST_ACTIVITY_PRINT_SETTINGS = 3;
    /**
     * Printer details from SearchActivity, rebuilt on each successful result and also handed to
     * MainActivity.
     */
    public Map<String, String> _printerInformation = null;
    /**
     * Print options from PrintSettingsActivity, copied to MainActivity after each successful
     * result.
     */
    public Map<String, Object> _printSet = null;
    /**
     * Pending damper rows; GetDataFromDB clears and refills this same list and returns it.
     */
    ArrayList<Damper> dampList;
    /**
     * Pending damper-test rows. GetTestDampDataFromDB calls clear() on it, so it must already be
     * non-null; SyncData and SyncDataforsite create it before loading.
     */
    ArrayList<CallFsd> dampTestList;
    /**
     * Ids of the damper batch just serialized; after a status 200 reply these are the rows marked
     * as synced.
     */
    ArrayList<String> damperIds;
    /**
     * Damp ids of the test batch just serialized, used the same way for Damper_test.
     */
    ArrayList<String> damperTestIds;
    GetData gd;
    /**
     * barcount is the progress maximum for a sync that starts with dampers, bartestcount the
     * maximum for one that starts with test rows, and testcount the size of the current test
     * batch.
     */
    int barcount,bartestcount,testcount;
    /**
     * Single dialog created at the start of each sync, then configured, advanced and finally
     * dismissed by the async tasks and getSyncData.
     */
    private ProgressDialog progressDialog;
    /**
     * Site id of a site-limited sync, empty for a full sync; getSyncData reads it to reload the
     * next batch and clears it after the last batch of a site sync.
     */
    public static String siteref="";
    /**
     * Running total of rows marked synced in the current sync; it is reset at sync start and
     * drives the progress bar.
     */
    int progresscount=0;
    /**
     * Set only when a sync finds no pending dampers, so that the first MyTestAsyncTask configures
     * and shows the dialog; it is cleared there, so chained test tasks reuse the dialog already on
     * screen.
     */
    boolean progchek = false;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list, null);
        context = getContext();

        dampList = new ArrayList<>();
        damperIds = new ArrayList<>();
        damperTestIds = new ArrayList<>();
        app = new AppPreferences(context);
        // Invoked before any menu action runs, since several actions read static
        // ApplicationPreferences fields such as names, userId and empId.
        ApplicationPreferences.getPrefData(context);
        gd = new GetData();
        ListView listView = view.findViewById(R.id.list);
        menus = getResources().getStringArray(R.array.side_menu);
        SampleAdapter sampleAdapter = new SampleAdapter(context);
        // Pairs each title with the icon at the same index; the row order here defines the
        // positions used by the switch below.
        for (int i = 0; i < menus.length ; i++) {
            sampleAdapter.add(new SampleItem(menus[i], menu_images[i]));
        }

        listView.setAdapter(sampleAdapter);
        // Red three-pixel divider between menu rows.
        listView.setDivider(new ColorDrawable(Color.RED));
        listView.setDividerHeight(3);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each case either opens a dialog or activity, or sets fragment; only the refresh case
            // sets it, and every other case falls through to hiding the menu.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        popBackToFirst();
                        TAG = "frag_home";
                        break;

                    case 1:
                        // An empty site id makes SyncDialog run the full sync over all sites
                        // instead of a site-limited one.
                        SyncDialog(getActivity(), "The data stored on your device is about to be synchronised with the online Server.\nPlease ensure your device is connected to the Internet with decent Internet connection.\nWarning: A loss of Internet connection during data synchronisation process may result in data loss or data corruption.\nDo you wish to continue?", "");
                        break;

                    case 2:
                        AlertDilogue(context, "Are you sure for Purging Data ?");
                        break;

                    case 3:
                        // Clears the refresh flag and reloads the home fragment from scratch.
                        AppPreferences.setIsRefresh("");
                        fragment = new Fraghome();
                        break;

                    case 4:
                        Intent intent1 = new Intent(getActivity(), PrintSettingsActivity.class);
                        // The chosen settings come back in onActivityResult under request code 3.
                        startActivityForResult(intent1, REQUEST_ACTIVITY_PRINT_SETTINGS);
                        break;

                    case 5:
                        Intent _intent = new Intent(getActivity(), SearchActivity.class);
                        // The selected printer comes back in onActivityResult under request code
                        // 1.
                        startActivityForResult(_intent, REQUEST_ACTIVITY_SEARCH);
                        break;

                    case 6:
                        alertDialogue(getActivity());
                        break;
                    case 7:
                        // The instance is not stored; the identifier passed joins first name, last
                        // name and user id with double underscores, for example A__B__42.
                        new BackuptoS3(getActivity(),(ApplicationPreferences.firstName+"__"+ApplicationPreferences.lastName+"__"+ApplicationPreferences.userId));
                        break;
                    case 8:
                        versionDialog("Current  App Version 1.2.3");
                        break;

                    case 9:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        // Logout confirmation; Cancel only closes the dialog, while Yes performs
                        // the logout.
                        builder1.setMessage("Are you sure you want to logout?")
                                .setCancelable(false)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Blanks the saved email and password in the same prefs
                                        // file that holds the endpoint URL, so the URL survives
                                        // logout.
                                        SharedPreferences settings = getContext().getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor settingsEditor = settings.edit();
                                        settingsEditor.putString("email", "");
                                        settingsEditor.putString("password", "");
                                        settingsEditor.apply();
                                        ApplicationPreferences.deleteuser(getContext());
                                        startActivity(new Intent(getContext(), SplashActivity.class));
                                        // finishAffinity closes every activity in this task, so
                                        // Back from the splash screen cannot return to the
                                        // logged-in screens.
                                        getActivity().finishAffinity();
                                    }
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                        break;
                }

                // Only the refresh case reaches switchFragment; every other action just closes the
                // menu.
                if (fragment != null) {
                   switchFragment(fragment, TAG);
                } else {
                    hideMenu();
                }
            }
        });
        return view;
    }


    /**
     * Shows the endpoint dialog prefilled with the saved URL. It accepts the entry only when it
     * exactly equals ApplicationPreferences.testUrl or liveUrl, then saves it under "url" and
     * finishes MainActivity. The async tasks read "url" afresh on every request, so the new
     * endpoint is in use from the next sync.
     */
    private void alertDialogue(Context context)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.url_layout, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(subView);
        builder.setTitle("Please enter URL");
        builder.setIcon(R.drawable.ic_launcher);
        final android.app.AlertDialog alertDialog = builder.create();
        final EditText urlEdit = subView.findViewById(R.id.urlSpinner);
        TextView userMessage = subView.findViewById(R.id.userMessage);
        Button button = subView.findViewById(R.id.urlButton);
        Button cancelButton = subView.findViewById(R.id.cancel);

        userMessage.setVisibility(View.GONE);
        ApplicationPreferences.getUrl(context);
        urlEdit.setText(context.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE)
                .getString("url", "").replace("http://", ""));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparison is exact and case-sensitive on the raw text, so any extra character
                // or different scheme falls to the rejection branch.
                if (urlEdit.getText().toString().equals(ApplicationPreferences.testUrl)||urlEdit.getText().toString().equals(ApplicationPreferences.liveUrl)) {
                    Helper.ShowLongToast(context, "URL is valid please restart Application to implement new Endpoint");
                    SharedPreferences settings = context.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor settingsEditor = settings.edit();
                    settingsEditor.putString("url",urlEdit.getText().toString());
                    settingsEditor.apply();

                    // Finishes MainActivity through its static accessor so the user restarts the
                    // app, as the toast asks.
                    MainActivity.getMain().finish();

                } else {
                    Helper.ShowShortToast(context, "Please enter a valid user");
                }
            }
        });

        alertDialog.show();
        // Besides the Cancel button, tapping outside the dialog also dismisses it.
        alertDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Shows the given text in a dialog that only the OK button can close.
     */
    public void versionDialog(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Pops back-stack entries down to and including the one with identifier 0, so the activity
     * returns to the first screen; it throws if the fragment is detached.
     */
    public void popBackToFirst() {
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStackImmediate(0,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Passes 0 as the row layout id because getView inflates R.layout.row itself. A recycled row
     * is reused as is, and only its icon and title are reset.
     */
    public class SampleAdapter extends ArrayAdapter<SampleItem> {

        SampleAdapter(Context context) {
            super(context, 0);
        }

        @Override
        @SuppressLint("InflateParams")
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
            }
            ImageView icon = convertView.findViewById(R.id.row_icon);
            TextView title = convertView.findViewById(R.id.row_title);
            icon.setImageResource(Objects.requireNonNull(getItem(position)).iconRes);
            title.setText(Objects.requireNonNull(getItem(position)).tag);
            return convertView;
        }
    }

    /**
     * Starts a full sync. barcount spans dampers and test rows, so one bar covers the whole chain.
     * For example, 7 dampers and 3 calls give a maximum of 10; MyAsyncTask sends 5, then 2, then
     * the calls. When there are no dampers, progchek lets MyTestAsyncTask show the dialog itself.
     */
    private void SyncData() { progressDialog = new ProgressDialog(getActivity());
        progresscount=0;
        dampList = new ArrayList<>();
        dampTestList = new ArrayList<>();
        dampList =  GetDataFromDB("all","");
        dampTestList=GetTestDampDataFromDB("all","");

        if(dampList.size()>0){
            barcount=dampList.size()+dampTestList.size();
            new MyAsyncTask().execute();
        }else if(dampTestList.size()>0){
            progchek=true;
            bartestcount=dampTestList.size();
            new MyTestAsyncTask().execute();
        }else {
            Toast.makeText(getActivity(),"All Records Synced Already",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as SyncData but limited to one site, whose id is kept in siteref for the batches that
     * follow; here barcount counts only the site's dampers.
     */
    private void SyncDataforsite(Context context,String site) { progressDialog = new ProgressDialog(context);
        progresscount=0;
        dampList = new ArrayList<>();
        dampTestList = new ArrayList<>();
        siteref=site;
        dampList =  GetDataFromDB("site",site);
        dampTestList=GetTestDampDataFromDB("site",site);
        if(dampList.size()>0){
            barcount=dampList.size();
            new MyAsyncTask().execute();
        }else if(dampTestList.size()>0){
            progchek=true;
            bartestcount=dampTestList.size();
            new MyTestAsyncTask().execute();
        }else {
            Toast.makeText(getActivity(),"All Record Synced Already",Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("Recycle")
    public ArrayList<Damper> GetDataFromDB(String filter, String siteid) {
        dampList.clear();
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c;
        if(filter.equalsIgnoreCase("site"))
            c = db.rawQuery("SELECT * FROM Damper WHERE is_updated ='0' AND damp_site_id = ?", new String[]{String.valueOf(siteid)});
        else
            c = db.rawQuery("SELECT * FROM Damper WHERE is_updated ='0'", null);

        // getCount returns 0 for an empty result, so the loop is skipped and an empty list is
        // returned.
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                Damper damper = new Damper();
                // Both barcode and id are taken from damp_id; getJsonArray later sends this value
                // as barcode and damp_no and collects it into damperIds.
                damper.setBarcode(c.getString(c.getColumnIndex("damp_id")));
                damper.setId(c.getString(c.getColumnIndex("damp_id")));
                damper.setAssigned_to((c.getString(c.getColumnIndex("damp_userid"))));
                damper.setTypeId((c.getString(c.getColumnIndex("damp_type_id"))));
                damper.setType(c.getString(c.getColumnIndex("damp_type")));
                damper.setSname(c.getString(c.getColumnIndex("damp_site")));
                damper.setSite(c.getString(c.getColumnIndex("damp_site_id")));
                damper.setDamper_date(c.getString(c.getColumnIndex("damp_date")));
                damper.setShapeId(c.getString(c.getColumnIndex("duct_shape_id")));
                damper.setDuct_shape(c.getString(c.getColumnIndex("duct_shape")));
                damper.setDimeId((c.getString(c.getColumnIndex("duct_dimen_id"))));
                damper.setDuct_dimen(c.getString(c.getColumnIndex("duct_dimen")));
                damper.setFloorId(c.getString(c.getColumnIndex("Damp_floor_id")));
                damper.setFloor(c.getString(c.getColumnIndex("Damp_floor")));
                damper.setDrp_asset_no(c.getString(c.getColumnIndex("damp_asset_no")));
                damper.setArea(c.getString(c.getColumnIndex("Damp_area")));
                damper.setTest_frequency(c.getString(c.getColumnIndex("damp_freq")));
                damper.setFreqId(c.getString(c.getColumnIndex("damp_freq_id")));
                damper.setAccessId((c.getString(c.getColumnIndex("damp_acess_id"))));
                damper.setAccess_type((c.getString(c.getColumnIndex("damp_acess"))));
                damper.setHatchId((c.getString(c.getColumnIndex("damp_hatch_id"))));
                damper.setHatch_type((c.getString(c.getColumnIndex("damp_hatch"))));
                damper.setComments(c.getString(c.getColumnIndex("damp_comment")));
                damper.setImage(c.getString(c.getColumnIndex("profile_image")));
                damper.setLast_test_date(c.getString(c.getColumnIndex("damp_test_date")));
                dampList.add(damper);
            } while (c.moveToNext());
            db.close();
        }
        c.close();
        db.close();
        return dampList;
    }

    @SuppressLint("Recycle")
    public ArrayList<CallFsd> GetTestDampDataFromDB(String filter, String siteid) {
        dampTestList.clear();
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c;
        if(filter.equalsIgnoreCase("site")) {
            // The site filter finds test rows via their damper: a join on damp_id plus a subquery
            // of the site's damper ids.
            c = db.rawQuery("SELECT Damper_test.* FROM Damper_test INNER JOIN Damper ON Damper_test.damp_id = Damper.damp_id WHERE (Damper.damp_id IN (SELECT Damper.damp_id FROM Damper WHERE damp_site_id = ?)) AND Damper_test.is_updated ='0'", new String[]{String.valueOf(siteid)});
        }else
            c = db.rawQuery("SELECT * FROM Damper_test WHERE is_updated ='0'", null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                CallFsd testdamp = new CallFsd();
                testdamp.setDamp_id((c.getString(c.getColumnIndex("damp_id"))));
                testdamp.setEngineer_name(c.getString(c.getColumnIndex("eng_name")));
                testdamp.setDate_tested((c.getString(c.getColumnIndex("damp_test_date"))));
                testdamp.setDamper_accessible(c.getString(c.getColumnIndex("damp_acess")));
                testdamp.setDamper_cleaned(c.getString(c.getColumnIndex("damp_clean")));
                testdamp.setDamper_operated_correctly(c.getString(c.getColumnIndex("damp_operate")));
                testdamp.setTest_images(c.getString(c.getColumnIndex("capture_Photo")));
                testdamp.setCapture_photo_open(c.getString(c.getColumnIndex("open_image_base")));
                testdamp.setCapture_photo_close(c.getString(c.getColumnIndex("close_image_base")));
                testdamp.setDamper_reset_correctly(c.getString(c.getColumnIndex("dampr_reset")));
                testdamp.setEmp_id(ApplicationPreferences.empId);
                testdamp.setFurther_action_required(c.getString(c.getColumnIndex("damp_further_action")));
                testdamp.setRemarks(c.getString(c.getColumnIndex("damp_remarks")));
                testdamp.setRemedial_work_undertaken(c.getString(c.getColumnIndex("damp_remid")));
                testdamp.setParts_used(c.getString(c.getColumnIndex("damp_parts")));
                testdamp.setCompletion_remarks(c.getString(c.getColumnIndex("damp_comp_remarks")));
                testdamp.setComplete_call(c.getInt(c.getColumnIndex("damp_comp_call")));
                testdamp.setIsUpdated(c.getString(c.getColumnIndex("is_updated")));
                dampTestList.add(testdamp);
            } while (c.moveToNext());
            db.close();
        }
        c.close();
        db.close();
        return dampTestList;
    }
    /**
     * Decodes a whole byte array into a bitmap; a null array throws NullPointerException when
     * length is read.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
    /**
     * Serializes at most the first five dampers and resets damperIds to exactly the ids
     * serialized. For example, 7 pending dampers give count 5 and five ids, and the other two stay
     * '0' for the next batch. Image choice: the path from getByteImage if set, else getImage if it
     * is a non-empty path without "http", else a single space.
     */
    String getJsonArray(ArrayList<Damper> dampList){
        damperIds= new ArrayList<String>();
        JSONArray jsonArray = new JSONArray();
        // At most five records are uploaded per request
        if (dampList.size()<=5)
            count = dampList.size();
        else
            count = 5;
        for (int i = 0; i < count; i++) {
            String base64String = " ";
            try {
                Damper dam = dampList.get(i);

                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                Bitmap bitmap1;

                // Paths are decoded from local files; if a file cannot be decoded, encodeToBase64
                // receives null and the record is sent with an empty image string.
                if (dam.getByteImage() != null && !dam.getByteImage().isEmpty()) {
                    bitmap1 = BitmapFactory.decodeFile(dam.getByteImage(),bmpOptions);
                    base64String = encodeToBase64(bitmap1);
                }
                else if (dam.getImage()!=null && !dam.getImage().isEmpty() && !dam.getImage().contains("http"))
                {
                    bitmap1 = BitmapFactory.decodeFile(dam.getImage(),bmpOptions);
                    base64String = encodeToBase64(bitmap1);
                }
                JSONObject jsonObject = new JSONObject();
                damperIds.add(dam.getBarcode());
                // Server field names: barcode and damp_no both carry the damper id, and type and
                // type_name both carry the type id.
                jsonObject.put("site_id", dam.getSite());
                jsonObject.put("emp_id", ApplicationPreferences.empId);

                jsonObject.put("barcode", dam.getId());
                jsonObject.put("damp_no", dam.getId());
                jsonObject.put("type", dam.getTypeId());
                jsonObject.put("floor", dam.getFloorId());
                jsonObject.put("location", dam.getArea());
                jsonObject.put("remarks", dam.getComments());
                jsonObject.put("access_name", dam.getAccessId());
                jsonObject.put("dimension_name", dam.getDimeId());
                jsonObject.put("shape_name", dam.getShapeId());
                jsonObject.put("type_name", dam.getTypeId());
                jsonObject.put("asset_no", dam.getDrp_asset_no());
                jsonObject.put("hatch_name", dam.getHatchId());
                jsonObject.put("frequency_name", dam.getFreqId());
                jsonObject.put("date", dam.getDamper_date());
                jsonObject.put("image", base64String);
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * PNG is lossless, so Android ignores the quality value 0. Base64.DEFAULT wraps lines every 76
     * characters. A null bitmap or any exception yields an empty string, so one bad image never
     * aborts the batch.
     */
    public static String encodeToBase64(Bitmap bitmapImage) {
        try {
            if(bitmapImage==null)return "";
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream .toByteArray();
            String imageEncoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return imageEncoded;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serializes at most the first five test rows and resets damperTestIds to their damp ids. Each
     * of the three photo fields is sent Base64-encoded when a path is present, otherwise as the
     * literal "image".
     */
    String getTestJsonArray(ArrayList<CallFsd> dampTestList){

        damperTestIds= new ArrayList<String>();
        JSONArray responseliat = new JSONArray();
        Bitmap bitmap1;
        // At most five records are uploaded per request
        if (dampTestList.size()<=5)
            testcount = dampTestList.size();
        else
            testcount = 5;
        for (int i = 0; i < testcount; i++) {
            JSONObject callJson;
            try {
                CallFsd con = dampTestList.get(i);

                callJson = new JSONObject();
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                callJson.put("damp_id",con.getDamp_id());
                // Later marking updates rows with damp_id equal to this value, so every pending
                // Damper_test row sharing that damper id is flagged, not only the one sent.
                damperTestIds.add(con.getDamp_id());
                if (con.getCapture_photo_open() != null && !con.getCapture_photo_open().isEmpty())
                {  bitmap1 = BitmapFactory.decodeFile(con.getCapture_photo_open(),bmOptions);
                    String base64String = encodeToBase64(bitmap1);
                    callJson.put("capture_photo_open", base64String);
                }
                else
                    callJson.put("capture_photo_open", "image");
                if (con.getCapture_photo_close() != null && !con.getCapture_photo_close().isEmpty())
                {
                    bitmap1 = BitmapFactory.decodeFile(con.getCapture_photo_close(),bmOptions);
                    String base64String = encodeToBase64(bitmap1);
                    callJson.put("capture_photo_close", base64String);
                }
                else
                    callJson.put("capture_photo_close", "image");
                if (con.getTest_images() != null && !con.getTest_images().isEmpty()){
                    bitmap1 = BitmapFactory.decodeFile(con.getTest_images(),bmOptions);
                    String base64String = encodeToBase64(bitmap1);
                    callJson.put("image", base64String);
                }else {
                    callJson.put("image", "image");
                }

                callJson.put("damper_accessible", con.getDamper_accessible());
                callJson.put("damper_cleaned", con.getDamper_cleaned());
                callJson.put("damper_operated_correctly", con.getDamper_operated_correctly());
                callJson.put("damper_reset_correctly", con.getDamper_reset_correctly());
                callJson.put("further_action_required",con.getFurther_action_required());
                callJson.put("remarks",con.getRemarks());
                callJson.put("parts_used",con.getParts_used());
                callJson.put("remedial_work_undertaken",con.getRemedial_work_undertaken());
                callJson.put("completion_remarks",con.getCompletion_remarks());
                callJson.put("date_tested", con.getDate_tested());
                callJson.put("engineer_name", con.getEngineer_name());
                // Key spelling here is what the request carries; changing it changes the field
                // name the server receives.
                callJson.put("engeneer_id", con.getEmp_id());
                callJson.put("complete_call", con.getComplete_call());
                responseliat.put(callJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return responseliat.toString();
    }

    /**
     * Called after a status 200 reply. It flags each sent id as synced, advances the shared
     * progress and then reloads pending rows for siteref. Because flagged rows drop out of the
     * query, each pass moves forward by up to five. Example: 7 dampers give 5 flagged, reload
     * finds 2, MyAsyncTask runs again, then reload finds 0 and test syncing begins.
     */
    public void getSyncData(String table,ArrayList<String > dampIds)
    {
        if(dampIds.size()>0) {
            for (int i = 0; i < dampIds.size(); i++) {
            insertSyncData(dampIds.get(i),table);
            }
            // Progress is cumulative across all batches and both tables, measured against the
            // maximum set when the chain began.
            progresscount=progresscount+dampIds.size();
            progressDialog.setProgress(progresscount);

            if(table.equalsIgnoreCase("Damper"))
                Toast.makeText(getActivity(), "" + dampIds.size() +" Record Synced for dampers", Toast.LENGTH_SHORT).show();
            else if(table.equalsIgnoreCase("Damper_test"))
                Toast.makeText(getActivity(),dampIds.size() +" Record Synced for damper calls", Toast.LENGTH_SHORT).show();
        }
        else {
            if(table.equalsIgnoreCase("Damper"))
            Toast.makeText(getActivity()," No record synced for dampers", Toast.LENGTH_SHORT).show();
            else if (table.equalsIgnoreCase("Damper_test"))
                Toast.makeText(getActivity()," No record synced for damper calls", Toast.LENGTH_SHORT).show();
        }

        if(dampIds.size()<1) {
            if(table.equalsIgnoreCase("Damper"))
            Toast.makeText(getActivity()," No Record Synced for dampers", Toast.LENGTH_SHORT).show();
            else if(table.equalsIgnoreCase("Damper_test"))
                Toast.makeText(getActivity()," No Record Synced for damper calls", Toast.LENGTH_SHORT).show();
        }

        // Damper branch: keep sending damper batches while any remain, otherwise switch to test
        // rows; the dialog stays open between tasks.
        if(table.equalsIgnoreCase("Damper")) {
            if (!siteref.equalsIgnoreCase("")) {
                dampList = GetDataFromDB("site", siteref);
            }else{
                dampList = GetDataFromDB("all", "");
            }
            if (dampList.size() > 0) {
                new MyAsyncTask().execute();
            } else {
                new MyTestAsyncTask().execute();
            }
        }else
        {

            // Test branch: reload with the same site limit as the sync that started the chain.
            if (!siteref.equalsIgnoreCase("")) {
                dampTestList = GetTestDampDataFromDB("site", siteref);
            }else{
                dampTestList = GetTestDampDataFromDB("all", "");
            }

        if (dampTestList.size() > 0) {
            new MyTestAsyncTask().execute();
        }
        else
        {
            // End of the chain: no pending test rows remain.
            progressDialog.dismiss();
            if (!siteref.equalsIgnoreCase("")) {
                // Clears the site limit so a later full sync is not narrowed, then refreshes the
                // home list if it is the fragment currently shown.
                siteref="";
                final Fragment fragment = MainActivity.getMain().getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if(fragment instanceof Fraghome) {
                    ((Fraghome) fragment).getlisttwo();
                }
            }
        }
        }
    }

    /**
     * Sets is_updated to '1' on every row of the table with this damp_id, or inserts a row holding
     * only that flag when none match. It opens and closes its own database per id.
     */
    public void insertSyncData( String damperId,String table)
    {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("is_updated", "1");

        if (CheckIsDataAlreadyInDBorNot(table,damperId,db)) {
            db.update(table, values, "damp_id=?", new String[]{damperId});
        }
        else {
            db.insert(table, null, values);
        }
        db.close();
    }

    /**
     * The table name is concatenated because SQL identifiers cannot be bound; only damp_id is
     * bound. Returns true when at least one row matches.
     */
    public static boolean CheckIsDataAlreadyInDBorNot(String dbTableName, String damperId, SQLiteDatabase db) {
        String Query = "SELECT * FROM " + dbTableName + " WHERE damp_id = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(damperId)});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Purges only after the user confirms with OK; Cancel leaves the data untouched.
     */
    public  void   AlertDilogue(Context context, String alert_Message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alert_Message)
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PurgeData();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On CONTINUE it requires both a network and a fast connection; otherwise it only shows a
     * toast. An empty siteid runs the full sync, any other value a sync limited to that site.
     */
    public  void   SyncDialog(final Context context , String message, String siteid)
    {
        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utility.isNetworkAvailable(context)&&AppConnectivity.isConnectedFast(context)) {
                            if(siteid.equalsIgnoreCase(""))
                                SyncData();
                            else
                                SyncDataforsite(context,siteid);
                        }
                        else{
                            Toast.makeText(context, "Internet is Required for Syncing data", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
     * Remove records that have already been synced*/
    @SuppressLint("Recycle")
    public void PurgeData() {
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c1 = db.rawQuery("DELETE FROM Damper WHERE is_updated ='1'", null);
        Cursor c2 = db.rawQuery("DELETE FROM Damper_test WHERE is_updated ='1'", null);
        Toast.makeText(getActivity(), "Record Purged Successfully", Toast.LENGTH_LONG).show();
        if (c1.getCount() > 0) {
            c1.moveToFirst();
            while (c1.moveToNext()) {
            }
            db.close();
        }
        if (c2.getCount() > 0) {
            c1.moveToFirst();
            while (c2.moveToNext()) {
            }
            db.close();
        }
        c1.close();
        c2.close();
        db.close();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(context, "Bluetooth is not enabled.", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_ACTIVITY_PRINT_SETTINGS:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // Assumes data is non-null whenever the result is RESULT_OK.
                    Bundle extras = data.getExtras();
                    _printSet = new HashMap<String, Object>();
                    if (extras != null) {
                        _printSet.put("ParameterKeyCopies", extras.getInt("ParameterKeyCopies"));
                        _printSet.put("ParameterKeyTapeCut", extras.getInt("ParameterKeyTapeCut"));
                        _printSet.put("ParameterKeyHalfCut", extras.getBoolean("ParameterKeyHalfCut"));
                        _printSet.put("ParameterKeyPrintSpeed", extras.getBoolean("ParameterKeyPrintSpeed"));
                        _printSet.put("ParameterKeyDensity", extras.getInt("ParameterKeyDensity"));
                        Activity activity = getActivity();
                        if (activity instanceof MainActivity) {
                            MainActivity ctx = (MainActivity) activity;
                            ctx._printSeting = _printSet;
                            ctx.saveMapPrintSet(_printSet);

                        }
                    }
                }
                break;
            case REQUEST_ACTIVITY_SEARCH:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        // The old map is cleared before replacement, so anyone still holding the
                        // previous reference sees it emptied.
                        if (_printerInformation != null) {
                            _printerInformation.clear();
                            _printerInformation = null;
                        }
                        _printerInformation = new HashMap<String, String>();
                        _printerInformation.put("name", Objects.requireNonNull(extras.getString("name")));
                        _printerInformation.put("product", Objects.requireNonNull(extras.getString("product")));
                        _printerInformation.put("usbmdl", Objects.requireNonNull(extras.getString("usbmdl")));
                        _printerInformation.put("host", Objects.requireNonNull(extras.getString("host")));
                        _printerInformation.put("port", Objects.requireNonNull(extras.getString("port")));
                        _printerInformation.put("type", Objects.requireNonNull(extras.getString("type")));
                        _printerInformation.put("domain", Objects.requireNonNull(extras.getString("domain")));
                        _printerInformation.put("Serial Number", Objects.requireNonNull(extras.getString("Serial Number")));
                        _printerInformation.put("Device Class", Objects.requireNonNull(extras.getString("Device Class")));
                        _printerInformation.put("Device Status", Objects.requireNonNull(extras.getString("Device Status")));
                        Activity activity = getActivity();
                        if (activity instanceof MainActivity) {
                            MainActivity ctx = (MainActivity) activity;
                            ctx._printerInfo = _printerInformation;
                            ctx.saveMapPrintInfo(_printerInformation);

                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when the fragment is detached or hosted by an activity other than MainActivity.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof MainActivity) {
            MainActivity ctx = (MainActivity) getActivity();
            ctx.switchContent(fragment, tag);
        }
    }

    /**
     * Same guards as switchFragment; closes the menu through MainActivity.
     */
    private void hideMenu() {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof MainActivity) {
            MainActivity ctx = (MainActivity) getActivity();
            ctx.hideMenu();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class MyTestAsyncTask extends AsyncTask<String, String, String> {

        InputStream is = null;
        String result = "";

        @Override
        protected void onPreExecute() {
            // Only the first task of a sync that had no pending dampers sets up and shows the
            // dialog; when dampers went first, the dialog from MyAsyncTask is still showing and
            // keeps its maximum.
            if(progchek) {
                progchek=false;
                progressDialog.setMessage("Syncing your data...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                // The maximum is the number of test rows pending when the sync started.
                progressDialog.setMax(bartestcount);
                if(barcount<=5)
                    progressDialog.incrementProgressBy(dampTestList.size());
                else
                    progressDialog.incrementProgressBy(5);
                progressDialog.setProgress(0);
                progressDialog.show();
                // setCancelable(false) blocks Back and outside taps, but a direct cancel() on the
                // dialog still runs this listener, which cancels the task.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MyTestAsyncTask.this.cancel(true);
                    }
                });

            }

        }

        @Override
        @SuppressLint("LongLogTag")
        public String doInBackground(String... param) {
            SharedPreferences prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString("url", "");
            String url = "";
            if (!restoredText.contains("http://") && !restoredText.contains("https://"))
                url = "http://" + restoredText;
            else
                url = restoredText;
            url = url + "/apis/call_fsd";
            // Also refills damperTestIds, which onPostExecute uses to decide which rows to flag.
            String id = getTestJsonArray(dampTestList);
            List<NameValuePair> list = new ArrayList<>(2);
            list.add(new BasicNameValuePair("dataarr", id));
            // The size field is always "5", even when the batch is shorter.
            list.add(new BasicNameValuePair("size", "5"));
            // http post
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(list));

                // If any exception is caught here, is stays null; the reader below then fails,
                // result stays empty and onPostExecute treats the empty text as a failed sync.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                Log.e("UnsupportedEncodingException", e.toString());
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("IOException", e.toString());
                e.printStackTrace();
            }

            // convert response to string
            try {
                // Decodes the reply as ISO-8859-1 and adds a newline after each line; a JSON body
                // parses the same either way.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                        "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                is.close();
                reader.close();
                result = sb.toString();

            } catch (Exception e) {
                Log.e("StringBuilding & BufferedReader",
                        "Error converting result " + e.toString());
            }
            return result;

        }

        @Override
        public void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject meta = jsonObject.getJSONObject("meta");
                int statusCode = meta.getInt("status");
                if(statusCode == 200){
                    getSyncData("Damper_test",damperTestIds);
                }else {
                    Helper.ShowShortToast(getActivity(), "No record sync for damper calls");
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Helper.ShowShortToast(getActivity(), "No record sync for damper calls");
                progressDialog.dismiss();
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    class MyAsyncTask extends AsyncTask<String, String, String> {

        InputStream is = null;
        String result = "";

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Syncing your data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // barcount was set by the method that started the sync: dampers plus test rows for a
            // full sync, dampers only for a site sync.
            progressDialog.setMax(barcount);
            if(barcount<=5)
                progressDialog.incrementProgressBy(dampList.size());
            else
                progressDialog.incrementProgressBy(5);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    MyAsyncTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        @SuppressLint("LongLogTag")
        public String doInBackground(String... params) {
            SharedPreferences prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString("url", "");
            String url;

            if (!restoredText.contains("http://") && !restoredText.contains("https://"))
                url = "http://" + restoredText;
            else
                url = restoredText;
            url = url + "/apis/add_dampers";

            // Runs on the background thread and also resets damperIds, which onPostExecute reads
            // after the reply arrives.
            String id = getJsonArray(dampList);
            List<NameValuePair> list = new ArrayList<>(2);
            list.add(new BasicNameValuePair("dataarr", id));
            list.add(new BasicNameValuePair("size", "5"));
            // http post
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(list));
                // On any caught failure is stays null, so the reading step below fails and an
                // empty string reaches onPostExecute.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                Log.e("UnsupportedEncodingException", e.toString());
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("IOException", e.toString());
                e.printStackTrace();
            }

            // convert response to string
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                        "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                is.close();
                reader.close();
                result = sb.toString();

            } catch (Exception e) {
                Log.e("StringBuilding & BufferedReader",
                        "Error converting result " + e.toString());
            }
            return result;

        }

        @Override
        public void onPostExecute(String s) {

            try {
                // A reply without a meta object or an integer status raises JSONException and
                // takes the failure path.
                JSONObject jsonObject = new JSONObject(s);
                JSONObject meta = jsonObject.getJSONObject("meta");
                int statusCode = meta.getInt("status");
                // Only status 200 flags the sent dampers; otherwise the batch stays pending and
                // the chain ends with the dialog dismissed.
                if (statusCode == 200) {
                    getSyncData("Damper", damperIds);
                } else {
                    Helper.ShowShortToast(getActivity(), "No record sync for dampers");
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Helper.ShowShortToast(getActivity(), "No record sync for dampers");
                progressDialog.dismiss();
            }

        }
    }

    /**
     * One menu row: the displayed title and the drawable id shown beside it.
     */
    private class SampleItem {
        public String tag;
        int iconRes;

        SampleItem(String tag, int iconRes) {
            this.tag = tag;
            this.iconRes = iconRes;
        }
    }
}
