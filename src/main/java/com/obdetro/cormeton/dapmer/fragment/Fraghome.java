/*
 * Shows the home list of dampers for one chosen site, read from the local SQLite Damper table,
 * with a site spinner and a button that switches between all dampers and those assigned to the
 * current user. Sites come from the network on the first run while online, and from a cached
 * object in internal storage after that. The public methods getSites, getDataBaseDamper and
 * getDamperTest take downloaded sites, dampers and test records. They write these to storage, and
 * each damper download goes on to request the site's test records and then dropdown data. Every
 * list refresh goes through LoadListTask, which queries off the UI thread using the site id saved
 * in AppPreferences and the current text of the damper button. Before a download, any local rows
 * still flagged is_updated='0' for the site lead to a sync prompt instead.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.GetData;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.adapters.DamperItemAdapter;
import com.obdetro.cormeton.dapmer.adapters.PopUpChitAdapter;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.utils.AppConnectivity;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Helper;
import com.obdetro.cormeton.dapmer.utils.InternalStorage;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Also the click handler for the add-damper and scanner buttons; the other views get their own
 * anonymous listeners.
 */
public class Fraghome extends Fragment implements View.OnClickListener {

    SearchView sch;
    ImageView ActionMenu, Actionlogo;
    TextView txt_title, txt_save;
    ImageButton Down;
    Button Scanner, addDamper;
    /**
     * Built by addPopUpChitItems and read by position when a popup row is tapped, so the popup
     * rows must keep the same order as this list.
     */
    public ArrayList<PopdampItems> array_dampOption;
    DamperItemAdapter adapter;
    /**
     * array_site and array_siteName are filled together by getSites, and site ids are found by
     * matching a spinner name against array_site.
     */
    ArrayList<Site> array_site;
    ArrayList<String> array_siteName, array_limit;
    ArrayAdapter<String> adapter_st;
    Spinner sp_sites;
    Button sp_damper;
    ListView dampList;
    LinearLayout lo_sites;
    /**
     * siteid holds the id of the last site picked in the spinner; TAG is the back-stack tag passed
     * to switchFragment and is read by AlertDilogue's fallback branch.
     */
    String siteid = "", TAG;
    String selected_site;
    public Utility util;
    GetData gd;
    Context context;
    Damper dpscan;

    /**
     * Replaced by GetDataFromDB on the background thread, then handed to a new DamperItemAdapter
     * in onPostExecute; item clicks index into it by list position.
     */
    ArrayList<Damper> damperList;
    boolean status;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context must be set before the preference and adapter objects use it, and
        // Action must run before LodUI, because LodUI passes the action-bar views that Action
        // looks up.
        View root = inflater.inflate(R.layout.home, container, false);
        this.context = this.getContext();
        ApplicationPreferences.getPrefData(context);
        this.addDamper = root.findViewById(R.id.add_damper);
        this.Scanner = root.findViewById(R.id.btn_scanner);
        this.Down = root.findViewById(R.id.btn_down);
        this.dampList = root.findViewById(R.id.Damper_list);
        this.dampList.setEmptyView(root.findViewById(R.id.ll_empty));
        this.lo_sites = root.findViewById(R.id.up_one);
        this.app_pref = new AppPreferences(context);
        this.util = new Utility();
        this.gd = new GetData();
        // Resetting dsi makes the first tap on the damper button in this view build the All/My
        // option list.
        dsi = 1;
        this.addDamper.setOnClickListener(this);
        this.Scanner.setOnClickListener(this);
        Action();
        LodUI(root);

