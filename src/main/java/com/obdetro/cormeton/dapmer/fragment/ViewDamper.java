/*
 * Shows one damper record taken from the fragment arguments, decides whether a new test is due,
 * and prints the damper id as a QR code label through the LWPrint SDK. onCreateView loads printer
 * information and print settings from MainActivity, reads the Damper from the "model" argument,
 * and then calls Action, LoadUI and Printer in that order. LoadUI fills the fields and wires the
 * buttons, and those buttons open the edit, test or previous-test screens through
 * MainActivity.switchContent. The regenerate button runs Genrate to fill the shared bitmap field,
 * and then PrintQrcode checks printer status off the UI thread before Takeprint and performPrint
 * send each entry of _formNames to LWPrint. PrintCallback reacts to the print phases and advances
 * _jobNumber until all forms are sent, while SampleDataProvider serves the form assets and returns
 * the shared bitmap as image content.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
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
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.demo.ContentsData;
import com.obdetro.cormeton.dapmer.demo.LWPrintContentsXmlParser;
import com.obdetro.cormeton.dapmer.demo.LWPrintSampleUtil;
import com.obdetro.cormeton.dapmer.demo.Logger;
import com.obdetro.cormeton.dapmer.demo.PrinterStatus;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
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

/**
 * Most fields are assigned in init, Action, LoadUI or Printer, so they stay null until
 * onCreateView has run, and the click handlers and print callbacks read them afterwards.
 */
public class ViewDamper extends Fragment implements Serializable {
    /**
     * Value views from the damper layout are bound in init, except txt_title and txt_save, which
     * are looked up in the activity's own layout by Action.
     */
    TextView txtDaperDate, txtDamperType, txtAcess, txtHatch, txtDuctshape, txtDuctDimen,
            TxtDamperLocation, txtDampFreq, txtDamperArea, txtDamperID, txtSiteName,txt_title,txt_save,txtComment,tvAssetNo;
    /**
     * ActionMenu and Actionlogo belong to the activity. imgetick is in this layout and is shown
     * only when the last test was at most 30 days ago.
     */
    ImageView ActionMenu, Actionlogo,imgetick;
    /**
     * These are the four action buttons: print the QR label, edit, start a test, and list previous
     * tests.
     */
    RelativeLayout rlRegenrate, rlEdit, rlTest, rlPrevios;
    /**
     * Each field has a normal row and an "Alter" row. When the model value is null or empty,
     * LoadUI shows the Alter row and hides the normal one.
     */
    LinearLayout llRow1Col1,llRow1Col1Alter;
    LinearLayout llRow1Col2,llRow1Col2Alter;
    LinearLayout llRow2Col1,llRow2Col1Alter;
    LinearLayout llRow2Col2,llRow2Col2Alter;
    LinearLayout llRow3Col1,llRow3Col1Alter;
    LinearLayout llRow3Col2,llRow3Col2Alter;
    LinearLayout llRow4Col2,llRow4Col1Alter;
    LinearLayout llRow4Col1,llRow4Col2Alter;
    LinearLayout llRow5Col1,llRow5Col1Alter;
    LinearLayout llRow5Col2,llRow5Col2Alter;
    /**
     * This row has no alternate. Tapping it opens the edit screen with cursor "2".
     */
    LinearLayout llRow8Col1;
    LinearLayout llRow9Col1,llRow9Col1Alter;
    /**
     * Holds the image dialog last shown by showImage so that its close button can dismiss it.
     */
    AlertDialog alertDialog;
    String assetNo;

    /**
     * This is the damper shown on screen. It stays null when the fragment has no arguments, and
     * then LoadUI fills no fields.
     */
    Damper dp;
    /**
     * Image location from the model, passed on to FragTestDamper under "profile".
     */
    String profilefornext;
    View vieww;
    SearchView sch;
    String DampID ="";
    ImageView ivProfilePic;
    /**
     * QR code bitmap built by Genrate. SampleDataProvider returns it for every bitmap content
     * request, so it must be set before printing starts.
     */
    Bitmap  bitmap = null;
    Utility util;
    /**
     * These are copies of the model values read in LoadUI. DampTestDate holds the later of the
     * model and local test dates, and DampDate keeps only the text before the first space.
     */
    String SiteName, Damparea, DampHatch, DampAcess, DampType, DampLoc, Dampfreq, DampDate, DuctShape, DuctDimen, DampTestDate;
    /**
     * TAGG is the tag handed to switchContent. nextTestDate is the formatted due date computed
     * when the test button is pressed.
     */
    String TAGG,nextTestDate;
    /**
     * Whole days between today and DampTestDate, set by LoadUI and read by the test button. It
     * stays 0 when there is no test date or parsing fails.
     */
    long differenceDates;
    /**
     * PNG bytes of the QR bitmap, written by Genrate.
     */
    byte[] barcode_img;
    /**
     * Polls print progress once a second. It is replaced for each job and cancelled when a job
     * completes or aborts.
     */
    Timer timer;


