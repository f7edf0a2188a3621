/*
 * Drives the damper screens through recording a test call, listing a damper's previous calls and
 * opening one call's detail, and checks both the stored rows and what is shown. Each test seeds a
 * damper, and for the detail tests its Damper_test rows, then opens the damper's view and taps
 * through the dialogs. Photo downloads finish off the main thread, so those tests poll with
 * waitFor instead of asserting at once.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragDampPreviousTests;
import com.obdetro.cormeton.dapmer.fragment.FragDampTestDetail;
import com.obdetro.cormeton.dapmer.fragment.FragTestDamper;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Recording a test call, a damper's previous calls, a call's detail with its photos. */
public class TestCallTest extends DamperJobsBase {

	/**
	 * The open photo's address in the detail test; the last test compares the file saved from it
	 * with the file of the same name under the server's uploads/calls.
	 */
	static final String PHOTO = "http://localhost/uploads/calls/1_capture_photo_open.png";

	@Test
	public void aTestCallPastTheThirtyDayQuestionIsSavedWithItsPhotosAndDatesTheDamper() {
		// Dated ten days back, so Test raises the within-30-days question before the form opens.
		damper("D3", "7", date(-10, 0), "1");
		view("D3");
		tap(R.id.rl_test);
		assertEquals("The device you are about to test was tested within last 30 days. Do you wish to carry out a new test?",
				latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The positive button accepts a new test, and settle lets the fragment switch run before
		// the content is checked.
		settle(50);
		assertTrue(content(main) instanceof FragTestDamper);
		assertEquals("John Smith", text(main, R.id.ETenginName));

		((Spinner) main.findViewById(R.id.SPDamperAcess)).setSelection(1);
		tap(R.id.ETparts);
		((AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Picks chooser item 0, then item 1, each followed by a camera capture; the
		// assertNotEquals below shows the open and close photos end up as different files.
		for (int which = 0; which < 2; which++) {
			tap(R.id.BTNDampaddpic);
			((AlertDialog) latestDialog()).getListView().performItemClick(null, which, 0);
			camera();
		}
		tap(R.id.BTNpicOption);
		camera();
		((EditText) main.findViewById(R.id.ETremarks)).setText("Moved freely");
		// Ticking this box is what stores damp_comp_call as "1".
		tap(R.id.chkComCall);
		tap(R.id.txt_save);

		String today = date(0, 0);
		// Index 0 is the new call, since no Damper_test row was seeded for D3.
		ContentValues call = stored("Damper_test", "D3").get(0);
		assertEquals("John Smith", call.getAsString("eng_name"));
		assertEquals(today, call.getAsString("damp_test_date"));
		assertEquals("1", call.getAsString("damp_acess"));
		// The clean question was never touched, so it is stored as "0".
		assertEquals("0", call.getAsString("damp_clean"));
		assertEquals("Fusible Link (FSD)", call.getAsString("damp_parts"));
		assertEquals("Moved freely", call.getAsString("damp_remarks"));
		assertEquals("1", call.getAsString("damp_comp_call"));
		assertEquals("0", call.getAsString("is_updated"));
		for (String photo : new String[]{"open_image_base", "close_image_base", "capture_Photo"}) {
			// File.length() is 0 for a file that does not exist, so this fails both when a path
			// names nothing and when the file is empty.
			assertTrue(photo, new File(call.getAsString(photo)).length() > 0);
		}
		assertNotEquals(call.getAsString("open_image_base"), call.getAsString("close_image_base"));
		// Saving also moves the damper's own test date to today before the screen returns to
		// ViewDamper.
		assertEquals(today, stored("Damper", "D3").get(0).getAsString("damp_test_date"));
		assertTrue(content(main) instanceof ViewDamper);
	}

	@Test
	public void previousCallsAlertWhenThereAreNoneAndListTheDampersCallsThatOpenTheirDetail() {
		damper("D4", "7", "", "1");
		view("D4");
		tap(R.id.rl_prev);
		assertEquals("No Previous Call Available", latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		settle(50);
		assertTrue(content(main) instanceof ViewDamper);

		// Two calls for D4 and one for D9; only D4's are listed, hence a count of 2.
		insert("Damper_test", "damp_id", "D4", "damp_test_date", "20/03/2019", "dampr_reset", "1", "damp_comp_call", "1");
		insert("Damper_test", "damp_id", "D4", "damp_test_date", "12/05/2019", "dampr_reset", "0", "damp_comp_call", "0");
		insert("Damper_test", "damp_id", "D9", "damp_test_date", "12/05/2019");
		tap(R.id.rl_prev);
		assertTrue(content(main) instanceof FragDampPreviousTests);
		ListView list = main.findViewById(R.id.Damper_test_list);
		assertEquals(2, list.getCount());
		// Row 1 is the second insert, whose reset and complete-call values are "0", and it reads
		// Call Pending.
		assertEquals("Call Pending", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.AcessDesc)).getText());
		list.performItemClick(null, 1, 0);
		settle(50);
		assertTrue(content(main) instanceof FragDampTestDetail);
		// The tapped row's date shows, so row 1 opened the 12/05/2019 call.
		assertEquals("12/05/2019", text(main, R.id.txt_DampTestDate));
	}

	@Test
	public void aCallWithoutAResetAnswerOpensAndAPhotoThatFailsToDownloadKeepsItsAddress() {
		String missing = "http://localhost/uploads/calls/missing.png";
		damper("D6", "7", "", "1");
		// This call has no dampr_reset value, and its open photo points at an address the download
		// fails on.
		insert("Damper_test", "damp_id", "D6", "damp_test_date", "12/05/2019", "open_image_base", missing);
		view("D6");
		tap(R.id.rl_prev);
		((ListView) main.findViewById(R.id.Damper_test_list)).performItemClick(null, 0, 0);
		settle(50);
		// Without a reset answer the detail shows its alternate row.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_row4col1alter).getVisibility());
		tap(R.id.rl_Open);
		final ImageView full = latestDialog().findViewById(R.id.fullimage);
		// The dialog's image is only set once the download has ended, so this wait ends on the
		// failed attempt too.
		waitFor("the download's end", new Callable<Boolean>() {
			public Boolean call() {
				return full.getDrawable() != null;
			}
		});
		// A failed download leaves the stored address as it was, unlike the successful one in the
		// last test.
		assertEquals(missing, stored("Damper_test", "D6").get(0).getAsString("open_image_base"));
	}

	@Test
	public void aCallsDetailShowsItsFieldsAndPhotosAndKeepsADownloadedPhotosPath() throws Exception {
		damper("D5", "7", "", "1");
		insert("Damper_test", "damp_id", "D5", "eng_name", "Anna Jones", "damp_test_date", "12/05/2019",
				"damp_acess", "1", "damp_clean", "0", "damp_operate", "0", "dampr_reset", "0", "damp_further_action", "1",
				"damp_remid", "0", "damp_parts", "Fusible Link (FSD)", "damp_remarks", "Link broken",
				"damp_comp_remarks", "Return visit", "damp_comp_call", "0", "open_image_base", PHOTO, "close_image_base", "",
				"capture_Photo", "/storage/emulated/0/Pictures/other.jpg");
		// An older second call for D5 with its own photo address; row 0 still opens the first
		// insert.
		insert("Damper_test", "damp_id", "D5", "damp_test_date", "20/03/2019", "dampr_reset", "1", "open_image_base", PHOTO + "?2");
		view("D5");
		tap(R.id.rl_prev);
		((ListView) main.findViewById(R.id.Damper_test_list)).performItemClick(null, 0, 0);
		settle(50);
		// Paired by index with ids; the codes map as access "1" to Yes, clean "0" to No, further
		// action "1" to Yes, and complete call "0" to upper-case NO.
		String[] shown = new String[]{"Anna Jones", "D5", "12/05/2019", "Yes", "No", "Yes", "NO", "Fusible Link (FSD)",
				"Link broken", "Return visit"};
		int[] ids = new int[]{R.id.txt_DampEnginName, R.id.txt_dampID, R.id.txt_DampTestDate, R.id.txt_dampAcess,
				R.id.txt_dampClean, R.id.txt_dampfurther, R.id.txt_comltcall, R.id.txt_parts, R.id.txt_DampRemarks, R.id.txt_comment};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(main, ids[i]));
		}

		// The close photo is empty and the other photo a local path, so each opens its dialog at
		// once; the dialog's button closes it.
		for (int photo : new int[]{R.id.rl_Close, R.id.rl_other}) {
			tap(photo);
			assertTrue(latestDialog().findViewById(R.id.fullimage).isShown());
			latestDialog().findViewById(R.id.button).performClick();
			assertFalse(latestDialog().isShowing());
		}
		tap(R.id.rl_Open);
		// Opening the photo downloads it and rewrites open_image_base with the saved file's path,
		// so the wait ends once the stored value is no longer PHOTO.
		waitFor("the downloaded open photo", new Callable<Boolean>() {
			public Boolean call() {
				return !PHOTO.equals(stored("Damper_test", "D5").get(0).getAsString("open_image_base"));
			}
		});
		File saved = new File(stored("Damper_test", "D5").get(0).getAsString("open_image_base"));
		// Equal bytes show the saved file is the server's file.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/stubserver/uploads/calls/1_capture_photo_open.png").toPath()),
				Files.readAllBytes(saved.toPath()));
	}
}
