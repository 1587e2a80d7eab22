/*
 * Drives the login screen through Phone against PortalApiServer. Each test registers a number on
 * the server, types it and a code into etusername and etpassword, and taps btnSubit. It then
 * checks the screen on top, the latest toast and what SharedPreferenceHelper holds.
 */
package com.zalnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalnevio.Utils.Constant;
import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.activities.ForgotPasswordDialog;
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

/** Jobs 2 and 3: login, and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Phone loginScreen() throws Exception {
        // SplashScreen stays on top until its delay has passed, so one second of waiting lands on
        // MainActivity before any view is looked up.
        return new Phone().start().run("wait 1000");
    }

    @Test
    public void registeredNumberWithItsCodeOpensThePortal() throws Exception {
        Map<String, Object> user = PortalApiServer.shared().signup(Map.of("cellno", "9000000201", "security_code", "2468"));
        Phone phone = loginScreen().run("type etusername 9000000201").run("type etpassword 2468").run("tap btnSubit");
        assertTrue(phone.top() instanceof WebViewActivity);
        // A login stores the flag, the server's user_id and its redirect_url, the same three
        // values SplashScreen reads on the next start.
        assertTrue(SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login, context));
        assertEquals(user.get("user_id"), SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_USER_ID, context));
        assertEquals(user.get("redirect_url"), SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_URL, context));
    }

    @Test
    public void checksInOrderThenTheServersMessage() throws Exception {
        PortalApiServer.shared().signup(Map.of("cellno", "9000000202", "security_code", "2468"));
        // The checks run in order and stop at the first one that fails, so an empty form reports
        // only the missing username.
        Phone phone = loginScreen().run("tap btnSubit");
        assertEquals(context.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());
        phone.run("type etusername 900000020").run("tap btnSubit");
        // Nine digits fail the ten-digit check before the password is looked at.
        assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());
        phone.run("type etusername 9000000202").run("tap btnSubit");
        assertEquals(context.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        phone.run("type etpassword 1111").run("tap btnSubit");
        // With both fields filled the server answers, and its refusal text is shown as sent. The
        // person stays on MainActivity with no user id stored.
        assertEquals("Invalid mobile number or security code.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("", SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_USER_ID, context));
    }

    @Test
    public void forgotPasswordSendsToThePortalOrCloses() throws Exception {
        Phone phone = loginScreen().run("tap tvForgotPd");
        assertTrue(phone.dialog() instanceof ForgotPasswordDialog);
        phone.run("tap btnCancel");
        assertNull(phone.dialog());
        // started holds only what the last command started, so this shows that cancel opened
        // nothing.
        assertTrue(phone.started().isEmpty());
        phone.run("tap tvForgotPd").run("tap btnSubmit");
        assertNull(phone.dialog());
        // The VIEW intent leaves the app, so Phone records it without creating any screen.
        Intent browser = phone.started().get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constant.baseurl, browser.getDataString());
    }
}
