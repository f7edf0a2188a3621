/*
 * Runs the app against StubServer, started once per class by AppTestBase. signIn goes through the
 * splash, the server URL dialog and the login screen, storing what later screens read; home then
 * waits for the server's sites. The tests check the site cache, the download of a site's dampers,
 * calls and dropdowns into the database, the sync offered for unsynced rows, and a refresh from
 * the side menu. Expected counts come from StubServer.dampers() and calls() rather than fixed
 * numbers, so they follow the stub's data. Each count opens and closes its own database.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.InternalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Against the stub server: the home screen's sites and a site's download. */
public class HomeServerTest extends AppTestBase {

	@Test
	public void homeFillsJohnsSitesFromTheServerThenFromTheCache() throws Exception {
		signIn("john.smith@example.com", "Passw0rd!");
		home();
		@SuppressWarnings("unchecked")
		List<Site> cached = (List<Site>) InternalStorage.readObject(app(), "sites");
		// The cache holds the server's two sites in the order they came.
		assertEquals(2, cached.size());
		assertEquals("101", cached.get(0).getId());
		assertEquals("Central Library", cached.get(1).getSite_Name());
		assertEquals("true", AppPreferences.getIsRefresh());

		// no waiting: the later home screen fills the spinner from the file
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The spinner is filled during setup, so no waitFor is needed.
		assertEquals(Arrays.asList("Riverside Hospital", "Central Library"), names(later));
	}

