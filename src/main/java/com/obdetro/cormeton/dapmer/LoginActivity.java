/*
 * Login screen. It checks that both fields are filled and the network is up, then posts email and
 * password to the login endpoint. A reply holding a user with a non-empty id saves that user,
 * stores the credentials in MyUrlFile, opens MainActivity and closes this screen. Any other reply,
 * or a server-domain error, shows an alert and blanks the stored credentials. Non-server errors
 * show a connection alert and leave the stored credentials unchanged.
 */
package com.obdetro.cormeton.dapmer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.model.Responce;
import com.obdetro.cormeton.dapmer.model.User;
import com.obdetro.cormeton.dapmer.services.ServiceError;
import com.obdetro.cormeton.dapmer.services.ServiceManager;
import com.obdetro.cormeton.dapmer.services.ServiceManagerCallbacks;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	/**
	 * Holds the last dialog built by alertD so that its OK button can dismiss it.
	 */
	AlertDialog alert;

	Utility util;
	AppPreferences app_pref;
	public static final String MY_URL_PREFS_NAME = "MyUrlFile";

	GetData gd;
	private EditText userName, password;
	Button loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Any exception from init, such as getActionBar() returning null, is only printed, so the
		// button may be left with no click listener.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void init() {
		util = new Utility();
		gd = new GetData();
		app_pref = new AppPreferences(this);

		getActionBar().hide(); // hide Actionbar above layout
		userName = findViewById(R.id.userName);
		password = findViewById(R.id.password);
		loginBtn = findViewById(R.id.loginBtn);

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// kount starts at 1 and drops to 0 for any empty field; both fields are checked so
				// that both can show errors at once.
				int kount = 1;
				if (userName.getText().toString().isEmpty()) {
					userName.setError("Required*");
					kount = 0;
				}

				if (password.getText().toString().isEmpty()) {
					password.setError("Required*");
					kount = 0;
				}
				if (kount != 0) {
					// The request is made only when a network is available; otherwise the user
					// just gets an alert.
					if (Utility.isNetworkAvailable(LoginActivity.this)) {
						loginUser(userName.getText().toString(), password
								.getText().toString());
					} else {
						alertD("Please check your internet connection try again.");
					}
				} else {
					Toast.makeText(
							LoginActivity.this,
							"Please fill the mandatory fields (highlighted in red)",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void alertD(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this,
				android.R.style.Theme_DeviceDefault_Dialog_MinWidth);

		// setCancelable(false) means the dialog closes only through OK.
		builder.setMessage(msg).setTitle("Alert!!!").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						if (alert != null && alert.isShowing()) {
							alert.dismiss();
						}

					}
				});

		// Each call replaces alert, so OK dismisses the newest dialog.
		alert = builder.create();
		alert.show();
	}

	private void loginUser(final String email, final String pwd) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", pwd);

		// The request uses the application context; alerts and preference writes in the callbacks
		// still go through this activity.
		ServiceManager.fetchObject("/apis/new_login", params,
				new TypeToken<Responce>() {
				}.getType(), getApplicationContext(),
				new ServiceManagerCallbacks() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(Object object) {
						Responce responce = (Responce) object;
						User login = responce.getLogin();
						// Success needs a non-null user whose id is non-null and non-empty; any
						// other reply counts as invalid credentials even though the request
						// worked.
						if ((login!=null)&&(login.getId() != null) && (!login.getId().isEmpty())) {
							ApplicationPreferences.savePrefData(
									LoginActivity.this
											.getApplicationContext(), login);
							// Reloaded right after saving, so the static preference fields hold
							// the new user before MainActivity starts.
							ApplicationPreferences
									.getPrefData(LoginActivity.this
											.getApplicationContext());

							SharedPreferences pref = getSharedPreferences(
									MY_URL_PREFS_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("email", email);
							editor.putString("password", pwd);
							editor.apply();

							Intent dashbord_intent = new Intent(
									LoginActivity.this, MainActivity.class);
							startActivity(dashbord_intent);
							// finish() removes the login screen, so Back from MainActivity does
							// not return to it.
							finish();
						} else {
							alertD("Invalid credential, Try Again");
							SharedPreferences pref = getSharedPreferences(
									MY_URL_PREFS_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("email", "");
							editor.putString("password", "");
							editor.apply();
						}
					}

					@Override
					public void onError(ServiceError error) {
						// Only server-domain errors are treated as bad credentials and clear the
						// stored email and password; any other domain means a connection problem
						// and keeps them.
						if (!ServiceError.DOMAIN_SERVER.equals(error.getDomain())) {
							alertD("Please check your internet connection try again.");
							return;
						}
						alertD("Invalid credential, Try Again");
						SharedPreferences pref = getSharedPreferences(
								MY_URL_PREFS_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("email", "");
						editor.putString("password", "");
						editor.apply();
					}
				});
	}
}
