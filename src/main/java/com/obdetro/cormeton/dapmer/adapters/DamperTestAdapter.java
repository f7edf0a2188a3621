/*
 * Supplies list rows for CallFsd test records. Each row shows the damper id, the date part of the
 * test date, whether the call is completed or pending, a tick when the test date is within 30 days
 * of today, and an image. The image text is handled three ways: very long text is decoded as
 * Base64, text containing storage is loaded as a local file, and other non-empty text is
 * downloaded to external storage. After a successful download, the local path replaces the
 * record's image and is saved to the profile_image column of Damper_test, so later binds load the
 * file.
 */
package com.obdetro.cormeton.dapmer.adapters;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DamperTestAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CallFsd> calls;
    /**
     * Used only by the download callbacks, to save the local image path.
     */
    private SQLiteDatabase db;
    /**
     * Reassigned at the start of every getView call, so by the time a callback runs it may already
     * point at another row.
     */
    private CallFsd currentCall;

    public DamperTestAdapter(Context context, ArrayList<CallFsd> calls) {
        this.context = context;
        this.calls = calls;
        db = new DatabaseHelper(this.context).getWritableDatabase();
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public Object getItem(int position) {
        return calls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        currentCall = calls.get(position);
        // Reuses the recycled view when one is passed and inflates a new one only otherwise.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.acess_item, null);
        }

        final ImageView img = view.findViewById(R.id.imageView);
        final TextView title = view.findViewById(R.id.Acesstitle);
        final TextView price = view.findViewById(R.id.Acessprice);
        final TextView desc = view.findViewById(R.id.AcessDesc);
        final ImageView imgtick = view.findViewById(R.id.imagetick);
        File sdcardpath = Environment.getExternalStorageDirectory();
        // The download target sits under the external storage directory, named from the image text
        // with .png appended.
        final File target = new File(sdcardpath, currentCall.getImage() + ".png");
        AQuery aq = new AQuery(context);

        // Long strings are Base64 image data, "storage" paths are local files, anything else is downloaded
        if (currentCall.getImage() != null && !currentCall.getImage().isEmpty() && currentCall.getImage().length() > 1000) {
            Bitmap bmp = Utility.decodeBase64(currentCall.getImage());
            img.setImageBitmap(bmp);
        } else {
            if (currentCall.getImage() != null && currentCall.getImage().contains("storage")) {
                File file = new File(currentCall.getImage());
                Picasso.get().load(file).resize(400, 400).into(img);
            } else if ((currentCall.getImage() != null && !currentCall.getImage().isEmpty())) {
                // Copied to a final local so the callback updates this row's record even after
                // currentCall has been reassigned by later binds.
                final CallFsd call = currentCall;
                aq.download(currentCall.getImage(), target, new AjaxCallback<File>() {
                    @Override
                    public void callback(String url, File file, AjaxStatus status) {
                        if (file != null) {
                            Picasso.get().load(new File(target.getAbsolutePath())).resize(300, 250).placeholder(R.drawable.fire_damper).error(R.drawable.fire_damper).into(img);
                            call.setImage(target.getAbsolutePath());
                            ContentValues values = new ContentValues();
                            call.setImage(target.getAbsolutePath());
                            values.put("profile_image", target.getAbsolutePath());
                            // The Damper_test row to update is matched by the record's damp id.
                            db.update("Damper_test", values, "damp_id=?", new String[]{call.getDamp_id()});
                        } else {
                            img.setImageDrawable(context.getResources().getDrawable(R.drawable.fire_damper));
                        }
                    }
                });
            }
        }
        title.setText(currentCall.getDamp_id());
        if (currentCall.getDate_tested() != null && !currentCall.getDate_tested().isEmpty()) {
            // Only the first space-separated piece, the date, is shown in the price view.
            String[] splits = currentCall.getDate_tested().split(" ");
            if (splits[0] != null) {
                price.setText(splits[0]);
            }

        }
        // Any value of complete_call other than 1 is shown as pending.
        desc.setText(currentCall.getComplete_call() == 1 ? "Call Completed" : "Call Pending");
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
        String cDAtes = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        String lastDates = currentCall.getDate_tested();
        if (lastDates != null && !lastDates.equalsIgnoreCase("")) {
            try {
                Date date1 = dates.parse(cDAtes);
                // The whole stored string is parsed, and parsing stops after dd/MM/yyyy, so a time
                // after it is ignored. Because the gap is absolute, a date 10 days ahead also
                // shows the tick, while 31 days in either direction hides it.
                Date date2 = dates.parse(lastDates);
                long diff = Math.abs(date1.getTime() - date2.getTime());
                long diffDays = diff / (24 * 60 * 60 * 1000);
                if (diffDays <= 30) {
                    imgtick.setVisibility(View.VISIBLE);
                } else {
                    imgtick.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            imgtick.setVisibility(View.GONE);
        }
        Log.d("Appoint here...>>", "in dapter");
        return view;
    }

}
