/*
 * Drives MainActivity under Robolectric through choosing a printer, storing print settings and
 * printing a damper's label, then checks what reached LWPrint. The @Before method seeds
 * preferences, the dropdown data and a cached site list, builds MainActivity and waits until it
 * has picked the site. Side-menu screens are replayed in three steps: take the intent MainActivity
 * started for a result, build that activity from it, and hand its result back through back().
 * Printed output is seen only through LWPrint.getLastPrintedPages(). job() waits for that list
 * reference to change, and qr() decodes a page's bitmap so the QR text can be compared with a
 * damper id.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.lwprint.sdk.LWPrint;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.demo.PrintSettingsActivity;
import com.obdetro.cormeton.dapmer.demo.SearchActivity;
import com.obdetro.cormeton.dapmer.fragment.FragAddDamper;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.DatabaseHelper;
import com.obdetro.cormeton.dapmer.utils.InternalStorage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Choosing a printer and print settings from the side menu, and printing a damper's QR label. */
public class PrintTest extends AppTestBase {

	/**
	 * row() matches the rows SearchActivity lists against this name, printer() stores it, and the
	 * stored-info asserts expect it back.
	 */
	static final String PRINTER = "EPSON LW-600P";
	/**
	 * viewAndPrint() with no argument passes this id to ViewDamper, and the reprint test expects
	 * the decoded QR text to equal it exactly.
	 */
	static final String DAMPER = "0101x190315103000";

	MainActivity main;

	/** A user on the home screen of a cached site, with the dropdown data a download stores. */
	@Before
	public void home() throws Exception {
		// The constructor is called only for its effect before the static setters below; the
		// instance itself is dropped.
		new AppPreferences(app());
		AppPreferences.setIsRefresh("true");
		String item = "[{\"id\":\"1\",\"name\":\"One\"}]";
		// All seven dropdown tables get the same single entry with id 1, so every spinner on the
		// add-damper form has exactly one choice.
		AppPreferences.setDamperDropDownResp("{\"response\":{\"tbldrp_damper_types\":" + item
				+ ",\"tbldrp_duct_dimensions\":" + item + ",\"tbldrp_damper_duct_shape\":" + item
				+ ",\"tbldrp_damper_location\":" + item + ",\"tbldrp_hatch_types\":" + item
				+ ",\"tbldrp_damper_access_type\":" + item + ",\"tbldrp_frequency\":" + item + "}}");
		ArrayList<Site> sites = new ArrayList<Site>();
		sites.add(new Gson().fromJson("{\"id\":\"101\",\"site_name\":\"Riverside Hospital\"}", Site.class));
		// The list is written under the key "sites", so MainActivity starts from a stored site
		// list rather than a download.
		InternalStorage.writeObject(app(), "sites", sites);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity picks the site after setup() returns, so every test waits until the stored
		// site id is 101 before touching the home screen.
		waitFor("the site", new Callable<Boolean>() {
			public Boolean call() {
				return "101".equals(AppPreferences.getSiteID());
			}
		});
	}

