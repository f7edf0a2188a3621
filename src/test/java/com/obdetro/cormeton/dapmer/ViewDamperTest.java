/*
 * Checks a damper's view screen against seeded rows: which fields and alternate rows show, the
 * full-size photo dialog, and the alert Test raises according to the last test date and frequency.
 * pressTest opens a damper from home, presses Test, declines any alert and backs out to Fraghome,
 * so one activity can check several dampers in turn. addMonth, the month arithmetic behind the due
 * date, is tested on its own.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragTestDamper;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;
import com.obdetro.cormeton.dapmer.model.Damper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

/** A damper's screen, and the Test button's due-date rule it rests on. */
public class ViewDamperTest extends LocalDataTestBase {

	@Test
	public void showsFieldsAlterRowsTickAndPhoto() throws Exception {
		returningUser();
		damper("D1", "7", date(-5, 0), "1");
		MainActivity main = startMain();
		tapRow(home(main), "D1");
		assertTrue(content(main) instanceof ViewDamper);
		assertEquals("North Tower", text(main, R.id.txt_DampSiteName));
		assertEquals("D1", text(main, R.id.txt_dampID));
		assertEquals("01/01/2019", text(main, R.id.txt_dampDate));
		// The frequency "7" seeded above is shown as 6 Months, and the due dates below add 6
		// months.
		assertEquals("6 Months", text(main, R.id.txt_dampTestFreq));
		// No asset number is seeded, so the fallback text shows.
		assertEquals("Not available", text(main, R.id.tv_assetNo));
		assertEquals(View.GONE, main.findViewById(R.id.ll_row3col1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_row3col1alter).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.image).getVisibility());

		main.findViewById(R.id.iv_profilePic).performClick();
		Dialog photo = latestDialog();
		assertTrue(photo.isShowing());
		ImageView full = photo.findViewById(R.id.fullimage);
		// Robolectric's shadow records the resource a drawable was created from, which shows the
		// dialog holds the bundled fire_damper image.
		assertEquals(R.drawable.fire_damper, shadowOf(full.getDrawable()).getCreatedFromResId());
		photo.findViewById(R.id.button).performClick();
		assertFalse(photo.isShowing());
	}

	@Test
	public void testButtonAsksWhenRecentOrNotYetDue() throws Exception {
		returningUser();
		// R was tested within 30 days, N past 30 days but short of 6 months, and O more than 6
		// months ago, so only O opens the form without asking.
		damper("R", "7", date(-10, 0), "1");
		damper("N", "7", date(-40, 0), "1");
		damper("O", "7", date(-200, 0), "1");
		damper("A", "7", "", "1");
		// A has no test date, so its due date counts from damp_date; the appended time shows that
		// the time after the date is dropped, since the message holds only the date.
		db().execSQL("UPDATE Damper SET damp_date = ? WHERE damp_id = 'A'", new Object[]{date(-10, 0) + " 08:00"});
		MainActivity main = startMain();
		assertEquals("The device you are about to test was tested within last 30 days. Do you wish to carry out a new test?",
				pressTest(main, "R"));
		// The due date is the test date plus 6 months, which is what date(-40, 6) gives.
		assertEquals("The next test of this device is not due until " + date(-40, 6)
				+ ".Do you wish to continue testing this device? ", pressTest(main, "N"));
		assertEquals("The next test of this device is not due until " + date(-10, 6)
				+ ".Do you wish to continue testing this device? ", pressTest(main, "A"));
		assertEquals("test form", pressTest(main, "O"));
	}

	@Test
	public void aDamperWithoutDateOrFrequencyShowsAlterRowsAndTestOpensTheForm() throws Exception {
		returningUser();
		damper("Z", "7", "", "1");
		// Both date and frequency null, not merely empty.
		db().execSQL("UPDATE Damper SET damp_date = NULL, damp_freq = NULL WHERE damp_id = 'Z'");
		MainActivity main = startMain();
		tapRow(home(main), "Z");
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_row2col2alter).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_row5col1alter).getVisibility());
		// With neither value, Test opens the form without an alert.
		main.findViewById(R.id.rl_test).performClick();
		settle(50);
		assertTrue(content(main) instanceof FragTestDamper);
	}

	@Test
	public void tappingThePhotoOfADamperWithOnlyItsServerImageShowsThatImage() throws Exception {
		returningUser();
		MainActivity main = startMain();
		Fragment view = new ViewDamper();
		Bundle args = new Bundle();
		// Built straight from JSON with only an id, a date and a server image address, so the
		// fragment never reads this damper from the database; Gson accepts the single quotes.
		args.putParcelable("model", new Gson().fromJson("{'id':'101x190315103000','damper_date':'15/03/2019 10:30',"
				+ "'image':'http://localhost/uploads/dampers/101x190315103000.png'}", Damper.class));
		view.setArguments(args);
		main.switchContent(view, "view_damper");
		settle(50);
		main.findViewById(R.id.iv_profilePic).performClick();
		final ImageView full = latestDialog().findViewById(R.id.fullimage);
		waitFor("the server's image", new Callable<Boolean>() {
			public Boolean call() {
				// Ends once the image is something other than the fire_damper default, meaning the
				// server's image replaced it.
				return full.getDrawable() != null && shadowOf(full.getDrawable()).getCreatedFromResId() != R.drawable.fire_damper;
			}
		});
	}

	/** Opens the damper, presses Test and says what came up, then goes back home. */
	private static String pressTest(MainActivity main, String id) {
		tapRow(home(main), id);
		main.findViewById(R.id.rl_test).performClick();
		settle(50);
		String asked = latestAlertMessage();
		// An empty message means no alert came up, and then there is no dialog to answer.
		if (!asked.isEmpty()) {
			// Declining means the form can only be reached when no alert was raised, as for O.
			clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		}
		String result = content(main) instanceof FragTestDamper ? "test form" : asked;
		// Backs out to home so the next tapRow finds the list of dampers.
		while (!(content(main) instanceof Fraghome)) {
			main.onBackPressed();
			settle(50);
		}
		return result;
	}

	/** Months are added by the calendar, so a day past the month's end falls on its last day. */
	@Test
	public void addMonthClampsToTheMonthEnd() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		// 31 January plus one month has no 31 February, so it lands on the 28th in 2021.
		assertEquals("28/02/2021", f.format(ViewDamper.addMonth(f.parse("31/01/2021"), 1)));
		// In the leap year 2020 the same step lands on the 29th.
		assertEquals("29/02/2020", f.format(ViewDamper.addMonth(f.parse("31/01/2020"), 1)));
		// Six months on from 31 August is February, clamped to the 28th.
		assertEquals("28/02/2022", f.format(ViewDamper.addMonth(f.parse("31/08/2021"), 6)));
		// A negative count goes back; November has 30 days, so the 31st becomes the 30th.
		assertEquals("30/11/2021", f.format(ViewDamper.addMonth(f.parse("31/12/2021"), -1)));
	}
}
