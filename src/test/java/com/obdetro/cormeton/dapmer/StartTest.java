/*
 * Builds each of the three activities with Robolectric and checks what they show on their own: the
 * splash's URL dialog, the login form's validation, and MainActivity's two fragments with the
 * side-menu toggle.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragSideMenu;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app builds, starts and opens its screens. */
public class StartTest extends AppTestBase {

	@Test
	public void freshInstallAsksForTheUrlAndCancelClosesTheApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter a URL to continue", shadowOf(dialog).getTitle().toString());

		dialog.findViewById(R.id.cancel).performClick();
		// Cancel in the URL dialog finishes the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginWithEmptyFieldsMarksBothRequired() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginBtn).performClick();
		// Both empty fields get the same error text, and a single toast covers both.
		assertEquals("Required*", ((EditText) login.findViewById(R.id.userName)).getError().toString());
		assertEquals("Required*", ((EditText) login.findViewById(R.id.password)).getError().toString());
		assertEquals("Please fill the mandatory fields (highlighted in red)", latestToast());
	}

	@Test
	public void mainShowsHomeAndTheMenuIconTogglesTheSideMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(100);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fraghome);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FragSideMenu);
		ListView menu = main.findViewById(R.id.list);
		// The side menu has ten rows; the other tests tap rows 0 to 9 by position.
		assertEquals(10, menu.getAdapter().getCount());

		View menuFrame = main.findViewById(R.id.menu_frame);
		View icon = main.getActionBar().getCustomView().findViewById(R.id.side_Menu);
		// The side menu starts hidden, and each icon click flips it between GONE and VISIBLE.
		assertEquals(View.GONE, menuFrame.getVisibility());
		icon.performClick();
		assertEquals(View.VISIBLE, menuFrame.getVisibility());
		icon.performClick();
		assertEquals(View.GONE, menuFrame.getVisibility());
	}
}
