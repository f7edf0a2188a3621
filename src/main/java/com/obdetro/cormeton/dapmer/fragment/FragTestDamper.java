/*
 * Shows a form for recording one damper test, then saves it to the local SQLite database. The
 * damper id, profile image and damper object arrive as fragment arguments. Action takes over the
 * host activity's action bar before LoadUI builds the form, because LoadUI attaches the save
 * handler to the action bar's Save text. The form has six Yes/No spinners, a date field, a parts
 * picker dialog and three camera capture slots. On Save, InsertDBdata writes a Damper_test row
 * keyed by damper id and test date, updating an existing row or inserting a new one. It then
 * copies the date onto the Damper row and pops the back stack.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.GetData;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.Part;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class FragTestDamper extends Fragment {
    /**
     * These action bar views belong to the host activity's layout, not this fragment's, so Action
     * looks them up through getActivity().
     */
    ImageView ActionMenu, Actionlogo;
    TextView txt_title, txt_save, TVDampTestDate, TVDampUsedPart;
    EditText EDEnginName, EDRemarks, EDCOmpRemrks;
    SearchView sch;
    Button BtnCapture, BtnPhotoOpn;
    CheckBox CkCompCall;
    /**
     * The month is zero-based, as Calendar.MONTH returns it. LoadUI sets the initial values;
     * DateDialog both seeds the picker with them and overwrites them.
     */
    Calendar DamperCalender;
    private int year, month, day;
    Utility util;
    GetData gd;
    AppPreferences app_Pref;
    ArrayList<Part> arr_Parts;
    /**
     * arr_DPOption is the single backing list shared by all six spinner adapters.
     */
    ArrayList<String> partUsedID, arr_photoOption, arr_DPOption;
    /**
     * Labels for the parts dialog. A checked position in the dialog is an index into this list.
     */
    ArrayList<CharSequence> arr_Partname;
    /**
     * index keeps the last checked position in the parts dialog. Ccall holds 1 or 0 from the
     * completion checkbox and is written to damp_comp_call.
     */
    int index, Ccall;
    /**
     * Read from the arguments. InsertDBdata dereferences it without a check, so callers must
     * supply it.
     */
    Damper damper;
    //Adapter
    ArrayAdapter<String> adapter_st_DAcess, adapter_st_Dclean, adapter_st_DOperate, adapter_st_DRest, adapter_st_DFurther, adapter_st_DRemidial;
    Spinner SPDamperAcess, SPDamperClean, SPDamperOperate, SPDamperRest, SPFurtherAction, SPDamperRemidial;
    //String val
    String DampID,  profile, openState, closeState, optional,
            St_DampAcess, St_DampClean, StDampOper, SPDampReset, St_DampFurtherAction, St_DampRem, St_EngiName, St_DampDate, St_Remarks, St_DampPart,
            St_ComRemarks, St_DampPartID;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.test_damper, container, false);
        arr_Parts = new ArrayList<>();
        partUsedID = new ArrayList<>();
        arr_Partname = new ArrayList<>();
        arr_photoOption = new ArrayList<>();
        arr_DPOption = new ArrayList<>();
        // Without arguments, DampID, profile and damper stay null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            DampID = bundle.getString("DampID");
            profile = bundle.getString("profile");
            damper = bundle.getParcelable("damper");
        }
        // Order matters: Action must assign txt_save before LoadUI sets its click listener.
        Action(rootview);
        LoadUI(rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults so that photo columns are stored as empty text when no photo was captured. This
        // runs after onCreateView but before any camera result can arrive.
        openState = "";
        closeState = "";
        optional = "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than earlier because SearchListner needs the action bar views that
        // Action has already looked up.
        util = new Utility();
        gd = new GetData();
        app_Pref = new AppPreferences(getActivity());
        util.SearchListner(getActivity(), sch, ActionMenu, txt_title, txt_save, true);
        getUsedParts();
    }
    //Get PartUsed Data
    private void getUsedParts(){
        // A fixed list of two names. Their order defines the indexes that the parts dialog
        // reports.
        arr_Partname.add("Fusible Link (FSD)");
        arr_Partname.add("Test");
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////           ACTION BAR METHODS                  ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("SetTextI18n")
    private void Action(View view) {
        // requireNonNull throws if the fragment is not attached to an activity.
        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        txt_save = getActivity().findViewById(R.id.txt_save);
        Actionlogo = getActivity().findViewById(R.id.logo);
        sch = getActivity().findViewById(R.id.searchView);
        txt_title.setVisibility(View.VISIBLE);
        Actionlogo.setVisibility(View.GONE);
        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        // Stores the drawable id as the view's tag, because ImageView offers no way to read back
        // which resource is showing.
        ActionMenu.setTag(R.drawable.back);
        txt_save.setVisibility(View.VISIBLE);
        txt_title.setText("Create Call");
        txt_save.setText("Save");
        // Looks up the platform's internal search_plate id by name. getIdentifier returns 0 when
        // the id does not exist, findViewById then gives null, and the null check below covers
        // that case.
        int searchPlateId = sch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        //getting the search plate view
        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.BLACK);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////           UI Load Method                  ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("SetTextI18n")
    private void LoadUI(View rootview) {
        EDEnginName = rootview.findViewById(R.id.ETenginName);
        TVDampTestDate = rootview.findViewById(R.id.ETDampDate);
        SPDamperAcess = rootview.findViewById(R.id.SPDamperAcess);
        SPDamperClean = rootview.findViewById(R.id.SPDampClean);
        SPDamperOperate = rootview.findViewById(R.id.SPDampOperate);
        BtnCapture=rootview.findViewById(R.id.BTNDampaddpic);
        SPDamperRest = rootview.findViewById(R.id.SPDapmperRest);
        SPFurtherAction = rootview.findViewById(R.id.SPDampFurther);
        BtnPhotoOpn=rootview.findViewById(R.id.BTNpicOption);
        EDRemarks = rootview.findViewById(R.id.ETremarks);
        SPDamperRemidial = rootview.findViewById(R.id.SPRemid);
        TVDampUsedPart = rootview.findViewById(R.id.ETparts);
        EDCOmpRemrks = rootview.findViewById(R.id.ETAcompletion);
        CkCompCall = rootview.findViewById(R.id.chkComCall);
        // Starts from the current date in the device's default time zone.
        DamperCalender = Calendar.getInstance();
        year = DamperCalender.get(Calendar.YEAR);
        month = DamperCalender.get(Calendar.MONTH);
        day = DamperCalender.get(Calendar.DAY_OF_MONTH);
        // Adapters are attached before the date text is written, so every spinner shows "No" from
        // the start.
        addvalues();

        ////////////////////////////////////////////////////////////////////
//////SETTING CURRENT DATE///////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////
        int inttemp = (month + 1);
        String tempmonth;
        if (String.valueOf(inttemp).length() < 2) {
            tempmonth = "0" + String.valueOf(inttemp);
        } else {
            tempmonth = String.valueOf(inttemp);
        }
        String tempday;
        if (String.valueOf(day).length() < 2) {
            tempday = "0" + String.valueOf(day);
        } else {
            tempday = String.valueOf(day);
        }
        // Loads stored preferences into the static firstName and lastName fields, so it must run
        // before the name line below reads them.
        ApplicationPreferences.getPrefData(Objects.requireNonNull(getContext()));
        TVDampTestDate.setText(tempday + "/" + tempmonth + "/" + year);
        EDEnginName.setText(ApplicationPreferences.firstName + " " + ApplicationPreferences.lastName);
        //Set Listner
        TVDampTestDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            DateDialog();
            }
        });
        TVDampUsedPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            getDataforPartsUsed();
            }
        });
        // The action bar's Save text triggers the database write.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertDBdata();
            }
        });
        BtnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupConnection();
            }
        });
        BtnPhotoOpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 3 routes the result to the optional photo slot in onActivityResult.
                startActivityForResult(intent, 3);
            }
        });
    }

    //////SETTING DATE///////////////////////////////////////////////
    public void DateDialog() {
        // Writes the picked values back into the year, month and day fields, so the dialog reopens
        // on the last chosen date. The display uses the same zero padding as LoadUI.
        DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker datePicker, int selectyear, int selectmonth, int dayofMOnth) {
                year = selectyear;
                month = selectmonth;
                int inttemp = (month + 1);
                String tempmonth;
                if (String.valueOf(inttemp).length() < 2) {
                    tempmonth = "0" + String.valueOf(inttemp);
                } else {
                    tempmonth = String.valueOf(inttemp);
                }
                String tempday;
                if (String.valueOf(dayofMOnth).length() < 2) {
                    tempday = "0" + String.valueOf(dayofMOnth);
                } else {
                    tempday = String.valueOf(dayofMOnth);
                }
                day = dayofMOnth;
                TVDampTestDate.setText(tempday + "/" + tempmonth + "/" + year);
            }
        };
        // The picker opens on the fields' current values, which start as today's date.
        new DatePickerDialog(Objects.requireNonNull(getActivity()), datepickerlistner, year, month, day).show();
    }

    private void addvalues() {
        // "No" is at position 0, so each spinner defaults to No. InsertDBdata turns "Yes" into "1"
        // and any other value into "0".
        arr_DPOption.add("No");
        arr_DPOption.add("Yes");
        adapter_st_DAcess = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_DAcess.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDamperAcess.setAdapter(adapter_st_DAcess);
        adapter_st_Dclean = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_Dclean.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDamperClean.setAdapter(adapter_st_Dclean);
        adapter_st_DOperate = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_DOperate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDamperOperate.setAdapter(adapter_st_DOperate);
        adapter_st_DRest = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_DRest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDamperRest.setAdapter(adapter_st_DRest);
        adapter_st_DFurther= new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_DFurther.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPFurtherAction.setAdapter(adapter_st_DFurther);
        adapter_st_DRemidial= new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, arr_DPOption);
        adapter_st_DRemidial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SPDamperRemidial.setAdapter(adapter_st_DRemidial);
    }

    //Get Selected Part List
       public void getDataforPartsUsed() {
        // Holds boxed Integer positions in click order, not the part names themselves.
        final ArrayList seletedItems = new ArrayList();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Used Part");
         // Passing null for the checked states means every item starts unchecked each time the
         // dialog opens. Earlier selections are not restored.
         builder.setMultiChoiceItems(arr_Partname.toArray(new CharSequence[0]), null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                        if (isChecked) {
                            index = indexSelected;
                            seletedItems.add(indexSelected);
                        } else if (seletedItems.contains(indexSelected)) {
                            // Integer.valueOf makes this call remove(Object), which removes the
                            // value. remove(int) would remove by position instead.
                            seletedItems.remove(Integer.valueOf(indexSelected));
                        }
                    }
                })
         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds the text from scratch on OK, putting a comma before each name;
                // substring(1) then drops the leading comma. For example, checking Test and then
                // Fusible Link gives ",Test,Fusible Link (FSD)", which becomes "Test,Fusible Link
                // (FSD)". With nothing checked, the text is empty.
                St_DampPart = "";
                St_DampPartID="";
                partUsedID.clear();
                for (int inc = 0; inc < seletedItems.size(); inc++) {
                    int partIndex = (int) seletedItems.get(inc);
                    St_DampPart = St_DampPart + "," + arr_Partname.get(partIndex);
                }
                String partsText; if (!St_DampPart.equalsIgnoreCase("") && St_DampPart!= null) {
                    partsText=St_DampPart.substring(1);
                }else {
                    partsText="";
                }
                // InsertDBdata reads this text back into the damp_parts column.
                TVDampUsedPart.setText(partsText);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //Take Pop UP
    public void popupConnection() {
        // The chosen item selects the request code: position 0 (open state) uses 1, and position 1
        // (close state) uses 2.
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
        ArrayList<CharSequence> myconnectionList=new ArrayList<>();
        myconnectionList.add("Open State Photo");
        myconnectionList.add("Close State Photo");
        CharSequence[] cpt_seq = myconnectionList.toArray(new CharSequence[0]);
        alertdialog.setTitle("Capture Photo");
        alertdialog.setItems(cpt_seq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    // With no EXTRA_OUTPUT set, the camera app returns only a small thumbnail
                    // bitmap in the "data" extra.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
                    else if(which==1)
                    {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }
            }
        });
        alertdialog.show();
    }

    // Take Clicked Photo and Save
    public Uri getImageUri(Context context, Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap as a new entry in the shared image store, titled "Title". The result is
        // the content URI string of that entry.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, "Title", null);
        return Uri.parse(path);
    }

    //Path Method
    public String getRealPathFromURI(Uri uri) {
        // Queries the content URI and reads the DATA column, which holds the file system path. The
        // cursor must be moved to the first row before reading.
        @SuppressLint("Recycle") Cursor c = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, null,
                null, null, null);
        c.moveToFirst();
        int idx = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = c.getString(idx);
        c.close();
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the slot's previous path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Reads the thumbnail bitmap that the capture intent placed under the "data" extra.
            Bitmap photo = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
            if(photo!=null){
                // Request 1 fills the open-state path and request 2 the close-state path. Any
                // other code, such as 3 from BtnPhotoOpn, fills the optional slot. A new capture
                // replaces the earlier path for its slot.
                if (requestCode == 1) {
                    openState = getRealPathFromURI(getImageUri(getActivity(), photo));
                }
                else  if (requestCode == 2) {
                    closeState = getRealPathFromURI(getImageUri(getActivity(), photo));
                }
                else {
                      optional = getRealPathFromURI(getImageUri(getActivity(), photo));
                }
            }
        }
    }
    private void InsertDBdata() {
        // Reads the current state of every control at save time. Values set by the dialogs are
        // taken from the views' text, not from the callbacks.
        St_DampAcess = SPDamperAcess.getSelectedItem().toString();
        St_DampClean = SPDamperClean.getSelectedItem().toString();
        StDampOper = SPDamperOperate.getSelectedItem().toString();
        SPDampReset = SPDamperRest.getSelectedItem().toString();
        St_DampFurtherAction= SPFurtherAction.getSelectedItem().toString();
        St_DampRem = SPDamperRemidial.getSelectedItem().toString();
        St_EngiName = EDEnginName.getText().toString();
        St_DampDate = TVDampTestDate.getText().toString();
        St_DampPart = TVDampUsedPart.getText().toString();
        St_Remarks = EDRemarks.getText().toString();
        St_ComRemarks = EDCOmpRemrks.getText().toString();
        // Each Yes/No answer is stored as "1" for "Yes" and "0" otherwise.
        if (St_DampAcess.equals("Yes")){
            St_DampAcess="1";
        }else {
            St_DampAcess="0";
        }
         if (St_DampClean.equals("Yes")){
            St_DampClean="1";
        }else {
             St_DampClean="0";
         }
        if (StDampOper.equals("Yes")){
            StDampOper="1";
        }else {
            StDampOper="0";
        }
        if (SPDampReset.equals("Yes")){
            SPDampReset="1";
        }else {
            SPDampReset="0";
        }
        if (St_DampFurtherAction.equals("Yes")){
            St_DampFurtherAction="1";
        }else {
            St_DampFurtherAction="0";
        }
        if (St_DampRem.equals("Yes")){
            St_DampRem="1";
        }else {
            St_DampRem="0";
        }
        if (CkCompCall.isChecked()) {
            Ccall = 1;
        } else {
            Ccall = 0;
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("damp_id", DampID);
        // Set from the argument first; the damper checks below may override it.
        contentValues.put("profile_image",profile);
        contentValues.put("eng_name", St_EngiName);
        contentValues.put("damp_test_date", St_DampDate);
        contentValues.put("damp_acess", St_DampAcess);
        contentValues.put("damp_clean", St_DampClean);
        contentValues.put("damp_operate", StDampOper);
        contentValues.put("open_image_base",openState);
        contentValues.put("close_image_base",closeState);
        contentValues.put("capture_Photo",optional);
        contentValues.put("dampr_reset", SPDampReset);
        contentValues.put("damp_further_action", St_DampFurtherAction);
        contentValues.put("damp_remarks",  St_Remarks);
        contentValues.put("damp_remid", St_DampRem);
        contentValues.put("damp_parts",  St_DampPart);
        contentValues.put("damp_comp_remarks", St_ComRemarks);
        contentValues.put("damp_comp_call", Ccall);
        // Every save, whether insert or update, marks the row with is_updated "0".
        contentValues.put("is_updated","0");
        // A byte image containing "storage" is taken as a file path and wins. Otherwise a
        // non-empty image from the damper is used, and failing both, the profile argument stays.
        if(damper.getByteImage()!=null && damper.getByteImage().contains("storage")){
            contentValues.put("profile_image",damper.getByteImage());
        }else if(damper.getImage()!=null && !damper.getImage().isEmpty() ){
            contentValues.put("profile_image", damper.getImage());
        }

        // Rows are keyed by damper id plus test date. Saving the same damper on the same date
        // updates the existing row; a different date adds a new one.
        if (DataAlreadyInDBorNot(DampID, St_DampDate, db)) {
            String where = "damp_id=? AND damp_test_date=?";
            db.update("Damper_test", contentValues, where, new String[]{DampID, St_DampDate});
            Toast.makeText(getActivity(), "Data Updated Successfully", Toast.LENGTH_SHORT).show();
        } else {
            db.insert("Damper_test", null, contentValues);
            Toast.makeText(getActivity(), "Data Save Successfully", Toast.LENGTH_SHORT).show();
        }
        // Both branches also write the saved test date onto the matching Damper row.
        ContentValues cv = new ContentValues();
        cv.put("damp_test_date", St_DampDate);
        String whereClause = "damp_id=?";
        db.update("Damper", cv, whereClause, new String[]{DampID});
        // Closes the database before popping the back stack, which returns to the previous screen.
        db.close();
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns true when at least one Damper_test row matches both the id and the test date. Only
     * the row count is checked, and the cursor is closed on both paths.
     */
    public static boolean DataAlreadyInDBorNot(String DampID, String testDate, SQLiteDatabase sqLiteDatabase) {
        String Query = "SELECT * FROM Damper_test WHERE damp_id =? AND damp_test_date =?";
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(DampID), String.valueOf(testDate)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
}
