/*
 * Runs SplashActivity and LoginActivity against StubServer through a first start, a login and
 * returning starts. A @Before grants the runtime permissions, so the splash asks for none. Tests
 * wait for the next started activity with a peek, so that assertStarted can still take it, then
 * assert that the starting activity is finishing. Failures are forced per path with
 * StubServer.answerPlain and a newer version with setVersion, and each is reset in a finally block
 * so later tests get the usual answers.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Against the stub server: first start, log in, returning start. */
public class SplashLoginServerTest extends AppTestBase {

	/** Permissions granted on an earlier start, so that the splash asks for none. */
	@Before
	public void grantPermissions() {
		shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.BLUETOOTH, Manifest.permission.SET_ALARM, Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void firstStartStoresAListedUrlAndOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash fetches the URL list asynchronously; the list counts as stored once
		// MyPrefsFile holds a non-empty "test" string.
		waitFor("GetUrls stored", urlsStored());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText url = dialog.findViewById(R.id.urlSpinner);
		url.setText("example.org");
		dialog.findViewById(R.id.urlButton).performClick();
		assertEquals("Please enter a valid URL", latestToast());
		// A rejected URL only toasts; no activity is started.
		assertNull(shadowOf(splash).getNextStartedActivity());

		url.setText("localhost");
		dialog.findViewById(R.id.urlButton).performClick();
		assertEquals("http://localhost", urlPrefs().getString("url", ""));
		assertStarted(splash, LoginActivity.class);
	}

	@Test
	public void loginRejectsWrongCredentialsAndStoresRightOnes() {
		urlPrefs().edit().putString("url", "http://localhost").commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		HomeServerTest.type(login, "john.smith@example.com", "wrong");
		waitFor("the rejection", new Callable<Boolean>() {
			public Boolean call() {
				// The alert appears only after the server answers, so it is polled rather than
				// asserted at once.
				return latestAlertMessage().equals("Invalid credential, Try Again");
			}
		});
		assertNull(shadowOf(login).getNextStartedActivity());

		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// A 500 on the login path is reported as a connection problem, not as wrong credentials.
		StubServer.answerPlain("/apis/new_login", 500);
		try {
			HomeServerTest.type(login, "john.smith@example.com", "Passw0rd!");
			waitFor("the connection alert", new Callable<Boolean>() {
				public Boolean call() {
					return latestAlertMessage().equals("Please check your internet connection try again.");
				}
			});
		} finally {
			// This sits in finally, so it runs even when the wait above times out.
			StubServer.answerPlain("/apis/new_login", 0);
		}
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		HomeServerTest.type(login, "john.smith@example.com", "Passw0rd!");
		waitFor("MainActivity", started(login));
		assertStarted(login, MainActivity.class);
		assertEquals("john.smith@example.com", urlPrefs().getString("email", ""));
		assertEquals("Passw0rd!", urlPrefs().getString("password", ""));
		// staffid and firstName go to MyPrefsFile, while the email and password go to the URL
		// preferences.
		assertEquals("11", userPrefs().getString("staffid", ""));
		assertEquals("John", userPrefs().getString("firstName", ""));
		assertEquals("1", ApplicationPreferences.status);
	}

	@Test
	public void returningStartOpensMainAfterTwoSecondsOrAfterTheOutOfDateAlert() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("the 2 s wait", new Callable<Boolean>() {
			public Boolean call() {
				// The 2 s delay shows up as a task scheduled on the main looper with a positive
				// delay. Nothing is started until that task runs, and idleFor(2 s) advances the
				// clock to run it.
				return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
			}
		});
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertStarted(splash, MainActivity.class);

		StubServer.setVersion("damper", "1.3.0");
		try {
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor("the out-of-date alert", new Callable<Boolean>() {
				public Boolean call() {
					// With the server reporting 1.3.0, the splash shows this alert instead of the
					// timed wait, and MainActivity starts only after the positive button.
					return latestAlertMessage().startsWith("Your App Version is out of date. Please download Version 1.3.0.");
				}
			});
			assertNull(shadowOf(splash).getNextStartedActivity());
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertStarted(splash, MainActivity.class);
		} finally {
			StubServer.setVersion("damper", "1.2.3");
		}
	}

	@Test
	public void returningStartWithRejectedCredentialsGoesBackToLogin() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		// Changing only the stored password makes the server reject the saved login.
		urlPrefs().edit().putString("password", "changed").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("LoginActivity", started(splash));
		assertEquals("Invalid credential, please login again", latestAlertMessage());
		assertStarted(splash, LoginActivity.class);
		// The "x" defaults show that the keys remain and hold empty values rather than being
		// removed.
		assertEquals("", urlPrefs().getString("email", "x"));
		assertEquals("", urlPrefs().getString("password", "x"));
	}

	/** A failing server or an unreadable answer is no rejection: the saved login stays and MainActivity opens. */
	@Test
	public void returningStartGoesOnWhenTheServerFails() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		int dispatchers = volleyDispatchers();
		// Three cases: login answers 500, login answers 200 with a plain body the app cannot read,
		// and the version check answers 500.
		String[][] failures = {{"/apis/new_login", "500"}, {"/apis/new_login", "200"}, {"/apis/check_version", "500"}};
		for (String[] failure : failures) {
			StubServer.answerPlain(failure[0], Integer.parseInt(failure[1]));
			try {
				SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
				waitFor("MainActivity after " + failure[0] + " answered " + failure[1], started(splash));
				assertStarted(splash, MainActivity.class);
				assertEquals("Passw0rd!", urlPrefs().getString("password", ""));
			} finally {
				StubServer.answerPlain(failure[0], 0);
			}
		}
		// A Volley RequestQueue starts four NetworkDispatcher threads by default, so growth of at
		// most 4 over the three splash starts allows only one new queue.
		assertTrue("one request queue serves every request", volleyDispatchers() - dispatchers <= 4);
	}

	private static int volleyDispatchers() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only live dispatchers count, so threads of stopped queues are left out.
			if (thread instanceof NetworkDispatcher && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void returningStartOfflineOpensMainAtOnce() {
		HomeServerTest.signIn("john.smith@example.com", "Passw0rd!");
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			// Both mobile and Wi-Fi are set disconnected, so no network type reads as connected.
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// There is no waitFor or looper idle here: MainActivity must already be started by the
		// time setup() returns.
		assertStarted(splash, MainActivity.class);
	}

	private static Callable<Boolean> started(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so assertStarted can still take it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		};
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be asserted only once.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	private static Callable<Boolean> urlsStored() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return !userPrefs().getString("test", "").isEmpty();
			}
		};
	}

	private static SharedPreferences userPrefs() {
		return app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}
}
