/*
 * Shows one past damper test as a read-only detail screen and lets the user open its photos full
 * size. onCreateView sets the host toolbar through Action, reads the CallFsd passed under the
 * "model" argument, then LoadUI binds the views through init and fills each field, swapping in an
 * alternate row where a value is missing. Tapping the main picture or the open, close or other
 * photo areas calls showImage, which builds a dialog and loads the picture from base64 text, a
 * local file or a download into external storage. After a successful download the saved path is
 * written to the Damper_test table, using the database opened in onActivityCreated. The
 * keep-screen-on window flag is set when the view is created and cleared when it is destroyed.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.model.Part;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * A Fragment whose fields hold the bound views, the CallFsd being shown and the database handle.
 * The view fields come from init and Action, and the string fields are filled only by LoadUI.
 */
public class FragDampTestDetail extends Fragment implements Serializable {

    /**
     * Text views for the test fields, plus the host toolbar's title and save label. Action looks
     * up the toolbar ones in the activity, and init looks up the rest in this fragment's layout.
     */
    TextView txtDampID, txtDampAcess, txtDampTestDate, txtDampClean, txtDampOperate, TxtDampReset,
            txtDampFurther, txtDampRemid, txtDampRmarks, txtDampParts,txt_title, txt_save,
            txtCompCall, txtEngName, txtCompremarks;
    /**
     * ActionMenu and Actionlogo sit in the activity's toolbar; ivProfilePic is the main picture in
     * this layout.
     */
    ImageView ActionMenu, Actionlogo, ivProfilePic;
    /**
     * The inflated root, kept by LoadUI so click listeners can pass it to showImage.
     */
    View vieww;
    /**
     * The test record from the "model" argument. It is null when no arguments were given, and then
     * LoadUI only binds the views.
     */
    CallFsd dp;
    Utility util;
    AlertDialog alertDialog;
    SearchView sch;
    RelativeLayout rlOpen, rlClose, rlOther;
    /**
     * The first ten field rows each have a normal layout and an Alter twin. LoadUI hides the
     * normal row and shows the twin when that field's value is null or empty.
     */
    LinearLayout llRow1Col1, llRow1Col2, llRow2Col1, llRow2Col2, llRow3Col1, llRow3Col2, llRow4Col1, llRow4Col2,
            llRow5Col1, llRow5Col2, llRow6Col1, llRow7Col1, llRow8Col1;
    LinearLayout llRow1Col1Alter, llRow1Col2Alter, llRow2Col1Alter, llRow2Col2Alter, llRow3Col1Alter, llRow3Col2Alter,
            llRow4Col1Alter, llRow4Col2Alter, llRow5Col1Alter, llRow5Col2Alter;
    ArrayList<String> otherimages;

    /**
     * Values copied from dp. Each is assigned only when its getter returns non-null, so a null
     * getter leaves the field as it was, which is null unless an earlier load on this instance set
     * it.
     */
    String EngName, DampID, DampTestDate, DampAcess, Dampclean, Dampoperate, Dampreamrk, DampCompCall,
            Dampreset, DampFurther, Dampremidial, DampParts, DampCompRemarks, profile;

