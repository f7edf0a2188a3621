/*
 * Lets a user add a damper record, or edit one passed in the arguments, and writes the form to the
 * local SQLite Damper table. Six spinners are filled from a cached dropdown JSON response. A new
 * damper gets an id built from the site id and the current time. Saving it inserts a row and, when
 * the host activity supplied printer information, checks the printer status in the background and
 * prints a label whose bitmap is a QR code of that id. Saving an edit updates the row and pops the
 * back stack. onCreateView binds the views, then onActivityCreated fills the spinners before
 * setValue selects the stored entries.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.GetData;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.demo.ContentsData;
import com.obdetro.cormeton.dapmer.demo.LWPrintContentsXmlParser;
import com.obdetro.cormeton.dapmer.demo.LWPrintSampleUtil;
import com.obdetro.cormeton.dapmer.demo.Logger;
import com.obdetro.cormeton.dapmer.demo.PrinterStatus;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.DropDown;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Helper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the form state and the label-printing state. The printing state (_jobNumber,
 * _processing, timer, progressDialog, bitmap) is read and written from the main thread, from
 * AsyncTask background work and from the PrintCallback methods.
 */
public class FragAddDamper extends Fragment implements View.OnClickListener {

    EditText tvFragmentName;
    ImageView ActionMenu, Actionlogo;
    TextView txt_title, DampDate;
    EditText damperComent, damperID, DampArea, sitename, damperAssetNo;
    TextView txt_save;
    Button addPhoto;
    SearchView sch;
    /**
     * Set only in onClick, to the hex MD5 of MainActivity.Imei followed by the name text.
     */
    String Barcode;
    Utility util;
    GetData gd;
    /**
     * Path of the photo to store in profile_image. onViewCreated resets it to "", setValue
     * replaces it with dp's stored image when editing, and onActivityResult replaces it with a new
     * camera capture.
     */
    String imagePath;
    private Calendar DamperCalender;
    /**
     * Date the picker opens on, with month counted from 0 as Calendar does. LoadUI overwrites
     * these with the stored date when editing, and DateDialog writes back each picked date so the
     * picker reopens on it.
     */
    private int year, month, day;
    /**
     * Set from the "model" argument; null selects add mode. That choice drives the toolbar text in
     * Action, id generation in LoadUI and which save method runs.
     */
    Damper dp;
    /**
     * Filled from the "cursor" argument in edit mode only. In add mode it stays "", which matches
     * neither "1" nor "2" in cursor().
     */
    String cursorid = "", profile_photo = "";
    Spinner SPDtype, SPHType, SPAType, SPductDhape, SPductDimen, SPDFloor;
    /**
     * The display values come from dp or GenrateBarcode in LoadUI and are pushed into the views by
     * setValue. DampFrq and DampFrqID come from the "home" arguments, from dp, or from the first
     * downloaded frequency entry. The *ID values are looked up by getID at save time.
     */
    String DamperID, DamperType, DuctShape, DuctDimen, DamperLocation, DamperArea,
            DampFrq, DampFrqID, DamperAcess, Dampercomment, DampHatch, SiteName, SiteID, DampSite, DamDate, DampID,
            assetNo = "",
            DamperDate, Damparea, DuctshapeID, DuctdimenID, DampfloorID, DampAtypeID, SiteClientID;
    AppPreferences app_Pref, app_pref;

    // getting dropdown listitems
    String Ductdimen, Ductshape, Dampfloor, DampComm, DampTypeID, DampHatchID, DampType, DampAtype;
    /**
     * Each adapter wraps the matching *_name list object itself, so adding names to that list and
     * calling notifyDataSetChanged is enough to refresh its spinner.
     */
    ArrayAdapter<String> adapter_st_Dtype, adapter_st_Atype, adapter_st_Dshape, adapter_st_Ddimen, adapter_st_Dfloor, adapter_st_hatch;
    /**
     * Id/name pairs parsed in getDropdownItems. They are added at the same index as the names in
     * the *_name lists, and getID maps a selected name back to its id.
     */
    ArrayList<DropDown> array_Dtype, array_Atype, array_Dshape, array_Ddimen, array_Dfloor, array_hatch;
    ArrayList<String> array_Dtype_name, array_Atype_name, array_Dshape_name, array_Ddimen_name, array_Dfloor_name, array_hatch_name;

    /**
     * Polls print progress once a second while a job runs. It is cancelled and cleared on job
     * completion, on abort, and before performPrint starts a new one.
     */
    Timer timer;
    //Printer
    private final String TAG = getClass().getSimpleName();
    /**
     * Spinner dialog shown while PrintQrcode fetches the printer status. It is dismissed in
     * onPostExecute and again by the print callbacks.
     */
    private ProgressDialog waitDialog;
    /**
     * Printer information from MainActivity.loadPrintInfo. A null or empty map means no printer is
     * chosen, so saving skips printing and shows a toast.
     */
    Map<String, String> _printerInfo = null;
    /**
     * Print parameters from MainActivity.loadMapPrintSet. Printer() replaces a null or empty map
     * with the defaults from setPrintSettingsValues.
     */
    Map<String, Object> _printSettings = null;
    /**
     * Status fetched in PrintQrcode. performPrint fetches a new one only when this is still null.
     */
    Map<String, Integer> _lwStatus = null;
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() { //for Print
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Arguments decide the mode. A "check" value equal to "home", ignoring case, means add mode
     * with the given frequency. Any other value means edit mode with "model" and "cursor". A
     * bundle without "check" makes the equalsIgnoreCase call throw.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_damper, container, false);

        // Picker starts on today; LoadUI resets these again and then applies a stored date when
        // editing.
        DamperCalender = Calendar.getInstance();
        year = DamperCalender.get(Calendar.YEAR);
        month = DamperCalender.get(Calendar.MONTH);
        day = DamperCalender.get(Calendar.DAY_OF_MONTH);

        // The lists must exist before LoadUI runs, because addvalues wraps these same objects in
        // adapters and getDropdownItems later adds to them.
        array_hatch_name = new ArrayList<>();
        array_Dtype_name = new ArrayList<>();
        array_Atype_name = new ArrayList<>();
        array_Dshape_name = new ArrayList<>();
        array_Ddimen_name = new ArrayList<>();
        array_Dfloor_name = new ArrayList<>();
        array_hatch = new ArrayList<>();
        array_Dtype = new ArrayList<>();
        array_Atype = new ArrayList<>();
        array_Dshape = new ArrayList<>();
        array_Ddimen = new ArrayList<>();
        array_Dfloor = new ArrayList<>();
        // onDestroyView clears this flag again.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//for keep on screen continue on

