/*
 * Tests the account and payment calls that JavaScript makes on AppActivity, with the app already
 * started and consent given. Each call is static and its answer is read from the
 * PritatixSdk.onCallback line it prints, which await finds in the captured output; launched
 * activities come from the Robolectric shadow. Session state matters: pay works after a login,
 * fails after a logout, and the sid ties login, account center and account switch together.
 */
package com.valnotor.android.javascript;

import static com.valnotor.android.javascript.AppTestSupport.await;
import static com.valnotor.android.javascript.AppTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {

    private AppActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mActivity = AppTestSupport.startApp();
    }

    private static String sid(String line) {
        // Pulls the hexadecimal sid out of a printed line; a line without one is returned
        // unchanged.
        return line.replaceAll(".*\"sid\":\"([0-9a-f]+)\".*", "$1");
    }

    @Test
    public void loginThenAccountCenterAndPayIsUnpaid() {
        AppActivity.login();
        String login = await("\"type\":\"login\"");
        assertTrue(login.contains("PritatixSdk.onCallback('{\"status\":\"success\",\"sid\":"));
        AppActivity.accountCenter();
        await("{\"type\":\"accountCenter\",\"status\":\"success\"}");
        // The account center opens an activity whose URI carries the sid of the login.
        assertEquals(sid(login), shadowOf(mActivity).getNextStartedActivity().getData().getQueryParameter("sid"));
        AppActivity.pay("{\"product\":\"gem60\"}");
        String pay = await("\"type\":\"pay\"");
        // With a session, pay answers unpaid with an order id, and the product is printed escaped
        // inside a nested JSON string.
        assertTrue(pay, pay.contains("\"status\":\"unpaid\",\"order\":\"order"));
        assertTrue(output().contains("\\\"product\\\":\\\"gem60\\\""));
    }

    @Test
    public void qqAndWxLoginsCarryTheirPlatform() {
        AppActivity.qqLogin();
        String qq = await("\"type\":\"qqLogin\"");
        AppActivity.wxLogin();
        String wx = await("\"type\":\"wxLogin\"");
        // Each login sends its own platform, and the two logins get different sids.
        assertTrue(output().contains("\"platform\":\"qq\"") && output().contains("\"platform\":\"wx\""));
        assertNotEquals(sid(qq), sid(wx));
    }

    @Test
    public void payAfterLogoutFails() {
        AppActivity.login();
        await("\"type\":\"login\"");
        AppActivity.logout();
        await("{\"type\":\"logout\",\"status\":\"success\"}");
        AppActivity.pay("{\"product\":\"gem60\"}");
        // After logout the same pay answers fail instead of unpaid.
        await("{\"type\":\"pay\",\"status\":\"fail\"");
    }

    @Test
    public void switchAccountLogsOutAndInAgain() {
        AppActivity.qqLogin();
        String first = await("\"type\":\"qqLogin\"");
        AppActivity.switchAccount();
        // Switching first prints a logout, then logs in again with the same sid as the first qq
        // login.
        await("{\"type\":\"logout\"");
        String again = await("\"type\":\"switchAccount\"");
        assertTrue(again.contains("\"status\":\"success\""));
        assertEquals(sid(first), sid(again));
    }

    @Test
    public void reportWithDataSucceedsAndEmptyFails() {
        AppActivity.levelUpReport("{\"level\":10}");
        assertTrue(await("\"type\":\"levelUpReport\"").contains("\"status\":\"success\""));
        // Empty data answers fail while non-empty data succeeds.
        AppActivity.createRoleReport("");
        assertTrue(await("\"type\":\"createRoleReport\"").contains("\"status\":\"fail\""));
        AppActivity.loginReport("{\"role\":\"r1\"}");
        assertTrue(await("\"type\":\"loginReport\"").contains("\"status\":\"success\""));
    }

    @Test
    public void activateReportsOnce() {
        AppActivity.activate();
        assertTrue(await("\"type\":\"activate\"").contains("\"status\":\"success\""));
        AppActivity.activate();
        // The second call answers success with reported true; split with limit -1 keeps a trailing
        // empty piece, so pieces minus one counts the activate events, which must be exactly 1.
        await("{\"type\":\"activate\",\"status\":\"success\",\"reported\":true}");
        assertEquals(1, output().split("\"event\":\"activate\"", -1).length - 1);
    }

    @Test
    public void helperOpensServicePageWithRole() {
        AppActivity.helper("30", "Hero One", "s1");
        await("{\"type\":\"helper\",\"status\":\"success\"}");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Level, name and zone reach the service page as query parameters of a view intent.
        assertEquals("30|Hero One|s1", uri.getQueryParameter("roleLevel") + "|" + uri.getQueryParameter("roleName")
                + "|" + uri.getQueryParameter("zone"));
    }

    @Test
    public void quitFinishesActivity() {
        AppActivity.quit();
        // Idles the main looper first so work queued by quit runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        await("{\"type\":\"quit\",\"status\":\"success\"}");
        assertTrue(mActivity.isFinishing());
    }
}
