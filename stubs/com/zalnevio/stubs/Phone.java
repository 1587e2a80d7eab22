/*
 * The phone's part, Robolectric being the phone: starts the API stand-in (PortalApiServer), opens
 * the app's launcher activity as a phone's launcher does, then plays a person's taps and typing
 * from a script (the system property "script"), printing what each screen shows. The README
 * gives the command. The jobs' tests drive the app through it too.
 */
package com.zalnevio.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevio.retrofit.ApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, the screen on top last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<WebView> pagesLoading = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Intent> started = new ArrayList<>();
    private int toastsBefore;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        System.out.println(start().screen("start"));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                System.out.println(run(line).screen(line));
            }
        }
    }

    /** Starts the API stand-in and the app, from the launcher. */
    public Phone start() throws Exception {
        PortalApiServer.shared();
        // a spinner tells its listener of a pick once, from its layout, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        return run("relaunch");
    }

    public Phone run(String command) throws Exception {
        String[] words = command.split(" ", 3);
        started.clear();
        toastsBefore = shadowOf(app).getShownToasts().size();
        switch (words[0]) {
            case "type":
                ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "tap":
                // performClick calls the click listener even on a disabled or hidden view. On a
                // phone, a disabled view takes a touch without clicking.
                view(words[1]).performClick();
                break;
            case "pick":
                ((Spinner) view(words[1])).setSelection(Integer.parseInt(words[2]));
                break;
            case "link":
                WebView webView = webView();
                // The return value is ignored, unlike a WebView, which loads the url itself when
                // its client returns false. So only a url that the app's client loads itself
                // reaches the page.
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, words[1]);
                break;
            case "allow":
            case "deny":
                boolean allow = words[0].equals("allow");
                // allow grants every requested permission at once and deny refuses them all,
                // unlike the system's dialog, which asks about each one in turn.
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                // as the system's dialog answers: its result reaches onRequestPermissionsResult
                Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
                break;
            case "install":
                PackageInfo info = new PackageInfo();
                info.packageName = words[1];
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            case "network":
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(words[1].equals("on")
                        ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                        : null);
                // The broadcast carries no extras, unlike the system's, which adds the network
                // info and a no-connectivity flag. NetworkStateChangeReceiver reads
                // ConnectivityManager instead, so it still sees the state set above.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "relaunch":
                stack.forEach(controller -> controller.get().finish());
                settle();
                app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + command);
        }
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog that the top activity shows, if any. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The activities that the last command started, and the intents that left the app. */
    public List<Intent> started() {
        return started;
    }

    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = dialog() != null ? dialog().findViewById(id) : top().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen:\n" + screen(""));
        }
        return view;
    }

    public WebView webView() {
        for (View view : views(top().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    /** Lets the main looper run until the app is idle, the answers of its network calls included. */
    private void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (!follow() && callsUnderWay() == 0 && shadowOf(getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(5);
        }
    }

    /** Creates the activities that the app started, drops the finished ones; a page that a WebView loads gets its client's callbacks. */
    private boolean follow() throws Exception {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            started.add(intent);
            ComponentName component = intent.getComponent();
            // Intents for other packages are only recorded, and the app's top activity is neither
            // paused nor stopped. On a phone, the other app's screen would cover it.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                // Only FLAG_ACTIVITY_CLEAR_TASK is honoured. Other flags and the manifest's launch
                // modes are ignored, so every start stacks a new activity, unlike Android.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.forEach(controller -> controller.get().finish());
                }
                if (top() != null && !top().isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
            }
        }
        boolean topDropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                topDropped |= i == stack.size() - 1;
                stack.remove(i).close();
                changed = true;
            }
        }
        if (topDropped && top() != null) {
            stack.get(stack.size() - 1).restart().resume();
        }
        WebView webView = top() == null ? null : webView();
        if (webView != null && pagesLoading.add(webView)) {
            // its first page was asked for before its client was set: load it again with the callbacks on
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
            // The first page of each WebView is thus loaded twice, which a WebView on a phone does
            // not do.
            webView.loadUrl(shadowOf(webView).getLastLoadedUrl());
            changed = true;
        }
        return changed;
    }

    /** ApiClient's OkHttp calls still under way: each hands its answer to the main looper before it ends. */
    private static int callsUnderWay() throws Exception {
        Field instance = ApiClient.class.getDeclaredField("instance");
        Field service = ApiClient.class.getDeclaredField("commonService");
        instance.setAccessible(true);
        service.setAccessible(true);
        if (instance.get(null) == null) {
            return 0;
        }
        Object handler = Proxy.getInvocationHandler(service.get(instance.get(null)));
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                field.setAccessible(true);
                return ((OkHttpClient) ((Retrofit) field.get(handler)).callFactory()).dispatcher().runningCallsCount();
            }
        }
        return 0;
    }

    private static List<View> views(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** What the screen shows after a command: the screen on top, its views, toasts, intents started, the WebView's page. */
    public String screen(String command) {
        StringBuilder out = new StringBuilder("> ").append(command).append('\n');
        Dialog dialog = dialog();
        out.append("screen: ").append(top() == null ? "(none)" : top().getClass().getSimpleName())
                .append(dialog == null ? "" : " + dialog " + dialog.getClass().getSimpleName()).append('\n');
        View root = dialog != null ? dialog.getWindow().getDecorView() : top() != null ? top().getWindow().getDecorView() : null;
        for (View view : root == null ? new ArrayList<View>() : views(root.findViewById(android.R.id.content), new ArrayList<>())) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
            if (view instanceof TextView && text.isEmpty() && ((TextView) view).getHint() != null) {
                text = "[" + ((TextView) view).getHint() + "]";
            }
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                text = spinner.getSelectedItemPosition() < 0 ? "" : ((TextView) spinner.getAdapter()
                        .getView(spinner.getSelectedItemPosition(), null, spinner)).getText() + " (" + spinner.getCount() + " items)";
            }
            if (view.isShown() && (text != null || view.getId() != View.NO_ID && !(view instanceof ViewGroup))) {
                out.append("  ").append(view.getId() == View.NO_ID ? "-" : app.getResources().getResourceEntryName(view.getId()))
                        .append(text == null ? "" : ": " + text).append('\n');
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
            out.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(toast), "text")).append('\n');
        }
        for (Intent intent : started) {
            out.append("intent: ").append(intent.getAction()).append(intent.getData() == null ? "" : " " + intent.getData())
                    .append(' ').append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getPackage())
                    .append(intent.hasExtra(Intent.EXTRA_TEXT) ? " text=" + intent.getStringExtra(Intent.EXTRA_TEXT) : "").append('\n');
        }
        if (top() != null && webView() != null) {
            out.append("web: ").append(shadowOf(webView()).getLastLoadedUrl()).append('\n');
        }
        return out.toString();
    }
}
