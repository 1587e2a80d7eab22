/*
 * Common base for the app's activities. It provides a progress dialog, toasts, the toolbar,
 * back-navigation transitions, connectivity checks, a preconfigured WebView and a
 * runtime-permission flow. The WebView client takes some links out of the page: share links go to
 * a messaging app, while phone links and the profile page go through the permission flow. Reaching
 * one portal page clears preferences and restarts MainActivity. The permission flow is stateful: a
 * caller stores a ResultCallBack with initPermissionListener and a code with
 * setRequestCodePermission, then calls checkPermissionStatus. Once the permission is held, that
 * ends in onSuccess with the code as text.
 */
package com.zalnevio.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevio.R;
import com.zalnevio.Utils.Constant;
import com.zalnevio.Utils.Logger;
import com.zalnevio.Utils.NetworkStateChangeReceiver;
import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.interfaces.ResultCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Only one dialog is tracked. showProgressBar dismisses the previous one before replacing it,
     * so repeated page starts do not stack spinners.
     */
    private ProgressDialog pDialog;
    private NetworkActionReceiver mNetworkActionReceiver;
    /**
     * The request methods call onSuccess on this without a null check, so it must be set before
     * callPermission runs.
     */
    private ResultCallBack permissionListenerCallback;//call pnly in case of callback of on Succpermssion
    /**
     * Selects the permission in getPermissionName and callPermission. The start value 0 matches no
     * case, so it gives an empty name and no request.
     */
    private int requestCode = 0;
    private String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cached result of the last connectivity check or broadcast. Within this class only
     * showNetworkMessage reads it, to pick the toast text.
     */
    private boolean isNetworkAvailable = false;

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.isNetworkAvailable = networkAvailable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusbarColor();
    }

    public void changeStatusbarColor() {
        // setStatusBarColor exists only from Lollipop on. The translucent flag is cleared and
        // system-bar drawing enabled so the color actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
        }
    }

    /**
     * @param context used for dialog refrence
     * @return reurn pDialog do show or hide
     */
    public ProgressDialog showProgressBar(Context context) {
        DismisProgressBar();
        pDialog = new ProgressDialog(context);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  // to remove shadow of card dialog...
        pDialog.setCancelable(false);
        // ProgressDialog builds its own layout when first shown. The custom layout is therefore
        // set after show() so it replaces that layout rather than being overwritten.
        pDialog.show();
        pDialog.setContentView(R.layout.view_progressbar);
        return pDialog;
    }

    public void DismisProgressBar() {
        // Does nothing when no dialog exists or it is already hidden; the reference is kept either
        // way.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * @param message pass message string
     */
    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * @param message show toast message
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /*on activity entry effect*/
    protected void activityEntryAnimation() {
        overridePendingTransition(R.anim.enter_from_left, R.anim.hold_bottom);
    }

    /**
     * @param activity used to replace startactivity()
     */
    protected void startActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * @param toolbar setup the toolbar
     * @param title   heading of toolbar
     */

    public void initToolBar(Toolbar toolbar, String title) {
        // The toolbar's own title is blanked so only the tvToolbartitle view shows text. The
        // toolbar layout must contain tvToolbartitle and ivBack, or the lookups below return null.
        toolbar.setTitle("");
        TextView actionBarTitle = toolbar.findViewById(R.id.tvToolbartitle);
        actionBarTitle.setText(title);
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        setSupportActionBar(toolbar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon uses the same animated finish as the hardware back key.
                setOnBackPressed();
            }
        });
    }

    /**
     * Returns false and shows a toast when offline. isConnectedToInternet updates the cached flag
     * first, so the toast reflects this check.
     */
    public boolean checkInternet() {
        if (!isConnectedToInternet()) {
            showNetworkMessage();
            return false;
        }
        return true;
    }

    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Caches the result for showNetworkMessage. Any exception during the query is logged
            // and counts as offline.
            setNetworkAvailable(networkInfo != null && networkInfo.isConnected());
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Logger.LogE(NetworkStateChangeReceiver.class.getName() + " " + e.getMessage());
            return false;
        }
    }

    /*this function use to check empty inputes*/
    protected <T> boolean isEmpty(T mStr) {
        // Null, or any object whose toString() is empty, counts as empty. Whitespace-only text is
        // not empty here.
        return mStr == null || TextUtils.isEmpty(mStr.toString());
    }

    protected String getValue(View view) {
        // Anything other than an EditText is cast to TextView, so another View type throws
        // ClassCastException. The text is trimmed, e.g. " 12 " becomes "12".
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        } else {
            return ((TextView) view).getText().toString().trim();
        }
    }

    public <T> boolean isEmailValid(T email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches();
    }

    /**
     * Intone use of network on change state
     */
    public void registerReceiver() {
        Logger.LogE(getString(R.string.message_registered_network_receiver));
        // Each call creates a fresh receiver and overwrites the field, so unRegisteredReceiver
        // removes only the most recent one. Only in-process local broadcasts with the
        // NetWorkActoin action reach it.
        mNetworkActionReceiver = new NetworkActionReceiver();
        IntentFilter filter = new IntentFilter(Constant.BroadCastActoin.NetWorkActoin);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkActionReceiver, filter);
    }

    public void unRegisteredReceiver() {
        Logger.LogE(getString(R.string.message_unregistered_network));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkActionReceiver);
    }

    public void showNetworkMessage() {
        // Uses the cached flag rather than querying again.
        showToast(isNetworkAvailable() ? getString(R.string.message_internet_connected) : getString(R.string.message_internet_disconnected));
    }

    protected void startActivityWithNewBase(Class mActivity) {
        // NEW_TASK plus CLEAR_TASK removes every activity in the task before the target starts,
        // and finish() ends this one, so back cannot reach earlier screens.
        Intent intent = new Intent(this, mActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /*WEBVLIEW HANDLING*/
    public WebView setWebview(String url) {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                // Only logs the text parameter of requests to the messaging API host. Returning
                // null lets WebView fetch every resource normally.
                if (request.getUrl().toString().contains("https://api.whatsapp.com")) {
                    String data = request.getUrl().getQueryParameter("text");
                    Logger.LogE("webview URL value key: " + data);
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Share links are not loaded. They become an ACTION_SEND text intent restricted to
                // the messaging app's package and carrying the link's text query parameter. If
                // that package is missing, a toast is shown instead.
                if (url.contains("whatsapp") || url.contains("whatsapp:")) {
                    Uri uri = Uri.parse(url);
                    String msg = uri.getQueryParameter("text");
                    Logger.LogE("shouldOverrideUrlLoading webview URL params: " + msg);
                    if (appInstalledOrNot("com.whatsapp")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    } else {
                        showMessage("Please install whatsapp from google playstore to share message.");
                    }
                } else if (url.contains("tel:")) {
                    // Order matters: the listener is stored, then the request code, then the
                    // check. checkPermissionStatus reads requestCode and may call onSuccess
                    // immediately when the permission is already held.
                    initPermissoin(view, url);
                    setRequestCodePermission(Constant.PermissionAction.CALLING);
                    checkPermissionStatus();

                } else if (url.equalsIgnoreCase("http://portal.example/index.php/user/profile.html")) {
                    // The profile page loads only through the storage-permission flow; onSuccess
                    // then loads it in this same WebView.
                    initPermissoin(view, url);
                    setRequestCodePermission(Constant.PermissionAction.WRITE_STORAGE);
                    checkPermissionStatus();

                } else {
                    // All other links stay inside this WebView. Returning true means the app
                    // handled every navigation itself.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Share URLs get no spinner. Every other page start shows one, which
                // onPageFinished dismisses.
                if (url.contains("whatsapp") || url.contains("whatsapp:")) {

                } else {
                    super.onPageStarted(view, url, favicon);
                    String encodedString;
                    try {
                        // The encoded form is only logged and never used for loading.
                        encodedString = URLEncoder.encode(url, "UTF-8");
                        Logger.LogE("webview URL encodedString: " + encodedString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Logger.LogE("onPageStarted webview URL: " + url);
                    showProgressBar(BaseActivity.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.LogE("onPageFinished webview URL: " + url);
                // Dismissed before the URL check, so the spinner is gone even when the activity is
                // replaced below.
                DismisProgressBar();
                // Finishing this portal page wipes all preferences, including the login flag, user
                // id and stored URL. MainActivity then starts in a cleared task.
                if (url.equalsIgnoreCase("http://portal.example/index.php/user.html")) {
                    SharedPreferenceHelper.clearSharedPreference(BaseActivity.this);
                    startActivityWithNewBase(MainActivity.class);
                } else {
                    super.onPageFinished(view, url);
                }
            }
        });

        return webView;
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /*handling of phone call */
    public void initPermissoin(WebView view, final String url) {
        // Replaces any stored listener. The code arrives as a decimal string: "101" parses to
        // CALLING and dials url, while "103" parses to WRITE_STORAGE and loads url in view. Other
        // codes, and onFail, do nothing.
        initPermissionListener(new ResultCallBack() {
            @Override
            public void onSuccess(String text) {
                int status = Integer.parseInt(text);
                switch (status) {
                    case Constant.PermissionAction.CALLING:
                        callToNumber(url);
                        break;
                    case Constant.PermissionAction.WRITE_STORAGE:
                        view.loadUrl(url);
                        break;
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void callToNumber(String url) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Dials only when a SIM is present. ACTION_CALL needs CALL_PHONE, so the method returns
        // silently if that permission is not granted.
        if (simState != TelephonyManager.SIM_STATE_ABSENT) {
            Intent in = new Intent(Intent.ACTION_CALL);
            in.setData(Uri.parse(url));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(in);
        } else {
            showToast("No sim card available");
        }
    }

    /* Transition screen*/
    public void setOnBackPressed() {
        finish();
        // Called after finish() so this custom exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.hold_top, R.anim.exit_in_left);
    }

    public void setOnBackPressedWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void OnBackNoAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        setOnBackPressed();
    }

    /*PERMISSION CHECK */

    public static final int GRANTED = 0, DENIED = 1, BLOCKED_OR_NEVER_ASKED = 2;

    /**
     * Restricts getPermissionStatus's return to the three constants during compilation. SOURCE
     * retention drops the annotation from the compiled class.
     */
    @IntDef({GRANTED, DENIED, BLOCKED_OR_NEVER_ASKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionStatus {
    }

    public void initPermissionListener(ResultCallBack permissionListenerCallback) {
        this.permissionListenerCallback = permissionListenerCallback;
    }

    public void setRequestCodePermission(int code) {
        this.requestCode = code;
    }

    public void checkPermissionStatus() {
        String permission = getPermissionName();
        Logger.LogE("permission: " + permission);
        // GRANTED and DENIED both go to callPermission, which either reports success at once or
        // shows the system dialog. Only BLOCKED_OR_NEVER_ASKED stops, with a toast pointing to app
        // settings.
        switch (getPermissionStatus(this, permission)) {
            case BaseActivity.GRANTED:
                Logger.LogE(Constant.PermissionResult.GRANTED);
                callPermission();
                break;
            case BaseActivity.DENIED:
                Logger.LogE(Constant.PermissionResult.DENIED);
                callPermission();
                break;
            case BaseActivity.BLOCKED_OR_NEVER_ASKED:
                Logger.LogE(Constant.PermissionResult.BLOCKED_NEVER_ASKED);
                showToast(getString(R.string.app_setting_message));
                break;
        }
    }

    /**
     * Maps requestCode to a permission string; an unmatched code yields an empty name.
     */
    public String getPermissionName() {
        String permission = "";
        switch (requestCode) {
            case Constant.PermissionAction.CALLING:
                permission = Constant.PermissionName.CALLING;
                break;
            case Constant.PermissionAction.CAMERA:
                permission = Constant.PermissionName.CAMERA;
                break;
            case Constant.PermissionAction.WRITE_STORAGE:
                permission = Constant.PermissionName.WRITE_STORAGE;
                break;
        }
        return permission;
    }

    public void callPermission() {
        // CAMERA has a name in getPermissionName but no branch here, so that code never requests
        // anything.
        switch (requestCode) {
            case Constant.PermissionAction.CALLING:
                requestPermissionsCallPhone();
                break;
            case Constant.PermissionAction.WRITE_STORAGE:
                requestPermissionsWriteReadStorage();
                break;
        }
    }

    /**
     * EasyPermissions calls this method again after code WRITE_STORAGE is granted. On that second
     * call hasPermissions is true, so it reaches onSuccess.
     */
    @AfterPermissionGranted(Constant.PermissionAction.WRITE_STORAGE)
    public void requestPermissionsWriteReadStorage() {
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            permissionListenerCallback.onSuccess(String.valueOf(Constant.PermissionAction.WRITE_STORAGE));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.read_write_permission),
                    Constant.PermissionAction.WRITE_STORAGE, perms);
        }
    }

    // call phone
    @AfterPermissionGranted(Constant.PermissionAction.CALLING)
    public void requestPermissionsCallPhone() {
        String[] perms = {android.Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            permissionListenerCallback.onSuccess(String.valueOf(Constant.PermissionAction.CALLING));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.call_phone_permission),
                    Constant.PermissionAction.CALLING, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied below, plus any
        // @AfterPermissionGranted method whose code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public
    @PermissionStatus
    int getPermissionStatus(Activity activity, String androidPermissionName) {
        // Two situations look alike here: the permission is not held and no rationale is needed.
        // That happens before the first request and after "don't ask again". A preference flag
        // keyed by the permission name separates them. The first time, the flag is false, gets set
        // true, and GRANTED is returned so callPermission asks. Later, the same state with the
        // flag true returns BLOCKED_OR_NEVER_ASKED. Not held with a rationale needed returns
        // DENIED.
        if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                Logger.LogE(androidPermissionName + " : " + SharedPreferenceHelper.getBooleanValue(androidPermissionName, BaseActivity.this));
                if (SharedPreferenceHelper.getBooleanValue(androidPermissionName, BaseActivity.this)) {
                    return BLOCKED_OR_NEVER_ASKED;
                }
                SharedPreferenceHelper.setBooleanValue(androidPermissionName, true, BaseActivity.this);
                return GRANTED;
            }
            return DENIED;
        }
        return GRANTED;
    }

    ///CLASS network recieve on seconfdary activity{}
    public class NetworkActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.LogE(getString(R.string.message_network_change));
            boolean isNetworkAvailable = intent.getBooleanExtra(Constant.BroadCastActoin.KEY_ISNETWORK_AVAILABLE, false);
            setNetworkAvailable(isNetworkAvailable);
            showNetworkMessage();
        }
    }
}
