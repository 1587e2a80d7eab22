/*
 * Logs a newly registered number in to reach WebViewActivity, then feeds urls to its WebView
 * client through Phone's link command. It checks the page loaded, the progress dialog, notices,
 * intents that leave the app, permission prompts and the logout page.
 */
package com.zalnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.activities.MainActivity;
import com.zalnevio.activities.WebViewActivity;
import com.zalnevio.stubs.Phone;
import com.zalnevio.stubs.PortalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 5: the portal screen and its links. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A page that loads only once a storage permission is allowed.
     */
    private static final String PROFILE = "http://portal.example/index.php/user/profile.html";
    private final Context context = RuntimeEnvironment.getApplication();

    private Phone portal(String mobile) throws Exception {
        PortalApiServer.shared().signup(Map.of("cellno", mobile, "security_code", "1"));
        return new Phone().start().run("wait 1000").run("type etusername " + mobile).run("type etpassword 1").run("tap btnSubit");
    }

    private String page(Phone phone) {
        // The last url the WebView was told to load, whether by the app or by Phone.
        return shadowOf(phone.webView()).getLastLoadedUrl();
    }

    @Test
    public void showsTheStoredUrlAndLoadsLinks() throws Exception {
        Phone phone = portal("9000000501");
        assertTrue(phone.top() instanceof WebViewActivity);
        assertEquals(SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_URL, context), page(phone));
        phone.run("link http://portal.example/index.php/user/estates.html");
        assertEquals("http://portal.example/index.php/user/estates.html", page(phone));
        // A link loads in the same WebView and leaves no progress dialog behind.
        assertNull(phone.dialog());
    }

    @Test
    public void aRedirectingPageLeavesNoProgressDialog() throws Exception {
        Phone phone = portal("9000000504");
        WebView webView = phone.webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://portal.example/index.php/user/old.html", null);
        // Two starts before one finish, as a redirect gives, must still end with no dialog on
        // screen.
        client.onPageStarted(webView, "http://portal.example/index.php/user/new.html", null);
        client.onPageFinished(webView, "http://portal.example/index.php/user/new.html");
        assertNull(phone.dialog());
    }

    @Test
    public void whatsAppLinkNeedsWhatsApp() throws Exception {
        Phone phone = portal("9000000502").run("link https://api.whatsapp.com/send?text=Hi");
        assertEquals("Please install whatsapp from google playstore to share message.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.started().isEmpty());
        // After com.whatsapp is installed, the link becomes an ACTION_SEND aimed at that package,
        // carrying the link's text parameter, Hi, as EXTRA_TEXT.
        Intent share = phone.run("install com.whatsapp").run("link https://api.whatsapp.com/send?text=Hi").started().get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Hi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void telLinkCallsOnceAllowedAndProfileIsBlockedOnceDenied() throws Exception {
        Phone phone = portal("9000000503").run("link tel:9000000000").run("allow");
        // The tel link waits for the call permission; once it is allowed, the number is dialled
        // with ACTION_CALL and the same tel uri.
        assertEquals(Intent.ACTION_CALL, phone.started().get(0).getAction());
        assertEquals("tel:9000000000", phone.started().get(0).getDataString());
        phone.run("link " + PROFILE).run("deny");
        assertFalse(PROFILE.equals(page(phone)));
        phone.run("link " + PROFILE);
        // Once the permission is denied, the profile link shows app_setting_message instead of
        // prompting again.
        assertEquals(context.getString(R.string.app_setting_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileLoadsOnceStorageIsAllowed() throws Exception {
        Phone phone = portal("9000000505").run("link " + PROFILE);
        // The page stays as it was until the storage prompt is answered, and allowing it loads the
        // profile.
        assertFalse(PROFILE.equals(page(phone)));
        phone.run("allow");
        assertEquals(PROFILE, page(phone));
    }

    @Test
    public void logoutPageClearsStoredValuesAndGoesToLogin() throws Exception {
        Phone phone = portal("9000000506").run("link http://portal.example/index.php/user.html");
        // The user.html page logs out: the flag is cleared and the login screen opens.
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login, context));
        // A relaunch then stops at login, as no session remains to check.
        assertTrue(phone.run("relaunch").run("wait 1000").top() instanceof MainActivity);
    }
}
