/*
 * Checks MainActivity's side-menu rows and the action-bar icon over local rows seeded through
 * LocalDataTestBase, with no server involved. The icon's drawable resource shows its mode: the
 * menu image on the first screen, the back image once a damper view is pushed. Purge is checked
 * twice, from its menu row and by firing the alarm MainActivity schedules at start, and both times
 * only the U1 rows may remain. Version and logout are read from the alert and from the stored
 * preferences.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.SearchView;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragSearch;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.services.PurgeService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The side menu's rows and the back icon. */
public class SideMenuTest extends LocalDataTestBase {

	private static int icon(MainActivity main) {
		ImageView icon = main.getActionBar().getCustomView().findViewById(R.id.side_Menu);
		// getCreatedFromResId reports which resource the drawable was made from, so tests compare
		// R.drawable ids rather than images.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void backIconGoesBackAndHomeReturnsToTheFirstScreen() throws Exception {
		returningUser();
		damper("D1", "7", "", "1");
		MainActivity main = startMain();
		assertEquals(R.drawable.menu, icon(main));
		tapRow(home(main), "D1");
		assertEquals(R.drawable.back, icon(main));
		// Clicking the icon while it shows the back image returns to Fraghome and restores the
		// menu image.
		main.getActionBar().getCustomView().findViewById(R.id.side_Menu).performClick();
		settle(50);
		assertTrue(content(main) instanceof Fraghome);
		assertEquals(R.drawable.menu, icon(main));

		tapRow(home(main), "D1");
		((SearchView) main.findViewById(R.id.searchView)).setQuery("D", true);
		settle(50);
		assertTrue(content(main) instanceof FragSearch);
		menuRow(main, 0);
		assertTrue(content(main) instanceof Fraghome);
		// Menu row 0 shows Fraghome and leaves an empty back stack, even with ViewDamper and
		// FragSearch pushed before it.
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void purgeDeletesSyncedRowsFromTheMenuAndOnTheAlarm() throws Exception {
		returningUser();
		damper("S1", "7", "", "1");
		damper("U1", "7", "", "0");
		call("S1", "1");
		call("U1", "0");
		MainActivity main = startMain();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm purge = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, purge.getType());
		// 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, so the purge repeats every ten days.
		assertEquals(10L * 24 * 60 * 60 * 1000, purge.getIntervalMs());
		// The alarm's PendingIntent wraps an intent whose component is PurgeService.
		Intent fired = shadowOf(purge.operation).getSavedIntent();
		assertEquals(PurgeService.class.getName(), fired.getComponent().getClassName());

		menuRow(main, 2);
		assertEquals("Are you sure for Purging Data ?", latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Record Purged Successfully", latestToast());
		// only() asserts a single row, so S1's damper and call are gone and U1's remain.
		assertEquals("U1", only("Damper"));
		assertEquals("U1", only("Damper_test"));

		damper("S2", "7", "", "1");
		call("S2", "1");
		// S2 is added after the menu purge, so the alarm has to remove it through PurgeService,
		// leaving U1 alone again.
		alarms.fireAlarm(purge);
		settle(50);
		assertEquals("U1", only("Damper"));
		assertEquals("U1", only("Damper_test"));
	}

	private static void call(String damper, String synced) {
		ContentValues v = new ContentValues();
		v.put("damp_id", damper);
		v.put("damp_test_date", date(-3, 0));
		v.put("damp_comp_call", 1);
		// The flag goes into is_updated: S1 and S2 get "1", U1 gets "0".
		v.put("is_updated", synced);
		db().insert("Damper_test", null, v);
	}

	/** The damp_id of the table's only row. */
	private static String only(String table) {
		// count(table, null) applies no condition, so the table must hold exactly one row before
		// its damp_id is read.
		assertEquals(1, count(table, null));
		Cursor c = db().rawQuery("SELECT damp_id FROM " + table, null);
		c.moveToFirst();
		String id = c.getString(0);
		c.close();
		return id;
	}

	@Test
	public void versionShowsTheAppVersion() throws Exception {
		returningUser();
		MainActivity main = startMain();
		menuRow(main, 8);
		// The message must match exactly, including the double space.
		assertEquals("Current  App Version 1.2.3", latestAlertMessage());
	}

	@Test
	public void logoutClearsCredentialsAndOpensSplash() throws Exception {
		returningUser();
		urlPrefs().edit().putString("url", "http://stub").putString("email", "a@b.c").putString("password", "pw").commit();
		SharedPreferences user = app().getSharedPreferences("MyPrefsFile", 0);
		user.edit().putString("access_key", "AK").putString("secret_key", "SK").commit();
		MainActivity main = startMain();
		menuRow(main, 9);
		assertEquals("Are you sure you want to logout?", latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// With null as the default, a removed key would read as null, so logout must keep these
		// keys holding empty values.
		assertEquals("", urlPrefs().getString("email", null));
		assertEquals("", urlPrefs().getString("password", null));
		for (String key : new String[]{"staffid", "access_key", "secret_key"}) {
			assertEquals(key, "", user.getString(key, null));
		}
		// getNextStartedActivity takes the started intent off the queue; logout must both open
		// SplashActivity and finish MainActivity.
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