    ArrayList<Part> arr_Parts;
    /**
     * Printer details loaded from MainActivity; they stay null when the host is any other
     * activity.
     */
    Map<String, String> _printerInfo = null;
    Map<String, Object> _printSettings = null;
    /**
     * Opened in onActivityCreated; in the shown code only the download callback in showImage
     * writes through it.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase db;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflator.inflate(R.layout.previous_test_detail, null);
        // Keeps the display awake while the detail is shown; onDestroyView clears the same flag.
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            _printerInfo = activity.loadPrintInfo();
            _printSettings =  activity.loadMapPrintSet();
        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The record must arrive as a Parcelable under the key "model".
            dp = bundle.getParcelable("model");
            Log.d("object damper", String.valueOf(dp));
        }
        otherimages= new ArrayList<>();
        // Action touches only the activity's toolbar, so it can run before LoadUI binds this
        // fragment's views.
        Action();
        LoadUI(view, dp);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened here, after onCreateView, and kept for the fragment's lifetime, so it is ready by
        // the time a photo tap can start a download.
        dbHelper = new DatabaseHelper(getContext());
        db = dbHelper.getWritableDatabase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The screen no longer needs to stay on once this view is gone.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("SetTextI18n")
    private void LoadUI(View view, CallFsd dp) {

        // init must run first because every branch below writes to the views it looks up.
        init(view);
        arr_Parts = new ArrayList<>();
        vieww=view;
        if (dp != null) {
            // Only a non-empty engineer name is taken; an empty one leaves EngName unchanged.
            if (dp.getEngineer_name()!= null && !dp.getEngineer_name().isEmpty()) {
                EngName = dp.getEngineer_name();
            }

            // Every flagged field below follows this pattern: a null or empty value hides the
            // normal row and shows its Alter twin, otherwise the text view is filled.
            if ((EngName == null) || (EngName.equals(""))){
                llRow1Col1Alter.setVisibility(View.VISIBLE);
                llRow1Col1.setVisibility(View.GONE);
            } else {
                txtEngName.setText(EngName);
            }

            DampID = dp.getDamp_id();
            if (DampID.equals("")){
                llRow1Col2Alter.setVisibility(View.VISIBLE);
                llRow1Col2.setVisibility(View.GONE);
            } else {
                txtDampID.setText(DampID);
            }

            DampTestDate = dp.getDate_tested();
            // Keeps only the part before the first space, so "day time" becomes "day". A value
            // without a space stays whole, and an empty value splits to one empty element, which
            // the next check sends to the Alter row.
            String date[] = DampTestDate.split(" ");
            if (date[0] != null) {
                DampTestDate = date[0];
            }
            if ((DampTestDate == null) || (DampTestDate.equals(""))) {
                llRow2Col1Alter.setVisibility(View.VISIBLE);
                llRow2Col1.setVisibility(View.GONE);
            } else {
                txtDampTestDate.setText(DampTestDate);
            }

            if (dp.getDamper_accessible() != null) {
                DampAcess = dp.getDamper_accessible();
            }
            if ((DampAcess == null) || (DampAcess.equals(""))) {
                llRow2Col2Alter.setVisibility(View.VISIBLE);
                llRow2Col2.setVisibility(View.GONE);
            } else {
                // Flags are stored as text. Exactly "1" shows Yes, and any other non-empty value,
                // such as "0", shows No.
                if (DampAcess.equals("1")) {
                    txtDampAcess.setText("Yes");
                } else {
                    txtDampAcess.setText("No");
                }
            }

            if (dp.getDamper_cleaned() != null) {
                Dampclean = dp.getDamper_cleaned();
            }
            if ((Dampclean == null) || (Dampclean.equals(""))) {
                llRow3Col1Alter.setVisibility(View.VISIBLE);
                llRow3Col1.setVisibility(View.GONE);
            } else {
                if (Dampclean.equals("1")) {
                    txtDampClean.setText("Yes");
                } else {
                    txtDampClean.setText("No");
                }
            }

            if (dp.getDamper_operated_correctly() != null) {
                Dampoperate = dp.getDamper_operated_correctly();
            }
            if ((Dampoperate == null) || (Dampoperate.equals(""))) {
                llRow3Col2Alter.setVisibility(View.VISIBLE);
                llRow3Col2.setVisibility(View.GONE);
            } else {
                if (Dampoperate.equals("1")) {
                    txtDampOperate.setText("Yes");
                } else {
                    txtDampOperate.setText("No");
                }
            }

            if (dp.getDamper_reset_correctly() != null) {
                Dampreset = dp.getDamper_reset_correctly();
            }
            if ((Dampreset == null) || (Dampreset.equals(""))) {
                llRow4Col1Alter.setVisibility(View.VISIBLE);
                llRow4Col1.setVisibility(View.GONE);
            } else {
                if (Dampreset.equals("1")) {
                    TxtDampReset.setText("Yes");
                } else {
                    TxtDampReset.setText("No");
                }
            }

            if (dp.getFurther_action_required() != null){
                DampFurther = dp.getFurther_action_required();
            }
            if ((DampFurther == null) || (DampFurther.equals(""))) {
                llRow4Col2Alter.setVisibility(View.VISIBLE);
                llRow4Col2.setVisibility(View.GONE);
            } else {
                if (DampFurther.equals("1")) {
                    txtDampFurther.setText("Yes");
                } else {
                    txtDampFurther.setText("No");
                }
            }

            if (dp.getRemedial_work_undertaken() != null) {
                Dampremidial = dp.getRemedial_work_undertaken();
            }
            if ((Dampremidial == null) || (Dampremidial.equals(""))) {
                llRow5Col1Alter.setVisibility(View.VISIBLE);
                llRow5Col1.setVisibility(View.GONE);
            } else {
                if (Dampremidial.equals("1")) {
                    txtDampRemid.setText("Yes");
                } else {
                    txtDampRemid.setText("No");
                }
            }

            // complete_call is an int: 1 gives YES, and any other value, including 0, gives NO.
            if (dp.getComplete_call() == 1) {
                DampCompCall = "YES";
            } else {
                DampCompCall = "NO";
            }

            if (dp.getRemarks() != null) {
                Dampreamrk = dp.getRemarks();
            }
            // Remarks, parts and completion remarks have no Alter row; a missing value just clears
            // the text.
            if ((Dampreamrk == null) || (Dampreamrk.equals(""))) {
                txtDampRmarks.setText("");
            } else {
                txtDampRmarks.setText(Dampreamrk);
            }

            if (dp.getParts_used() != null) {
                DampParts = dp.getParts_used();
            }
            if ((DampParts == null) || (DampParts.equals(""))){
                txtDampParts.setText("");
            } else{
                txtDampParts.setText(dp.getParts_used());
            }

            if (dp.getCompletion_remarks() != null) {
                DampCompRemarks = dp.getCompletion_remarks();
            }
            if ((DampCompRemarks == null) || (DampCompRemarks.equals(""))){
                txtCompremarks.setText("");
            }
            else{
                txtCompremarks.setText(DampCompRemarks);
            }

            // DampCompCall was set to YES or NO just above, so this takes the else branch and
            // fills txtCompCall.
            if ((DampCompCall == null) || (DampCompCall.equals(""))) {
                llRow5Col2Alter.setVisibility(View.VISIBLE);
                llRow5Col2.setVisibility(View.GONE);
            } else {
                txtCompCall.setText(DampCompCall);
            }

            profile = dp.getImage();
            if (profile != null && !profile.equalsIgnoreCase("")) {
                // Long values are base64-encoded images, otherwise a local path or a URL
                if (profile.length() > 1000) {
                    Bitmap bitmap = Utility.decodeBase64(profile);
                    ivProfilePic.setImageBitmap(bitmap);
                } else if (profile.contains("storage")) {
                    File file=new File(profile);
                    // Picasso loads asynchronously and scales the picture to 500 by 500 pixels
                    // before setting the view.
                    Picasso.get()
                            .load(file)
                            .resize(500, 500)
                            .into(ivProfilePic);

                } else {
                    Picasso.get()
                            .load(profile)
                            .resize(500, 500)
                            .into(ivProfilePic);

                }
            } else {
                // With no picture at all, the fire_damper drawable is shown.
                ivProfilePic.setImageDrawable(getResources().getDrawable(R.drawable.fire_damper));
            }
            // Passes imageNo 0, so showImage reloads the profile field instead of reading its
            // image argument.
            ivProfilePic.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    if (profile != null) {
                        showImage(vieww, profile,0);
                    }
                }

            });
            // Open, close and other pictures pass imageNo 1, 2 and 3, which also select the column
            // that showImage updates after a download.
            rlOpen.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    if (dp.getCapture_photo_open() != null) {

                        showImage(view,dp.getCapture_photo_open(),1);
                    }
                    else{
                        // Open and close show a toast when the value is null.
                        Toast.makeText(getActivity(),"No Image Availbale",Toast.LENGTH_SHORT).show();
                    }
                }

            });
            rlClose.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    if (dp.getCapture_photo_close() != null) {
                        showImage(vieww,dp.getCapture_photo_close(),2);
                    }
                    else{
                        Toast.makeText(getActivity(),"No Image Availbale",Toast.LENGTH_SHORT).show();
                    }
                }

            });
            rlOther.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Unlike open and close, a null value here shows no toast and opens no dialog.
                    if (dp.getTest_images() != null) {
                        showImage(view,dp.getTest_images(),3);
                    }
                }

            });
        }
    }

    /**
     * Builds and shows a dialog holding one large picture. For imageNo 0 it uses the profile field
     * with the same three-way choice as LoadUI. For 1 to 3 it treats the image as a local path
     * when it contains "storage", and otherwise as a remote address to download. A new dialog is
     * built on each call and stored in alertDialog so its close button can dismiss it.
     */
    public void showImage(View v, String image,int imageNo) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.image, v.findViewById(R.id.layout_root));
        final ImageView fullImage = layout.findViewById(R.id.fullimage);
        // For 0 the image argument is not read. A null or empty profile leaves fullImage as the
        // layout defines it.
        if(imageNo==0) {
            if (profile != null && !profile.equalsIgnoreCase("")) {
                if (profile.length() > 1000) {
                    Bitmap bitmap = Utility.decodeBase64(profile);
                    fullImage.setImageBitmap(bitmap);
                } else if (profile.contains("storage")) {
                    File file=new File(profile);
                    Picasso.get().load(file)
                            .placeholder(R.drawable.fire_damper)
                            .resize(500, 500)
                            .into(fullImage);

                } else {
                    Picasso.get()
                            .load(profile)
                            .placeholder(R.drawable.fire_damper)
                            .resize(500, 500)
                            .into(fullImage);

                }
            }
        }
        else{
            // A path containing "storage" is loaded straight from the device, with no download and
            // no database write.
            if(image!=null && !image.isEmpty() && image.contains("storage")){
                File file=new File(image);
                Picasso.get()
                        .load(file)
                        .placeholder(R.drawable.fire_damper)
                        .resize(500, 500)
                        .into(fullImage);

            }
            else if(image!=null && !image.isEmpty()){
                // Download the remote image, show it and store its local path for this damper
                File root = Environment.getExternalStorageDirectory();

                // The target is the whole image string plus ".png" under the external storage
                // root; for example, an image value "abc" becomes abc.png directly under that
                // root.
                final File file = new File(root, image + ".png");
                // If the name resolves outside the root, for example through "../" segments, the
                // placeholder is shown and nothing is downloaded or saved.
                if (!isInsideFolder(root, file)) {
                    fullImage.setImageDrawable(getResources().getDrawable(R.drawable.fire_damper));
                } else {
                // AQuery is bound to the activity and writes the response to the given file before
                // calling back.
                final AQuery aQuery = new AQuery(getActivity());
                // Runs when the download finishes. It shows the saved file and, after a successful
                // download, records its absolute path in Damper_test for the row with this damp_id.
                // The column depends on imageNo: 1 is open_image_base, 2 is close_image_base, 3 is
                // capture_Photo.
                aQuery.download(image, file, new AjaxCallback<File>() {

                    @Override
                    public void callback(String url, File object, AjaxStatus status) {
                        // Loads from the target path even after a failed download; the placeholder
                        // then stays unless a file already exists there.
                        File imgFile=new File(file.getAbsolutePath());
                        Picasso.get()
                                .load(imgFile)
                                .placeholder(R.drawable.fire_damper)
                                .resize(500, 500)
                                .into(fullImage);
                        // A failed download gives no file, so no path is stored for it.
                        if (object == null) {
                            return;
                        }
                        ContentValues values = new ContentValues();
                        // Each update changes only rows whose damp_id matches dp's, and none if no
                        // row matches. An imageNo other than 1, 2 or 3 writes nothing.
                        if(imageNo==1){

                            values.put("open_image_base", file.getAbsolutePath());
                            db.update("Damper_test", values, "damp_id=?",new String[] {dp.getDamp_id()});
                        }
                        else if(imageNo==2){
                            values.put("close_image_base", file.getAbsolutePath());
                            db.update("Damper_test", values, "damp_id=?",new String[] {dp.getDamp_id()});
                        }
                        else if(imageNo==3){
                            values.put("capture_Photo", file.getAbsolutePath());
                            db.update("Damper_test", values, "damp_id=?",new String[] {dp.getDamp_id()});
                        }
                    }

                });
                }
            }
            else{
                // A null or empty image shows the fire_damper drawable in the dialog.
                fullImage.setImageDrawable(getResources().getDrawable(R.drawable.fire_damper));
            }

        }
        // The close button in the image layout dismisses the dialog through the alertDialog field.
        ImageButton imageButton = layout.findViewById(R.id.button);
        builder.setView(layout);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alertDialog is assigned below before the dialog becomes visible, so the field
                // already holds this dialog when the button can be tapped.
                alertDialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        alertDialog = builder.create();
        // show() creates and displays the dialog, and its result is the dialog the close button
        // dismisses.
        alertDialog = builder.show();
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. The
     * separator is appended so that a sibling such as /a2 does not count as inside /a. For
     * example, with base /a, /a/x.png passes, /a/../b.png resolves to /b.png and fails, and /a
     * itself fails. An IOException while resolving returns false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    private void Action() {

        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        txt_save = getActivity().findViewById(R.id.txt_save);

        Actionlogo= getActivity().findViewById(R.id.logo);
        sch=getActivity().findViewById(R.id.searchView);

        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        // The tag stores the drawable id, which an ImageView does not report by itself.
        ActionMenu.setTag(R.drawable.back);
        txt_title.setVisibility(View.VISIBLE);
        Actionlogo.setVisibility(View.GONE);
        txt_save.setVisibility(View.INVISIBLE);
        txt_title.setText("Test Detail");
        // Looks up the platform's search_plate id by name at run time. If no such view is found,
        // the null check skips the colour change.
        int searchPlateId = sch.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.BLACK);
        }

    }
    /**
     * Looks up every view in the inflated layout. LoadUI calls it before touching any of them, and
     * any id missing from the layout leaves its field null.
     */
    private void init(View view) {

        txtEngName = view.findViewById(R.id.txt_DampEnginName);
        txtDampID = view.findViewById(R.id.txt_dampID);
        txtDampAcess= view.findViewById(R.id.txt_dampAcess);
        txtDampTestDate = view.findViewById(R.id.txt_DampTestDate);
        txtDampClean = view.findViewById(R.id.txt_dampClean);
        txtDampOperate = view.findViewById(R.id.txt_dampOperate);
        TxtDampReset=view.findViewById(R.id.txt_dampReset);
        txtDampFurther = view.findViewById(R.id.txt_dampfurther);
        txtDampRemid = view.findViewById(R.id.txt_dampRemid);
        txtCompCall = view.findViewById(R.id.txt_comltcall);
        txtDampRmarks = view.findViewById(R.id.txt_DampRemarks);
        txtDampParts = view.findViewById(R.id.txt_parts);
        txtCompremarks = view.findViewById(R.id.txt_comment);
        rlOpen = view.findViewById(R.id.rl_Open);
        rlClose = view.findViewById(R.id.rl_Close);
        rlOther=view.findViewById(R.id.rl_other);
        ivProfilePic =  view.findViewById(R.id.iv_profilePic);
        llRow1Col1 = view.findViewById(R.id.ll_row1col1);
        llRow1Col1Alter = view.findViewById(R.id.ll_row1col1alter);
        llRow1Col2 = view.findViewById(R.id.ll_row1col2);
        llRow1Col2Alter = view.findViewById(R.id.ll_row1col2alter);
        llRow2Col1 = view.findViewById(R.id.ll_row2col1);
        llRow2Col1Alter = view.findViewById(R.id.ll_row2col1alter);
        llRow2Col2 = view.findViewById(R.id.ll_row2col2);
        llRow2Col2Alter = view.findViewById(R.id.ll_row2col2alter);
        llRow3Col1 = view.findViewById(R.id.ll_row3col1);
        llRow3Col1Alter = view.findViewById(R.id.ll_row3col1alter);
        llRow3Col2 = view.findViewById(R.id.ll_row3col2);
        llRow3Col2Alter = view.findViewById(R.id.ll_row3col2alter);
        llRow4Col1 = view.findViewById(R.id.ll_row4col1);
        llRow4Col1Alter = view.findViewById(R.id.ll_row4col1alter);
        llRow4Col2 = view.findViewById(R.id.ll_row4col2);
        llRow4Col2Alter = view.findViewById(R.id.ll_row4col2alter);
        llRow5Col1 = view.findViewById(R.id.ll_row5col1);
        llRow5Col1Alter = view.findViewById(R.id.ll_row5col1alter);
        llRow5Col2 = view.findViewById(R.id.ll_row5col2);
        llRow5Col2Alter = view.findViewById(R.id.ll_row5col2alter);
        llRow6Col1 = view.findViewById(R.id.ll_row6col1);
        llRow7Col1 = view.findViewById(R.id.ll_row7col1);
        llRow8Col1 = view.findViewById(R.id.ll_row8col1);

    }

}
