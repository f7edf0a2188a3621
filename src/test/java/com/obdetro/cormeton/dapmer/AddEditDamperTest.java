/*
 * Drives the main screen through the base class's helpers and checks the Damper rows that saving
 * stores. Add takes its defaults from the dropdown response and the picked site, and edit reloads
 * a stored row into the same form. Both mark the saved row unsynced, with is_updated "0".
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragAddDamper;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Adding a damper from home, editing one from its screen, and the form's id, date and dropdown rules. */
public class AddEditDamperTest extends DamperJobsBase {

	@Test
	public void addFillsTheFormFromTheDropdownsAndPrintSavesAnUnsyncedRow() {
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		main = startMain();
		tap(R.id.add_damper);
		assertTrue(content(main) instanceof FragAddDamper);
		String id = text(main, R.id.ETDamperId);
		// The id is the site id, an "x" and twelve digits, and the first six digits are today's
		// yyMMdd; on 15 March 2019, for example, it is "11x", then "190315", then six more digits.
		assertTrue(id, id.matches("11x\\d{12}"));
		assertEquals(new SimpleDateFormat("yyMMdd").format(new Date()), id.substring(3, 9));
		assertEquals(today, text(main, R.id.ETDampDate));
		assertEquals("North Tower", text(main, R.id.ETsiteName));
		Spinner type = main.findViewById(R.id.SPDamperType);
		assertEquals(2, type.getCount());
		// Position 0 is Fire Damper, as the last test checks.
		assertEquals("Smoke Damper", type.getItemAtPosition(1));

		type.setSelection(1);
		((Spinner) main.findViewById(R.id.SPDampFloor)).setSelection(1);
		((EditText) main.findViewById(R.id.ETADampArea)).setText("Plant room");
		tap(R.id.BTNDampaddpic);
		camera();
		tap(R.id.txt_save);

		ContentValues row = stored("Damper", id).get(0);
		// Reads as type Smoke Damper with id 2, floor Roof with id 5, shape Rectangular with id 1
		// and frequency 6 Months with id 2, then the area, site id 11, user id 7 and is_updated 0.
		// Shape and frequency were left as the form set them.
		assertEquals("Smoke Damper 2 Roof 5 Rectangular 1 6 Months 2 Plant room 11 7 0", row.getAsString("damp_type") + " "
				+ row.getAsString("damp_type_id") + " " + row.getAsString("Damp_floor") + " " + row.getAsString("Damp_floor_id")
				+ " " + row.getAsString("duct_shape") + " " + row.getAsString("duct_shape_id") + " " + row.getAsString("damp_freq")
				+ " " + row.getAsString("damp_freq_id") + " " + row.getAsString("Damp_area") + " "
				+ row.getAsString("damp_site_id") + " " + row.getAsString("damp_userid") + " " + row.getAsString("is_updated"));
		// The stored date is the form's dd/MM/yyyy day, a space, and the HH:mm time of saving.
		assertTrue(row.getAsString("damp_date"), row.getAsString("damp_date").matches(today + " \\d\\d:\\d\\d"));
		assertTrue(new File(row.getAsString("profile_image")).length() > 0);
		assertEquals("", row.getAsString("damp_site_clientid"));
		// The row is already stored by the time printing finds that no printer is chosen.
		assertTrue(ShadowToast.showedToast("Device is not selected for Print"));
		((EditText) main.findViewById(R.id.ETDamperId)).setText("");
		// With the id cleared, save stays on the add form.
		tap(R.id.txt_save);
		assertTrue(content(main) instanceof FragAddDamper);
	}

