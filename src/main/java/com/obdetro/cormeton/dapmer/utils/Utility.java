/*
 * Collects helpers for activities: a connectivity check, Base64 image decoding, the Wi-Fi hardware
 * address, a modal progress dialog, a JSON string read from the local database, and search-view
 * wiring. The two search-listener methods store the given activity and views in instance fields,
 * and the listeners read those fields. A later call on the same Utility therefore changes which
 * views the earlier listeners act on. Submitting a query collapses the search view and opens a
 * search fragment through MainActivity.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.fragment.FragSearch;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Utility {

	public ProgressDialog pDialog;

	/**
	 * Returns true as soon as any reported network is CONNECTED. Returns false if the service is
	 * missing, the list is null or empty, or nothing is connected. Each state it checks is logged.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					Log.i("Class", "" + info[i].getState().toString());
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the current time in milliseconds as a decimal string, so calls made at different
	 * moments give different values.
	 */
	@SuppressLint("HardwareIds")
	public String getIMEI(Context mContext) {
		long id = System.currentTimeMillis();
		return id + "";
	}

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
	 * null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0,
				decodedByte.length);
	}

	/**
	 * Looks for an interface named wlan0, ignoring case. Its bytes are formatted as uppercase
	 * two-digit hex joined by colons, so bytes 0x0A and 0x1B give "0A:1B". Returns "" if that
	 * interface has no hardware address, and the fixed fallback string if no wlan0 is found or
	 * enumeration throws.
	 */
	public String getMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";

				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02X:", aMac));
				// Removes the trailing colon that the "%02X:" pattern leaves after the last byte.
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Each call replaces pDialog. The dialog cannot be cancelled by the user, so the caller must
	 * dismiss pDialog itself.
	 */
	public void progressbar(String message, Context mContext) {
		pDialog = new ProgressDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		pDialog.setMessage(message);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/**
	 * Reads the json_string column of the first row that fetchActAllData returns for act_key.
	 * Returns "" when there is no row, the column is SQL NULL, or any exception is thrown.
	 */
	public String getActDBData(String act_key, Context mContext) {

		String db_string = "";
		try {
			DatabaseHelper dbh = new DatabaseHelper(mContext);
			SQLiteDatabase db = dbh.getWritableDatabase();
			Cursor cursor = dbh.fetchActAllData(db, act_key);

			if (cursor.moveToFirst()) {

				db_string = cursor.getString(cursor
						.getColumnIndex("json_string"));

			}
			cursor.close();
			db.close();
		} catch (Exception e) {

			e.printStackTrace();

		}
		if (db_string == null) {
			db_string = "";
		}
		return db_string;

	}

	private ImageView sidemenu;
	private SearchView sch;
	private TextView txtviewtitle;
	private TextView txtviewside;
	private boolean is_save;
	/**
	 * Used for screens with a text title. Gaining focus hides the title and menu icon, and losing
	 * focus collapses the view and shows them again. When is_newfrag is true, the side text view
	 * is hidden and shown along with them.
	 */
	@SuppressLint("NewApi")
	public void SearchListner(final Activity act, SearchView searchView, ImageView actionMenu,
			final TextView txtvtitle, final TextView txtvside,
			boolean is_newfrag) {
		this.act = act;

		this.sch = searchView;
		this.txtviewtitle = txtvtitle;
		this.txtviewside = txtvside;
		this.is_save = is_newfrag;
		sidemenu = actionMenu;
		 
		 this.sch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	
		sch.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus){				
					 sch.onActionViewCollapsed();
					if(is_save){
					txtviewside.setVisibility(View.VISIBLE);
					txtviewtitle.setVisibility(View.VISIBLE);
					sidemenu.setVisibility(View.VISIBLE);
					}else{
						txtviewtitle.setVisibility(View.VISIBLE);
						sidemenu.setVisibility(View.VISIBLE);	
					}
				}else{
					if(is_save){
					txtviewside.setVisibility(View.INVISIBLE);
					txtviewtitle.setVisibility(View.INVISIBLE);
					sidemenu.setVisibility(View.INVISIBLE);
					}else{
						txtviewtitle.setVisibility(View.INVISIBLE);
						sidemenu.setVisibility(View.INVISIBLE);
						
					}
					
				}
				
			}
		});

		sch.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String key_word) {
				sch.setIconified(true);
			 
				sch.onActionViewCollapsed();
				SearchPerform(Utility.this.act,key_word);

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}
		});

	}

	/**
	 * Works the same as SearchListner, except that the title is the logo image, kept in
	 * titleImage, instead of a text view.
	 */
	@SuppressLint("NewApi")
	public void SearchListnerhome(final Activity activity,SearchView searchView,ImageView actionMenu,final ImageView logo,final TextView txtvside,boolean is_newfrag ) {
		this.act = activity;

		this.sch = searchView;
		this.titleImage = logo;
		this.txtviewside = txtvside;
		this.is_save = is_newfrag;
		sidemenu = actionMenu;
		
		 this.sch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		 
		sch.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {

					sch.onActionViewCollapsed();
					if (is_save) {
						txtviewside.setVisibility(View.VISIBLE);
						titleImage.setVisibility(View.VISIBLE);
						sidemenu.setVisibility(View.VISIBLE);
					} else {
						titleImage.setVisibility(View.VISIBLE);
						sidemenu.setVisibility(View.VISIBLE);
					}
				} else {
					if (is_save) {
						txtviewside.setVisibility(View.INVISIBLE);
						titleImage.setVisibility(View.INVISIBLE);
						sidemenu.setVisibility(View.INVISIBLE);
					} else {
						titleImage.setVisibility(View.INVISIBLE);
						sidemenu.setVisibility(View.INVISIBLE);

					}
				}

			}
		});

		sch.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String key_word) {
				sch.setIconified(true);
				sch.onActionViewCollapsed();
				SearchPerform(act,key_word);

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {


				return false;
			}
		});

	}

	private Activity act;

	/**
	 * Passes the keyword under the argument key "key" to a new FragSearch. The fragment is only
	 * shown when act is a MainActivity, through its switchContent with the tag "frag_search";
	 * otherwise nothing happens.
	 */
	private void SearchPerform(final Activity act,String keyword) {
		Fragment frag_search = new FragSearch();
		
		Bundle args = new Bundle();
		
		args.putString("key",keyword);
		
		frag_search.setArguments(args);
		
		if (act instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) act;
			mainActivity.switchContent(frag_search, "frag_search");
		}
		

	
	}

	public static void generateNotification(Context context) {
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	private ImageView titleImage;

}
