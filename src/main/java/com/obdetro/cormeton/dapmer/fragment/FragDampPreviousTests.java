/*
 * Shows the earlier damper test calls stored for one damper id in the local SQLite table
 * Damper_test, and opens a detail screen for a tapped entry. onCreateView reads the damper id and
 * image from the arguments, sets up helpers, restyles the host activity's action bar and registers
 * the list click listener. onActivityCreated then shows a progress dialog, binds the adapter to
 * the shared dampTestList and fills that list with a synchronous query that also dismisses the
 * dialog. If no rows come back, an alert pops this fragment off the back stack.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.GetData;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.adapters.DamperTestAdapter;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class FragDampPreviousTests extends Fragment implements View.OnClickListener, Parcelable {

    ListView prev_list;
    AppPreferences app_pref;
    Utility util;
    DamperTestAdapter adapter;
    /**
     * Shared by the adapter and the query. GetTestDampDataFromDB clears and refills this same list
     * object, so the adapter's reference and the click positions stay in step.
     */
    ArrayList<CallFsd> dampTestList;
    String image, DampID;
    TextView txt_title, txt_save;
    SearchView sch;
    ImageView ActionMenu, Actionlogo;
    GetData gd;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prev_test, container, false);
        final Bundle bundle = getArguments();
        // image falls back to an empty string, both when no arguments exist and when the "image"
        // key is absent.
        image = "";
        if (bundle != null) {
            DampID = bundle.getString("DampID");
            image = bundle.getString("image","");
        }
        prev_list = v.findViewById(R.id.Damper_test_list);
        app_pref = new AppPreferences(getActivity());
        util = new Utility();
        gd = new GetData();
        dampTestList = new ArrayList<>();
        // Action reads views owned by the activity, and requireNonNull throws there if the
        // fragment is not attached.
        Action();
        LodUI();
        return v;
    }


    private void LodUI() {
        prev_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Fragment fragment = new FragDampTestDetail();
                // position indexes dampTestList directly, because the adapter was built on this
                // same list.
                CallFsd model = dampTestList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("model", model);
                switchFragment(fragment, "view_damper");
                fragment.setArguments(bundle);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before GetTestDampDataFromDB, which dismisses util.pDialog at its end.
        util.progressbar("Getting Previous Calls...", getActivity());
        adapter = new DamperTestAdapter(getActivity(), dampTestList);
        prev_list.setAdapter(adapter);
        util.SearchListner(getActivity(), sch, ActionMenu, txt_title, txt_save, false);
        // The query runs synchronously on this thread, so the size check below sees the finished
        // list.
        GetTestDampDataFromDB(DampID);
        if (dampTestList.size()==0) {
            // With nothing to show, the alert's OK button leaves the screen.
            alert("No Previous Call Available");
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    public  void  alert(String message){
        AlertDialog.Builder builder = new
                AlertDialog.Builder(getActivity(),android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        // Not cancelable, so the back-stack pop in the OK handler is the only way to close the
        // dialog.
        builder.setMessage(message)
                .setTitle("Alert!!!" )
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int
                                    id) {
                                // Pops this fragment, returning the user to the previous screen.
                                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    private void switchFragment(Fragment fragment, String title) {
        // Does nothing when detached or when hosted by any activity other than MainActivity.
        if (getActivity() == null)
            return;
        if (getActivity() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActivity();
            main.switchContent(fragment, title);
        }
    }
    @Override
    public void onClick(View v) {
    }

    @SuppressLint("SetTextI18n")
    private void Action() {
        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        txt_save = getActivity().findViewById(R.id.txt_save);
        Actionlogo = getActivity().findViewById(R.id.logo);
        sch = getActivity().findViewById(R.id.searchView);
        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        // Stores the drawable id as the view's tag alongside the image itself.
        ActionMenu.setTag(R.drawable.back);
        txt_save.setVisibility(View.INVISIBLE);
        txt_title.setText("Previous Call Results");
        Actionlogo.setVisibility(View.GONE);
        txt_title.setVisibility(View.VISIBLE);
        // getIdentifier returns 0 when the platform has no search_plate id, and the null check
        // below covers the lookup then finding no view.
        int searchPlateId = sch.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.BLACK);
        }
    }

    @SuppressLint("Recycle")
    public void GetTestDampDataFromDB(String dampID) {
        dampTestList.clear();
        DatabaseHelper db = new DatabaseHelper(getActivity());
        SQLiteDatabase database = db.getWritableDatabase();
        String TestDamperCall = "SELECT * FROM Damper_test WHERE damp_id =?";
        // If DampID was never supplied, String.valueOf turns the null into the text "null", and
        // that text is what gets bound to the placeholder.
        Cursor dampTest = database.rawQuery(TestDamperCall, new String[]{String.valueOf(dampID)});
        // The outer count check skips the loop for an empty result, and the cursor is still closed
        // below.
        if(dampTest.getCount() > 0 ){
            if (dampTest.moveToFirst()) {
                do {
                    CallFsd callFsd = new CallFsd();
                    callFsd.setDamp_id(dampTest.getString(dampTest.getColumnIndex("damp_id")));
                    callFsd.setEngineer_name(dampTest.getString(dampTest.getColumnIndex("eng_name")));
                    callFsd.setDate_tested(dampTest.getString(dampTest.getColumnIndex("damp_test_date")));
                    callFsd.setDamper_accessible(dampTest.getString(dampTest.getColumnIndex("damp_acess")));
                    callFsd.setDamper_cleaned(dampTest.getString(dampTest.getColumnIndex("damp_clean")));
                    callFsd.setDamper_operated_correctly(dampTest.getString(dampTest.getColumnIndex("damp_operate")));
                    // Every row gets the same image passed in the fragment arguments, not one read
                    // from the table.
                    callFsd.setImage(image);
                    // Each column is looked up by name on every row, so the mapping does not
                    // depend on the table's column order.
                    callFsd.setTest_images(dampTest.getString(dampTest.getColumnIndex("capture_Photo")));
                    //Get two Image from database
                    callFsd.setCapture_photo_open(dampTest.getString(dampTest.getColumnIndex("open_image_base")));
                    callFsd.setCapture_photo_close(dampTest.getString(dampTest.getColumnIndex("close_image_base")));
                    callFsd.setDamper_reset_correctly(dampTest.getString(dampTest.getColumnIndex("dampr_reset")));
                    callFsd.setFurther_action_required(dampTest.getString(dampTest.getColumnIndex("damp_further_action")));
                    callFsd.setRemarks(dampTest.getString(dampTest.getColumnIndex("damp_remarks")));
                    callFsd.setRemedial_work_undertaken(dampTest.getString(dampTest.getColumnIndex("damp_remid")));
                    callFsd.setParts_used(dampTest.getString(dampTest.getColumnIndex("damp_parts")));
                    callFsd.setCompletion_remarks(dampTest.getString(dampTest.getColumnIndex("damp_comp_remarks")));
                    // Completion is read as an int, while the other fields are read as strings.
                    callFsd.setComplete_call(dampTest.getInt(dampTest.getColumnIndex("damp_comp_call")));
                    callFsd.setIsUpdated(dampTest.getString(dampTest.getColumnIndex("is_updated")));
                    dampTestList.add(callFsd);
                } while (dampTest.moveToNext());
                database.close();
            }
        }
        dampTest.close();
        database.close();
        // Relies on util.progressbar having created pDialog first, as onActivityCreated does.
        util.pDialog.dismiss();
    }

    public static Bitmap getImage(byte[] image) {
        // BitmapFactory returns null when the bytes cannot be decoded, and a null array throws
        // when its length is read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    ///////////////////// Parcelable /////////////////////

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes the list, image and DampID in this order, so any reader has to consume them in
        // the same order.
        dest.writeTypedList(dampTestList);
        dest.writeString(image);
        dest.writeString(DampID);
    }
}