    private final String TAG = getClass().getSimpleName();
    /**
     * Base names of the forms to print, one job each. Printer adds only "Image", and performPrint
     * appends ".plist" to locate the asset.
     */
    private ArrayList<String> _formNames = null;
    private ProgressDialog waitDialog;
    private ProgressDialog progressDialog;
    private static final int REQUEST_ENABLE_BT = 0;
    /**
     * These are opaque ARGB colours for the QR pixels. BLACK also paints the search plate in
     * Action.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Set while a status check or print is running, and cleared when the last job ends or an abort
     * arrives.
     */
    boolean _processing = false;
    /**
     * Index into _formNames of the form being printed. Takeprint resets it to 0 and each completed
     * print phase increments it.
     */
    private int _jobNumber = 0;
    /**
     * Printer connection details from MainActivity. Null or empty means no printer is chosen, and
     * printing is refused with a toast.
     */
    Map<String, String> _printerInfo = null;
    /**
     * performPrint reads five keys from this map through requireNonNull, so each key must be
     * present. setPrintSettingsValues supplies all five when nothing was loaded.
     */
    Map<String, Object> _printSettings = null;
    /**
     * Printer status from the last fetch. PrintQrcode always refreshes it, while performPrint
     * fetches only when it is still null.
     */
    Map<String, Integer> _lwStatus = null;
    /**
     * Created with the fragment, so posted work runs on that thread's looper. The timer uses it to
     * touch dialogs outside its own thread.
     */
    Handler handler = new Handler();
    PrintCallback printListener;
    LWPrint lwprint;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_damper, null);
        // Keeps the display awake while this screen is shown. onDestroyView clears the flag.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only MainActivity supplies printer data. With any other host both maps stay null, and
        // Printer then fills default settings.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            _printerInfo = activity.loadPrintInfo();
            _printSettings = activity.loadMapPrintSet();
        }
        Bundle args = getArguments();
        if(args!=null)
        {
            dp = args.getParcelable("model") ;
            Log.d("object damper",String.valueOf(dp));
        }
        // Action must come before LoadUI, because LoadUI passes sch, ActionMenu, txt_title and
        // txt_save, which Action looks up, to Utility.SearchListner.
        Action();
        LoadUI(v,dp);
        // Printer creates the LWPrint instance and the dialogs that the print button relies on, so
        // it must run before the user can press it.
        Printer();
        return v;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides any soft keyboard still open for a view that had focus on the previous screen.
        View focusedView = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The screen no longer needs to stay on once this view is gone.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("SetTextI18n")
    private void LoadUI(View v, final Damper dp) {
        init(v);
        vieww = v;
        util = new Utility();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        // Today is formatted and parsed again so that its time is midnight, which makes the day
        // difference below a count of calendar days.
        String currenDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        util.SearchListner(getActivity(),sch,ActionMenu,txt_title,txt_save,false);
        if(dp!=null){
            DampID = dp.getId();
            // The local Damper table may hold a newer test date than the model passed in.
            String localTestDate = getTestDate(DampID);
            DampTestDate  = dp.getLast_test_date();
            // The later of the two dates wins. If the local date is five days after the model's,
            // the local one is used, and if either fails to parse the model's date stays. When the
            // model has no date, any non-empty local date is used.
            if (DampTestDate != null && !DampTestDate.equalsIgnoreCase("")) {
                if (localTestDate != null && !localTestDate.equalsIgnoreCase("")) {
                    if(!localTestDate.equalsIgnoreCase(DampTestDate))
                    {
                        try {
                            Date localDate = format.parse(localTestDate);
                            Date modelDate = format.parse(DampTestDate);
                            if (localDate.compareTo(modelDate) > 0) {
                                DampTestDate = localTestDate;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                if (localTestDate != null && !localTestDate.equalsIgnoreCase(""))
                    DampTestDate = localTestDate;
            }

            if(DampTestDate!=null && !DampTestDate.equalsIgnoreCase("") ){
                try {
                    Date today = format.parse(currenDate);
                    Date lastTest = format.parse(DampTestDate);
                    // Math.abs counts a future date the same as a past one. Integer division by
                    // 86,400,000 ms truncates, so a test 30 days ago gives 30 and shows the tick,
                    // while 31 days hides it. A parse failure leaves the tick as the layout set
                    // it.
                    long difference = Math.abs(today.getTime() - lastTest.getTime());
                    differenceDates = difference / (24 * 60 * 60 * 1000);
                    if (differenceDates <= 30) {
                        imgetick.setVisibility(View.VISIBLE);
                    } else {
                        imgetick.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                imgetick.setVisibility(View.GONE);
            }
            // Each field below follows the same rule: non-empty text is shown in its value view,
            // and otherwise the Alter row replaces the normal row.
            SiteName = dp.getSname();
            if(SiteName!=null  && !SiteName.equals("")){
                txtSiteName.setText(SiteName);
            }else{
                llRow1Col1Alter.setVisibility(View.VISIBLE);
                llRow1Col1.setVisibility(View.GONE);
            }

            // The asset number has no Alter row; missing text shows "Not available" instead.
            assetNo  = dp.getDrp_asset_no();
            if(assetNo !=null && !assetNo.equals("")){
                tvAssetNo.setText(assetNo);
            }else{
                tvAssetNo.setText("Not available");
            }

            DampID = dp.getId();
            if(DampID!=null && !DampID.equals("")){
                txtDamperID.setText(DampID);
            }else{
                llRow1Col2Alter.setVisibility(View.VISIBLE);
                llRow1Col2.setVisibility(View.GONE);
            }

            DampType = dp.getType();
            if(DampType!=null && !DampType.equals("")){
                txtDamperType.setText(DampType);
            }else{
                llRow2Col1Alter.setVisibility(View.VISIBLE);
                llRow2Col1.setVisibility(View.GONE);
            }

            DampDate = dp.getDamper_date();
            if(DampDate!=null){
                // Keeps only the text before the first space, dropping any time part. An empty
                // string splits into one empty part, so it stays empty and the Alter row is shown.
                String[] dateParts = DampDate.split(" ");
                String datePart = dateParts[0];
                if(datePart!=null){
                    DampDate = datePart;
                }
            }

            if(DampDate!=null && !DampDate.equals("")){
                txtDaperDate.setText(DampDate);
            }else{
                llRow2Col2Alter.setVisibility(View.VISIBLE);
                llRow2Col2.setVisibility(View.GONE);
            }

            DuctShape = dp.getDuct_shape();
            if(DuctShape!=null  && !DuctShape .equals("")){
                txtDuctshape.setText(DuctShape);
            }else{
                llRow3Col1Alter.setVisibility(View.VISIBLE);
                llRow3Col1.setVisibility(View.GONE);
            }

            DuctDimen = dp.getDuct_dimen();
            if(DuctDimen!=null && !DuctDimen.equals("")){
                txtDuctDimen.setText(DuctDimen);
            }else{
                llRow3Col2Alter.setVisibility(View.VISIBLE);
                llRow3Col2.setVisibility(View.GONE);
            }

            DampLoc = dp.getFloor();
            if(DampLoc!=null && !DampLoc.equals("")){
                TxtDamperLocation.setText(DampLoc);
            }else{
                llRow4Col1Alter.setVisibility(View.VISIBLE);
                llRow4Col1.setVisibility(View.GONE);
            }


            Damparea = dp.getArea();
            if(Damparea!=null && !Damparea.equals("")){
                txtDamperArea.setText(Damparea);
            }else{
                llRow4Col2Alter.setVisibility(View.VISIBLE);
                llRow4Col2.setVisibility(View.GONE);
            }

            Dampfreq = dp.getTest_frequency();
            if(Dampfreq!=null && !Dampfreq.equals("")){
                txtDampFreq.setText(Dampfreq);
            }else{
                llRow5Col1Alter.setVisibility(View.VISIBLE);
                llRow5Col1.setVisibility(View.GONE);
            }

            DampAcess = dp.getAccess_type();
            if(DampAcess!=null && !DampAcess.equals("")){
                txtAcess.setText(DampAcess);
            }else{
                llRow5Col2Alter.setVisibility(View.VISIBLE);
                llRow5Col2.setVisibility(View.GONE);
            }

            DampHatch = dp.getHatch_type();
            if(DampHatch!=null && !DampHatch.equals("")){
                txtHatch.setText(DampHatch);
            }else{
                llRow9Col1Alter.setVisibility(View.VISIBLE);
                llRow9Col1.setVisibility(View.GONE);
            }

            profilefornext = dp.getImage() ;

            // The picture source is a local file path from getByteImage first, then the image
            // location from getImage, each resized to 300x300 with a placeholder. With neither,
            // only the placeholder drawable is shown.
            if(dp.getByteImage()!=null && !dp.getByteImage().isEmpty()) {
                if(dp.getByteImage()!=null && !dp.getByteImage().isEmpty()) {
                    File imgFile = new  File(dp.getByteImage());
                    Picasso.get().load(imgFile).resize(300,300).placeholder(R.drawable.fire_damper).into(ivProfilePic);
                }
            }else if(dp.getImage()!=null && !dp.getImage().isEmpty()) {
                Picasso.get().load(dp.getImage()).placeholder(R.drawable.fire_damper).resize(300,300).into(ivProfilePic);
            }else{
                ivProfilePic.setImageDrawable(getResources().getDrawable(R.drawable.fire_damper));
            }

            ivProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As above, a local byte image path is preferred and the image location is
                    // the fallback. With neither, showImage shows the placeholder.
                    if(dp.getByteImage()!=null && !dp.getByteImage().isEmpty()) {
                        showImage(vieww,dp.getByteImage());
                    }else{
                        showImage(vieww,dp.getImage());
                    }
                }
            });
            // The comments text is set as given; there is no Alter row for it.
            txtComment.setText(dp.getComments());
        }

        // Tapping the row shown when the area is missing opens the edit screen with cursor "1".
        llRow4Col2Alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIntent("1");
            }
        });
        llRow8Col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIntent("2");
            }
        });

        // Opens the edit screen with the model and "check" set to "edit" but no "cursor" argument,
        // unlike editIntent.
        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FragAddDamper();
                TAGG = "add_damper";
                Bundle args = new Bundle();
                args.putParcelable("model",dp);
                args.putString("check","edit");
                fragment.setArguments(args);
                switchFragment(fragment, TAGG);

            }

        });

        // The QR bitmap is rebuilt first so that the data provider returns it during the print. A
        // null DampID skips that step and leaves any earlier bitmap in place.
        rlRegenrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(DampID!=null) {
                        Genrate(DampID);
                    }
                    // PrintQrcode repeats this printer check itself, so the toast is shown from
                    // either place.
                    if(_printerInfo==null || _printerInfo.size()==0){
                        Toast.makeText(getActivity(), "Device is not selected for Print", Toast.LENGTH_SHORT).show();
                    }else{
                        PrintQrcode();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }

        });
        rlTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The frequency is the leading number of the frequency text, so "6 months" gives
                // 6. Missing, empty or non-numeric text leaves 0, which puts the next due date on
                // the base date itself.
                int frequency = 0;
                String[] frequencyParts = (Dampfreq != null ? Dampfreq : "").split (" ");
                String frequencyText = frequencyParts[0];

                try {
                    if (!frequencyText.equalsIgnoreCase("")) {

                        frequency = Integer.parseInt(frequencyText);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }

                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                String currenDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                Date nextMonthDate;
                long monthDayDiff = 0;
                long todayNowDiff = 0;
                // The base date is the last test date, or the damper date when no test exists.
                // monthDayDiff is the number of days from the base to base plus frequency months.
                // todayNowDiff is the number of days from the base to today. If there is no base
                // date or parsing fails, both stay 0.
                if (DampTestDate != null && !DampTestDate.equalsIgnoreCase("")) {
                    try {
                        Date baseDate = format.parse(DampTestDate);
                        Date today = format.parse(currenDate);
                        // addMonth moves the base forward by frequency calendar months. With 6
                        // months, monthDayDiff comes out at about 181 to 184 days, depending on
                        // the months crossed.
                        nextMonthDate = addMonth(baseDate, frequency);
                        nextTestDate = format.format(nextMonthDate);
                        monthDayDiff = Math.abs(baseDate.getTime() - nextMonthDate.getTime()) / (24 * 60 * 60 * 1000);

                        todayNowDiff = Math.abs(baseDate.getTime() - today.getTime()) / (24 * 60 * 60 * 1000);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (DampDate != null) {
                    try {
                        Date baseDate = format.parse(DampDate);
                        Date today = format.parse(currenDate);
                        nextMonthDate = addMonth(baseDate, frequency);
                        nextTestDate = format.format(nextMonthDate);
                        monthDayDiff = Math.abs(baseDate.getTime() - nextMonthDate.getTime()) / (24 * 60 * 60 * 1000);

                        todayNowDiff = Math.abs(baseDate.getTime() - today.getTime()) / (24 * 60 * 60 * 1000);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // With a test date, a test within 30 days asks for confirmation first. Otherwise
                // the test counts as due once todayNowDiff reaches monthDayDiff. For example, 6
                // months of frequency (about 182 days) against a base 100 days old gives 182 >
                // 100, so the "not due until" prompt appears, while a base 200 days old opens the
                // test directly. A frequency of 0 makes monthDayDiff 0, so the prompt never
                // appears.
                if (DampTestDate != null && !DampTestDate.equalsIgnoreCase("")) {
                    if (differenceDates <= 30) {
                        AlertDilogue("The device you are about to test was tested within last 30 days. Do you wish to carry out a new test?");
                    } else {
                        if (monthDayDiff > todayNowDiff) {
                            AlertDilogue("The next test of this device is not due until " + nextTestDate + ".Do you wish to continue testing this device? ");
                        } else {
                            // Passes the same three arguments as the OK button in AlertDilogue, so
                            // both paths start FragTestDamper alike.
                            Fragment fragment = new FragTestDamper();
                            TAGG = "test_damper";
                            Bundle args = new Bundle();
                            args.putString("DampID", DampID);
                            args.putString("profile", profilefornext);
                            args.putParcelable("damper", dp);
                            fragment.setArguments(args);
                            switchFragment(fragment, TAGG);
                        }
                    }
                } else {
                    if (monthDayDiff > todayNowDiff) {
                        AlertDilogue("The next test of this device is not due until " + nextTestDate + ".Do you wish to continue testing this device? ");
                    } else {
                        Fragment fragment = new FragTestDamper();
                        TAGG = "test_damper";
                        Bundle args = new Bundle();
                        args.putParcelable("damper", dp);
                        args.putString("DampID", DampID);
                        args.putString("profile", profilefornext);
                        fragment.setArguments(args);
                        switchFragment(fragment, TAGG);
                    }
                }
            }

        });
        rlPrevios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous-tests screen gets the image location first and the local byte image
                // only when the location is empty, which is the reverse of the order LoadUI uses.
                Fragment fragment = new FragDampPreviousTests();
                TAGG = "test_damper_previous";
                Bundle bundles = new Bundle();
                bundles.putString("DampID", DampID);
                if(dp.getImage()!=null  && !dp.getImage().isEmpty()) {
                    bundles.putString("image", dp.getImage());
                }else{
                    bundles.putString("image", dp.getByteImage());
                }
                fragment.setArguments(bundles);
                switchFragment(fragment, TAGG);

            }

        });

    }

    @SuppressLint("Recycle")
    private String getTestDate(String id) {
        String testDate = "";
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String queryFR = "SELECT * FROM Damper WHERE damp_id =?";
        Cursor cursorFR = database.rawQuery(queryFR, new String[]{String.valueOf(id)});
        if ((cursorFR.getCount() > 0) && (cursorFR.moveToFirst())) {
            do {
                testDate = cursorFR.getString(cursorFR.getColumnIndex("damp_test_date"));
            } while (cursorFR.moveToNext());
        }
        cursorFR.close();
        database.close();
        return testDate;
    }

    /**
     * Opens FragAddDamper for editing with the current model, "check" set to "edit", and the given
     * "cursor" string: "1" from the missing-area row and "2" from row 8.
     */
    private void editIntent(String cursor) {
        Fragment fragment = new FragAddDamper();
        TAGG = "add_damper";
        Bundle args = new Bundle();
        args.putParcelable("model", dp);
        args.putString("cursor",cursor);
        args.putString("check", "edit");
        fragment.setArguments(args);
        switchFragment(fragment, TAGG);
    }


    /**
     * Does nothing when the fragment is detached or hosted by something other than MainActivity,
     * which performs the actual fragment change.
     */
    private void switchFragment(Fragment fragment,String tag) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.switchContent(fragment,tag);
        }
    }


    /**
     * Calendar.add moves by calendar months and clamps the day to the target month's length, so
     * the 31st plus one month lands on that month's last day. A negative count moves backwards.
     */
    public static Date addMonth(Date date, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose. Cancel only
     * closes it, and OK opens FragTestDamper with DampID, profile and the damper.
     */
    public void AlertDilogue(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Fragment fragment = new FragTestDamper();
                        TAGG = "test_damper";
                        Bundle args =new Bundle();
                        args.putString("DampID",DampID);
                        args.putString("profile",profilefornext);
                        args.putParcelable("damper",dp);
                        fragment.setArguments(args);
                        switchFragment(fragment,TAGG);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Builds a dialog showing the damper picture at 500x500 with a close button. alertDialog ends
     * up holding the dialog returned by show(), which is the one the close button dismisses.
     */
    public void showImage(View v,  String profile) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") final View layout = ((LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.image, v.findViewById(R.id.layout_root));

        ImageView fullImage = layout.findViewById(R.id.fullimage);
        // A local path is loaded as a File and an http location from the server as a URL, both
        // resized to 500x500.
        if(profile!=null && !profile.isEmpty() && !profile.contains("http")) {
            File imgFile = new  File(profile);
            Picasso.get().load(imgFile).placeholder(R.drawable.fire_damper).resize(500,500).into(fullImage);
        }else if(profile!=null && profile.contains("http")) {
            Picasso.get().load(profile).placeholder(R.drawable.fire_damper) .resize(500,500).into(fullImage);
        }else{
            fullImage.setImageDrawable(getResources().getDrawable(R.drawable.fire_damper));
        }
        ImageButton imageButton = layout.findViewById(R.id.button);
        mBuilder.setView(layout);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Runs on any dismissal, including the close button.
        mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        alertDialog = mBuilder.create();
        alertDialog = mBuilder.show();
    }


    @SuppressLint("SetTextI18n")
    private void Action() {
        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        Actionlogo = getActivity().findViewById(R.id.logo);
        txt_save = getActivity().findViewById(R.id.txt_save);
        sch = getActivity().findViewById(R.id.searchView);

        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        ActionMenu.setTag(R.drawable.back);
        txt_title.setVisibility(View.VISIBLE);
        Actionlogo.setVisibility(View.GONE);
        txt_save.setVisibility(View.INVISIBLE);
        txt_title.setText("View Damper");
        // The search plate is looked up by its framework id name. If it is not found, the search
        // view is left unchanged.
        int searchPlateId = sch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate!=null) {
            searchPlate.setBackgroundColor(BLACK);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every layout view this fragment uses. LoadUI calls it first, so all later field access
     * depends on it.
     */
    private void init(View v) {
        txtDaperDate = v.findViewById(R.id.txt_dampDate);
        txtDamperType = v.findViewById(R.id.txt_DampType);
        txtAcess = v.findViewById(R.id.txt_AcessType);
        txtHatch = v.findViewById(R.id.txt_HatchType);
        txtDuctshape = v.findViewById(R.id.txt_ductShape);
        txtDuctDimen = v.findViewById(R.id.txt_ductDimen);
        TxtDamperLocation = v.findViewById(R.id.txt_dampLoc);
        txtDampFreq = v.findViewById(R.id.txt_dampTestFreq);
        txtDamperArea = v.findViewById(R.id.txt_dampAreaDesc);
        txtDamperID = v.findViewById(R.id.txt_dampID);
        txtSiteName = v.findViewById(R.id.txt_DampSiteName);
        txtComment = v.findViewById(R.id.txt_comment);
        tvAssetNo = v.findViewById(R.id.tv_assetNo);
        rlRegenrate = v.findViewById(R.id.rl_Regenrate);
        rlEdit = v.findViewById(R.id.rl_Edit);
        rlTest = v.findViewById(R.id.rl_test);
        rlPrevios = v.findViewById(R.id.rl_prev);
        ivProfilePic = v.findViewById(R.id.iv_profilePic);
        imgetick = v.findViewById(R.id.image);

        llRow1Col1 = v.findViewById(R.id.ll_row1col1);
        llRow1Col1Alter = v.findViewById(R.id.ll_row1col1alter);

        llRow1Col2 = v.findViewById(R.id.ll_row1col2);
        llRow1Col2Alter = v.findViewById(R.id.ll_row1col2alter);

        llRow2Col1 = v.findViewById(R.id.ll_row2col1);
        llRow2Col1Alter = v.findViewById(R.id.ll_row2col1alter);

        llRow2Col2 = v.findViewById(R.id.ll_row2col2);
        llRow2Col2Alter = v.findViewById(R.id.ll_row2col2alter);

        llRow3Col1 = v.findViewById(R.id.ll_row3col1);
        llRow3Col1Alter = v.findViewById(R.id.ll_row3col1alter);

        llRow3Col2 = v.findViewById(R.id.ll_row3col2);
        llRow3Col2Alter = v.findViewById(R.id.ll_row3col2alter);

        llRow4Col1 = v.findViewById(R.id.ll_row4col1);
        llRow4Col1Alter = v.findViewById(R.id.ll_row4col1alter);

        llRow4Col2 = v.findViewById(R.id.ll_row4col2);
        llRow4Col2Alter = v.findViewById(R.id.ll_row4col2alter);

        llRow5Col1 = v.findViewById(R.id.ll_row5col1);
        llRow5Col1Alter = v.findViewById(R.id.ll_row5col1alter);

        llRow5Col2 = v.findViewById(R.id.ll_row5col2);
        llRow5Col2Alter = v.findViewById(R.id.ll_row5col2alter);

        llRow9Col1 = v.findViewById(R.id.ll_row9col1);
        llRow9Col1Alter = v.findViewById(R.id.ll_row9col1alter);

        llRow8Col1 = v.findViewById(R.id.ll_row8col1);
    }

    /**
     * On a WriterException, neither bitmap nor barcode_img changes, so any values from an earlier
     * call remain.
     */
    private void Genrate(String id) {

        try {
            bitmap = encodeAsBitmap(id);
            // encodeAsBitmap gives null for an id it cannot encode, such as an empty one.
            if (bitmap != null)
                barcode_img = getBytes(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so Android ignores the quality argument of 0.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Builds a QR bitmap of contents, or returns null for null contents or contents ZXing rejects.
     * ZXing pads the matrix to at least the requested 600 by 300, with the square code centred in
     * white margin.
     */
    Bitmap encodeAsBitmap(String contents) throws WriterException {
        BitMatrix result;
        if (contents == null)
            return null;

        Map<EncodeHintType, Object> hints = null;
        // The UTF-8 hint is added only for text with characters above 0xFF; otherwise no hints are
        // passed and ZXing uses its default character set.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            result = writer.encode(contents, BarcodeFormat.QR_CODE, 600, 300, hints);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        // Row-major copy: module (x, y) goes to index y * width + x, black when set and white
        // otherwise. For a 600-wide matrix, pixel (5, 2) lands at 1205.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return qrBitmap;
    }

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF, and null when all fit in one byte,
     * as in an id such as "D-12".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }


    /**
     * Prepares printing once per view. It creates LWPrint with a PrintCallback, the progress
     * dialog and the spinner dialog, default settings when none were loaded, and the single
     * "Image" form, and then asks the user to turn on Bluetooth if the adapter is off.
     */
    private void Printer() {

        _formNames = new ArrayList<>();

        lwprint = new LWPrint(getActivity());
        lwprint.setCallback(printListener = new PrintCallback());

        createProgressDialogForPrinting();

        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setMessage("Now processing...");
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);

        if (_printSettings == null || _printSettings.size() == 0) {
            setPrintSettingsValues();
        }
        _formNames.add("Image");

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(getActivity(), "Bluetooth is not available.", Toast.LENGTH_SHORT).show();
            } else {
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "", e);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void PrintQrcode() {
        if (_printerInfo == null || _printerInfo.size() == 0) {
            Toast.makeText(getActivity(), "Device is not selected for Print", Toast.LENGTH_SHORT).show();
        } else {
            _processing = true;
            waitDialog.show();

            new AsyncTask<Object, Object, PrinterStatus>() {
                @Override
                protected PrinterStatus doInBackground(Object... params) {

                    lwprint.setPrinterInformation(_printerInfo);
                    _lwStatus = lwprint.fetchPrinterStatus();

                    PrinterStatus ps = new PrinterStatus();
                    ps.setDeviceError(lwprint.getDeviceErrorFromStatus(_lwStatus));
                    ps.setTapeWidth(lwprint.getTapeWidthFromStatus(_lwStatus));
                    return ps;
                }

                @Override
                protected void onPostExecute(PrinterStatus result) {
                    notifyPrinterStatus();
                    _processing = false;
                    waitDialog.dismiss();
                    if (result.getDeviceError() != 0 || result.getTapeWidth() == 0) {
                        alertAbortOperation("Print Error!", "Print device is not available");
                    } else {
                        Takeprint();
                    }
                }
            }.execute();
        }
    }

    /**
     * Fills the in-memory defaults of one copy, tape cut 0, half cut on, print speed false and
     * density 0, and also writes the same values to the "lwprintsample" preferences with apply,
     * which saves them in the background.
     */
    public void setPrintSettingsValues() {

        _printSettings = new HashMap<>();
        _printSettings.put("ParameterKeyCopies", 1);
        _printSettings.put("ParameterKeyTapeCut", 0);
        _printSettings.put("ParameterKeyHalfCut", true);
        _printSettings.put("ParameterKeyPrintSpeed", false);
        _printSettings.put("ParameterKeyDensity", 0);


        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences("lwprintsample", Context.MODE_PRIVATE).edit();
        editor.putInt("ParameterKeyCopies", 1);
        editor.putInt("ParameterKeyTapeCut", 0);
        editor.putBoolean("ParameterKeyHalfCut", true);
        editor.putBoolean("ParameterKeyPrintSpeed", false);
        editor.putInt("ParameterKeyDensity", 0);
        editor.apply();
    }

    private void notifyPrinterStatus() {
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 1);
    }

    /**
     * Restarts the job chain at the first form. performPrint then runs once per form, each
     * completion calling it again.
     */
    private void Takeprint() {
        if (_printerInfo == null || _printerInfo.size() == 0) {
            Toast.makeText(getActivity(), "Device is not selected for Print", Toast.LENGTH_SHORT).show();
        } else {
            if (_formNames == null) {
                Toast.makeText(getActivity(), "Form data is not selected.", Toast.LENGTH_SHORT).show();
            } else {
                _processing = true;
                _jobNumber = 0;
                performPrint();
            }
        }
    }

    private void doCancel() {

        lwprint.cancelPrint();
    }

    @SuppressLint("StaticFieldLeak")
    private void performPrint() {

        if (_formNames == null) {
            return;
        }
        // With the single "Image" form, the chain ends after one job, when _jobNumber becomes 1.
        if (_formNames.size() <= _jobNumber) {
            // all forms printed
            _processing = false;
            return;
        }

        if (_printerInfo == null || _printerInfo.size() == 0) {


        } else {
            updateFormButton();
            adjustButtons();

            final Message message = new Message();
            message.obj = "";

            resultHandler.sendMessage(message);

            handler.postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            }, 1);

            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {

                    lwprint.setPrinterInformation(_printerInfo);

                    // Reuses the status from PrintQrcode, so the printer is queried again only if
                    // no status was kept.
                    if (_lwStatus == null) {
                        _lwStatus = lwprint.fetchPrinterStatus();
                    }
                    int tapeWidth = lwprint.getTapeWidthFromStatus(_lwStatus);

                    notifyPrinterStatus();

                    // A new provider is made for each job, so its streams and contents belong to
                    // that job alone.
                    SampleDataProvider dataProvider = new SampleDataProvider();
                    // The form name "Image" becomes "Image.plist", which the provider opens from
                    // the assets folder.
                    dataProvider.setFormName(_formNames.get(_jobNumber) + ".plist");

                    Map<String, Object> settings = new HashMap<>();
                    // requireNonNull throws inside the background task if a setting is missing,
                    // and then doPrint is never called for this job.
                    settings.put("ParameterKeyCopies", Objects.requireNonNull(_printSettings.get("ParameterKeyCopies")));
                    settings.put("ParameterKeyTapeCut", Objects.requireNonNull(_printSettings.get("ParameterKeyTapeCut")));
                    settings.put("ParameterKeyHalfCut", Objects.requireNonNull(_printSettings.get("ParameterKeyHalfCut")));
                    settings.put("ParameterKeyPrintSpeed", Objects.requireNonNull(_printSettings.get("ParameterKeyPrintSpeed")));
                    settings.put("ParameterKeyDensity", Objects.requireNonNull(_printSettings.get("ParameterKeyDensity")));
                    // The tape width comes from the printer status rather than from the saved
                    // settings.
                    settings.put("ParameterKeyTapeWidth", tapeWidth);

                    lwprint.doPrint(dataProvider, settings);
                    return null;
                }
            }.execute();

            // Any earlier poller is cancelled first, so only one timer updates the dialog.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            final TimerTask progressTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            float progress = lwprint.getProgressOfPrint();
                            if (progressDialog != null) {
                                progressDialog.setProgress((int) (progress * 100));
                            }
                        }
                    });
                }
            };

            // Starts after one second and then repeats every second. The progress value from 0 to
            // 1 is scaled to the dialog's 0–100 range, so 0.42 shows 42.
            timer.schedule(progressTask, 1000, 1000);
        }
    }

    /**
     * The alert is built on the handler thread and cannot be dismissed by an outside tap. OK
     * cancels any print still held by LWPrint.
     */
    private void alertAbortOperation(final String title, final String message) {

        handler.postDelayed(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
                alertDlg.setTitle(title);
                alertDlg.setMessage(message);
                alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint();
                    }
                });

                AlertDialog alert = alertDlg.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * The suspend prompt lets the user either resume or cancel. On resume the progress dialog is
     * shown again only if one exists.
     */
    private void alertSuspendPrintOperation(final String title, final String message) {
        handler.postDelayed(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity());
                alertDlg.setTitle(title);
                alertDlg.setMessage(message);
                alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        lwprint.resumeOfPrint();  // 印刷の再開
                    }
                });

                alertDlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint(); // 印刷の中止
                    }
                });

                AlertDialog alert = alertDlg.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * Receives LWPrint phase and error notifications. Phases 1 to 4 are named, and phase 4
     * (complete) starts the next form. Any other phase value tidies up the dialogs without
     * advancing.
     */
    class PrintCallback implements LWPrintCallback {

        @Override
        public void onChangePrintOperationPhase(LWPrint lwprint, int phase) {

            Logger.d(TAG, "onChangePrintOperationPhase: phase=" + phase);
            // The spinner from PrintQrcode is closed at the first phase report of any kind.
            waitDialog.dismiss();

            String phaseName = "";
            switch (phase) {
                case 1:
                    phaseName = "PrintingPhasePrepare";
                    break;
                case 2:
                    phaseName = "PrintingPhaseProcessing";
                    break;
                case 3:
                    phaseName = "PrintingPhaseWaitingForPrint";
                    break;
                case 4: {
                    phaseName = "PrintingPhaseComplete";

                    // On completion, polling stops and the finished progress dialog is dropped,
                    // and then a fresh one is created through the handler so the next job starts
                    // at 0.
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
                    adjustButtons();

                    // Moves to the next form. For the last form, performPrint finds the list
                    // exhausted and clears _processing.
                    _jobNumber++;
                    performPrint();
                    break;
                }
                // Unknown phases reset the dialogs like completion but do not move to the next
                // form, so the chain stops here.
                default:
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    runProgressDialogForPrinting();
                    adjustButtons();
                    break;
            }

            final Message message = new Message();
            message.obj = phaseName;

            resultHandler.sendMessage(message);
        }

        @Override
        public void onChangeTapeFeedOperationPhase(LWPrint lwprint, int phase) {

            Logger.d(TAG, "onChangeTapeFeedOperationPhase: phase=" + phase);

            String phaseName = "";
            switch (phase) {
                case 1:
                    phaseName = "PrintingPhasePrepare";
                    break;
                case 2:
                    phaseName = "PrintingPhaseProcessing";
                    break;
                case 3:
                    phaseName = "PrintingPhaseWaitingForPrint";
                    break;
                case 4: {
                    phaseName = "PrintingPhaseComplete";
                    waitDialog.dismiss();
                    adjustButtons();

                    _processing = false;
                    break;
                }
                default:
                    waitDialog.dismiss();
                    adjustButtons();
                    break;
            }

            final Message message = new Message();
            message.obj = phaseName;

            resultHandler.sendMessage(message);
        }

        @Override
        public void onAbortPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {

            Logger.d(TAG, "onAbortPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);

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

            // The device status is written in hex, so a value of 255 reads "ff".
            String statusText = "Error Status : " + errorStatus + "\nDevice Status : " + Integer.toHexString(deviceStatus);
            final Message message = new Message();
            message.obj = statusText;

            resultHandler.sendMessage(message);
            alertAbortOperation("Print Error!", "Print Device is not Available");
        }

        @Override
        public void onSuspendPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {

            Logger.d(TAG, "onSuspendPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
            // 印刷の一時中止状態の通知・印刷再開の可否について問い合わせる
            waitDialog.dismiss();

            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressDialog = null;
            }

            runProgressDialogForPrinting();

            String statusText = "Error Status : " + errorStatus + "\nDevice Status : " + Integer.toHexString(deviceStatus);
            final Message message = new Message();
            message.obj = statusText;

            resultHandler.sendMessage(message);

            alertSuspendPrintOperation("Print Error! re-print ?", statusText);
        }

        @Override
        public void onAbortTapeFeedOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {

            Logger.d(TAG, "onAbortTapeFeedOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);

            adjustButtons();

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            waitDialog.dismiss();
            _processing = false;

            String statusText = "Error Status : " + errorStatus + "\nDevice Status : " + Integer.toHexString(deviceStatus);
            final Message message = new Message();
            message.obj = statusText;

            resultHandler.sendMessage(message);
            alertAbortOperation("Tape Feed Error!", statusText);
        }
    }

    // エラーメッセージ通知用Handler
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private void updateFormButton() {
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 1);
    }

    private void adjustButtons() {
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 1);
    }

    /**
     * Creates the progress dialog only when none exists, since the callbacks null it after each
     * job. Its 0–100 range matches the timer's percentage.
     */
    private void createProgressDialogForPrinting() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Now printing QRCode...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.incrementProgressBy(0);

            // The Cancel button cancels the dialog, which fires the cancel listener below and so
            // reaches doCancel and lwprint.cancelPrint.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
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
     * Posts creation to the handler, because the print callbacks that call this method are not
     * guaranteed to run on the UI thread.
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
     * Supplies one print job's data to LWPrint. The contents list and the form stream are read
     * from the "Sample" assets folder, and every image slot gets the fragment's QR bitmap.
     */
    class SampleDataProvider implements LWPrintDataProvider {

        private static final String DATA_DIR = "Sample";
        private static final String KEY_PREFFIX = "_CONTENTS";
        InputStream _formDataInputStream;
        private String formName;
        List<ContentsData> _contentsData = null;

        void setFormName(String name) {
            formName = name;
        }

        @Override
        public void startOfPrint() {

            Logger.d(TAG, "startOfPrint");
            AssetManager asset = getResources().getAssets();
            String suffix = LWPrintSampleUtil.getSuffix(formName);
            String contentsName = LWPrintSampleUtil.getPreffix(formName) + KEY_PREFFIX + "." + suffix;
            LWPrintContentsXmlParser parser = new LWPrintContentsXmlParser();

            {
                InputStream inputStream = null;
                try {
                    inputStream = asset.open(DATA_DIR + "/" + contentsName);

                    // One entry per page. On any failure, _contentsData stays null,
                    // getNumberOfPages returns 0 and string lookups return null.
                    _contentsData = parser.parse(inputStream, "UTF-8");

                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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

        @Override
        public int getNumberOfPages() {

            if (_contentsData == null) {
                Logger.d(TAG, "getNumberOfPages: 0");
                return 0;
            }
            Logger.d(TAG, "getNumberOfPages: " + _contentsData.size());
            return _contentsData.size();
        }

        @Override
        public InputStream getFormDataForPage(int pageIndex) {

            Logger.d(TAG, "getFormDataForPage: pageIndex=" + pageIndex);

            // The previous page's stream is closed before a new one is opened. The returned stream
            // stays open until the next call or endOfPrint.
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
        public String getStringContentData(String contentName, int pageIndex) {
            Logger.d(TAG, "getStringContentData: contentName=" + contentName + ", pageIndex=" + pageIndex);
            if (_contentsData == null) {
                return null;
            }

            return _contentsData.get(pageIndex - 1).get(contentName);
        }

        @Override
        public Bitmap getBitmapContentData(String contentName, int pageIndex) {
            Logger.d(TAG, "getBitmapContentData: contentName=" + contentName + ", pageIndex=" + pageIndex);

            return bitmap;
        }
    }
}
