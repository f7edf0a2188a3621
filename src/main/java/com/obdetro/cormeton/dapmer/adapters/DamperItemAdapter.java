/*
 * Supplies list rows for a collection of Damper records, and reorders the caller's list once at
 * construction so that dampers without a recent test come first. Each row shows the damper's
 * barcode, a name, its floor and area, a tick when the last test date is within 30 days of today,
 * and a photo. If the damper already has a saved local path, the photo loads from that file.
 * Otherwise the image URL is downloaded to external storage. On success the path is written back
 * to the Damper object and to the profile_image column of the Damper table, so later binds load
 * the file instead of downloading again.
 */
package com.obdetro.cormeton.dapmer.adapters;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DamperItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Damper> dampers;
    /**
     * Opened once per adapter; only the download callbacks in getView use it, to store the local
     * image path.
     */
    private SQLiteDatabase db;
    /**
     * Reassigned from dampers at the current position on each getView call and read for the rest
     * of that call, so it holds the last row bound rather than a per-row value.
     */
    private Damper currentDamper;

    /**
     * Opens a writable database and reorders the passed list in place, so the caller's list ends
     * up in the same order the adapter shows.
     */
    public DamperItemAdapter(Context context, ArrayList<Damper> dampers) {
        this.context = context;
        this.dampers = dampers;
        db = new DatabaseHelper(this.context).getWritableDatabase();
        // Dampers tested within the last 30 days go to the end, all others to the front
        ArrayList<Damper> arrayListTemp = new ArrayList<>();
        for (int i = 0; i < this.dampers.size(); i++) {
            long daysSinceTest = getDateDifference(this.dampers.get(i));
            // A gap of -1 marks a damper with no test date, which counts as not recent. A date
            // that fails to parse leaves the gap at 0, which counts as recent.
            if (daysSinceTest <= 30 && daysSinceTest > -1) {
                Log.d("isCall", "Match:"+i);
                arrayListTemp.add(arrayListTemp.size(), this.dampers.get(i));
            } else {
                // Inserting at index 0 reverses the relative order of non-recent dampers:
                // non-recent A, B, C become C, B, A. They come ahead of the recent ones, which
                // keep their original order.
                arrayListTemp.add(0, this.dampers.get(i));
                Log.d("TAG", "Not match");
            }
        }
        // Clearing and refilling keeps the very list object the caller holds, rather than swapping
        // in the temporary list.
        this.dampers.clear();
        this.dampers.addAll(arrayListTemp);
    }

    @Override
    public int getCount() {
        Log.d("Size1", String.valueOf(dampers.size()));
        return dampers.size();
    }

    @Override
    public Damper getItem(int position) {
        return dampers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(dampers.size() <= position) {
            Log.d("resultkjkj", String.valueOf(dampers.size()));
        } else {
            if(dampers.size() > 0) {
                currentDamper = dampers.get(position);
            }
        }
        final ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and the recycled convertView is ignored, so the
        // holder set as its tag belongs only to this new view.
        convertView = LayoutInflater.from(context).inflate(R.layout.acess_item, null);
        holder.img = convertView.findViewById(R.id.imageView);
        holder.title = convertView.findViewById(R.id.Acesstitle);
        holder.price = convertView.findViewById(R.id.Acessprice);
        holder.desc = convertView.findViewById(R.id.AcessDesc);
        holder.imgtick = convertView.findViewById(R.id.imagetick);
        holder.shop = convertView.findViewById(R.id.btn_shop);
        holder.detail = convertView.findViewById(R.id.btn_Detail);
        holder.guide = convertView.findViewById(R.id.btn_guide);
        convertView.setTag(holder);

        File sdcardpath = Environment.getExternalStorageDirectory();
        // The download target sits directly under the external storage directory, named from the
        // image URL with Cormeton.png appended.
        final File target = new File(sdcardpath, currentDamper.getImage()+"Cormeton.png");
        AQuery aq = new AQuery(context);
        if(dampers.size() > 0) {
            // A non-empty byte image holds a local file path, as set by an earlier download
            // callback, and is loaded with Picasso at 300 by 250.
            if (dampers.get(position).getByteImage() != null && !dampers.get(position).getByteImage().isEmpty()) {
                File file = new File(currentDamper.getByteImage());
                Picasso.get().load(file).resize(300, 250).placeholder(R.drawable.fire_damper).error(R.drawable.fire_damper).into(holder.img);
            } else {
                if (currentDamper.getImage() != null && !currentDamper.getImage().isEmpty()) {
                    // The callback runs after the download finishes and uses the position and
                    // holder captured from this call.
                    aq.download(dampers.get(position).getImage(), target, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File file, AjaxStatus status) {
                            if (file != null) {
                                Picasso.get().load(new File(target.getAbsolutePath())).resize(300, 250).placeholder(R.drawable.fire_damper).into(holder.img);
                                // Storing the path on the damper makes the next bind of it take
                                // the local-file branch; the Damper row is matched by the barcode
                                // in damp_id.
                                dampers.get(position).setByteImage(target.getAbsolutePath());
                                ContentValues values = new ContentValues();
                                values.put("profile_image", target.getAbsolutePath());
                                db.update("Damper", values, "damp_id=?", new String[]{dampers.get(position).getBarcode()});
                            } else {
                                // Clearing the image URL stops later getView calls from attempting
                                // this download again.
                                dampers.get(position).setImage("");
                                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.fire_damper));
                            }
                        }
                    });
                }
            }
            holder.title.setText(currentDamper.getBarcode());
            holder.price.setText(currentDamper.getSname());
            holder.desc.setText(currentDamper.getFloor() + " " + currentDamper.getArea());
            // Today is formatted and then parsed back to get a midnight date, which matches the
            // midnight date parsed from the last test date.
            SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
            String cDAtes = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
            String lastDates;
            if (currentDamper.getLast_test_date() != null && !currentDamper.getLast_test_date().isEmpty()) {
                // Only the text before the first space is kept, which drops any time part that
                // follows the date.
                lastDates = currentDamper.getLast_test_date().split(" ")[0];
            } else {
                lastDates = "";
            }
            if (lastDates != null && !lastDates.equalsIgnoreCase("")) {
                try {
                    Date date1 = dates.parse(cDAtes);
                    Date date2 = dates.parse(lastDates);
                    long diff = Math.abs(date1.getTime() - date2.getTime());
                    // The absolute millisecond gap divided by 86,400,000 gives whole days,
                    // truncated. A test 30 days away in either direction shows the tick; 31 days
                    // hides it.
                    long diffDays = diff / (24 * 60 * 60 * 1000);
                    if (diffDays <= 30) {
                        holder.imgtick.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgtick.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.imgtick.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Returns the whole-day gap between today and the damper's last test date. It returns -1 when
     * there is no date and 0 when the date cannot be parsed. The full stored string is parsed, and
     * parse(String) stops after dd/MM/yyyy, so a trailing time is ignored.
     */
    private Long getDateDifference(Damper damper) {
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
        String cDAtes = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        String lastDates = damper.getLast_test_date();
        long diffDays = 0;
        if (lastDates != null && !lastDates.equalsIgnoreCase("")) {
            try {
                Date date1 = dates.parse(cDAtes);
                Date date2 = dates.parse(lastDates);
                long diff = Math.abs(date1.getTime() - date2.getTime());
                diffDays = diff / (24 * 60 * 60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            diffDays = -1;
        }
        return diffDays;
    }

    public class ViewHolder {
        ImageView img, imgtick;
        TextView title;
        TextView price;
        TextView desc;
        Button shop, detail, guide;


    }

}
