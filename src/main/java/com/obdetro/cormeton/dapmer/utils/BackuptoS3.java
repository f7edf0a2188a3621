/*
 * Construction starts an AsyncTask. onPreExecute runs on the main thread: it reads the stored
 * keys, finds the database file and shows a non-cancelable dialog held in the shared
 * Helper.pDialog. doInBackground uploads the file, and onPostExecute dismisses that dialog and
 * shows the outcome in a toast.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

/**
 * Uploads the app's database file to the S3 bucket BUCKET_NAME under "<folder>/<db file name>",
 * signed with the signed-in user's access and secret keys. Starts on construction.
 */
public class BackuptoS3 {

	public static final String BUCKET_NAME = "damper-backups";

	private Activity activity;
	private String folder;

	public BackuptoS3(Activity activity, String folder) {
		this.activity = activity;
		this.folder = folder;
		// The constructor returns before the upload ends; the user learns the outcome only from
		// the toast.
		new UploadTask().execute();
	}

	@SuppressLint("StaticFieldLeak")
	private class UploadTask extends AsyncTask<Void, Void, String> {
		private String accessKey, secretKey;
		private File dbFile;

		@Override
		protected void onPreExecute() {
			// The keys are read from the static fields of ApplicationPreferences right after
			// getPrefData(activity).
			ApplicationPreferences.getPrefData(activity);
			accessKey = ApplicationPreferences.accessKey;
			secretKey = ApplicationPreferences.secretKey;
			dbFile = activity.getDatabasePath(DatabaseHelper.DATABASE_NAME);
			Helper.pDialog = new ProgressDialog(activity);
			Helper.pDialog.setMessage("Uploading backup...");
			Helper.pDialog.setCancelable(false);
			Helper.pDialog.show();
		}

		/**
		 * Returns null on success, otherwise the reason of the failure.
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {
				AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
				client.setRegion(Region.getRegion(Regions.US_EAST_1));
				// The object key is folder, a slash and the file name, so the folder "site11"
				// gives "site11/damper.db"; an existing object at that key is replaced.
				client.putObject(BUCKET_NAME, folder + "/" + dbFile.getName(), dbFile);
				return null;
			} catch (Exception e) {
				// Any exception, such as bad keys or no network, is logged here, and its message
				// goes to the failure toast.
				Log.e("BackuptoS3", "Upload failed", e);
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			Helper.pDialog.dismiss();
			if (error == null) {
				Helper.ShowLongToast(activity, "Backup uploaded successfully");
			} else {
				Helper.ShowLongToast(activity, "Backup failed: " + error);
			}
		}
	}
}
