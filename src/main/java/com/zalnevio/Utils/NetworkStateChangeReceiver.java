/*
 * Each time it fires, it reads the active network from ConnectivityManager and passes on only a
 * yes/no availability flag under the NetWorkActoin action, so listeners in the app need not ask
 * the system themselves.
 */
package com.zalnevio.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands the system's connectivity change on to the open screen as a local broadcast.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Intent networkIntent = new Intent(Constant.BroadCastActoin.NetWorkActoin);
        // No active network gives false, and so does one that exists but is not yet connected.
        networkIntent.putExtra(Constant.BroadCastActoin.KEY_ISNETWORK_AVAILABLE, networkInfo != null && networkInfo.isConnected());
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkIntent);
    }
}
