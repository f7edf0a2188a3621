/*
 * Sends one form-style POST to a cloud API and reports the outcome through
 * ServiceManagerCallbacks. fetchObject builds a CustomRequestServiceManager, sets its callbacks
 * and then calls submitRequest; that order matters because both listeners call the callbacks. The
 * URL is the base stored under key url in the MyUrlFile preferences plus the API name. A reply
 * whose meta status is 200 has its response member parsed by Gson into the requested type; any
 * other status, a JSON failure or a network error becomes a ServiceError.
 */
package com.obdetro.cormeton.dapmer.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract class that sends a cloud API request and passes the parsed response to its callbacks
 */
public abstract class ServiceManager {
	private static final String MY_URL_PREFS_NAME = "MyUrlFile";
	private static final int MY_SOCKET_TIMEOUT_MS = 1000000;
	/**
	 * Static, so every ServiceManager shares one queue, created on the first request from the
	 * application context rather than the passed context.
	 */
	private static RequestQueue queue;
	private ServiceManagerCallbacks callbacks;
	String apiName;
	Map<String, String> parameters;
	Type responseEntityType;
	protected Context context;
	
	/**
	 * Sets the callbacks property
	 * 
	 * @param callbacks
	 *            the callbacks to set
	 */
	void setCallbacks(ServiceManagerCallbacks callbacks) {
		// Set callbacks
		this.callbacks = callbacks;
	}

	ServiceManager() {}
	
	/**
	 * Posts the parameters to the stored base URL followed by the API name
	 */
	void submitRequest() {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		SharedPreferences settings = context.getSharedPreferences(MY_URL_PREFS_NAME, Context.MODE_PRIVATE);
		  String baseUrl = settings.getString("url", "");
		
		  String url = baseUrl + apiName;
		if(!url.contains("http://") && !url.contains("https://"))
		{
		
			url = "http://" + url;
		}
		StringRequest sr = new StringRequest(Request.Method.POST, url,responseListener, errorListener) {

			@Override
			protected Map<String, String> getParams() {

				return parameters;
			}
		};
		// Initial timeout of 1000000 ms (about 16.7 minutes), one retry allowed, backoff
		// multiplier 1.0.
		sr.setRetryPolicy(new DefaultRetryPolicy( MY_SOCKET_TIMEOUT_MS, 
		        1, 1.0F));

		// Add the prepared request to the queue
		queue.add(sr);

	}
	
	private final Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			 try {
				  JSONObject responseJson = new JSONObject(response);
				  JSONObject metaObj = (JSONObject) responseJson.get("meta");
				  // meta.status must be a JSON integer: the Integer cast accepts nothing else, and
				  // a failed cast is not a JSONException, so the catch below does not take it.
				  int statusCode = (Integer) metaObj.get("status");
				  
				  if(statusCode == 200) {
					  Gson gson = new Gson();
				  // Only the response member, not the whole body, goes to Gson, and the result
				  // reaches onSuccess as Object, so the caller casts it to the type it requested.
				  Object entity = gson.fromJson(responseJson.get("response").toString(), responseEntityType);
				  callbacks.onSuccess(entity);
				  }
				  else {
					  // A server-reported failure keeps the meta status as the code and the meta
					  // message as the text.
					  String domain = ServiceError.DOMAIN_SERVER;
					  String message = metaObj.getString("message");
					  ServiceError error = new ServiceError(statusCode, domain, message);
					  
					  callbacks.onError(error);
				  }
				
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("ServiceManager", e.getLocalizedMessage());
					// A body that is not JSON, or lacks meta, status, message or response, ends
					// here with code 0 and domain response.
					callbacks.onError(new ServiceError(0, "response", e.getLocalizedMessage()));
				}
		}
	};
			
	
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("ServiceManager", error.toString());
			// With no HTTP reply, such as a timeout, the code is 0 here as well, so only the
			// domain tells network failures from parse failures.
			int statusCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
			callbacks.onError(new ServiceError(statusCode, "network", error.toString()));
		}
	};


	public static void fetchObject(String apiName, Map<String, String> postData, Type entityType,Context context,
			ServiceManagerCallbacks callbacks) {

		// Create an instance of CustomRequestServiceManager
		CustomRequestServiceManager queryManager = new CustomRequestServiceManager(apiName, postData,context, entityType);

		// Set callbacks
		queryManager.setCallbacks(callbacks);

		// Send request
		queryManager.submitRequest();
	}
}
