/*
 * Fills the registration form opened from tvRegister and checks its ordered validation and its
 * state and city spinners fed by PortalApiServer. It also covers server errors and the login that
 * a finished signup allows.
 */
package com.zalnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Spinner;

import com.zalnevio.activities.MainActivity;
import com.zalnevio.activities.SignupActivity;
import com.zalnevio.activities.WebViewActivity;
import com.zalnevio.models.CityModel;
import com.zalnevio.stubs.Phone;
import com.zalnevio.stubs.PortalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: registration. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Phone form(String mobile) throws Exception {
        // Fills every text field validly with matching codes, and leaves state and city at
        // whatever the spinners load with.
        return new Phone().start().run("wait 1000").run("tap tvRegister")
                .run("type etName Ravi Patel").run("type etEstateName Green Acres").run("type etEmail ravi@example.com")
                .run("type etMobile " + mobile).run("type etSecurityCode 1357").run("type etConfirmSecurityCode 1357");
    }

    private void assertToast(int message) {
        assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeFormRegistersThenThatNumberLogsIn() throws Exception {
        // State 1 loads its cities and city 2 is chosen. Signup then returns to MainActivity with
        // the registered notice, and the new number logs in with code 1357.
        Phone phone = form("9000000401").run("pick spState 1").run("pick spCity 2").run("tap btnRegister");
        assertToast(R.string.app_registered_user_message);
        assertTrue(phone.top() instanceof MainActivity);
        phone.run("type etusername 9000000401").run("type etpassword 1357").run("tap btnSubit");
        assertTrue(phone.top() instanceof WebViewActivity);
    }

    @Test
    public void alreadyRegisteredNumberShowsTheServersMessage() throws Exception {
        form("9000000402").run("tap btnRegister");
        // The same number a second time gets the server's own text and stays on SignupActivity.
        Phone phone = form("9000000402").run("tap btnRegister");
        assertEquals("This mobile number is already registered.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof SignupActivity);
    }

    @Test
    public void aChosenStateLoadsItsCities() throws Exception {
        Phone phone = form("9000000403");
        Spinner cities = (Spinner) phone.view("spCity");
        // Ahmedabad is listed before any pick. The state spinner reports its first item once it is
        // laid out, and that loads the cities of state 0.
        assertEquals("Ahmedabad", ((CityModel.DataBean) cities.getItemAtPosition(0)).getCity_name());
        phone.run("pick spState 1");
        // Picking state 1 replaces the list with its three cities, Mumbai first.
        assertEquals(3, cities.getCount());
        assertEquals("Mumbai", ((CityModel.DataBean) cities.getItemAtPosition(0)).getCity_name());
    }

    @Test
    public void errorStatusesShowTryAgainAndNoCityOfTheFormerStateIsSent() throws Exception {
        Phone phone = form("9000000405");
        try {
            PortalApiServer.shared().errorStatus = 500;
            phone.run("pick spState 1");
            assertToast(R.string.try_again);
            phone.run("tap btnRegister");
            // The failed city request for state 1 left no city chosen, so the city of state 0 is
            // not sent with the form.
            assertToast(R.string.message_select_city);
            PortalApiServer.shared().errorStatus = 0;
            phone.run("pick spState 2");
            PortalApiServer.shared().errorStatus = 500;
            phone.run("tap btnRegister");
            // With cities loaded, the signup request itself meets the 500, and the screen stays on
            // SignupActivity.
            assertToast(R.string.try_again);
            assertTrue(phone.top() instanceof SignupActivity);
            phone.run("back").run("tap tvRegister");
            // Reopening the form fetches the states, which fail the same way, yet the form still
            // opens.
            assertToast(R.string.try_again);
            assertTrue(phone.top() instanceof SignupActivity);
        } finally {
            PortalApiServer.shared().errorStatus = 0;
        }
    }

    @Test
    public void elevenChecksInOrder() throws Exception {
        // The form opens offline, so no state is chosen by the time all text fields pass, and the
        // tenth check, message_select_state, shows.
        Phone phone = new Phone().start().run("wait 1000").run("network off").run("tap tvRegister").run("network on");
        String[] typed = {null, "etName Ravi", "etEstateName Green Acres", "etEmail ravi@", "etEmail ravi@example.com",
                "etMobile 900000040", "etMobile 9000000404", "etSecurityCode 1357", "etConfirmSecurityCode 1358",
                "etConfirmSecurityCode 1357"};
        int[] messages = {R.string.message_enter_name, R.string.message_estateName, R.string.message_email_address,
                R.string.message_valid_email_address, R.string.message_enter_mobile, R.string.message_mobile_number,
                R.string.message_security_code, R.string.message_confirm_code, R.string.message_code_same,
                R.string.message_select_state};
        // Each round types one entry, taps register and expects the next message. For example,
        // round 3's ravi@ passes the empty check but fails the address check, and round 8's 1358
        // differs from 1357.
        for (int i = 0; i < messages.length; i++) {
            if (typed[i] != null) {
                phone.run("type " + typed[i]);
            }
            phone.run("tap btnRegister");
            assertToast(messages[i]);
        }
        // a state with no cities yet
        phone.run("tap tvState").run("pick spState 3").run("tap btnRegister");
        assertToast(R.string.message_select_city);
    }
}
