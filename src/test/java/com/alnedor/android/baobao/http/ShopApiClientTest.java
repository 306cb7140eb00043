/*
 * Checks that login stores the cookies later calls need. Before login, getUserCart answers 401 and
 * no token is stored. login() sends the password through PasswordEncoder and expects success.
 * UserPrefs then holds the token, remember-me and login-flag strings. The same cart call then
 * returns code 0 with the user's nickname.
 */
package com.alnedor.android.baobao.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.crypto.PasswordEncoder;
import com.alnedor.android.baobao.util.UserPrefs;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The http layer as the app joins it: ShopApiClient -> ApiClient -> OkHttp -> proxy -> stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiClientTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final ShopApiClient api = ShopApiClient.getInstance(RuntimeEnvironment.getApplication());
    private UserPrefs prefs;

    /** After StandIn has reset the singleton, so a previous test's instance isn't kept. */
    @Before
    public void prefs() {
        prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private void login() {
        Reply login = new Reply();
        // The password is encoded before sending, as the app does, and the success flag is
        // asserted in the body.
        api.login("13800138000", PasswordEncoder.getInstance().encode("123456"), "true", login);
        assertTrue(login.await().body, login.body.contains("\"success\":true"));
    }

    @Test
    public void loginKeepsTheCookiesThatAuthoriseLaterCalls() {
        Reply before = new Reply();
        api.getUserCart("1", before);
        // Without cookies the call is refused with HTTP 401.
        assertEquals(401, before.await().code);
        assertNull(prefs.getHandToken());

        login();
        // Each stored value keeps its cookie name, as the prefixes show.
        assertTrue(prefs.getHandToken().contains("&_token="));
        assertTrue(prefs.getRememberMe().contains("&remember_me="));
        assertTrue(prefs.getLoginFlag().startsWith("_l_flag="));

        Reply detail = new Reply();
        api.getUserCart("1", detail);
        // After login the same call gives code 0 rather than 401.
        assertEquals(0, detail.await().code);
        assertTrue(detail.body, detail.body.contains("\"nickname\":\"小宝\""));
    }
}
