/*
 * Broadcast receiver that reacts to every intent it gets, without reading its action or extras.
 */
package com.obdetro.cormeton.dapmer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdetro.cormeton.dapmer.MainActivity;
import com.obdetro.cormeton.dapmer.utils.Utility;

public class PurgeService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        // The purge runs through the instance MainActivity.getMain returns, and the notification
        // is posted only after it.
        MainActivity.getMain().PurgeData();

        Utility.generateNotification(context);

    }
}