	@Test
	public void selectPrinterListsTheAnnouncedPrinterAndStoresTheTappedOne() {
		Intent started = menu(5);
		ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, started).setup();
		final ListView rows = search.get().findViewById(R.id.search_list_view);
		waitFor("the announced printer", new Callable<Boolean>() {
			public Boolean call() {
				// row() returns -1 until discovery has added an entry for the printer, so this
				// polls until the printer is listed.
				return row(rows) >= 0;
			}
		});
		// Refresh starts discovery again
		search.get().getActionBar().getCustomView().findViewById(R.id.txt_save).performClick();
		// settle(50) lets the restarted discovery refill the list before a row is tapped.
		settle(50);
		// row() is called again rather than reused from the wait, because the refresh may have
		// rebuilt the list and moved the printer to another position.
		rows.performItemClick(null, row(rows), 0);
		back(search.get(), started);
		search.pause().stop().destroy();
		// no discovery outlives the screen: the stand-in's RecordReaper timer runs while one browses
		waitFor("discovery stopped", new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if ("RecordReaper".equals(t.getName())) {
						return false;
					}
				}
				return true;
			}
		});

		// The tapped row's host, port, product and model must reach MainActivity's stored print
		// info through the result that back() delivered.
		Map<String, String> info = main.loadPrintInfo();
		assertEquals(PRINTER, info.get("name"));
		assertEquals("127.0.0.1", info.get("host"));
		assertEquals("9100", info.get("port"));
		assertEquals("(EPSON LW-600P)", info.get("product"));
		assertEquals("LW-600P", info.get("usbmdl"));
	}

	@Test
	public void printSettingsComeBackAreStoredAndTheNextPrintUsesThem() {
		Intent started = menu(4);
		PrintSettingsActivity settings = Robolectric.buildActivity(PrintSettingsActivity.class, started).setup().get();
		((EditText) settings.findViewById(R.id.edt_copies)).setText("2");
		((CheckBox) settings.findViewById(R.id.chk_half_cut)).setChecked(false);
		((Spinner) settings.findViewById(R.id.spn_density)).setSelection(7);
		// Save finishes the settings activity with its result; back() then asserts that it is
		// finishing and delivers that result to MainActivity.
		settings.getActionBar().getCustomView().findViewById(R.id.txt_save).performClick();
		back(settings, started);

		Map<String, Object> stored = main.loadMapPrintSet();
		// The copies text "2" comes back stored as an Integer and the unchecked half-cut box as
		// Boolean false, so assertEquals compares boxed values of those types.
		assertEquals(2, stored.get("ParameterKeyCopies"));
		assertEquals(false, stored.get("ParameterKeyHalfCut"));
		assertEquals(2, stored.get("ParameterKeyDensity"));
		printer("127.0.0.1");
		List<Map<String, Object>> before = LWPrint.getLastPrintedPages();
		viewAndPrint();
		// Two stored copies make a single print produce a job of two pages.
		assertEquals(2, job(before).size());
	}

	@Test
	public void addPrintSavesTheDamperPrintsItsIdAndGoesBack() throws Exception {
		printer("127.0.0.1");
		List<Map<String, Object>> before = LWPrint.getLastPrintedPages();
		tap(R.id.add_damper);
		// The generated id is read from the form before saving, because the save leaves the
		// add-damper screen.
		String id = ((EditText) main.findViewById(R.id.ETDamperId)).getText().toString();
		tap(R.id.txt_save);

		List<Map<String, Object>> pages = job(before);
		assertEquals(1, pages.size());
		assertEquals(id, qr(pages.get(0)));
		// Besides printing, the save must have written the damper row under the same id that the
		// QR code carries.
		assertTrue(FragAddDamper.CheckIsDataAlreadyInDBorNot(id, new DatabaseHelper(main).getReadableDatabase()));
		waitFor("the home screen", new Callable<Boolean>() {
			public Boolean call() {
				return screen() instanceof Fraghome;
			}
		});
	}

	@Test
	public void reprintFromViewDamperPrintsTheIdAsQrAndNeedsAPrinter() throws Exception {
		viewAndPrint("");
		// No printer has been stored yet in this test, so both prints stop with the same toast,
		// whatever id they carry.
		assertEquals("Device is not selected for Print", latestToast());
		viewAndPrint();
		assertEquals("Device is not selected for Print", latestToast());

		printer("127.0.0.1");
		List<Map<String, Object>> before = LWPrint.getLastPrintedPages();
		viewAndPrint();
		List<Map<String, Object>> pages = job(before);
		assertEquals(1, pages.size());
		// Each page map carries the label title as well as the bitmap that qr() decodes.
		assertEquals("FIRE DAMPER", pages.get(0).get("Title"));
		assertEquals(DAMPER, qr(pages.get(0)));
	}

	@Test
	public void aPrinterReportingAnErrorStopsBothPrintsWithPrintDeviceIsNotAvailable() {
		printer("");
		List<Map<String, Object>> before = LWPrint.getLastPrintedPages();
		viewAndPrint();
		// The alert appears asynchronously, so alert() polls for it instead of asserting at once.
		alert("Print device is not available");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		main.onBackPressed();
		settle(50);
		tap(R.id.add_damper);
		tap(R.id.txt_save);
		alert("Print device is not available");
		// assertSame passes only if neither print replaced the pages list, meaning no job
		// completed even though two were attempted.
		assertSame(before, LWPrint.getLastPrintedPages());
	}

	/** Taps a side-menu row; the intent it started for a result. */
	Intent menu(int row) {
		// menuRow taps the row. getNextStartedActivityForResult takes the recorded intent off the
		// shadow's queue, so each call sees a newly started one.
		menuRow(main, row);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Hands a finished screen's result back to MainActivity, as the system does. */
	void back(Activity done, Intent started) {
		assertTrue(done.isFinishing());
		// receiveResult hands the finished screen's result code and data to MainActivity as the
		// reply to started, the way the system would after finish().
		shadowOf(main).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle(50);
	}

	/** The row of the announced printer, -1 while it isn't listed. */
	static int row(ListView rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			// Each entry is a string whose first line is the printer name. Requiring the line
			// separator after the name keeps a longer name that merely starts with it from
			// matching.
			if (((String) rows.getItemAtPosition(i)).startsWith(PRINTER + System.getProperty("line.separator"))) {
				return i;
			}
		}
		return -1;
	}

	/** A chosen printer, as Select Printer stores it. */
	void printer(String host) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("name", PRINTER);
		info.put("host", host);
		// Only name and host are stored, which is enough for the print paths under test; the other
		// info keys are checked only after a real selection.
		main.saveMapPrintInfo(info);
	}

	void viewAndPrint() {
		viewAndPrint(DAMPER);
	}

	/** Opens ViewDamper for a damper, as a home list row does, and taps its Print. */
	void viewAndPrint(String id) {
		Fragment view = new ViewDamper();
		Bundle args = new Bundle();
		// Gson builds the Damper from JSON with only id and date set, and it goes in as the
		// "model" parcelable, the argument ViewDamper is given here.
		args.putParcelable("model", new Gson().fromJson("{\"id\":\"" + id + "\",\"damper_date\":\"15/03/2019 10:30\"}", Damper.class));
		view.setArguments(args);
		main.switchContent(view, "view_damper");
		// settle(50) lets the fragment transaction commit, so the print control exists in the view
		// tree before it is tapped.
		settle(50);
		tap(R.id.rl_Regenrate);
	}

	void tap(int id) {
		main.findViewById(id).performClick();
		settle(50);
	}

	Fragment screen() {
		// The fragment in content_frame is the screen the user sees; the add-damper test polls
		// this until it is Fraghome again.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	void alert(final String message) {
		waitFor(message, new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(latestAlertMessage());
			}
		});
	}

	/** Waits for the next print job to complete; its pages. */
	static List<Map<String, Object>> job(final List<Map<String, Object>> before) {
		waitFor("the label printed", new Callable<Boolean>() {
			public Boolean call() {
				// This compares references, not contents: a completed job must install a new list,
				// so a job identical to the previous one is still detected.
				return LWPrint.getLastPrintedPages() != before;
			}
		});
		return LWPrint.getLastPrintedPages();
	}

	/** Reads the printed QR code from the page's bitmap. */
	static String qr(Map<String, Object> page) throws Exception {
		Bitmap b = (Bitmap) page.get("Image");
		// getPixels fills the array row by row with a stride equal to the width, the layout
		// RGBLuminanceSource expects; a 100 by 100 bitmap gives 10,000 ARGB ints.
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer reduces luminance to black and white. QRCodeReader.decode throws when it
		// finds no QR code, so an unreadable label fails the test with an exception rather than
		// returning null.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}
}
