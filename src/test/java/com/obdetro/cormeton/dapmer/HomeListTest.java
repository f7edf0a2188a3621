/*
 * Checks the home damper list on local data: the order and ticks rows get from their last test
 * date, the All and My Dampers filter, a site without dampers, and the prompt before opening
 * another user's damper. The first two tests go through MainActivity; the third feeds
 * DamperItemAdapter directly.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.adapters.DamperItemAdapter;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;
import com.obdetro.cormeton.dapmer.model.Damper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The home screen's damper list, and the order and ticks it rests on. */
public class HomeListTest extends LocalDataTestBase {

	@Test
	public void siteListsAllOrMyDampersRecentTestsLastAndTicked() throws Exception {
		returningUser();
		// Inserted D1, D2, D3; D2 belongs to user 9, the others to the returning staff 7.
		damper("D1", "7", date(-5, 0), "1");
		damper("D2", "9", "", "1");
		damper("D3", "7", date(-40, 0), "1");
		MainActivity main = startMain();
		final ListView list = home(main);
		// D1, tested 5 days ago, goes last and ticked; D2 (no date) and D3 (40 days) come first,
		// reversed to D3 D2.
		assertEquals("D3 D2 D1+", rows(list));

		// closed without a pick, the popup leaves the button working
		main.findViewById(R.id.spin_main).performClick();
		// Dismissed without a pick.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertTrue(main.findViewById(R.id.spin_main).isEnabled());
		main.findViewById(R.id.spin_main).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = popup.getContentView().findViewById(R.id.listAllJobs);
		final ListAdapter all = list.getAdapter();
		// Option 1 is My Dampers.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		waitFor("My Dampers", new Callable<Boolean>() {
			public Boolean call() {
				// Filtering installs a new adapter, so a changed identity marks the reload.
				return list.getAdapter() != all;
			}
		});
		assertEquals("My Dampers", text(main, R.id.spin_main));
		// D2, of user 9, drops out.
		assertEquals("D3 D1+", rows(list));

		// Site 1 is Empty Yard, which has no dampers.
		assertEquals(0, pickSite(main, 1).getAdapter().getCount());
		assertEquals("No record found related to Empty Yard", latestToast());
	}

	@Test
	public void someoneElsesDamperAsksBeforeItOpens() throws Exception {
		returningUser();
		damper("D2", "9", "", "1");
		MainActivity main = startMain();
		// a download offered and cancelled leaves the rows working
		main.findViewById(R.id.btn_down).performClick();
		// The negative button dismisses the download offer.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// D2 is user 9's, not the user's own 7, so the tap asks first.
		tapRow(home(main), "D2");
		assertEquals("Device you are about to test is already assigned to another engineer. Do you wish to continue?",
				latestAlertMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(content(main) instanceof ViewDamper);
		assertEquals("D2", text(main, R.id.txt_dampID));
	}

	/** Tested within 30 days (either way) go last in order and ticked; the rest go first, reversed. */
	@Test
	public void adapterPutsRecentTestsLastAndTicksThem() {
		ArrayList<Damper> dampers = new ArrayList<>();
		String[][] rows = {{"A", date(-5, 0)}, {"B", null}, {"C", date(-40, 0)}, {"E", date(-30, 0)},
				{"F", date(-31, 0)}, {"G", date(10, 0)}, {"H", date(-2, 0) + " 09:30"}};
		for (String[] r : rows) {
			Damper d = new Damper();
			d.setId(r[0]);
			d.setBarcode(r[0]);
			d.setLast_test_date(r[1]);
			dampers.add(d);
		}
		ListView list = new ListView(app());
		list.setAdapter(new DamperItemAdapter(app(), dampers));
		// Outside the window: B (null), C (-40), F (-31), reversed to F C B. Within it, in input
		// order: A (-5), E (-30, the boundary), G (+10 days ahead) and H, whose time suffix still
		// counts.
		assertEquals("F C B A+ E+ G+ H+", rows(list));
		// The adapter reorders the list passed in, not a copy.
		assertEquals("F", dampers.get(0).getId());
	}
}
