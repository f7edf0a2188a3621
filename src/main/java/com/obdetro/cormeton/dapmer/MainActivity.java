/*
 * Hosts the main screen: a content fragment above a sliding side menu, with a custom action-bar
 * button that either toggles the menu or steps back. Barcode scan results arrive in
 * onActivityResult, are looked up in the local Damper table by GetDataForScanner and shown in a
 * ViewDamper fragment through switchContent, which pushes each new content fragment onto the back
 * stack that onBackPressed pops. On the first launch only, it schedules a repeating alarm that
 * fires the purge broadcast, and PurgeData removes rows flagged is_updated = 1. Printer details
 * and print settings are kept as JSON strings in two private preference files, each with a paired
 * save and load method.
 */
package com.obdetro.cormeton.dapmer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragSideMenu;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.services.PurgeService;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	// ********CONTENT**********//
	private Fragment mContent;
	/**
	 * Static so it can be assigned before the activity exists; onCreate copies it into preferences
	 * while it is non-null.
	 */
	public static String Imei ="";
	public Map<String, String> _printerInfo = null;
	public Map<String, Object> _printSeting = null;
	/**
	 * Holds the last instance passed to setMainActivty in onCreate; getMain returns it to callers
	 * without an activity reference, and onBackPressed reads the fragment manager through it.
	 */
	@SuppressLint("StaticFieldLeak")
	private static MainActivity ma;
	AppPreferences app_pref;
	PendingIntent pendingIntent;
	String Deviceid = "";
	

	public MainActivity() {
		super(R.string.demo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainActivty(this);
		// After recreation the previous content fragment is restored from the saved state instead
		// of building a new Fraghome.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		app_pref = new AppPreferences(this);
		// Imei starts as an empty string, so this runs unless other code sets it to null.
		if (Imei != null) {
			app_pref.setCellImei(Imei);

		}
		Deviceid = getDeviceUniqueID();
		Log.d("DeviceID", Deviceid);


		if (mContent == null) {
			mContent = new Fraghome();
		}

		// set the Above View
		setContentView(R.layout.content_frame);
		// The home content is committed without a back-stack entry, so it is the bottom fragment
		// on which onBackPressed finishes the activity.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new FragSideMenu()).commit();

	//set action bar initilaize
				Action();
		//set the Service for Auto Purge
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// FIRSTRUN defaults to true, so the alarm is set once on a fresh install and the flag is
		// then stored as false; later launches do not reschedule it.
		if (prefs.getBoolean("FIRSTRUN", true)){
			ServiceForPurge();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FIRSTRUN", false);
			editor.apply();
		}
	// Action() must run first because it assigns ActionMenu and tags it with R.drawable.menu. The
	// listener switches on that tag: menu toggles the sliding menu, back pops one fragment, and
	// any other tag does nothing.
	ActionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (getImageResource((ImageView) v))
				{


					case R.drawable.menu:
						toggle();
						break;
					case R.drawable.back:
						getSupportFragmentManager().popBackStack();
						break;

					default:
						break;
				}

			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult returns null for results that do not come from the scanner, and
		// those are passed on to the superclass.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, data);

		if (scanResult != null) {
			contents = scanResult.getContents();

			// A null content means the scan produced no text, such as a cancelled scan.
			if (contents == null) {
				Toast.makeText(this, "NO Record", Toast.LENGTH_LONG).show();
			} else {
				final Handler handler = new Handler();
				// The lookup and fragment switch are posted to the main thread's queue rather than
				// run inside the result callback.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Damper dmp = GetDataForScanner(contents);
						if(dmp!=null)
						{
						// The Damper is handed over as a Parcelable under the key "model";
						// switchContent commits asynchronously, so the fragment is not attached
						// yet when setArguments runs after it.
						final Fragment f = new ViewDamper();
						// Supply id input as an argument.
						Bundle args = new Bundle();
						args.putParcelable("model", dmp);
							switchContent(f,"view_damper");
						f.setArguments(args);
					}
					}
				});

		}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Scanned text, kept as a field so the posted Runnable can read it.
	 */
	String contents="";
	/**
	 * Looks up the scanned text as damp_id and maps the row's columns onto a new Damper. If
	 * several rows match, each overwrites damper and the last one is returned; with no rows it
	 * shows a toast and returns null. damp_id fills both barcode and id, and the image fields are
	 * set only when profile_image is non-null.
	 */
	@SuppressLint("Recycle")
	public Damper GetDataForScanner(String cont) {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM Damper WHERE damp_id = ?";
		Cursor cur = db.rawQuery(query, new String[]{String.valueOf(cont)});
		Damper damper = null;
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {

					damper = new Damper();

					damper.setBarcode(cur.getString(cur
							.getColumnIndex("damp_id")));
					damper.setAssigned_to(cur.getString(cur
							.getColumnIndex("damp_userid")));
					damper.setId(cur.getString(cur
							.getColumnIndex("damp_id")));
					damper.setType(cur.getString(cur
							.getColumnIndex("damp_type")));
					damper.setSname(cur.getString(cur
							.getColumnIndex("damp_site")));
					damper.setSite(cur.getString(cur
							.getColumnIndex("damp_site_id")));
					damper.setDamper_date(cur.getString(cur
							.getColumnIndex("damp_date")));
					damper.setDuct_shape(cur.getString(cur
							.getColumnIndex("duct_shape")));
					damper.setDuct_dimen(cur.getString(cur
							.getColumnIndex("duct_dimen")));
					damper.setFloor(cur.getString(cur
							.getColumnIndex("Damp_floor")));
					damper.setArea(cur.getString(cur
							.getColumnIndex("Damp_area")));
					damper.setTest_frequency(cur.getString(cur
							.getColumnIndex("damp_freq")));
					damper.setAccess_type(cur.getString(cur
							.getColumnIndex("damp_acess")));
					damper.setHatch_type(cur.getString(cur
							.getColumnIndex("damp_hatch")));
					damper.setDrp_asset_no(cur.getString(cur
							.getColumnIndex("damp_asset_no")));
					damper.setComments(cur.getString(cur
							.getColumnIndex("damp_comment")));
					String image = cur.getString(cur
							.getColumnIndex("profile_image"));
					if (image != null) {
						damper.setImage(image);
						damper.setByteImage(image);
					}
					damper.setLast_test_date(cur.getString(cur
							.getColumnIndex("damp_test_date")));
				} while (cur.moveToNext());
				db.close();
			}
		} else {
			Toast.makeText(this, "No record found related to this Damper",
					Toast.LENGTH_LONG).show();
		}
		cur.close();
		db.close();
		Log.d("Appoint here...>>", "end of db");
		return damper;
	}
	
	/**
	 * On the home fragment, back closes the activity; on any other content fragment it pops the
	 * back stack, so a fragment added by switchContent returns to the one before it.
	 */
	@Override
	public void onBackPressed() {

		if (getMain().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fraghome)
		{
			finish();
		}
		else
		{
			getSupportFragmentManager().popBackStack();
		}
	}
	
	
	//Timing for Purge
	private void ServiceForPurge()
	{
		// The PendingIntent broadcasts an Intent aimed at PurgeService, with request code 0 and no
		// flags. The interval 1000*60*60*24*10 = 864,000,000 ms still fits in an int, and
		// RTC_WAKEUP wakes the device when the alarm fires.
		Intent intent = new Intent(this, PurgeService.class);
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// First run two seconds from now, then every ten days
						Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		calendar.add(Calendar.SECOND, 2);
		manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				1000*60*60*24*10, pendingIntent);
		Toast.makeText(this, "Start Timer for Auto Purge", Toast.LENGTH_LONG).show();

	}
	/**
	 * Stores the instance in the static field read by getMain; it stays there until another
	 * instance replaces it.
	 */
	public void setMainActivty(MainActivity activity) {
		MainActivity.ma = activity;
	}
	public static MainActivity getMain() {
		return ma;
	}
	


	/**
	 * Deletes Damper_test rows with is_updated = "1" through delete(), then runs the matching
	 * DELETE on Damper through rawQuery, whose cursor is read by getCount and the loop before it
	 * is closed. The success toast is shown between the two statements.
	 */
	@SuppressLint("Recycle")
	public void PurgeData() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "DELETE FROM Damper WHERE is_updated ='" +"1" + "'";
		db.delete("Damper_test", "is_updated = ?", new String[]{"1"});

		Cursor cur = db.rawQuery(query, null);
		Toast.makeText(this, "Record Purged Successfully", Toast.LENGTH_LONG)
				.show();
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {

				} while (cur.moveToNext());
				db.close();
			}
		}
		cur.close();
		db.close();
	}
	
	
	
	/**
	 * Serializes the map to one JSON string under My_mapPrintinfo in the private Printinfo file,
	 * which loadPrintInfo reads back. The old key is removed with apply before the new value is
	 * written and committed synchronously.
	 */
	public void saveMapPrintInfo(Map<String, String> inputMap) {
		SharedPreferences pSharedPref = getApplicationContext()
				.getSharedPreferences("Printinfo", Context.MODE_PRIVATE);
		if (pSharedPref != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor editor = pSharedPref.edit();
			editor.remove("My_mapPrintinfo").apply();
			editor.putString("My_mapPrintinfo", jsonString);
			editor.commit();
		}
	}

	/**
	 * A missing key falls back to "{}", which gives an empty map. Each value is cast to String, so
	 * a non-string JSON value throws, is caught, and the map keeps only the entries read before
	 * it; key order follows the JSON object's iteration.
	 */
	public Map<String, String> loadPrintInfo() {
		Map<String, String> outputMap = new HashMap<String, String>();
		SharedPreferences pSharedPref = getApplicationContext()
				.getSharedPreferences("Printinfo", Context.MODE_PRIVATE);
		try {
			if (pSharedPref != null) {
				String jsonString = pSharedPref.getString("My_mapPrintinfo",
						(new JSONObject()).toString());
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					String value = (String) jsonObject.get(key);
					outputMap.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outputMap;
	}

	/**
	 * Same scheme as saveMapPrintInfo, under My_mapPrintSetting in the PrintSetting file, for
	 * values of any type.
	 */
	public void saveMapPrintSet(Map<String, Object> inputMap) {
		SharedPreferences pSharedPref = getApplicationContext()
				.getSharedPreferences("PrintSetting",	Context.MODE_PRIVATE);
		if (pSharedPref != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor editor = pSharedPref.edit();
			editor.remove("My_mapPrintSetting").apply();
			editor.putString("My_mapPrintSetting", jsonString);
			editor.commit();
		}
	}

	/**
	 * Values are kept as the objects JSONObject returns, so numbers and booleans come back as
	 * boxed types rather than strings; a parse failure is logged, and the map holds whatever was
	 * read before it.
	 */
	public Map<String, Object> loadMapPrintSet() {
		Map<String, Object> outputMap = new HashMap<String, Object>();
		SharedPreferences pSharedPref = getApplicationContext()
				.getSharedPreferences("PrintSetting", Context.MODE_PRIVATE);
		try {
			if (pSharedPref != null) {
				String jsonString = pSharedPref.getString("My_mapPrintSetting",
						(new JSONObject()).toString());
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();
					Object value =  jsonObject.get(key);
					outputMap.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outputMap;
	}




	/**
	 * The view's tag must hold an Integer drawable id, as Action sets it; the click switch uses
	 * the tag because an ImageView does not report the id of its current drawable.
	 */
	private int getImageResource(ImageView iv)
	{
		return (Integer) (iv.getTag());
	}
	
	/**
	 * Replaces the action bar with the custom actionbar layout and keeps its side_Menu view in
	 * ActionMenu, tagged with the menu drawable so that the first click toggles the sliding menu.
	 */
	private void Action() {
			ActionBar ab = getActionBar();
		ab.setCustomView(R.layout.actionbar);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionMenu = ab.getCustomView().findViewById(R.id.side_Menu);
		ActionMenu.setTag(R.drawable.menu);

	}
	/**
	 * Replaces the content frame with the fragment and records the transaction on the back stack
	 * under the tag, so back restores the previous fragment; it then closes the sliding menu if it
	 * is open.
	 */
	public void switchContent(Fragment fragment, String tag) {
		mContent = fragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, mContent, tag);
		ft.addToBackStack( tag );
		ft.show(mContent);
		ft.commit();
		getSlidingMenu().showContent();

		
	}
	/**
	 * Shows the above view, which closes the side menu.
	 */
	public void hideMenu()
	{
		getSlidingMenu().showContent();
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID, which onCreate logs as the device id.
	 */
	@SuppressLint("HardwareIds")
	public String getDeviceUniqueID(){
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}



}
