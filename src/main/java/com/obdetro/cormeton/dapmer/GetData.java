/*
 * Fetches sites, dampers, call-FSD records and a damper-type dropdown from the server. The first
 * three use ServiceManager.fetchObject with a parameter map and a Gson TypeToken. Their callbacks
 * find the fragment now in MainActivity's content frame and pass results on only if it is a
 * Fraghome. getDamper falls back to getCallFsd on error. The dropdown call instead posts
 * name/value pairs through PostXmlAsync to a base URL read from shared preferences and saves the
 * raw response in AppPreferences.
 */
package com.obdetro.cormeton.dapmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.Fraghome;
import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.model.CallFsdResponce;
import com.obdetro.cormeton.dapmer.model.Damper;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.model.SiteResponce;
import com.obdetro.cormeton.dapmer.model.damperResponce;
import com.obdetro.cormeton.dapmer.services.ServiceError;
import com.obdetro.cormeton.dapmer.services.ServiceManager;
import com.obdetro.cormeton.dapmer.services.ServiceManagerCallbacks;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.ApplicationPreferences;
import com.obdetro.cormeton.dapmer.utils.NetComm;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetData extends BaseActivity {
	AppPreferences ap_pref;
	Utility util;
	private String preUrl;
	/**
	 * LoginActivity declares the same file name, so both classes use one preferences file.
	 */
	public static final String MY_URL_PREFS_NAME = "MyUrlFile";

	public GetData() {
		super(R.string.demo);

	}

	// Get Sites details on Success then call Fraghome fragment
	public void getSites(final Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// Runs before empId is read, so the user id sent is the one ApplicationPreferences holds
		// after this call.
		ApplicationPreferences.getPrefData(context);
		params.put("user_id", ApplicationPreferences.empId);

		Log.e("User_id", ApplicationPreferences.empId);

		ServiceManager.fetchObject("/apis/getSites", params,
				new TypeToken<SiteResponce>() {
				}.getType(), context, new ServiceManagerCallbacks() {

					@Override
					public void onSuccess(Object object) {
						SiteResponce responce = (SiteResponce) object;
						ArrayList<Site> samplelist = responce.getSites();

						// Results reach only a Fraghome that is in content_frame now; if any other
						// fragment is shown, the list is dropped.
						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof Fraghome) {
							((Fraghome) frag).getSites(samplelist);
						}

					}

					@Override
					public void onError(ServiceError error) {
						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						// On failure the only effect is to dismiss Fraghome's progress dialog; no
						// site list is delivered.
						if (frag instanceof Fraghome) {
							((Fraghome) frag).util.pDialog.dismiss();
						}

					}
				});
	}

	public void getDamper(final Context context, String site_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("site_id", site_id);
		ServiceManager.fetchObject("/apis/getdampers", params,
				new TypeToken<damperResponce>() {
				}.getType(), context, new ServiceManagerCallbacks() {

					@Override
					public void onSuccess(Object object) {

						damperResponce responce = (damperResponce) object;
						ArrayList<Damper> samplelist = responce.getDampers();

						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof Fraghome) {
							((Fraghome) frag).getDataBaseDamper(samplelist);
						}

					}

					@Override
					public void onError(ServiceError error) {
						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof Fraghome) {
							// If fetching dampers fails while Fraghome is showing, the same
							// site_id is retried against GetCallFsd instead.
							getCallFsd(context, site_id);
						}

					}
				});
	}

	public void getCallFsd(Context context, String site_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("site_id", site_id);

		ServiceManager.fetchObject("/apis/GetCallFsd", params,
				new TypeToken<CallFsdResponce>() {
				}.getType(), context, new ServiceManagerCallbacks() {

					@Override
					public void onSuccess(Object object) {

						CallFsdResponce responce = (CallFsdResponce) object;
						ArrayList<CallFsd> samplelist = responce.getDampers();

						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof Fraghome) {
							((Fraghome) frag).getDamperTest(samplelist);
						}

					}

					@Override
					public void onError(ServiceError error) {
						Fragment frag = MainActivity
								.getMain()
								.getSupportFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof Fraghome) {
							// An error still calls getDamperTest, with an empty list, so Fraghome
							// gets the same callback as on success but with zero entries.
							ArrayList<CallFsd> samplelist = new ArrayList<>();
							((Fraghome) frag).getDamperTest(samplelist);
						}

					}
				});
	}

	@SuppressLint("StaticFieldLeak")
	public void getDamperDropDown(Activity activity, Utility util,
			AppPreferences ap_pref) {
		// Stored in fields on this object so they outlive the call.
		this.util = util;
		this.ap_pref = ap_pref;
		List<NameValuePair> catdamper = new ArrayList<NameValuePair>(2);

		// A single pair asks for the list named tbldrp_damper_types; the 2 is only the list's
		// starting capacity.
		catdamper.add(new BasicNameValuePair("list", "tbldrp_damper_types"));
		// The anonymous subclass overrides the empty onPostExecute, which runs on the main thread
		// once doInBackground returns, to save the raw response string.
		new PostXmlAsync(catdamper, activity, "/apis/Dropdown_list") {
			@Override
			public void onPostExecute(final String response) {
				AppPreferences.setDamperDropDownResp(response);
			}
		}.execute();

	}

	@SuppressLint("StaticFieldLeak")
	private class PostXmlAsync extends AsyncTask<String, Void, String> {
		List<NameValuePair> data;
		String url;
		Activity activity;

		PostXmlAsync(List<NameValuePair> data, Activity activity, String url) {
			this.data = data;
			this.url = url;
			this.activity = activity;

			SharedPreferences my_pref = this.activity.getSharedPreferences(
					MY_URL_PREFS_NAME, Context.MODE_PRIVATE);

			// The base address comes from the "url" key of MyUrlFile; it is read once, when the
			// task is built, not when it runs.
			preUrl = my_pref.getString("url", "");

			if (!preUrl.startsWith("http://") && !preUrl.startsWith("https://")) {
				preUrl = "http://" + preUrl;
			}
			// preUrl is a field of the outer GetData, so building a new task replaces the value
			// that doInBackground of an earlier task reads.
			preUrl = preUrl + this.url;

		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and ignores execute() arguments; the posted pairs and URL
			// come from the constructor.
			return NetComm.me().postXml(data, preUrl);
		}

		/**
		 * Does nothing by default; callers override it to use the response.
		 */
		@Override
		protected void onPostExecute(final String response) {
		}
	}

}
