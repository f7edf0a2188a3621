/*
 * Performs blocking HTTP requests with the Apache HttpClient API and returns each response body as
 * a string. The shared instance from me() offers two calls: readFeed sends a GET to the fixed base
 * address with a suffix appended, and postXml form-encodes name/value pairs and POSTs them to a
 * URL the caller supplies. Each call builds its own client and shuts its connection manager down
 * afterwards, so no connection state is kept between calls.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetComm {

	private final static String _pre_url = "https://www.app-server.example/api/index.php";

	private static NetComm instance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	private static NetComm getSingleton() {
		if (instance == null)
			instance = new NetComm();

		return instance;
	}

	public static NetComm me() {
		return getSingleton();
	}

	/**
	 * The file_name is appended to the base address as it is, so it must carry any separator or
	 * query string it needs. Line breaks are dropped from the body because readLine strips them
	 * and only the text is appended.
	 */
	public String readFeed(String file_name) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(_pre_url + file_name);

		try {
			HttpResponse response = client.execute(httpGet);
			Log.d("Responce", String.valueOf(response));
			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();
			Log.d("Responseee", String.valueOf(statusCode));

			// Any status other than 200 is logged and gives an empty result.
			if (statusCode == 200) {
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = "";

				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e("", "Failed to download file");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Clears any partial output so that a failed read returns an empty string rather than
			// a truncated body.
			builder.setLength(0);
		}
		// Runs after both success and failure, releasing the connections this client opened.
		client.getConnectionManager().shutdown();

		return builder.toString();

	}

	/**
	 * Returns the body decoded as ISO-8859-1, with "\n" after each line. The status code is not
	 * checked, so an error page comes back as a normal body. Returns null if sending fails or if
	 * reading fails, since json is then never assigned.
	 */
	public String postXml(List<NameValuePair> namevalue, String url) {
		try {

			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(namevalue));
			HttpResponse httpResponse;
			HttpClient client = new DefaultHttpClient();
			httpResponse = client.execute(httpPost);

			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			String json = null;

			try {

				// The second argument sets the reader's buffer to 8 characters.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);

				final StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
				is.close();
				json = sb.toString();

			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result "
						+ e.toString());
			}
			client.getConnectionManager().shutdown();
			return json;

		} catch (Exception e) {

			e.printStackTrace();
			return null;

		}
	}

}