        this.lo_sites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the site row opens the spinner's own dropdown.
                sp_sites.performClick();
            }
        });
        this.Down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sp_sites.getSelectedItem() != null) {
                    String sitename = sp_sites.getSelectedItem().toString();
                    String siteid = "";
                    // Case-insensitive name match; if two sites share a name, the last one wins,
                    // and siteid stays empty when nothing matches.
                    for (int i = 0; i < array_site.size(); i++) {
                        if (sitename.equalsIgnoreCase(array_site.get(i).getSite_Name())) {
                            siteid = array_site.get(i).getId();
                        }
                    }
                    // Records whether the site has unsynchronised local rows; those are offered a
                    // sync first, since the download would overwrite them.
                    status = ChechAvailablity(siteid);
                    if (status) {
                        // Passing "sync" makes the positive button hand the site id to the side
                        // menu's sync dialog instead of downloading.
                        AlertDilogue("The selected site has data on your device that is not yet synchronised with the online Server, and downloading would overwrite it.\nDo you wish to synchronise it first?", "CONTINUE", "CANCEL", dpscan, "sync", siteid);
                        return;
                    }
                    AlertDilogue("The data for selected site is about to be downloaded on your device from an online Server.\nPlease ensure your device is connected to the Internet with decent Internet connection.\nWarning: A loss of Internet connection during data download process may result in data loss or data corruption.\nDo you wish to continue?", "CONTINUE", "CANCEL", dpscan, "down", siteid);
                    return;
                }
                // Reached only when the spinner has no selection, for example when no sites were
                // loaded.
                Toast.makeText(context, "No record found", Toast.LENGTH_LONG).show();
            }
        });

        return root;
    }

    /**
     * Runs after onCreateView, so util, gd and the empty site lists already exist. The progress
     * dialog opened here is dismissed by getSites on either branch.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.util.progressbar("Getting Sites", this.context);
        // The network fetch happens only when online and the refresh flag is still empty. Setting
        // the flag to "true" sends every later creation down the cached path.
        if (util.isNetworkAvailable(this.context) && AppPreferences.getIsRefresh().equalsIgnoreCase("")) {
            this.gd.getSites(this.context);
            AppPreferences.setIsRefresh("true");
        } else {
            try {
                // "sites" is the key getSites writes. If the read throws, array_site keeps the
                // empty list LodUI created, and getSites then shows "No Site Found".
                array_site = (ArrayList<Site>) InternalStorage.readObject(this.context, "sites");
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
            getSites(array_site);
        }
        // Hides the soft keyboard left open by whichever view holds focus in the activity.
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("SetTextI18n")
    private void LodUI(View root) {
        this.damperList = new ArrayList<>();
        this.sp_sites = root.findViewById(R.id.spSites);
        this.sp_damper = root.findViewById(R.id.spin_main);
        this.array_site = new ArrayList<>();
        this.array_siteName = new ArrayList<>();
        this.array_limit = new ArrayList<>();
        this.sp_damper.setText("All Dampers");
        this.util.SearchListnerhome(getActivity(), this.sch, this.ActionMenu, this.Actionlogo, this.txt_save, false);
        // The adapter is bound to the array_siteName instance itself, so getSites only has to
        // append to that list and notify.
        this.adapter_st = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, this.array_siteName);
        this.adapter_st.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sp_sites.setAdapter(this.adapter_st);
        this.sp_damper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The options are built only once per view, while dsi is 1. The button is then
                // disabled while the popup is open, and the popup's dismiss listener enables it
                // again.
                if (dsi == 1) {
                    dsi = 0;
                    spDamperSwitch(true);
                    addPopUpChitItems();
                }
                spDamperSwitch(true);
                showChitPopUp(v);
            }
        });
        this.sp_sites.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name and id go into AppPreferences because LoadListTask reads the
                // site id from there, not from this fragment. The client id is cleared on every
                // change of site.
                selected_site = parent.getItemAtPosition(position).toString();
                AppPreferences.setSitename(selected_site);
                for (int j = 0; j < array_site.size(); j++) {
                    if (selected_site.equalsIgnoreCase(array_site.get(j).getSite_Name())) {
                        siteid = array_site.get(j).getId();
                    }
                }
                AppPreferences.setSiteID(siteid);
                AppPreferences.setSiteClientID("");
                Log.d("Appoint here...>>", "start execute");
                new LoadListTask().execute();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.dampList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TAG is set before the branch because AlertDilogue's fallback branch also uses
                // this field when it opens ViewDamper.
                TAG = "view_damper";
                Damper damper = damperList.get(position);
                // A damper assigned to the logged-in employee opens at once. Any other damper
                // needs confirmation, and the empty type string makes the dialog's positive button
                // open ViewDamper with this damper.
                if (ApplicationPreferences.empId.equalsIgnoreCase(damper.getAssigned_to())) {
                    Fragment fragview = new ViewDamper();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("model", damper);
                    switchFragment(fragview, TAG);
                    fragview.setArguments(bundle);
                    return;
                }
                AlertDilogue("Device you are about to test is already assigned to another engineer. Do you wish to continue?", "YES", "NO", damper, "", "");
            }
        });
    }

    /**
     * The labels must match the strings LoadListTask compares against, because the picked label
     * becomes the damper button's text and that text picks the query.
     */
    public void addPopUpChitItems() {
        this.array_dampOption = new ArrayList<>();
        this.array_dampOption.clear();
        this.array_dampOption.add(new PopdampItems("All Dampers"));
        this.array_dampOption.add(new PopdampItems("My Dampers"));
    }

    public void showChitPopUp(final View anchor) {
        // The popup is focusable, and a non-null background lets a touch outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflate_listview, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Closing the popup without a pick re-enables the damper button; a pick reloads the list.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                spDamperSwitch(false);
            }
        });
        final ListView listView = popupWindow.getContentView().findViewById(R.id.listAllJobs);
        listView.setAdapter(new PopUpChitAdapter(this, anchor.getContext()));
        // The button text must be set before the task is constructed, because LoadListTask
        // captures it in a field initializer. Dismissing here also fires the dismiss listener,
        // which enables the button again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.i("List View", ", " + id + ", " + array_dampOption.size());
                    sp_damper.setText(array_dampOption.get(position).name);
                    popupWindow.dismiss();
                    new LoadListTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the site list under the same "sites" key that onActivityCreated reads offline, closes
     * both progress dialogs, and fills the spinner names.
     */
    public void getSites(ArrayList<Site> site) {
        try {
            InternalStorage.writeObject(this.context, "sites", site);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.util.pDialog.dismiss();
        this.array_site = site;
        // Names are appended in site order, so a spinner position lines up with array_site only
        // while the name list starts out empty.
        for (int i = 0; i < site.size(); i++) {
            this.array_siteName.add(site.get(i).getSite_Name());
        }
        // notifyDataSetChanged makes the spinner show the names and, through its selection
        // listener, can start the first list load.
        if (this.array_siteName.size() > 0) {
            this.adapter_st.notifyDataSetChanged();
        } else {
            Toast.makeText(this.context, "No Site Found", Toast.LENGTH_SHORT).show();
        }
        if (Helper.pDialog != null) {
            Helper.pDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Negative only closes it;
     * positive acts on type: "sync" runs the side-menu sync for siteid, "down" starts a download,
     * and any other value opens ViewDamper for the given damper.
     */
    public void AlertDilogue(String msg, String positive, String negative, final Damper dpscan, final String type, final String siteid) {
        new AlertDialog.Builder(this.context).setMessage(msg).setCancelable(false).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (type.equalsIgnoreCase("sync")) {
                    // The sync dialog belongs to the fragment in menu_frame; if another fragment
                    // is there, pressing positive does nothing.
                    Fragment menu = MainActivity.getMain().getSupportFragmentManager().findFragmentById(R.id.menu_frame);
                    if (menu instanceof FragSideMenu) {
                        ((FragSideMenu) menu).SyncDialog(context, "The data stored on your device is about to be synchronised with the online Server. Please ensure your device is connected to the Internet with decent Internet connection. Warning: A loss of Internet connection during data synchronisation process may result in data loss or data corruption.Do you wish to continue?", siteid);
                    }
                } else if (type.equalsIgnoreCase("down")) {
                    // A download starts only on a connection that is both available and judged
                    // fast; the progress dialog is then left open for the download callbacks to
                    // close.
                    if (util.isNetworkAvailable(context) && AppConnectivity.isConnectedFast(context)) {
                        util.progressbar("Getting Data", context);
                        gd.getDamper(context, siteid);
                    } else {
                        Toast.makeText(context, "Internet Connectivity Required For Downloading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Fragment fragment = new ViewDamper();
                    Bundle args = new Bundle();
                    args.putParcelable("model", dpscan);
                    switchFragment(fragment, TAG);
                    fragment.setArguments(args);
                }
            }
        }).create().show();
    }

    /**
     * Upserts each downloaded damper into Damper, keyed by barcode. Every row is stored with
     * is_updated "1", so ChechAvailablity counts it as synchronised. The site for the next request
     * comes from the first element, so the list must not be empty: get(0) throws
     * IndexOutOfBoundsException otherwise.
     */
    public void getDataBaseDamper(ArrayList<Damper> dp) {
        String site = "";
        DatabaseHelper helper = new DatabaseHelper(this.context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One ContentValues is reused for the whole loop; every key is put again on each pass, so
        // no value carries over from the previous damper.
        ContentValues values = new ContentValues();
        site = dp.get(0).getSite();
        for (int b = 0; b < dp.size(); b++) {
            Damper dpobj = dp.get(b);
            String damperfetch = dpobj.getBarcode();
            values.put("damp_id", dpobj.getBarcode());
            values.put("damp_type_id", dpobj.getType());
            values.put("damp_type", dpobj.getType());
            values.put("duct_shape", dpobj.getDuct_shape());
            values.put("duct_dimen", dpobj.getDuct_dimen());
            values.put("damp_barcodepic", " ");
            values.put("damp_site_id", dpobj.getSite());
            values.put("damp_site_clientid", " ");
            values.put("damp_userid", dpobj.getAssigned_to());
            values.put("damp_site", dpobj.getSname());
            values.put("damp_date", dpobj.getDamper_date());
            values.put("damp_test_date", dpobj.getLast_test_date());
            values.put("Damp_floor_id", dpobj.getFloor());
            values.put("Damp_floor", dpobj.getFloor());
            values.put("Damp_area", dpobj.getArea());
            values.put("damp_asset_no", dpobj.getDrp_asset_no());
            values.put("damp_freq", dpobj.getTest_frequency());
            values.put("damp_freq", dpobj.getTest_frequency());
            values.put("damp_acess_id", dpobj.getAccess_type());
            values.put("damp_acess", dpobj.getAccess_type());
            values.put("damp_hatch", dpobj.getHatch_type());
            values.put("damp_hatch_id", "");
            values.put("damp_comment", dpobj.getComments());
            values.put("profile_image", dpobj.getImage());
            values.put("is_updated", "1");

            // Update when a row with this barcode already exists, otherwise insert. Downloading
            // the same site twice therefore replaces rows instead of duplicating them.
            if (CheckIsDataAlreadyInDBorNot(damperfetch, db)){
                db.update("Damper", values, "damp_id=?", new String[]{damperfetch});
            }else {
                db.insert("Damper", null, values);
            }

        }
        db.close();
        if (Helper.pDialog != null) {
            Helper.pDialog.dismiss();
        }
        // Next step of the download chain: fetch test records for the site of the first damper.
        this.gd.getCallFsd(this.context, site);
    }

    /**
     * Upserts each test record into Damper_test, keyed by damper id and test date. It then
     * requests dropdown data and reloads the list.
     */
    public void getDamperTest(ArrayList<CallFsd> cl) {
        this.util.pDialog.dismiss();
        String damper_test_date="";
        // Parsing and formatting with the same dd/MM/yyyy pattern normalises the text, for example
        // a day written as 5 is stored as 05. Equal dates then match in the upsert lookup.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
        DatabaseHelper helper = new DatabaseHelper(this.context);
        SQLiteDatabase dbb = helper.getWritableDatabase();
        for (int i = 0; i < cl.size(); i++) {
            CallFsd csl = cl.get(i);
            String dpfetch = cl.get(i).getDamp_id();
            ContentValues values = new ContentValues();
            String date_tested = csl.getDate_tested();

            // on a parse failure the previous row's date is kept
            try {
                if (date_tested != null && !date_tested.equalsIgnoreCase("")) {
                    damper_test_date = dt.format(sdf.parse(date_tested));

                } else {
                    damper_test_date = "";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            values.put("damp_id", csl.getDamp_id());
            values.put("eng_name", csl.getEngineer_name());
            values.put("damp_test_date", damper_test_date);
            values.put("damp_acess", csl.getDamper_accessible());
            values.put("damp_clean", csl.getDamper_cleaned());
            values.put("open_image_base", csl.getCapture_photo_open());
            values.put("close_image_base", csl.getCapture_photo_close());
            values.put("capture_Photo", csl.getImage());

            values.put("dampr_reset", csl.getDamper_reset_correctly());
            values.put("damp_further_action", csl.getFurther_action_required());
            values.put("damp_remarks", csl.getRemarks());
            values.put("damp_operate", csl.getDamper_operated_correctly());
            values.put("damp_remid", csl.getRemedial_work_undertaken());
            values.put("damp_parts", csl.getParts_used());
            values.put("damp_comp_remarks", csl.getCompletion_remarks());
            values.put("damp_comp_call", csl.getComplete_call());
            values.put("is_updated", "1");



            // Because the key pairs the damper with its normalised date, a damper keeps one row
            // per test date, and a second test on a new date adds a row.
            if (DataAlreadyInDBorNot(dpfetch, damper_test_date, dbb)) {
                dbb.update("Damper_test", values, "damp_id=? AND damp_test_date=?", new String[]{dpfetch,damper_test_date});
            } else {
                dbb.insert("Damper_test", null, values);
            }
        }
        // util.pDialog is dismissed both at the start and here; LoadListTask then opens its own
        // progress dialog.
        dbb.close();
        this.util.pDialog.dismiss();
        this.gd.getDamperDropDown(getActivity(), this.util, this.app_pref);
        new LoadListTask().execute();
    }

    /**
     * True when at least one Damper row has this id. String.valueOf on a null String binds the
     * text "null", not SQL NULL.
     */
    public static boolean CheckIsDataAlreadyInDBorNot(String damperId, SQLiteDatabase sqldb) {
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Damper WHERE damp_id =?", new String[]{String.valueOf(damperId)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Same existence check for Damper_test, keyed by damper id and test date together.
     */
    public static boolean DataAlreadyInDBorNot(String damperId, String date, SQLiteDatabase sqldb) {
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Damper_test WHERE damp_id =? AND damp_test_date =?", new String[]{String.valueOf(damperId), String.valueOf(date)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Public hook that reloads the list with the current site and filter.
     */
    public void getlisttwo() {
        new LoadListTask().execute();
    }

    /**
     * Looks up the action-bar views in the activity's layout, so the fragment must already be
     * attached. Otherwise requireNonNull throws.
     */
    private void Action() {
        this.ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        this.txt_title = getActivity().findViewById(R.id.actiontitle);
        this.txt_save = getActivity().findViewById(R.id.txt_save);
        this.sch = getActivity().findViewById(R.id.searchView);
        this.Actionlogo = getActivity().findViewById(R.id.logo);

        this.txt_title.setText("Northvale");
        this.Actionlogo.setVisibility(View.VISIBLE);
        // The SearchView's inner search button and plate are found by framework id name. The plate
        // is recoloured only when found, but the button icon is used directly and must resolve.
        ImageView icon = this.sch.findViewById(this.sch.getContext().getResources().getIdentifier("android:id/search_button", null, null));
        int id = this.sch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View view = this.sch.findViewById(id);
        if (view != null) {
            view.setBackgroundColor(Color.BLACK);
        }
        icon.setImageResource(R.drawable.search);
        this.ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.menu));
        this.ActionMenu.setTag(R.drawable.menu);
        this.txt_save.setVisibility(View.GONE);
        this.txt_title.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        FragAddDamper fragment = null;
        int id = view.getId();
        if (id == R.id.add_damper) {
            int j;
            String freq = "", freq_id = "";
            for (j = 0; j < this.array_site.size(); j++) {
                // The site's test frequency and its id are found by matching the saved site name;
                // both stay empty strings when no site matches.
                if (AppPreferences.getSitename().equalsIgnoreCase(this.array_site.get(j).getSite_Name())) {
                    freq = this.array_site.get(j).getDamper_test_frequency();
                    freq_id = this.array_site.get(j).getDamper_Test_Frequency_id();
                }
            }
            fragment = new FragAddDamper();
            this.TAG = "add_damper";
            Bundle args = new Bundle();
            // "check" tells FragAddDamper it was opened from the home screen.
            args.putString("check", "home");
            args.putString("sitefreq", freq);
            args.putString("sitefreqid", freq_id);
            fragment.setArguments(args);
        } else if (id == R.id.btn_scanner) {
            // Starts a ZXing scan; the library sends the result to the host activity's
            // onActivityResult, not to this fragment.
            new IntentIntegrator(getActivity()).initiateScan();
        }
        if (fragment != null) {
            switchFragment(fragment, this.TAG);
        }
    }

    /**
     * Does nothing when the fragment is detached or its host is not MainActivity.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if (this.context == null) {
            return;
        }
        if (this.context instanceof MainActivity) {
            ((MainActivity) this.context).switchContent(fragment, tag);
        }
    }

    @SuppressLint("Recycle")
    public String GetDataFromDB(String siteid, int flag) {
        this.damperList = new ArrayList<>();
        Log.d("test", "1");
        SQLiteDatabase dbb = new DatabaseHelper(this.context).getWritableDatabase();
        Cursor cursor = null;
        if (flag == 1) {
            cursor = dbb.rawQuery("SELECT * FROM Damper WHERE damp_site_id =?", new String[]{String.valueOf(siteid)});
        } else if (flag == 2) {
            cursor = dbb.rawQuery("SELECT * FROM Damper WHERE damp_site_id =? AND damp_userid =?", new String[]{String.valueOf(siteid), String.valueOf(ApplicationPreferences.userId)});
        }
        String result = "";
        Log.d("test", "2");
        if (cursor.getCount() > 0) {


            if (cursor.moveToFirst()) {
                do {
                    Log.d("test", "3");
                    Damper dp = new Damper();
                    dp.setBarcode(cursor.getString(cursor.getColumnIndex("damp_id")));
                    dp.setAssigned_to(cursor.getString(cursor.getColumnIndex("damp_userid")));
                    dp.setId(cursor.getString(cursor.getColumnIndex("damp_id")));
                    // Each pair of setters on the same field keeps the second value, so damp_type
                    // and Damp_floor win over their id columns.
                    dp.setType(cursor.getString(cursor.getColumnIndex("damp_type_id")));
                    dp.setType(cursor.getString(cursor.getColumnIndex("damp_type")));
                    dp.setSname(cursor.getString(cursor.getColumnIndex("damp_site")));
                    dp.setSite(cursor.getString(cursor.getColumnIndex("damp_site_id")));
                    dp.setDamper_date(cursor.getString(cursor.getColumnIndex("damp_date")));
                    dp.setDuct_shape(cursor.getString(cursor.getColumnIndex("duct_shape")));
                    dp.setDrp_asset_no(cursor.getString(cursor.getColumnIndex("damp_asset_no")));
                    dp.setDuct_dimen(cursor.getString(cursor.getColumnIndex("duct_dimen")));
                    dp.setFloor(cursor.getString(cursor.getColumnIndex("Damp_floor_id")));
                    dp.setFloor(cursor.getString(cursor.getColumnIndex("Damp_floor")));
                    dp.setArea(cursor.getString(cursor.getColumnIndex("Damp_area")));
                    dp.setTest_frequency(cursor.getString(cursor.getColumnIndex("damp_freq")));
                    dp.setAccess_type(cursor.getString(cursor.getColumnIndex("damp_acess")));
                    dp.setHatch_type(cursor.getString(cursor.getColumnIndex("damp_hatch")));
                    dp.setComments(cursor.getString(cursor.getColumnIndex("damp_comment")));
                    String imgnamefetch = cursor.getString(cursor.getColumnIndex("profile_image"));

                    // local file paths go to the byte image, remote image names to the image
                    if (imgnamefetch != null && !imgnamefetch.isEmpty()) {
                        if (imgnamefetch.contains("Cormeton") ||imgnamefetch.contains("storage")) {
                            dp.setByteImage(imgnamefetch);
                        } else if (imgnamefetch.contains(".png") || imgnamefetch.contains(".jpg")) {
                            dp.setImage(imgnamefetch);
                        }
                        else{
                            dp.setByteImage("");
                            dp.setImage("");
                        }
                    }
                    dp.setLast_test_date(cursor.getString(cursor.getColumnIndex("damp_test_date")));
                    this.damperList.add(dp);
                } while (cursor.moveToNext());
                dbb.close();
                Log.d("test", "4");
                result = "1";
            }

        } else {
            Log.d("test", "5");
            result = "0";
        }
        cursor.close();
        dbb.close();
        return result;
    }

    @SuppressLint("Recycle")
    private boolean ChechAvailablity(String siteid) {
        SQLiteDatabase dbb = new DatabaseHelper(this.context).getWritableDatabase();
        Cursor cursor = dbb.rawQuery("SELECT * FROM Damper WHERE damp_site_id =? AND is_updated ='0'", new String[]{String.valueOf(siteid)});
        String sqlquery = "SELECT * FROM Damper_test INNER JOIN Damper ON Damper_test.damp_id = Damper.damp_id WHERE (Damper.damp_id IN (SELECT Damper.damp_id FROM Damper WHERE damp_site_id =?))" + " AND Damper_test.is_updated ='0'";
        Cursor testCursor = dbb.rawQuery(sqlquery, new String[]{String.valueOf(siteid)});
        int val = cursor.getCount() + testCursor.getCount();
        cursor.close();
        testCursor.close();
        if (val > 0) {
            dbb.close();
            return true;
        }
        dbb.close();
        return false;
    }

    public static Bitmap getImage(byte[] image) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    AppPreferences app_pref;
    /**
     * Static, so the flag is shared by every instance, though onCreateView sets it back to 1 each
     * time.
     */
    static int dsi;

    @SuppressLint("StaticFieldLeak")
    public class LoadListTask extends AsyncTask<String, Void, String> {
        /**
         * Read once, when the task is constructed, so any later change to the button text does not
         * affect a task already created.
         */
        String filter = sp_damper.getText().toString();

        protected void onPreExecute() {
            super.onPreExecute();
            util.progressbar("Getting Dampers", context);
        }

        protected String doInBackground(String... strings) {
            String text = "";
            // Text other than the two labels runs no query and returns "", which onPostExecute
            // treats like an empty result.
            if (this.filter.equalsIgnoreCase("All Dampers")) {
                text = GetDataFromDB(AppPreferences.getSiteID(), 1);
            } else if (this.filter.equalsIgnoreCase("My Dampers")) {
                text = GetDataFromDB(AppPreferences.getSiteID(), 2);
            }
            Log.d("test", "6");
            Log.d("testLast", text);
        return  text;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            util.pDialog.dismiss();
            Log.d("test", "7");
            try {
                // Both branches bind a new adapter over damperList and enable the damper button
                // again; only the empty case shows a "no record" toast with the site name.
                if(str.equalsIgnoreCase("1")) {
                    adapter = new DamperItemAdapter(context, damperList);
                    dampList.setAdapter(adapter);
                    spDamperSwitch(false);
                    adapter.notifyDataSetChanged();
                }else{
                    adapter = new DamperItemAdapter(context, damperList);
                    dampList.setAdapter(adapter);
                    Toast.makeText(context, "No record found related to " + AppPreferences.getSitename(), Toast.LENGTH_LONG).show();
                    spDamperSwitch(false);
                    adapter.notifyDataSetChanged();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One labelled row of the damper filter popup.
     */
    public class PopdampItems {
        public String name;

        PopdampItems(String siteName) {
            this.name = siteName;
        }
    }

    /**
     * True disables the damper button, false enables it. It is disabled while the popup is open
     * and enabled when the popup closes or a list load ends.
     */
    public void spDamperSwitch(boolean state) {
        if (state) {
            sp_damper.setEnabled(false);
            sp_damper.setClickable(false);
        } else {
            sp_damper.setEnabled(true);
            sp_damper.setClickable(true);
        }
    }
}
