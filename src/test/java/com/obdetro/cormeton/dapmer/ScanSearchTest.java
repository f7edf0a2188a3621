/*
 * Runs MainActivity over damper rows seeded locally through LocalDataTestBase and looks dampers up
 * in two ways. A scan is simulated by tapping the scanner button, checking the intent it started
 * for a result, and replying to that intent with chosen data. A search is simulated by submitting
 * a query to the search view. Both end either in ViewDamper showing the matching id or in a toast.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragSearch;
import com.obdetro.cormeton.dapmer.fragment.ViewDamper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Finding a damper by its QR code or by a keyword. */
public class ScanSearchTest extends LocalDataTestBase {

	@Test
	public void scannedIdOpensItsDamperElseToasts() throws Exception {
		returningUser();
		damper("D1", "7", "", "1");
		MainActivity main = startMain();
		// The barcode scanner app, another program, answers the scan intent.
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		// IntentIntegrator looks for an installed app that handles the scan intent; registering
		// this one gives the button an app to start for a result.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(scan, scanner);

		// A reply with no SCAN_RESULT extra gets a different toast from an id that has no damper
		// row.
		scan(main, new Intent());
		assertEquals("NO Record", latestToast());
		scan(main, new Intent().putExtra("SCAN_RESULT", "D9"));
		assertEquals("No record found related to this Damper", latestToast());
		scan(main, new Intent().putExtra("SCAN_RESULT", "D1"));
		// A known id replaces the home screen with ViewDamper filled from that row.
		assertTrue(content(main) instanceof ViewDamper);
		assertEquals("D1", text(main, R.id.txt_dampID));
	}

	private static void scan(MainActivity main, Intent result) {
		main.findViewById(R.id.btn_scanner).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
		assertEquals("com.google.zxing.client.android", started.intent.getPackage());
		// RESULT_OK with the given data is delivered as the reply to that exact intent; settle(50)
		// then lets any fragment switch it causes complete.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		settle(50);
	}

	@Test
	public void searchListsMatchesAndOpensOne() throws Exception {
		returningUser();
		damper("D1", "7", "", "1");
		damper("D2", "7", "", "1");
		damper("X5", "7", "", "1");
		MainActivity main = startMain();
		SearchView search = main.findViewById(R.id.searchView);
		search.setQuery("D", true);
		settle(50);
		assertTrue(content(main) instanceof FragSearch);
		ListView found = main.findViewById(R.id.Damper_search_list);
		// X5 lacks the query text and is left out, and the matches are listed in the order D1, D2.
		assertEquals("D1 D2", rows(found));
		tapRow(found, "D2");
		assertTrue(content(main) instanceof ViewDamper);
		assertEquals("D2", text(main, R.id.txt_dampID));

		search.setQuery("zz", true);
		settle(50);
		// An unmatched query still shows FragSearch, with a toast in place of rows.
		assertTrue(content(main) instanceof FragSearch);
		assertEquals("No record found related to this keyword", latestToast());
	}
}
