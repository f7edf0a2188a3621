/*
 * Shows the damper records from the local SQLite database whose searchable columns start with a
 * keyword passed in the fragment arguments under "key". onCreateView reads the key, then Action
 * takes the toolbar and search views from the host activity, and LodUI wires them up.
 * onActivityCreated binds the adapter to dampSearchList, and GetDataForkeyWord then clears and
 * refills that same list in place. Tapping a row opens ViewDamper with the chosen Damper through
 * MainActivity.switchContent. writeToParcel writes only the results and the keyword.
 */
package com.obdetro.cormeton.dapmer.fragment;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.adapters.DamperItemAdapter;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.util.ArrayList;
import java.util.Objects;

public class FragSearch extends Fragment implements View.OnClickListener,Parcelable{

    AppPreferences app_pref;
    Utility util;
    ImageView ActionMenu,Actionlogo;
    TextView txt_title,txt_save;
    DamperItemAdapter adapter;
    ListView search_list;
    /**
     * This list is shared with the adapter, so the query refills it in place instead of replacing
     * it, and the adapter keeps seeing the same reference.
     */
    ArrayList<Damper> dampSearchList;
    /**
     * Stays null when there are no arguments; string concatenation then turns it into the pattern
     * "null%".
     */
    String SearchKey;
    /**
     * Taken from the host activity's layout, not from this fragment's own view.
     */
    SearchView sch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment machinery instead of adding it
        // to the container directly.
        View myFragmentView = inflater.inflate(R.layout.search, container, false);
        Bundle baundle = this.getArguments();
        if(baundle != null){
            SearchKey = baundle.getString("key");
        }
        search_list=myFragmentView.findViewById(R.id.Damper_search_list);
        app_pref = new AppPreferences(getActivity());
        util = new Utility();
        dampSearchList=new ArrayList<>();
        // Action must run before LodUI, because LodUI uses sch and the toolbar views that Action
        // assigns.
        Action();
        LodUI();
      return  myFragmentView;
    }

    private void LodUI() {
        sch.clearFocus();
        util.SearchListner(getActivity(),sch,ActionMenu,txt_title,txt_save,false);

        // item click listener: open the selected damper
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The position indexes dampSearchList directly; this matches the rows shown
                // because the adapter was built on the same list.
                Damper model = dampSearchList.get(position);
                Fragment launch = new ViewDamper();
                Bundle b = new Bundle();
                b.putParcelable("model",model);
                switchFragment(launch,"view_damper");
                launch.setArguments(b);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // GetDataForkeyWord later dismisses util.pDialog, so it expects this call to have set it.
        util.progressbar("Getting Previous Tests...",getActivity());
        adapter = new DamperItemAdapter(getActivity(), dampSearchList);
        search_list.setAdapter(adapter);
        GetDataForkeyWord(SearchKey);
        // When there are no rows the list is left empty, so there is nothing to redraw.
        if(dampSearchList.size() != 0){
            adapter.notifyDataSetChanged();
        }
    }

    private void switchFragment(Fragment fragment,String tag) {
        // The fragment may be detached when a click arrives, and in that case nothing happens.
        if (getActivity() == null)
            return;

        // Only MainActivity can switch content; under any other host activity the click does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchContent(fragment,tag);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @SuppressLint("SetTextI18n")
    private void Action() {
        // requireNonNull throws a NullPointerException here if the fragment has no activity.
        ActionMenu = Objects.requireNonNull(getActivity()).findViewById(R.id.side_Menu);
        txt_title = getActivity().findViewById(R.id.actiontitle);
        txt_save = getActivity().findViewById(R.id.txt_save);
        Actionlogo = getActivity().findViewById(R.id.logo);
        sch = getActivity().findViewById(R.id.searchView);
        txt_title.setVisibility(View.VISIBLE);
        Actionlogo.setVisibility(View.GONE);
        ActionMenu.setImageDrawable(getResources().getDrawable(R.drawable.back));
        // The tag stores the drawable id so the current icon can be read back with getTag, since
        // an ImageView does not expose its resource id.
        ActionMenu.setTag(R.drawable.back);
        txt_save.setVisibility(View.INVISIBLE);
        txt_title.setText("Search Results");

        // The framework id is looked up by name at runtime. If it is not found, getIdentifier
        // returns 0 and findViewById returns null, which the check below covers.
        int searchPlateId = sch.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = sch.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.BLACK);
        }

    }

    //GET DATA BY SEARCH KEYWORD
    @SuppressLint("Recycle")
    public void GetDataForkeyWord(String key_word) {

        Damper model = null;
        util.pDialog.dismiss();
        dampSearchList.clear();
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c;

        // prefix match of the keyword against every searchable column
        String pattern = key_word + "%";
        String Query = " SELECT * FROM " + "Damper "
                + " WHERE " + "damp_id" + " LIKE ?"
                + " OR " + "damp_type" + " LIKE ?"
                + " OR " + "damp_site" + " LIKE ?"
                + " OR " + "duct_shape" + " LIKE ?"
                + " OR " + "duct_dimen" + " LIKE ?"
                + " OR " + "damp_date" + " LIKE ?"
                + " OR " + "damp_test_date" + " LIKE ?"
                + " OR " + "Damp_floor" + " LIKE ?"
                + " OR " + "Damp_area" + " LIKE ?"
                + " OR " + "damp_freq" + " LIKE ?"
                + " OR " + "damp_acess" + " LIKE ?";
        // The argument array must hold exactly as many entries as the query has ? placeholders,
        // which is eleven.
        c = db.rawQuery(Query, new String[]{pattern, pattern, pattern, pattern, pattern, pattern,
                pattern, pattern, pattern, pattern, pattern});

        // With zero matching rows only the toast is shown, and the list stays cleared.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    model = new Damper();
                    // damp_id fills both the barcode and the id.
                    model.setBarcode(c.getString(c.getColumnIndex("damp_id")));
                    model.setAssigned_to(c.getString(c.getColumnIndex("damp_userid")));
                    model.setId(c.getString(c.getColumnIndex("damp_id")));
                    model.setType(c.getString(c.getColumnIndex("damp_type")));
                    model.setSname(c.getString(c.getColumnIndex("damp_site")));
                    model.setSite(c.getString(c.getColumnIndex("damp_site_id")));
                    model.setDamper_date(c.getString(c.getColumnIndex("damp_date")));
                    model.setDuct_shape(c.getString(c.getColumnIndex("duct_shape")));
                    model.setDuct_dimen(c.getString(c.getColumnIndex("duct_dimen")));
                    model.setFloor(c.getString(c.getColumnIndex("Damp_floor")));
                    model.setArea(c.getString(c.getColumnIndex("Damp_area")));
                    model.setTest_frequency(c.getString(c.getColumnIndex("damp_freq")));
                    model.setAccess_type(c.getString(c.getColumnIndex("damp_acess")));
                    model.setHatch_type(c.getString(c.getColumnIndex("damp_hatch")));
                    model.setDrp_asset_no(c.getString(c.getColumnIndex("damp_asset_no")));
                    model.setComments(c.getString(c.getColumnIndex("damp_comment")));
                    String str_image = c.getString(c.getColumnIndex("profile_image"));
                    // A null or empty value leaves both image fields of the model at their
                    // defaults.
                    if (str_image != null && !str_image.isEmpty()) {
                        // values with a storage path go to the byte image, .png/.jpeg names to the image
                        if (str_image.contains("Cormeton") || str_image.contains("storage")) {
                            model.setByteImage(str_image);
                        } else if (str_image.contains(".png") || str_image.contains(".jpeg")) {
                            model.setImage(str_image);
                        } else {
                            model.setByteImage("");
                            model.setImage("");
                        }
                    }

                    model.setLast_test_date(c.getString(c.getColumnIndex("damp_test_date")));
                    dampSearchList.add(model);
                } while (c.moveToNext());
                db.close();
            }
        }else {
            Toast.makeText(getActivity(),"No record found related to this keyword",Toast.LENGTH_LONG).show();
        }

        // The cursor is closed on both branches, after any rows have been copied into models.
        c.close();
        db.close();

        Log.d("Appoint here...>>", "end of db");

    }


    //GET IMAGE
    public static Bitmap getImage(byte[] image) {
        // image must be non-null because its length is read. decodeByteArray returns null if the
        // bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must read the typed list first and then the key, in this same order.
        dest.writeTypedList(dampSearchList);
        dest.writeString(SearchKey);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }
}