        // Printer info and settings are only loaded when hosted by MainActivity. Otherwise
        // _printerInfo stays null, no label is printed and Printer() falls back to default
        // settings.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            _printerInfo = mainActivity.loadPrintInfo();
            _printSettings = mainActivity.loadMapPrintSet();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // In edit mode dp is filled here, before Action reads it to choose between the "Add
            // Damper" and "Edit Damper" titles.
            if (bundle.getString("check").equalsIgnoreCase("home")) {
                DampFrq = bundle.getString("sitefreq");
                DampFrqID = bundle.getString("sitefreqid");
            } else {
                dp = bundle.getParcelable("model");
                cursorid = bundle.getString("cursor");
            }
        }
        // Order matters. Action binds txt_save, which the listener below uses. LoadUI binds every
        // view that setValue later writes to. Printer creates lwprint and the dialogs that the
        // print path needs.
        Action();
        LoadUI(view);
        Printer();


        // txt_save belongs to the activity's toolbar, so setting this listener replaces whatever
        // listener an earlier screen left on it.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add mode inserts and may print; edit mode saves and then pops the back stack.
                if (dp == null) {
                    InertDBdata();
                } else {
                    // The keyboard is hidden before UpdateDBdata pops this fragment.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getView()).getWindowToken(), 0);
                    UpdateDBdata();
                }
            }
        });

        // Starts the camera; the result arrives in onActivityResult.
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetImage();
            }
        });

        return view;
    }

    /**
     * Runs after onCreateView and before onActivityCreated, so setValue can still replace this ""
     * with dp's image in edit mode.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imagePath = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The screen no longer needs to stay on once this view is gone.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Needs the views bound in LoadUI. getDropdownItems runs synchronously here, so the spinners
     * already hold their names when setValue selects the stored entries. With no cached response,
     * the alert's OK pops this fragment, but setValue still runs first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        util = new Utility();
        gd = new GetData();
        app_pref = new AppPreferences(getActivity());
        util.SearchListner(getActivity(), sch, ActionMenu, txt_title, txt_save, true);
        String DropDownResponse = AppPreferences.getDamperDropDownResp();

        if (!DropDownResponse.equalsIgnoreCase("")) {
            // getDropdownItems dismisses util.pDialog when it ends, so this call has to come
            // before it.
            util.progressbar("Getting Value for DropDowns...", getActivity());
            getDropdownItems(DropDownResponse);
        } else {
            alert("Download data for Sites from Server");
        }
        setValue();
    }

    ////Printer
    private static final String SUFFIX = ".plist";

    /**
     * One print job per entry. performPrint prints the entry at _jobNumber and ends printing once
     * _jobNumber reaches the size. Printer() adds only "Image", so each save prints one job.
     */
    private ArrayList<String> _formNames = null;

    /**
     * Set to true while a status fetch or print job runs, and back to false on completion or
     * abort.
     */
    boolean _processing = false;

    /**
     * Index into _formNames of the job in progress. Takeprint resets it to 0 and a phase-4
     * callback advances it.
     */
    private int _jobNumber = 0;

    /**
     * Created along with the fragment on the main thread, so runnables posted from the AsyncTask
     * and the Timer thread run on the main thread and can touch dialogs.
     */
    Handler handler = new Handler();

    /**
     * Horizontal dialog with a 0 to 100 bar. It is set to null after each job ends and rebuilt
     * through runProgressDialogForPrinting, so every job gets a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * Creates the LWPrint instance with its callback, the progress and wait dialogs and the form
     * list, then asks for Bluetooth to be switched on. It must run before any print call, as every
     * print step uses lwprint.
     */
    private void Printer() {
        _formNames = new ArrayList<>();
        lwprint = new LWPrint(getActivity());
        printListener = new PrintCallback();
        lwprint.setCallback(printListener);

        createProgressDialogForPrinting();

        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setMessage("Now processing...");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);


        // Defaults are written both to _printSettings and to the "lwprintsample"
        // SharedPreferences.
        if (_printSettings == null || _printSettings.size() == 0) {
            setPrintSettingsValues();
        }
        // The form's asset name without SUFFIX.
        _formNames.add("Image");

        try {
            // Bluetooth enable

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                // Device does not support Bluetooth

                Toast.makeText(getActivity(), "Bluetooth is not available.", Toast.LENGTH_SHORT).show();
            } else if (!mBluetoothAdapter.isEnabled()) {
                // Bluetooth is not enabled.
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // onActivityResult only acts on REQUEST_IMAGE_CAPTURE, so the Bluetooth result is
                // ignored.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }

        } catch (Exception e) {
            Logger.w(TAG, "", e);
        }
    }

    /**
     * Differs from REQUEST_IMAGE_CAPTURE (1), so the two kinds of result can be told apart in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 0;

    /**
     * Binds the form views and attaches the spinner adapters. For a new damper it generates the
     * id, date and site. For an edit it copies dp's fields and parses its stored date into the
     * picker fields. In edit mode the frequency id is always "2" while the frequency name comes
     * from dp.
     */
    private void LoadUI(final View v) {
        app_Pref = new AppPreferences(getActivity());

        sitename = v.findViewById(R.id.ETsiteName);
        damperID = v.findViewById(R.id.ETDamperId);
        DampDate = v.findViewById(R.id.ETDampDate);
        SPDFloor = v.findViewById(R.id.SPDampFloor);
        DampArea = v.findViewById(R.id.ETADampArea);
        damperComent = v.findViewById(R.id.ETAPETnotes);
        addPhoto = v.findViewById(R.id.BTNDampaddpic);
        SPHType = v.findViewById(R.id.SPHatchType);
        SPDtype = v.findViewById(R.id.SPDamperType);
        SPAType = v.findViewById(R.id.SPAcessType);
        SPductDhape = v.findViewById(R.id.SPDuctShape);
        SPductDimen = v.findViewById(R.id.SPDuctDimen);
        damperAssetNo = v.findViewById(R.id.ETassetNo);

        DamperCalender = Calendar.getInstance();
        year = DamperCalender.get(Calendar.YEAR);
        month = DamperCalender.get(Calendar.MONTH);
        day = DamperCalender.get(Calendar.DAY_OF_MONTH);

        // The adapters are attached while their lists are still empty; getDropdownItems fills them
        // later in onActivityCreated.
        addvalues();
        // The stored site client id goes into damp_site_clientid on both insert and update.
        SiteClientID = AppPreferences.getSiteClientID();

        if (dp == null) {
            GenrateBarcode();
        } else {
            SiteName = dp.getSname();
            SiteID = dp.getSite();
            DamperID = dp.getId();
            DamperType = dp.getType();
            DamperDate = dp.getDamper_date();
            DuctShape = dp.getDuct_shape();
            DuctDimen = dp.getDuct_dimen();
            DamperLocation = dp.getFloor();
            DamperArea = dp.getArea();
            DampHatch = dp.getHatch_type();
            DampFrq = dp.getTest_frequency();
            DampFrqID = "2";
            DamperAcess = dp.getAccess_type();
            Dampercomment = dp.getComments();
            profile_photo = dp.getByteImage();
            // An empty or missing asset number leaves the field as the layout defines it, and
            // assetNo stays "".
            if (dp.getDrp_asset_no() != null && !dp.getDrp_asset_no().isEmpty()) {
                assetNo = dp.getDrp_asset_no();
                damperAssetNo = v.findViewById(R.id.ETassetNo);
                damperAssetNo.setText(assetNo);
            }

            // A stored date containing "-" is read as year-month-day, anything else as
            // day/month/year. In both cases the text after the first space is dropped. The month
            // is reduced by one because Calendar and DatePickerDialog count months from 0, so a
            // month field of "03" becomes 2. A damper without a date keeps today's.
            if (DamperDate != null && DamperDate.contains("-")) {
                // The stored text must split into at least three numeric parts. Fewer parts, or a
                // non-numeric part, make the array index or parseInt throw while the view is being
                // created.
                String[] splitDate = DamperDate.split("-");
                year = Integer.parseInt(splitDate[0]);
                month = Integer.parseInt(splitDate[1]) - 1;
                day = Integer.parseInt((splitDate[2].split(" "))[0]);
            } else if (DamperDate != null) {
                String[] splitDate = DamperDate.split("/");
                day = Integer.parseInt(splitDate[0]);
                month = Integer.parseInt(splitDate[1]) - 1;
                year = Integer.parseInt((splitDate[2].split(" "))[0]);
            }

        }


        // Tapping the date field opens the picker instead of typing.
        DampDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog();
            }
        });
        // cursorid is null when an edit-mode bundle has no "cursor" key, and that case skips the
        // focus request.
        if (cursorid != null) {
            cursor(cursorid);
        }
    }

    //for cursor an editetxt
    private void cursor(String cursor) {
        // Any value other than "1" or "2" leaves focus where the layout puts it.
        if (cursor.equalsIgnoreCase("1")) {
            DampArea.requestFocus();
        } else if (cursor.equalsIgnoreCase("2")) {
            damperComent.requestFocus();
        }
    }

    /**
     * Opens the picker on the year, month and day fields and writes the picked date to DampDate as
     * dd/MM/yyyy. That text is what the save methods later read back.
     */
    public void DateDialog() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int Month, int day) {

                year = Year;
                month = Month;

                // The picker reports months counted from 0, so 1 is added for display. Month index
                // 2 shows as 03.
                int displayMonth = month + 1;
                String months = "";
                String days = "";
                // Single digits get a leading zero. Day 5 in month index 2 shows as 05/03/
                // followed by the year.
                if (String.valueOf(displayMonth).length() < 2) {
                    months = "0" + String.valueOf(displayMonth);
                } else {
                    months = String.valueOf(displayMonth);
                }

                if (String.valueOf(day).length() < 2) {
                    days = "0" + String.valueOf(day);
                } else {
                    days = String.valueOf(day);
                }
                // The parameter named day hides the field, so the field needs the qualified name.
                // The year and month parameters are spelled with capitals and do not hide their
                // fields.
                FragAddDamper.this.day = day;
                // Same dd/MM/yyyy layout as GenrateBarcode, so LoadUI's "/" branch can parse a
                // saved date back into day, month and year.
                DampDate.setText(days + "/" + months + "/" + year);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), listener, year, month, day);

        dialog.show();

    }

    /**
     * Pushes the loaded values into the views and selects each spinner entry whose text equals the
     * stored name. It must run after getDropdownItems has filled the adapters.
     */
    private void setValue() {
        sitename.setText(SiteName);
        damperID.setText(DamperID);
        // Saved dates carry a time after a space, and the save methods append the current time
        // again, so only the date part is shown.
        if (dp != null && DamperDate != null)
            DamperDate = DamperDate.split(" ")[0];

        DampDate.setText(DamperDate);
        DampArea.setText(DamperArea);
        damperComent.setText(Dampercomment);
        // Editing keeps the stored image path unless a new photo replaces it.
        if (dp != null)
            imagePath = dp.getByteImage();
        // ArrayAdapter.getPosition returns -1 for a value not in the list, for example a stored
        // name absent from the downloaded dropdown data. Each adapter is read from the same
        // spinner it positions.
        ArrayAdapter myAdapFloor = (ArrayAdapter) SPDFloor.getAdapter();
        int iFloor = myAdapFloor.getPosition(DamperLocation);
        SPDFloor.setSelection(iFloor);

        ArrayAdapter myAdapHType = (ArrayAdapter) SPHType.getAdapter();
        int iHatch = myAdapHType.getPosition(DampHatch);
        SPHType.setSelection(iHatch);

        ArrayAdapter myAdapAType = (ArrayAdapter) SPAType.getAdapter();
        int iAccess = myAdapAType.getPosition(DamperAcess);
        SPAType.setSelection(iAccess);

        ArrayAdapter myAdapDShape = (ArrayAdapter) SPductDhape.getAdapter();
        int iDShape = myAdapDShape.getPosition(DuctShape);
        SPductDhape.setSelection(iDShape);

        ArrayAdapter myAdapDDimen = (ArrayAdapter) SPductDimen.getAdapter();
        int iDDimen = myAdapDDimen.getPosition(DuctDimen);
        SPductDimen.setSelection(iDDimen);

        ArrayAdapter myAdapDType = (ArrayAdapter) SPDtype.getAdapter();
        int index = myAdapDType.getPosition(DamperType);
        SPDtype.setSelection(index);
    }

    /**
     * Non-cancelable alert. Its OK button pops this fragment, so a missing dropdown cache sends
     * the user back to the previous screen.
     */
    public void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        builder.setMessage(message).setTitle("Alert!!!")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Builds a new damper id from the last four characters of the site id, then "x", then the time
     * as yyMMddHHmmss. Site id "10023" gives "0023x" followed by twelve digits; a site id of four
     * or fewer characters is used whole. The site id must not be null. Two saves for the same site
     * in the same second produce the same id, and the second save then updates the first row.
     */
    @SuppressLint("SimpleDateFormat")
    private void GenrateBarcode() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String currentDateandTime = sdf.format(new Date());

        // The visible date uses dd/MM/yyyy, the layout that DateDialog writes and LoadUI parses.
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        DamperDate = sdf.format(new Date());
        Log.d("currentdate", DamperDate);

        SiteID = AppPreferences.getSiteID();
        String siteSuffix = SiteID;

        if (siteSuffix.length() > 4)
            siteSuffix = siteSuffix.substring(siteSuffix.length() - 4);

        DamperID = siteSuffix + "x" + currentDateandTime;

        SiteName = AppPreferences.getSitename();
        Log.d("damperID", DamperID);

    }

    /**
     * Binds each spinner to an adapter over its name list. Closed spinners use simple_list_item_1
     * rows and open dropdowns use simple_spinner_dropdown_item rows.
     */
    private void addvalues() {

        adapter_st_Dtype = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_list_item_1, array_Dtype_name);
        adapter_st_Dtype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDtype.setAdapter(adapter_st_Dtype);

        adapter_st_hatch = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array_hatch_name);
        adapter_st_hatch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPHType.setAdapter(adapter_st_hatch);

        adapter_st_Atype = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array_Atype_name);
        adapter_st_Atype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPAType.setAdapter(adapter_st_Atype);

        adapter_st_Dshape = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array_Dshape_name);
        adapter_st_Dshape.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPductDhape.setAdapter(adapter_st_Dshape);

        adapter_st_Ddimen = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array_Ddimen_name);
        adapter_st_Ddimen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPductDimen.setAdapter(adapter_st_Ddimen);

        adapter_st_Dfloor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, array_Dfloor_name);
        adapter_st_Dfloor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDFloor.setAdapter(adapter_st_Dfloor);
    }

    /**
     * Reconfigures the activity's shared toolbar for this screen. It hides the logo, shows the
     * title and save text, and switches the menu icon to back, tagged with the same drawable id.
     * The save text reads "Print" in add mode, because saving a new damper also prints its label.
     */
    @SuppressLint("SetTextI18n")
    private void Action() {
        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        txt_save = getActivity().findViewById(R.id.txt_save);
        Actionlogo = getActivity().findViewById(R.id.logo);
        sch = getActivity().findViewById(R.id.searchView);
        Actionlogo.setVisibility(View.GONE);
        txt_title.setVisibility(View.VISIBLE);
        txt_save.setVisibility(View.VISIBLE);
        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        ActionMenu.setTag(R.drawable.back);

        // Looks up the platform search plate by name. When the lookup finds nothing, the view
        // search returns null and the background stays unchanged.
        int searchPlateId = sch.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);

        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(BLACK);
        }

        if (dp == null) {
            txt_title.setText("Add Damper");
            txt_save.setText("Print");
        } else {
            txt_title.setText("Edit Damper");
            txt_save.setText("Save");
        }


    }


    /**
     * Hex.encodeHex turns the 16-byte MD5 digest into 32 lowercase hex characters, which are shown
     * in a long toast.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {

        String FullName = tvFragmentName.getText().toString();
        Barcode = new String(Hex.encodeHex(DigestUtils.md5(MainActivity.Imei + FullName)));

        Toast.makeText(getActivity(), Barcode, Toast.LENGTH_LONG).show();
        if (tvFragmentName.equals("")) {
            tvFragmentName.setError("Enter Name here");
        }
    }

    /**
     * Request code for the camera intent; only results with this code are handled in
     * onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * No output URI is supplied, so the camera returns only a small thumbnail Bitmap in the "data"
     * extra.
     */
    public void SetImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Saves the returned thumbnail to the MediaStore and keeps its file path in imagePath. A
     * cancelled capture or a Bluetooth result leaves imagePath unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            Bundle extras = Objects.requireNonNull(data.getExtras());
            Bitmap bitmap = (Bitmap) extras.get("data");

            Uri uri = getImageUri(getActivity(), bitmap);

            imagePath = getRealPathFromURI(uri);
        }
    }

    /**
     * MediaStore.Images.Media.insertImage stores the bitmap as a new gallery image titled "Title"
     * and returns its content URI as a string, which is parsed here.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for the URI, which holds the image's file path. The
     * query must return a cursor with at least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Expects {"response": {...}} holding seven arrays of objects with "id" and "name". It appends
     * to the lists, so a second call would list every entry twice. A missing key or field throws
     * JSONException and shows "No Record Found", and any entries added before that point stay in
     * the lists.
     */
    public void getDropdownItems(String response) {
        try {
            DropDown dd;
            JSONObject jsonObject = new JSONObject(response);

            // getJSONObject throws when "response" is absent; an empty response object takes the
            // else branch instead.
            if (jsonObject.getJSONObject("response").length() > 0) {
                jsonObject = jsonObject.getJSONObject("response");
                JSONArray jsonArray_drpType = jsonObject.getJSONArray("tbldrp_damper_types");
                JSONArray jsonArray_drpDimen = jsonObject.getJSONArray("tbldrp_duct_dimensions");
                JSONArray jsonArray_drpShape = jsonObject.getJSONArray("tbldrp_damper_duct_shape");
                JSONArray jsonArray_drpLoc = jsonObject.getJSONArray("tbldrp_damper_location");
                JSONArray jsonArray_drpHatch = jsonObject.getJSONArray("tbldrp_hatch_types");
                JSONArray jsonArray_drpAType = jsonObject.getJSONArray("tbldrp_damper_access_type");
                JSONArray jsonArray_freq = jsonObject.getJSONArray("tbldrp_frequency");

                if (jsonArray_drpType.length() > 0) {

                    // Each name is added to both lists at the same index, which keeps spinner
                    // positions and DropDown entries aligned for getID.
                    for (int i = 0; i < jsonArray_drpType.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpType.getJSONObject(i);

                        dd.setDamperTypeID(json.getString("id"));
                        dd.setDamperTypeName(json.getString("name"));
                        array_Dtype.add(dd);

                        array_Dtype_name.add(json.getString("name"));
                    }
                    // The adapter wraps array_Dtype_name itself, so this refreshes the spinner
                    // with the added names.
                    adapter_st_Dtype.notifyDataSetChanged();
                }

                if (jsonArray_drpShape.length() > 0) {

                    for (int i = 0; i < jsonArray_drpShape.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpShape.getJSONObject(i);

                        dd.setDuctShapeID(json.getString("id"));
                        dd.setDuctShapeName(json.getString("name"));
                        array_Dshape.add(dd);

                        array_Dshape_name.add(json.getString("name"));
                    }
                    adapter_st_Dshape.notifyDataSetChanged();
                }

                if (jsonArray_drpDimen.length() > 0) {

                    for (int i = 0; i < jsonArray_drpDimen.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpDimen.getJSONObject(i);

                        dd.setDuctDimenID(json.getString("id"));
                        dd.setDuctDimenName(json.getString("name"));
                        array_Ddimen.add(dd);

                        array_Ddimen_name.add(json.getString("name"));
                    }
                    adapter_st_Ddimen.notifyDataSetChanged();
                }

                // The location array supplies the floor spinner and its ids.
                if (jsonArray_drpLoc.length() > 0) {

                    for (int i = 0; i < jsonArray_drpLoc.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpLoc.getJSONObject(i);

                        dd.setDamperFloorID(json.getString("id"));
                        dd.setDamperFloorName(json.getString("name"));
                        array_Dfloor.add(dd);

                        array_Dfloor_name.add(json.getString("name"));
                    }
                    adapter_st_Dfloor.notifyDataSetChanged();
                }

                if (jsonArray_drpHatch.length() > 0) {

                    for (int i = 0; i < jsonArray_drpHatch.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpHatch.getJSONObject(i);

                        dd.setDamperHatchID(json.getString("id"));
                        dd.setDamperHatchName(json.getString("name"));
                        array_hatch.add(dd);

                        array_hatch_name.add(json.getString("name"));
                    }
                    adapter_st_hatch.notifyDataSetChanged();
                }

                if (jsonArray_drpAType.length() > 0) {

                    for (int i = 0; i < jsonArray_drpAType.length(); i++) {
                        dd = new DropDown();
                        JSONObject json = jsonArray_drpAType.getJSONObject(i);

                        dd.setDamperAcessID(json.getString("id"));
                        dd.setDamperAcessName(json.getString("name"));
                        array_Atype.add(dd);

                        array_Atype_name.add(json.getString("name"));
                    }
                    adapter_st_Atype.notifyDataSetChanged();
                }

                // The first frequency entry is used only when neither the "home" arguments nor
                // dp in LoadUI gave a frequency. Then an empty frequency array throws
                // JSONException and ends in the "No Record Found" toast.
                if (DampFrq == null || DampFrq.isEmpty()) {
                    JSONObject json = jsonArray_freq.getJSONObject(0);
                    DampFrq = json.getString("name");
                    DampFrqID = json.getString("id");
                }
            } else {
                Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(getActivity(),
                    "No Record Found", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
        // Reached after success and after a JSONException, so the progress dialog closes in both
        // cases.
        util.pDialog.dismiss();
    }

    /**
     * PNG is lossless, so the quality argument 0 has no effect on the output.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    // Looks up the id of the dropdown item with the given name; flag selects the item kind.
    public String getID(ArrayList<DropDown> array_list, String flag, String name) {
        // Scans the whole list, comparing names without regard to case. With duplicate names the
        // last match wins. No match, or a flag outside the six spellings used here, returns "".
        String id = "";
        for (int i = 0; i < array_list.size(); i++) {
            if (flag.equalsIgnoreCase("damp_type")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDamperTypeName())) {
                    id = array_list.get(i).getDamperTypeID();
                }
            } else if (flag.equalsIgnoreCase("hatch")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDamperHatchName())) {
                    id = array_list.get(i).getDamperHatchID();
                }
            } else if (flag.equalsIgnoreCase("acess_type")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDamperAcessName())) {
                    id = array_list.get(i).getDamperAcessID();
                }
            } else if (flag.equalsIgnoreCase("dimen")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDuctDimenName())) {
                    id = array_list.get(i).getDuctDimenID();
                }
            } else if (flag.equalsIgnoreCase("shape")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDuctShapeName())) {
                    id = array_list.get(i).getDuctShapeID();
                }
            } else if (flag.equalsIgnoreCase("floor")) {
                if (name.equalsIgnoreCase(array_list.get(i).getDamperFloorName())) {
                    id = array_list.get(i).getDamperFloorID();
                }
            }
        }
        return id;
    }

    /**
     * Reads every field and maps the spinner names to ids, then renders the QR code and inserts or
     * updates the row keyed by damp_id. A label is printed only for a newly inserted row. Each
     * spinner needs a selection, since getSelectedItem returns null on an empty spinner and
     * toString would throw.
     */
    private void InertDBdata() {

        DampType = SPDtype.getSelectedItem().toString();
        DampTypeID = getID(array_Dtype, "damp_type", DampType);

        DampHatch = SPHType.getSelectedItem().toString();
        DampHatchID = getID(array_hatch, "hatch", DampHatch);

        DampAtype = SPAType.getSelectedItem().toString();
        DampAtypeID = getID(array_Atype, "acess_type", DampAtype);

        Ductdimen = SPductDimen.getSelectedItem().toString();
        DuctdimenID = getID(array_Ddimen, "dimen", Ductdimen);

        Ductshape = SPductDhape.getSelectedItem().toString();
        DuctshapeID = getID(array_Dshape, "shape", Ductshape);

        Dampfloor = SPDFloor.getSelectedItem().toString();
        DampfloorID = getID(array_Dfloor, "floor", Dampfloor);

        DampSite = sitename.getText().toString();
        assetNo = damperAssetNo.getText().toString();
        DampID = damperID.getText().toString();
        // The current time follows the date after a space; LoadUI and setValue split on that space
        // to show only the date.
        DamDate = DampDate.getText().toString() + " " + Helper.currentTime();
        Damparea = DampArea.getText().toString();
        DampComm = damperComent.getText().toString();
        // Renders the QR bitmap that SampleDataProvider hands to the printer, so it has to run
        // before PrintQrcode.
        Genrate(DampID);

        // A new connection is opened for each save and closed at the end. Printing carries on
        // afterwards from the bitmap field and does not use the database.
        SQLiteDatabase db = new DatabaseHelper(getActivity()).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("damp_id", DampID);
        values.put("damp_type_id", DampTypeID);
        values.put("damp_type", DampType);
        values.put("duct_shape_id", DuctshapeID);
        values.put("duct_shape", Ductshape);
        values.put("duct_dimen_id", DuctdimenID);
        values.put("duct_dimen", Ductdimen);
        values.put("Damp_floor_id", DampfloorID);
        values.put("Damp_floor", Dampfloor);
        values.put("damp_freq_id", DampFrqID);
        values.put("damp_freq", DampFrq);
        values.put("damp_acess_id", DampAtypeID);
        values.put("damp_acess", DampAtype);
        values.put("damp_hatch_id", DampHatchID);
        values.put("damp_hatch", DampHatch);
        // Holds the damper id text, the same value encoded in the QR code.
        values.put("damp_barcodepic", DampID);
        values.put("damp_site", DampSite);
        values.put("damp_site_id", SiteID);
        values.put("damp_site_clientid", SiteClientID);
        values.put("damp_userid", ApplicationPreferences.empId);
        values.put("damp_date", DamDate);
        values.put("damp_asset_no", assetNo);
        values.put("Damp_area", Damparea);
        values.put("damp_comment", DampComm);
        // In add mode the captured photo path is stored, or "" when no photo was taken.
        if (dp == null)
            values.put("profile_image", imagePath);
        else {
            // When editing, an empty imagePath writes no profile_image, so an update keeps the
            // column's current value. Otherwise dp's stored image, or "", is written instead of
            // imagePath.
            if (imagePath == null || imagePath.isEmpty())

            {
            } else {
                if (dp.getByteImage() == null || dp.getByteImage().isEmpty()) {
                    values.put("profile_image", "");
                } else {
                    values.put("profile_image", dp.getByteImage());
                }
            }

        }

        values.put("is_updated", "0");


        // Update or insert keyed on damp_id. Saving a damper whose id is already in the table
        // updates that row and prints no second label.
        if (CheckIsDataAlreadyInDBorNot(DampID, db)) {
            String where = "damp_id=?";
            db.update("Damper", values, where, new String[]{DampID});
            Toast.makeText(getActivity(), "Data Updated Successfully", Toast.LENGTH_SHORT).show();
        } else {
            db.insert("Damper", null, values);
            Toast.makeText(getActivity(), "Data Save Successfully", Toast.LENGTH_SHORT).show();
            // Without printer information the row is still saved and only a toast appears.
            if (_printerInfo != null && _printerInfo.size() != 0)
                PrintQrcode();
            else
                Toast.makeText(getActivity(), "Device is not selected for Print",
                        Toast.LENGTH_SHORT).show();
        }
        db.close();
    }

    /**
     * Reads the form the same way as InertDBdata and writes the same columns, with profile_image
     * taken from imagePath. setValue filled imagePath with dp's image, so the stored photo stays
     * unless a new one was taken. No label is printed; after closing the database the back stack
     * is popped.
     */
    private void UpdateDBdata() {

        DampType = SPDtype.getSelectedItem().toString();

        DampTypeID = getID(array_Dtype, "damp_type", DampType);

        DampHatch = SPHType.getSelectedItem().toString();
        DampHatchID = getID(array_hatch, "hatch", DampHatch);

        DampAtype = SPAType.getSelectedItem().toString();
        DampAtypeID = getID(array_Atype, "acess_type", DampAtype);

        Ductdimen = SPductDimen.getSelectedItem().toString();
        DuctdimenID = getID(array_Ddimen, "dimen", Ductdimen);

        Ductshape = SPductDhape.getSelectedItem().toString();
        DuctshapeID = getID(array_Dshape, "shape", Ductshape);

        Dampfloor = SPDFloor.getSelectedItem().toString();
        DampfloorID = getID(array_Dfloor, "floor", Dampfloor);

        DampSite = sitename.getText().toString();
        assetNo = damperAssetNo.getText().toString();
        DampID = damperID.getText().toString();
        DamDate = DampDate.getText().toString() + " " + Helper.currentTime();
        Damparea = DampArea.getText().toString();
        DampComm = damperComent.getText().toString();

        // The QR bitmap is refreshed, but nothing on this path prints it.
        Genrate(DampID);

        SQLiteDatabase db = new DatabaseHelper(getActivity()).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("damp_id", DampID);
        values.put("damp_type_id", DampTypeID);
        values.put("damp_type", DampType);
        values.put("duct_shape_id", DuctshapeID);
        values.put("duct_shape", Ductshape);
        values.put("duct_dimen_id", DuctdimenID);
        values.put("duct_dimen", Ductdimen);
        values.put("Damp_floor_id", DampfloorID);
        values.put("Damp_floor", Dampfloor);
        values.put("damp_freq_id", DampFrqID);
        values.put("damp_freq", DampFrq);
        values.put("damp_acess_id", DampAtypeID);
        values.put("damp_acess", DampAtype);
        values.put("damp_hatch_id", DampHatchID);
        values.put("damp_hatch", DampHatch);
        values.put("damp_barcodepic", DampID);
        values.put("damp_site", DampSite);
        values.put("damp_site_id", SiteID);
        values.put("damp_site_clientid", SiteClientID);
        values.put("damp_userid", ApplicationPreferences.empId);
        values.put("damp_date", DamDate);
        values.put("damp_asset_no", assetNo);
        values.put("Damp_area", Damparea);
        values.put("damp_comment", DampComm);
        values.put("profile_image", imagePath);
        values.put("is_updated", "0");


        // The same update-or-insert rule as InertDBdata, so an edited damper whose row is gone is
        // inserted again.
        if (CheckIsDataAlreadyInDBorNot(DampID, db)) {
            String where = "damp_id=?";
            db.update("Damper", values, where, new String[]{DampID});
            Toast.makeText(getActivity(), "Data Updated Successfully", Toast.LENGTH_SHORT).show();
        } else {
            db.insert("Damper", null, values);
            Toast.makeText(getActivity(), "Data Save Successfully", Toast.LENGTH_SHORT).show();
        }
        db.close();

        popBackToFirst();
    }

    /**
     * Pops synchronously every entry down to and including the one with id 0, then logs whether
     * anything was popped.
     */
    public void popBackToFirst() {
        final String tag = "POPPING";
        Log.v(tag, "Popping back to Newsfeed");
        Log.v(tag, "Returned " + Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStackImmediate(0, FragmentManager.POP_BACK_STACK_INCLUSIVE));
    }


    /**
     * Checks the printer before printing. The status is fetched off the main thread and kept in
     * _lwStatus for performPrint. onPostExecute then starts the print on the main thread only when
     * there is no device error and the tape width is non-zero; any other status shows an alert
     * whose OK cancels printing.
     */
    @SuppressLint("StaticFieldLeak")
    private void PrintQrcode() {
        if (_printerInfo != null && _printerInfo.size() != 0) {
            _processing = true;
            waitDialog.show();

            new AsyncTask<Object, Object, PrinterStatus>() {
                @Override
                protected PrinterStatus doInBackground(Object... params) {
                    // The printer information has to be set before the status can be fetched from
                    // that device.
                    lwprint.setPrinterInformation(_printerInfo);
                    _lwStatus = lwprint.fetchPrinterStatus();
                    PrinterStatus printerStatus = new PrinterStatus();
                    printerStatus.setDeviceError(lwprint.getDeviceErrorFromStatus(_lwStatus));
                    printerStatus.setTapeWidth(lwprint.getTapeWidthFromStatus(_lwStatus));
                    return printerStatus;
                }

                @Override
                protected void onPostExecute(PrinterStatus printerStatus) {
                    notifyPrinterStatus();
                    _processing = false;
                    waitDialog.dismiss();
                    // Both conditions must hold; a tape width of 0 counts as unavailable even when
                    // no device error is reported.
                    if (printerStatus.getDeviceError() == 0
                            && printerStatus.getTapeWidth() != 0) {
                        // ok
                        Takeprint();
                    } else {
                        alertAbortOperation("Print Error!", "Print device is not available");

                    }
                }
            }.execute();


        } else {
            Toast.makeText(getActivity(), "Device is not selected for Print",
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Starts the job chain at the first form. _jobNumber goes back to 0 so that performPrint
     * begins with _formNames entry 0.
     */
    private void Takeprint() {
        if (_printerInfo != null && _printerInfo.size() != 0) {
            if (_formNames == null) {
                Toast.makeText(getActivity(), "Form data is not selected.",
                        Toast.LENGTH_SHORT).show();
            } else {
                _processing = true;
                _jobNumber = 0;
                performPrint();
            }
        } else {
            Toast.makeText(getActivity(), "Device is not selected for Print",
                    Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Parameterized query on damp_id that returns true when at least one row matches. The cursor
     * is closed on both paths. String.valueOf turns a null barcode into the text "null".
     */
    public static boolean CheckIsDataAlreadyInDBorNot(String barcode, SQLiteDatabase db) {
        String Query = "SELECT * FROM Damper WHERE damp_id =?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(barcode)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Stores the QR image in bitmap and its PNG bytes in barcode_img. A WriterException leaves
     * both fields unchanged. A null result clears bitmap but leaves barcode_img as it was.
     */
    private void Genrate(String barcodeText) {
        try {
            bitmap = encodeAsBitmap(barcodeText);
            // encodeAsBitmap gives null for an id it cannot encode, such as an empty one.
            if (bitmap != null)
                barcode_img = getBytes(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opaque white and black in ARGB form, used for the pixels and the search plate background.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    Bitmap bitmap = null;
    /**
     * PNG bytes of the last QR image rendered by Genrate.
     */
    byte[] barcode_img;

    /**
     * Encodes the text as a QR code and copies the module matrix into an ARGB bitmap, black for
     * set modules and white otherwise. Returns null for null text or for text the writer rejects
     * with IllegalArgumentException.
     */
    Bitmap encodeAsBitmap(String contents) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character set hint is added only when some character is above 0xFF; otherwise the
        // writer uses its default encoding.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // ZXing returns a matrix at least 600 by 300, with the square code scaled to fit and
            // centered on white padding.
            result = writer.encode(contents, BarcodeFormat.QR_CODE, 600, 300, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row: a 600-wide matrix puts point (5, 2) at index 2 × 600 + 5 =
        // 1205, and the whole array holds 180000 entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        // ARGB_8888 stores the exact opaque black and white values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as a character lies outside the single-byte range 0 to 0xFF. "Ab"
     * gives null, while any text containing "€" gives "UTF-8".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    private static final boolean DEFAULT_PARAMETER_HALFCUT = true; // half cut
    private static final boolean DEFAULT_PARAMETER_PRINTSPEED = false;
    private static final int DEFAULT_PARAMETER_DENSITY = 0; // density

    /**
     * These keys name the entries in _printSettings, in the SharedPreferences file and in the
     * parameter map passed to doPrint.
     */
    private static final String KEY_PARAMETER_COPIES = "ParameterKeyCopies";
    private static final String KEY_PARAMETER_TAPECUT = "ParameterKeyTapeCut";
    private static final String KEY_PARAMETER_HALFCUT = "ParameterKeyHalfCut";
    private static final String KEY_PARAMETER_PRINTSPEED = "ParameterKeyPrintSpeed";
    private static final String KEY_PARAMETER_DENSITY = "ParameterKeyDensity";

    private static final String PRINT_SETTING_NAME = "lwprintsample";


    /**
     * Fills _printSettings with defaults: one copy, tape cut 0, half cut on, print speed off and
     * density 0. It also persists them to the "lwprintsample" preferences; apply writes them
     * asynchronously.
     */
    public void setPrintSettingsValues() {

        int DEFAULT_PARAMETER_COPIES = 1;
        int DEFAULT_PARAMETER_TAPECUT = 0;

        // Default setting Value
        _printSettings = new HashMap<String, Object>();
        _printSettings.put(KEY_PARAMETER_COPIES, DEFAULT_PARAMETER_COPIES);
        _printSettings.put(KEY_PARAMETER_TAPECUT, DEFAULT_PARAMETER_TAPECUT);
        _printSettings.put(KEY_PARAMETER_HALFCUT, DEFAULT_PARAMETER_HALFCUT);
        _printSettings.put(KEY_PARAMETER_PRINTSPEED, DEFAULT_PARAMETER_PRINTSPEED);
        _printSettings.put(KEY_PARAMETER_DENSITY, DEFAULT_PARAMETER_DENSITY);
        // SharedPreferences
        SharedPreferences pref = Objects.requireNonNull(getActivity()).getSharedPreferences(
                PRINT_SETTING_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_PARAMETER_COPIES, DEFAULT_PARAMETER_COPIES);
        editor.putInt(KEY_PARAMETER_TAPECUT, DEFAULT_PARAMETER_TAPECUT);
        editor.putBoolean(KEY_PARAMETER_HALFCUT, DEFAULT_PARAMETER_HALFCUT);
        editor.putBoolean(KEY_PARAMETER_PRINTSPEED, DEFAULT_PARAMETER_PRINTSPEED);
        editor.putInt(KEY_PARAMETER_DENSITY, DEFAULT_PARAMETER_DENSITY);
        editor.apply();
    }

    /**
     * Created in Printer(); every print, cancel and resume call goes through this instance.
     */
    LWPrint lwprint;

    /**
     * Registered with lwprint in Printer(), so it receives every phase, suspend and abort report.
     */
    PrintCallback printListener;


    private void notifyPrinterStatus() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nothing to do
            }
        }, 1);

    }

    /**
     * Reached through the progress dialog's cancel listener. The library then reports the outcome
     * through PrintCallback.
     */
    private void doCancel() {
        lwprint.cancelPrint();
    }

    /**
     * Runs one job for _formNames entry _jobNumber. The phase-4 callback increments _jobNumber and
     * calls this again, so jobs run one after another. With only "Image", the first call prints
     * job 0; after completion _jobNumber is 1, the size check is met and printComplete pops the
     * fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private void performPrint() {
        if (_formNames == null) {
            return;
        }
        if (_formNames.size() <= _jobNumber) {
            printComplete();
            _processing = false;
            return;
        }
        if (_printerInfo == null || _printerInfo.size() == 0) {
            return;
        }
        updateFormButton();
        adjustButtons();

        Message result = new Message();
        result.obj = "";
        resultHandler.sendMessage(result);

        // show cancel dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        }, 1);

        // Prints in the background. requireNonNull on each setting makes the task throw if
        // _printSettings lacks any of the five keys.
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {

                lwprint.setPrinterInformation(_printerInfo);

                if (_lwStatus == null) {
                    _lwStatus = lwprint.fetchPrinterStatus();
                }

                // The tape width from the status fetched in PrintQrcode is passed as
                // "ParameterKeyTapeWidth".
                int tapeWidth = lwprint.getTapeWidthFromStatus(_lwStatus);
                notifyPrinterStatus();

                SampleDataProvider dataProvider = new SampleDataProvider();
                // For example "Image" plus SUFFIX gives "Image.plist".
                dataProvider.setFormName(_formNames.get(_jobNumber) + SUFFIX);

                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put(KEY_PARAMETER_COPIES, Objects.requireNonNull(_printSettings.get(KEY_PARAMETER_COPIES)));
                parameters.put(KEY_PARAMETER_TAPECUT, Objects.requireNonNull(_printSettings.get(KEY_PARAMETER_TAPECUT)));
                parameters.put(KEY_PARAMETER_HALFCUT, Objects.requireNonNull(_printSettings.get(KEY_PARAMETER_HALFCUT)));
                parameters.put(KEY_PARAMETER_PRINTSPEED, Objects.requireNonNull(_printSettings.get(KEY_PARAMETER_PRINTSPEED)));
                parameters.put(KEY_PARAMETER_DENSITY, Objects.requireNonNull(_printSettings.get(KEY_PARAMETER_DENSITY)));
                parameters.put("ParameterKeyTapeWidth", tapeWidth);
                // Phases, suspends and aborts of this job are reported to PrintCallback.
                lwprint.doPrint(dataProvider, parameters);

                return null;
            }
        }.execute();

        // Any earlier timer is cancelled first, so only one poller updates the bar.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        // Runs on the Timer's thread and posts the update to the main thread. The library reports
        // progress as a fraction, so 0.42 sets the bar to 42.
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        float progress = lwprint.getProgressOfPrint();
                        if (progressDialog != null) {
                            progressDialog.setProgress((int) (progress * 100));
                        }
                    }
                });
            }
        };
        // First poll after one second, then one every second until a callback cancels the timer.
        timer.schedule(task, 1000, 1000);

    }

    /**
     * popBackStack is asynchronous; this removes only the top entry of the back stack.
     */
    public void printComplete() {
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }

    private void alertAbortOperation(final String title, final String msg) {
        // The activity is taken now, since the fragment may be popped before the alert is built.
        final Activity activity = getActivity();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * Posted to the main thread. OK shows the progress dialog again and resumes the job; Cancel
     * cancels it. The dialog built by the runProgressDialogForPrinting post that
     * onSuspendPrintOperation queued just before this runs first, so it exists when OK is pressed.
     */
    private void alertSuspendPrintOperation(final String title, final String msg) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        lwprint.resumeOfPrint();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * Receives the library's print and tape-feed reports. Phases 1 to 4 are named; phase 4 ends a
     * job and starts the next through performPrint, and any other phase tears down the progress
     * dialog.
     */
    class PrintCallback implements LWPrintCallback {

        @Override
        public void onChangePrintOperationPhase(LWPrint base, int phase) {
            Logger.d(TAG, "onChangePrintOperationPhase: phase=" + phase);
            // The status wait dialog is closed on every print phase report.
            waitDialog.dismiss();
            String msg = "";
            switch (phase) {
                case 1:
                    msg = "PrintingPhasePrepare";
                    break;
                case 2:
                    msg = "PrintingPhaseProcessing";
                    break;
                case 3:
                    msg = "PrintingPhaseWaitingForPrint";
                    break;
                // Job finished. The progress poller stops and the dialog is dropped, a new dialog
                // is queued, then the job index advances before performPrint either starts the
                // next form or calls printComplete.
                case 4:
                    msg = "PrintingPhaseComplete";
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    runProgressDialogForPrinting();
                    _jobNumber++;
                    adjustButtons();
                    performPrint();
                    break;
                // Any phase outside 1 to 4 removes the progress dialog without advancing the job.
                default:
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    runProgressDialogForPrinting();
                    adjustButtons();
            }
            // The message text is "" for phases outside 1 to 4.
            Message result = new Message();
            result.obj = msg;
            resultHandler.sendMessage(result);
        }

        @Override
        public void onChangeTapeFeedOperationPhase(LWPrint base, int phase) {
            Logger.d(TAG, "onChangeTapeFeedOperationPhase: phase=" + phase);
            String msg = "";
            switch (phase) {
                case 1:
                    msg = "PrintingPhasePrepare";
                    break;
                case 2:
                    msg = "PrintingPhaseProcessing";
                    break;
                case 3:
                    msg = "PrintingPhaseWaitingForPrint";
                    break;
                case 4:
                    msg = "PrintingPhaseComplete";
                    waitDialog.dismiss();
                    adjustButtons();
                    _processing = false;
                    break;
                default:
                    waitDialog.dismiss();
                    adjustButtons();
            }
            Message result = new Message();
            result.obj = msg;
            resultHandler.sendMessage(result);
        }

        @Override
        public void onAbortPrintOperation(LWPrint printer, int errorCode,
                                          int errorReason) {
            // The error code is shown in decimal and the device status in hex, so a device status
            // of 255 appears as "ff".
            Logger.d(TAG, "onAbortPrintOperation: errorStatus=" + errorCode
                    + ", deviceStatus=" + errorReason);
            waitDialog.dismiss();

            adjustButtons();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressDialog = null;
            }
            runProgressDialogForPrinting();
            _processing = false;
            String msg = "Error Status : " + errorCode + "\nDevice Status : "
                    + Integer.toHexString(errorReason);
            Message result = new Message();
            result.obj = msg;
            resultHandler.sendMessage(result);
            alertAbortOperation("Print Error!", "Print device is not available");
            // printComplete pops this fragment only after the abort alert has taken the activity
            // and the progress dialog has been posted.
            printComplete();
        }

        @Override
        public void onSuspendPrintOperation(LWPrint base, int errorCode,
                                            int errorReason) {
            // Unlike an abort, the timer keeps running and _processing stays true while the user
            // chooses to resume or cancel.
            Logger.d(TAG, "onSuspendPrintOperation: errorStatus=" + errorCode
                    + ", deviceStatus=" + errorReason);
            waitDialog.dismiss();
            // The screen stays while the job is suspended. A resumed job that completes pops it
            // through performPrint, as an uninterrupted one does.
            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressDialog = null;
            }
            runProgressDialogForPrinting();
            String msg = "Error Status : " + errorCode + "\nDevice Status : "
                    + Integer.toHexString(errorReason);
            Message result = new Message();
            result.obj = msg;
            resultHandler.sendMessage(result);
            alertSuspendPrintOperation("Print Error! re-print ?", msg);
        }

        @Override
        public void onAbortTapeFeedOperation(LWPrint base, int errorCode, int errorReason) {
            // Only the timer, the wait dialog and _processing are reset; this fragment stays on
            // the back stack.
            Logger.d(TAG, "onAbortTapeFeedOperation: errorStatus=" + errorCode
                    + ", deviceStatus=" + errorReason);
            adjustButtons();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            waitDialog.dismiss();
            _processing = false;
            String msg = "Error Status : " + errorCode + "\nDevice Status : "
                    + Integer.toHexString(errorReason);
            Message result = new Message();
            result.obj = msg;
            resultHandler.sendMessage(result);
            alertAbortOperation("Tape Feed Error!", msg);
        }
    }

    private void updateFormButton() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1);

    }

    private void adjustButtons() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1);
    }

    /**
     * Builds the dialog only when none exists, which is why each teardown sets it to null first.
     * Its Cancel button resets the bar and cancels the dialog; the cancel listener then calls
     * doCancel. The maximum of 100 matches the timer's progress × 100.
     */
    private void createProgressDialogForPrinting() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Now printing QRCode...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.incrementProgressBy(0);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.d(TAG, "Cancel onClick()");
                            progressDialog.setProgress(0);
                            dialog.cancel();
                        }
                    });
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.d(TAG, "Cancel onCancel()");
                    doCancel();
                }
            });
        }
    }

    /**
     * Posted so the new dialog is built on the main thread after the current message finishes.
     */
    private void runProgressDialogForPrinting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createProgressDialogForPrinting();
            }
        });
    }

    /**
     * Data source the library calls during doPrint. startOfPrint loads the contents list that sets
     * the page count. Each page reopens the form asset, strings come from the parsed contents, and
     * every bitmap request returns the QR bitmap.
     */
    class SampleDataProvider implements LWPrintDataProvider {
        private static final String KEY_PREFFIX = "_CONTENTS";
        private static final String DATA_DIR = "Sample";

        InputStream _formDataInputStream;
        private String formName;
        List<ContentsData> _contentsData = null;

        void setFormName(String aFormName) {
            this.formName = aFormName;
        }

        /**
         * The contents file name places "_CONTENTS" between LWPrintSampleUtil's prefix and suffix
         * of the form name, and the file is read from the Sample assets. If reading or parsing
         * fails, _contentsData stays null and getNumberOfPages reports 0.
         */
        @Override
        public void startOfPrint() {
            // prepare data.
            Logger.d(TAG, "startOfPrint");
            AssetManager assets = getResources().getAssets();
            String contentsDataFileName = LWPrintSampleUtil
                    .getPreffix(formName)
                    + KEY_PREFFIX
                    + "."
                    + LWPrintSampleUtil.getSuffix(formName);
            LWPrintContentsXmlParser parser = new LWPrintContentsXmlParser();

            InputStream xmlInputStream = null;
            try {
                xmlInputStream = assets.open(DATA_DIR + "/" + contentsDataFileName);
                _contentsData = parser.parse(xmlInputStream, "UTF-8");
            } catch (Exception e) {
                Logger.e(TAG, e.toString(), e);
            } finally {
                if (xmlInputStream != null) {
                    try {
                        xmlInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void endOfPrint() {
            Logger.d(TAG, "endOfPrint");
            // The last page's form stream is closed here, as no later getFormDataForPage does it.
            if (_formDataInputStream != null) {
                try {
                    _formDataInputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        }

        @Override
        public void startPage() {
            Logger.d(TAG, "startPage");
        }

        @Override
        public void endPage() {
            Logger.d(TAG, "endPage");
        }

        /**
         * The page count is the number of parsed content entries, and 0 when none were loaded.
         */
        @Override
        public int getNumberOfPages() {
            if (_contentsData == null) {
                Logger.d(TAG, "getNumberOfPages: 0");
                return 0;
            } else {
                Logger.d(TAG, "getNumberOfPages: " + _contentsData.size());
                return _contentsData.size();
            }

        }

        @Override
        public InputStream getFormDataForPage(int pageIndex) {
            Logger.d(TAG, "getFormDataForPage: pageIndex=" + pageIndex);
            // release input stream of pre page.
            if (_formDataInputStream != null) {
                try {
                    _formDataInputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
            try {
                _formDataInputStream = getResources().getAssets().open(DATA_DIR + "/" + formName);
                Logger.d(TAG, "getFormDataForPage: " + formName + "=" + _formDataInputStream.available());
            } catch (IOException e) {
                Logger.e(TAG, e.toString(), e);
            }
            return _formDataInputStream;
        }

        @Override
        public String getStringContentData(String key, int pageIndex) {
            Logger.d(TAG, "getStringContentData: contentName=" + key + ", pageIndex=" + pageIndex);
            // Pages are numbered from 1 here, so page 1 reads content entry 0.
            return (_contentsData != null) ? _contentsData.get(pageIndex - 1).get(key) : null;
        }

        @Override
        public Bitmap getBitmapContentData(String key, int pageIndex) {
            Logger.d(TAG, "getBitmapContentData: contentName=" + key + ", pageIndex=" + pageIndex);
            // Every key on every page gets the QR bitmap from Genrate, which is null when the id
            // could not be encoded.
            return bitmap;
        }

    }

}
