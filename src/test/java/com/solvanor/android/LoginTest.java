/*
 * Logs in through the shared helper, then checks that the User singleton holds the mobile, plus
 * the user_idti and last_loginTime values the test server keeps for that account.
 */
package com.solvanor.android;

import com.solvanor.android.entity.User;
import com.solvanor.android.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J3: login with mobile and password. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginWithPasswordOpensMainScreen() throws Exception {
        MainActivity main = loginAs("13812345678", "abc123");
        assertEquals("13812345678", User.getInstance().getUserMobile());
        assertEquals(server.account("13812345678").get("user_idti"), User.getInstance().getUserTime());
        assertEquals(server.account("13812345678").get("last_loginTime"), User.getInstance().getLastLoginTime());
    }
}
