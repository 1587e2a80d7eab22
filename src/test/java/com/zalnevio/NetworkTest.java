/*
 * Switches the phone's network off and on with Phone's network command, and checks the toasts that
 * follow. That command sends the system connectivity broadcast to NetworkStateChangeReceiver and
 * on to the login screen.
 */
package com.zalnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnevio.activities.MainActivity;
import com.zalnevio.stubs.Phone;
import com.zalnevio.stubs.PortalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 6: the network notice, through NetworkStateChangeReceiver and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void connectivityChangesReachTheLoginScreen() throws Exception {
        // The number is registered, so a failed login below can only come from the network being
        // off.
        PortalApiServer.shared().signup(Map.of("cellno", "9000000601", "security_code", "6"));
        Phone phone = new Phone().start().run("wait 1000").run("network off");
        assertEquals(context.getString(R.string.message_internet_disconnected), ShadowToast.getTextOfLatestToast());
        phone.run("type etusername 9000000601").run("type etpassword 6").run("tap btnSubit");
        // With the network off, a valid login shows the disconnected notice instead, and the
        // screen stays on MainActivity.
        assertEquals(context.getString(R.string.message_internet_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);
        phone.run("network on");
        assertEquals(context.getString(R.string.message_internet_connected), ShadowToast.getTextOfLatestToast());
    }
}
