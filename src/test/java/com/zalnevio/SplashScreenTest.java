/*
 * Starts the app with or without a stored login and checks where SplashScreen sends it. Without a
 * login it goes to MainActivity after its delay. With one it goes to the portal or to login,
 * depending on the session check's answer, or to login with try_again when the server gives no
 * answer or an error.
 */
package com.zalnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.activities.MainActivity;
import com.zalnevio.activities.SplashScreen;
import com.zalnevio.activities.WebViewActivity;
import com.zalnevio.stubs.Phone;
import com.zalnevio.stubs.PortalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 1: the start and its routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the three values a login leaves, with a portal url that the session answer is
     * expected to replace.
     */
    private void loggedInAs(String userId) {
        SharedPreferenceHelper.setBooleanValue(SharedPreferenceHelper.KEY_Login, true, context);
        SharedPreferenceHelper.setStringValue(SharedPreferenceHelper.KEY_USER_ID, userId, context);
        SharedPreferenceHelper.setStringValue(SharedPreferenceHelper.KEY_URL, "http://portal.example/old.html", context);
    }

    @Test
    public void notLoggedInGoesToLoginOnceTheDelayHasPassed() throws Exception {
        Phone phone = new Phone().start();
        assertTrue(phone.top() instanceof SplashScreen);
        assertTrue(phone.run("wait 1000").top() instanceof MainActivity);
    }

    @Test
    public void acceptedSessionOpensThePortalWithTheServersUrl() throws Exception {
        Map<String, Object> user = PortalApiServer.shared().signup(Map.of("cellno", "9000000101", "security_code", "1"));
        loggedInAs((String) user.get("user_id"));
        // No wait is needed, because start settles until the session call has answered and the
        // portal is open.
        Phone phone = new Phone().start();
        assertTrue(phone.top() instanceof WebViewActivity);
        // The stored url is now the server's redirect_url, not old.html.
        assertEquals(user.get("redirect_url"), SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_URL, context));
    }

    @Test
    public void refusedSessionClearsEveryStoredValue() throws Exception {
        loggedInAs("no-such-user");
        // An unknown user id is refused: the login flag becomes false and the url reads back
        // empty.
        assertTrue(new Phone().start().top() instanceof MainActivity);
        assertFalse(SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login, context));
        assertEquals("", SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_URL, context));
    }

    @Test
    public void noAnswerOrAnErrorStatusShowsTryAgainAndGoesToLoginStillLoggedIn() throws Exception {
        loggedInAs("1");
        try {
            PortalApiServer.shared().down = true;
            // down leaves the request without an answer, and errorStatus makes the server answer
            // 500. Both show try_again and end on MainActivity.
            assertTrue(new Phone().start().top() instanceof MainActivity);
            assertEquals(context.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
            PortalApiServer.shared().down = false;
            PortalApiServer.shared().errorStatus = 500;
            assertTrue(new Phone().start().top() instanceof MainActivity);
            assertEquals(context.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
            // Unlike a refused session, these failures keep the login flag.
            assertTrue(SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login, context));
        } finally {
            // Both fields live on the shared server, so they are reset even when an assertion
            // fails.
            PortalApiServer.shared().down = false;
            PortalApiServer.shared().errorStatus = 0;
        }
    }
}