	@Test
	public void downStoresTheSitesDampersCallsAndDropdowns() {
		signIn("john.smith@example.com", "Passw0rd!");
		final MainActivity main = home();
		download(main);
		// Before wifi() the active network does not count as fast enough, so the confirmed
		// download stops with a toast.
		assertEquals("Internet Connectivity Required For Downloading", latestToast());

		wifi();
		Set<Object> barcodes = new HashSet<Object>();
		// The expected rows: site 101's damper barcodes, then the calls whose "dampers" field
		// names one of them; with 2 such dampers and 3 calls, the list shows 2 rows and
		// Damper_test holds 3.
		for (Map<String, Object> d : StubServer.dampers()) {
			if ("101".equals(d.get("site"))) {
				barcodes.add(d.get("barcode"));
			}
		}
		int calls = 0;
		for (Map<String, Object> c : StubServer.calls()) {
			calls += barcodes.contains(c.get("dampers")) ? 1 : 0;
		}
		final int dampers = barcodes.size();
		download(main);
		// Waits for both the list and the dropdowns, which finish at different times.
		waitFor("the reloaded list and the dropdowns", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = main.findViewById(R.id.Damper_list);
				return list.getAdapter() != null && list.getAdapter().getCount() == dampers
						&& !AppPreferences.getDamperDropDownResp().isEmpty();
			}
		});
		// Every downloaded damper is stored as synced, is_updated '1'.
		assertEquals(dampers, count("SELECT * FROM Damper WHERE damp_site_id = '101' AND is_updated = '1'"));
		assertEquals(1, count("SELECT * FROM Damper WHERE damp_id = '101x190315103000' AND damp_type = 'Fire Damper'"));
		// The GLOB matches dd/MM/yyyy; equal to the total count next, it means every stored test
		// date has that form.
		assertEquals(calls, count("SELECT * FROM Damper_test WHERE damp_test_date GLOB '[0-3][0-9]/[01][0-9]/[0-9][0-9][0-9][0-9]'"));
		assertEquals(calls, count("SELECT * FROM Damper_test"));
		assertEquals(1, count("SELECT * FROM Damper_test WHERE damp_id = '101x190315103000' AND damp_test_date = '20/03/2019'"));
		assertTrue(AppPreferences.getDamperDropDownResp().contains("tbldrp_frequency"));

		// the downloaded call's detail shows the server's answers
		LocalDataTestBase.tapRow((ListView) main.findViewById(R.id.Damper_list), "101x190315103000");
		// Opens the damper's previous tests, then taps the first.
		main.findViewById(R.id.rl_prev).performClick();
		settle(50);
		((ListView) main.findViewById(R.id.Damper_test_list)).performItemClick(null, 0, 0);
		settle(50);
		assertEquals("Yes No", LocalDataTestBase.text(main, R.id.txt_dampAcess) + " " + LocalDataTestBase.text(main, R.id.txt_dampfurther));
	}

	@Test
	public void downOfASiteWithoutDampersStillFetchesItsCalls() {
		signIn("john.smith@example.com", "Passw0rd!");
		wifi();
		MainActivity main = home();
		((Spinner) main.findViewById(R.id.spSites)).setSelection(1);
		settle(100);
		download(main);
		// the dropdowns are fetched only after GetCallFsd has answered
		waitFor("the dropdowns", new Callable<Boolean>() {
			public Boolean call() {
				return !AppPreferences.getDamperDropDownResp().isEmpty();
			}
		});
		assertEquals("102", AppPreferences.getSiteID());
		// The site has no dampers, so the Damper table stays empty.
		assertEquals(0, count("SELECT * FROM Damper"));
	}

	@Test
	public void downOfASiteWithUnsyncedRowsOffersToSyncThemFirst() {
		signIn("john.smith@example.com", "Passw0rd!");
		wifi();
		MainActivity main = home();
		final ListView list = LocalDataTestBase.home(main);
		final ListAdapter before = list.getAdapter();
		// a damper added on the device since the last sync
		String id = "101x" + System.currentTimeMillis() % 100000000L;
		ContentValues d = new ContentValues();
		d.put("damp_id", id);
		d.put("damp_site_id", "101");
		d.put("Damp_area", "Riser 9");
		d.put("damp_acess", "Ceiling hatch");
		d.put("damp_test_date", "01/01/2020");
		// is_updated '0' marks a row as not yet synced, which the download checks for before its
		// usual prompt.
		d.put("is_updated", "0");
		ContentValues t = new ContentValues();
		t.put("damp_id", id);
		t.put("damp_test_date", "02/06/2024");
		t.put("damp_acess", "1");
		t.put("is_updated", "0");
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		db.insert("Damper", null, d);
		db.insert("Damper_test", null, t);
		db.close();

		main.findViewById(R.id.btn_down).performClick();
		settle(50);
		assertTrue(latestAlertMessage().startsWith("The selected site has data on your device that is not yet synchronised"));
		// clickDialogButton acts on the latest dialog each time, so the second click answers the
		// dialog the first one led to.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Waits until neither table has an unsynced row and the list has a new adapter.
		waitFor("the damper synced and the list reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return count("SELECT * FROM Damper WHERE is_updated = '0'") == 0
						&& count("SELECT * FROM Damper_test WHERE is_updated = '0'") == 0 && list.getAdapter() != before;
			}
		});
		// One point for the damper with its area, one for the call with its own access answer and
		// date, so both were sent: 2.
		int synced = 0;
		for (Map<String, Object> s : StubServer.dampers()) {
			synced += id.equals(s.get("barcode")) && "Riser 9".equals(s.get("area")) ? 1 : 0;
		}
		for (Map<String, Object> c : StubServer.calls()) {
			// the call's own answers, not the damper's columns of the same names
			synced += id.equals(c.get("dampers")) && "1".equals(c.get("damper_accessible"))
					&& "02/06/2024".equals(c.get("date_tested")) ? 1 : 0;
		}
		assertEquals(2, synced);
		main.findViewById(R.id.btn_down).performClick();
		settle(50);
		// With nothing left unsynced, the plain download prompt shows.
		assertTrue(latestAlertMessage().startsWith("The data for selected site is about to be downloaded"));
	}

	@Test
	public void refreshFetchesTheSitesFromTheServerAgain() throws Exception {
		signIn("john.smith@example.com", "Passw0rd!");
		home();
		// An empty cache makes the next home screen show no sites.
		InternalStorage.writeObject(app(), "sites", new ArrayList<Site>());
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, names(main).size());
		// the earlier home screen's list task may toast after this one
		assertTrue(ShadowToast.showedToast("No Site Found"));

		// Side menu row 3 is the refresh this test drives.
		menuRow(main, 3);
		waitFor("the server's sites", new Callable<Boolean>() {
			public Boolean call() {
				return names(main).size() > 0;
			}
		});
		assertEquals(Arrays.asList("Riverside Hospital", "Central Library"), names(main));
	}

	/** A first start as a user runs it: the server URL "localhost", then the login screen. */
	protected static void signIn(String email, String password) {
		// The splash stores its fetched URLs under "test", so a non-empty value means the URL
		// dialog is ready.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("GetUrls stored", new Callable<Boolean>() {
			public Boolean call() {
				return !app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("test", "").isEmpty();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.urlSpinner)).setText("localhost");
		dialog.findViewById(R.id.urlButton).performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, email, password);
		waitFor("sign-in", new Callable<Boolean>() {
			public Boolean call() {
				// The login screen finishes once sign-in succeeds.
				return login.isFinishing();
			}
		});
		// Each call takes one started activity off the queue, so the empty loop drains it and
		// later checks start from nothing.
		while (shadowOf(splash).getNextStartedActivity() != null) {
			// the screens started so far are done with
		}
	}

	/** Types the credentials on the login screen and taps Login. */
	protected static void type(Activity login, String email, String password) {
		((EditText) login.findViewById(R.id.userName)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** The home screen, once its sites have come from the server. */
	protected static MainActivity home() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the sites", new Callable<Boolean>() {
			public Boolean call() {
				// At least one site in the spinner means the server answered.
				return names(main).size() > 0;
			}
		});
		return main;
	}

	protected static int count(String sql) {
		SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		// The number of rows the query returns, not a COUNT column.
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	private static void download(MainActivity main) {
		main.findViewById(R.id.btn_down).performClick();
		// The settle lets the confirm dialog show before its positive button is pressed.
		settle(50);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	private static List<String> names(MainActivity main) {
		Spinner sites = main.findViewById(R.id.spSites);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < sites.getCount(); i++) {
			// String.valueOf gives each item's toString, and "null" for a null item.
			names.add(String.valueOf(sites.getItemAtPosition(i)));
		}
		return names;
	}
}
