package com.obdetro.cormeton.dapmer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

	/**
	 * The progress dialog of a running task (BackuptoS3 sets it); others dismiss it when set.
	 */
	public static ProgressDialog pDialog;

	public static void ShowShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void ShowLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void alert(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	/**
	 * The time of day as HH:mm, appended to a damper's date on save.
	 */
	public static String currentTime() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
