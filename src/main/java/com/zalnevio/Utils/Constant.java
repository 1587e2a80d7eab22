/*
 * Shared string and integer constants for the app. BaseActivity uses them for its local network
 * broadcasts, its runtime-permission flow and its log labels. MainActivity and others read the
 * preference and message values.
 */
package com.zalnevio.Utils;

import android.content.Context;

public class Constant {
    Context context;

    // BASE URL
    public static final String baseurl = "http://portal.example/index.php/";
    public static final String MSG_NETWORK_NO_INTERNET = "Please Connect to Internet";
    public static final String MSG_ALERT_TITLE = "FTFEstate";
    public static final String MSG_NETWORK_ERROR = "Unable to reach server.\nPlease check your internet connection.";
    public static final String MSG_SERVER_ERROR = "Server not responding";

    /**
     * NetWorkActoin is the action BaseActivity's IntentFilter listens for on
     * LocalBroadcastManager. KEY_ISNETWORK_AVAILABLE is the boolean extra NetworkActionReceiver
     * reads; a missing extra counts as offline.
     */
    public static class BroadCastActoin {
        public static String NetWorkActoin = "NetworkStateChangeReceiver";
        public static String KEY_ISNETWORK_AVAILABLE = "isNetworkAvailable";
        public static String LOGIN_ACTION = "LoginStatus";
        public static String FCN_TOKEN = "devicetoken";
    }

    /**
     * Permission strings that BaseActivity.getPermissionName picks by request code, e.g. code 101
     * gives CALLING.
     */
    public static class PermissionName {
        public static String CALLING = "android.permission.CALL_PHONE";
        public static String CAMERA = "android.permission.CAMERA";
        public static String WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    public static class PermissionAction {
        public static final int CALLING = 101;
        public static final int CAMERA = 102;
        public static final int WRITE_STORAGE = 103;
    }

    public static class ActionType {
        public static String ACCEPTED = "accepted";
        public static String REJECTED = "rejected";
    }

    /**
     * Log labels only, printed by checkPermissionStatus for each status branch.
     */
    public static class PermissionResult {
        public static String GRANTED = "GRANTED";
        public static String DENIED = "DENIED";
        public static String BLOCKED_NEVER_ASKED = "BLOCKED_NEVER_ASKED";
    }
}
