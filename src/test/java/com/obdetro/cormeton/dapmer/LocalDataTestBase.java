/*
 * Sets the local state of a returning user, staff 7, and gives helpers for the home screen.
 * returningUser writes the user's ids to MyPrefsFile, a refresh flag to the default preferences,
 * and two sites to the "sites" file, so no server is needed. damper adds rows to the Damper table;
 * the other helpers wait for the home list, switch sites and read rows back as text.
 */
package com.obdetro.cormeton.dapmer;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.InternalStorage;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A returning user (staff 7) whose sites were loaded once and cached, with dampers in the
 * database; no server is needed.
 */
public abstract class LocalDataTestBase extends AppTestBase {

	protected static void returningUser() throws Exception {
		// Both ids are 7, so dampers with damp_userid 7 count as the user's own.
		app().getSharedPreferences("MyPrefsFile", 0).edit().putString("userId", "7")
				.putString("staffid", "7").commit();
		// The same flag HomeServerTest sees as "true" once sites came from the server.
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putString("RESPONSE_IS_REFRESH", "true").commit();
		// Site 11 is 6-monthly with frequency id 2; site 12 has neither field.
		ArrayList<Site> sites = new Gson().fromJson("[{'id':'11','site_name':'North Tower',"
				+ "'damper_test_frequency':'6 Months','Damper_Test_Frequency_id':'2'},"
				+ "{'id':'12','site_name':'Empty Yard'}]", new TypeToken<ArrayList<Site>>() {}.getType());
		InternalStorage.writeObject(app(), "sites", sites);
	}

	/** dd/MM/yyyy of today plus the given days and months. */
	protected static String date(int days, int months) {
		Calendar c = Calendar.getInstance();
		// Days are added before months: from 31 Jan, date(-1, 1) gives 30 Jan, then 28 Feb (29 in
		// a leap year), with the day clamped to the month's end.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.MONTH, months);
		// Formatted in the default time zone and locale.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/** A Damper row of North Tower (site 11), 6-monthly, with no duct shape. */
	protected static void damper(String id, String user, String testDate, String synced) {
		ContentValues v = new ContentValues();
		v.put("damp_id", id);
		v.put("damp_userid", user);
		v.put("damp_type", "Fire");
		v.put("damp_site", "North Tower");
		v.put("damp_site_id", "11");
		v.put("damp_date", "01/01/2019 10:00");
		v.put("Damp_floor", "L2");
		v.put("Damp_area", "Plant room");
		v.put("damp_freq", "6 Months");
		v.put("damp_acess", "Hatch");
		// An empty testDate stands for a damper never tested.
		v.put("damp_test_date", testDate);
		v.put("is_updated", synced);
		db().insert("Damper", null, v);
	}

	protected static SQLiteDatabase db() {
		// Each call opens a new helper; callers close the database when done.
		return new DatabaseHelper(app()).getWritableDatabase();
	}

	protected static long count(String table, String where) {
		// A null where counts every row; where is raw SQL.
		return DatabaseUtils.queryNumEntries(db(), table, where);
	}

	protected static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(main);
		return main;
	}

	/** Waits for the home screen's damper list (loaded for the selected site). */
	protected static ListView home(final MainActivity main) {
		waitFor("the damper list", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = main.findViewById(R.id.Damper_list);
				// The list may not exist or have an adapter yet while the screen loads.
				return list != null && list.getAdapter() != null;
			}
		});
		return main.findViewById(R.id.Damper_list);
	}

	/** Picks another site in the home spinner and waits for its list. */
	protected static ListView pickSite(MainActivity main, int position) {
		final ListView list = home(main);
		// Kept to compare against: selecting a site that installs no new adapter makes the wait
		// time out after 20 s.
		final ListAdapter old = list.getAdapter();
		((Spinner) main.findViewById(R.id.spSites)).setSelection(position);
		waitFor("the site's list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != old;
			}
		});
		return list;
	}

	/** Each row's title, "+" when its tick shows. */
	protected static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh with no convertView, so every row is read, not only those
			// on screen.
			View row = list.getAdapter().getView(i, null, list);
			s.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.Acesstitle)).getText());
			// For example "D3 D2 D1+".
			s.append(row.findViewById(R.id.imagetick).getVisibility() == View.VISIBLE ? "+" : "");
		}
		return s.toString();
	}

	/** Taps the row of the damper with that id. */
	protected static void tapRow(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The adapter's items must be Damper objects, or the cast fails.
			if (id.equals(((Damper) list.getAdapter().getItem(i)).getId())) {
				// The row's position serves as its id too.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				settle(50);
				return;
			}
		}
		throw new AssertionError("no row " + id);
	}

	protected static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
