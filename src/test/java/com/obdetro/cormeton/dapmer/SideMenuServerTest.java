/*
 * Signs in against StubServer, opens MainActivity and exercises the side-menu rows that call the
 * server: sync, URL and backup. Sync is checked from both ends: the local is_updated flags and the
 * records StubServer received. The URL row is checked through the stored preference, and backup by
 * comparing the uploaded object with the database file's bytes. Each test waits on asynchronous
 * work with waitFor rather than on fixed delays.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The side menu's sync and its rows that talk to the stub server. */
public class SideMenuServerTest extends AppTestBase {

	@Test
	public void syncSendsUnsyncedDampersThenCallsAndMarksThemSynced() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		wifi();
		MainActivity main = HomeServerTest.home();
		LocalDataTestBase.home(main);
		// six dampers and their calls recorded on the device since the last sync: two batches each
		String stamp = "101x" + System.currentTimeMillis() % 100000000L;
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		for (int i = 0; i < 6; i++) {
			ContentValues d = new ContentValues();
			d.put("damp_id", stamp + i);
			d.put("damp_site_id", "101");
			d.put("damp_type_id", "2");
			d.put("Damp_floor_id", "5");
			d.put("Damp_area", "Riser " + i);
			// An is_updated of "0" is what makes a row count as unsynced in the wait below.
			d.put("is_updated", "0");
			db.insert("Damper", null, d);
			ContentValues t = new ContentValues();
			t.put("damp_id", stamp + i);
			t.put("damp_test_date", "02/06/2024");
			t.put("damp_acess", "1");
			t.put("damp_comp_call", 1);
			t.put("is_updated", "0");
			db.insert("Damper_test", null, t);
		}
		db.close();
		menuRow(main, 1);
		// The sync row first asks for confirmation, and only the positive button starts the sync.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// the progress shows as the sync starts and goes when it ends
		Dialog progress = latestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The end of the sync is detected by every Damper and Damper_test row leaving '0', not by
		// the dialog; the dialog is then checked to be gone.
		waitFor("all rows marked synced", new Callable<Boolean>() {
			public Boolean call() {
				return HomeServerTest.count("SELECT * FROM Damper WHERE is_updated = '0'") == 0
						&& HomeServerTest.count("SELECT * FROM Damper_test WHERE is_updated = '0'") == 0;
			}
		});
		assertFalse(progress.isShowing());
		int dampers = 0, calls = 0;
		for (Map<String, Object> d : StubServer.dampers()) {
			if (String.valueOf(d.get("barcode")).startsWith(stamp)) {
				dampers++;
				assertEquals("101", d.get("site"));
				// The server record holds the names for the type and floor ids 2 and 5 inserted
				// above, not the ids themselves.
				assertEquals("Smoke Damper", d.get("type"));
				assertEquals("Roof", d.get("floor"));
			}
		}
		for (Map<String, Object> c : StubServer.calls()) {
			if (String.valueOf(c.get("dampers")).startsWith(stamp)) {
				calls++;
				assertEquals("02/06/2024", c.get("date_tested"));
				// The engineer id equals the staff id, 11, that sign-in stores for this user.
				assertEquals("11", c.get("engeneer_id"));
			}
		}
		assertEquals(6, dampers);
		assertEquals(6, calls);

		menuRow(main, 1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// With no row left at '0', a second sync reports this toast.
		assertEquals("All Records Synced Already", latestToast());
	}

	@Test
	public void urlMenuShowsTheStoredUrlAndStoresAListedOne() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		MainActivity main = HomeServerTest.home();
		menuRow(main, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText url = dialog.findViewById(R.id.urlSpinner);
		assertEquals("localhost", url.getText().toString());

		url.setText("example.org");
		dialog.findViewById(R.id.urlButton).performClick();
		assertEquals("Please enter a valid user", latestToast());
		// A rejected value only toasts and leaves MainActivity running.
		assertFalse(main.isFinishing());

		url.setText("crm.portal.example");
		dialog.findViewById(R.id.urlButton).performClick();
		// The accepted value is stored exactly as typed, without a scheme, and MainActivity then
		// finishes.
		assertEquals("crm.portal.example", urlPrefs().getString("url", ""));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backupUploadsTheDatabaseUnderTheUsersFolder() throws Exception {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		MainActivity main = HomeServerTest.home();
		final File file = app().getDatabasePath("damper.db");
		// The backup sends this database file, so the row is tapped only after the file exists.
		waitFor("the database", new Callable<Boolean>() {
			public Boolean call() {
				return file.exists();
			}
		});
		menuRow(main, 7);
		waitFor("the upload", toast("Backup uploaded successfully"));
		// The uploaded object must equal the file byte for byte, stored as damper.db under a
		// folder built from the user's names and staff id.
		assertArrayEquals(Files.readAllBytes(file.toPath()), StubServer.s3Object("damper-backups", "John__Smith__11/damper.db"));

		// Replacing the stored access key with one the server does not know makes the next backup
		// fail, and the toast carries the server's message after the prefix.
		app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("access_key", "AKIASTUBUNKNOWN00000").commit();
		menuRow(main, 7);
		waitFor("the refusal", toast("Backup failed: The AWS Access Key Id you provided does not exist in our records."));
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// startsWith lets the toast carry more text after the expected prefix; the null
				// check covers the time before any toast has been shown.
				return latestToast() != null && latestToast().startsWith(text);
			}
		};
	}
}
