/*
 * Binds damp options, read straight from the array_dampOption list on the given Fraghome, into
 * single-label rows for a popup. Because the count and items are looked up on every call, changes
 * to that list appear once the adapter is notified.
 */
package com.obdetro.cormeton.dapmer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;

public class PopUpChitAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private final Fraghome fraghome;

    public PopUpChitAdapter(Fraghome fraghome, Context context) {
        this.fraghome = fraghome;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fraghome.array_dampOption.size();
    }

    @Override
    public Object getItem(int position) {
        return fraghome.array_dampOption.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; its label is then found
        // through the holder stored as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.inflate_listview_row, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.label);
            holder.parentView = convertView.findViewById(R.id.parentListAllJobs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns a null name into the text null instead of
        // failing.
        holder.title.setText(""+fraghome.array_dampOption.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        View parentView;
    }

}