	@Test
	public void addWithoutDropdownDataAlertsAndOkGoesBack() {
		// An empty dropdown response makes add show an alert instead of opening the form.
		AppPreferences.setDamperDropDownResp("");
		main = startMain();
		tap(R.id.add_damper);
		assertEquals("Download data for Sites from Server", latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(content(main) instanceof Fraghome);
	}

	@Test
	public void editFromTheViewScreenFillsTheFormAndSaveUpdatesTheRowAndGoesHome() {
		insert("Damper", "damp_id", "11x190315103000", "damp_site_id", "11", "damp_site", "North Tower", "damp_userid", "7",
				"damp_type", "Smoke Damper", "Damp_floor", "Roof", "duct_shape", "Circular", "damp_hatch", "Hinged Hatch",
				"damp_date", "15/03/2019 10:30", "damp_comment", "Near lift", "damp_asset_no", "A-1", "damp_freq", "6 Months",
				"is_updated", "1");
		view("11x190315103000");
		// Tapping a field's row on the view screen opens the form with that field focused, and
		// side_Menu returns to the view.
		tap(R.id.ll_row8col1);
		assertTrue(main.findViewById(R.id.ETAPETnotes).isFocused());
		tap(R.id.side_Menu);
		tap(R.id.ll_row4col2alter);
		assertTrue(main.findViewById(R.id.ETADampArea).isFocused());
		tap(R.id.side_Menu);

		tap(R.id.rl_Edit);
		assertEquals("Edit Damper", text(main, R.id.actiontitle));
		assertEquals("11x190315103000 15/03/2019 Near lift A-1", text(main, R.id.ETDamperId) + " "
				+ text(main, R.id.ETDampDate) + " " + text(main, R.id.ETAPETnotes) + " " + text(main, R.id.ETassetNo));
		int[] spinners = new int[]{R.id.SPDamperType, R.id.SPDampFloor, R.id.SPDuctShape, R.id.SPHatchType};
		String[] shown = new String[]{"Smoke Damper", "Roof", "Circular", "Hinged Hatch"};
		for (int i = 0; i < spinners.length; i++) {
			assertEquals(shown[i], ((Spinner) main.findViewById(spinners[i])).getSelectedItem());
		}
		((EditText) main.findViewById(R.id.ETADampArea)).setText("Stair 2");
		tap(R.id.txt_save);

		ContentValues row = stored("Damper", "11x190315103000").get(0);
		assertEquals("Stair 2", row.getAsString("Damp_area"));
		assertEquals("6 Months", row.getAsString("damp_freq"));
		assertEquals("", row.getAsString("damp_site_clientid"));
		// The hatch id is looked up from the stored name: Hinged Hatch has id 2 in the dropdowns,
		// as the last test's change to them shows.
		assertEquals("2", row.getAsString("damp_hatch_id"));
		assertTrue(row.getAsString("damp_date").startsWith("15/03/2019 "));
		// Editing resets a synced row, inserted with "1", to "0".
		assertEquals("0", row.getAsString("is_updated"));
		assertTrue(content(main) instanceof Fraghome);
	}

	@Test
	public void bothStoredDateFormsOpenThePickerOnTheirDayAndAPickedDateIsSavedAsDdMmYyyy() {
		insert("Damper", "damp_id", "11x1", "damp_site_id", "11", "damp_userid", "7", "damp_date", "2019-03-15 10:30");
		insert("Damper", "damp_id", "11x2", "damp_site_id", "11", "damp_userid", "7", "damp_date", "15/03/2019 10:30");
		insert("Damper", "damp_id", "11x3", "damp_site_id", "11", "damp_userid", "7");
		main = startMain();
		for (String id : new String[]{"11x1", "11x2"}) {
			tapRow(home(main), id);
			tap(R.id.rl_Edit);
			tap(R.id.ETDampDate);
			DatePicker picker = ((DatePickerDialog) latestDialog()).getDatePicker();
			// DatePicker months count from 0, so 2 is March: both "2019-03-15" and "15/03/2019"
			// open the picker on 15 March 2019.
			assertEquals(id, "2019 2 15", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
			picker.updateDate(2020, 0, 5);
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			tap(R.id.txt_save);
			// updateDate(2020, 0, 5) is 5 January 2020, which is stored as "05/01/2020 " followed
			// by the time.
			assertTrue(stored("Damper", id).get(0).getAsString("damp_date").startsWith("05/01/2020 "));
		}
		tapRow(home(main), "11x3");
		tap(R.id.rl_Edit);
		// A row with no date leaves the field empty.
		assertEquals("", text(main, R.id.ETDampDate));
	}

	@Test
	public void aLongSiteIdGivesItsLastFourAndABadDropdownItemStopsTheListsThere() {
		AppPreferences.setDamperDropDownResp(DROPDOWNS.replace("{\"id\":\"2\",\"name\":\"Hinged Hatch\"}", "{\"name\":\"Hinged Hatch\"}"));
		main = startMain();
		pickSite(main, 2);
		tap(R.id.add_damper);
		String id = text(main, R.id.ETDamperId);
		// The picked site's id is longer than four characters, so only its last four, 8765, lead
		// the damper id.
		assertTrue(id, id.matches("8765x\\d{12}"));
		assertTrue(ShadowToast.showedToast("No Record Found"));
		assertEquals("Fire Damper", ((Spinner) main.findViewById(R.id.SPDamperType)).getItemAtPosition(0));
		// Floor keeps its 2 items and hatch keeps only the 1 item before the entry without an id.
		// Access, read after that entry, gets none, and a No Record Found toast is shown.
		assertEquals(2, ((Spinner) main.findViewById(R.id.SPDampFloor)).getAdapter().getCount());
		assertEquals(1, ((Spinner) main.findViewById(R.id.SPHatchType)).getAdapter().getCount());
		assertEquals(0, ((Spinner) main.findViewById(R.id.SPAcessType)).getAdapter().getCount());
	}
}
