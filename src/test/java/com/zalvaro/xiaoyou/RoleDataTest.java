/*
 * Starts the game with a newly registered account, has the game send submitPlayerInfos with nine
 * fields joined by "&&", then checks that the first post the stub server records at
 * /face/andUserInfo.php carries each field under its own name, together with the account's userid
 * and uname.
 */
package com.zalvaro.xiaoyou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;

/** Job: role data. The game's submitPlayerInfos reaches andUserInfo.php with the role's fields. */
@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {

    @Test
    public void theGameSubmitsItsRole() {
        prepare(true);
        MainActivity main = startGame();
        // The login string is split on "|", and its second piece is the uid, which the post must
        // repeat as userid.
        String uid = loginNewAccount(main).split("\\|")[1];
        // The fields map by position: roleID, roleName, serverID, serverName, roleLevel, fight,
        // vip_level, moneyNum, then dataType.
        fromGame("submitPlayerInfos", "r9001&&剑客&&3&&三区&&12&&3456&&2&&880&&1");
        // The lambda gives null until a post to that path has been recorded, then the parameters
        // of the first one.
        Map<String, String> role = waitFor("the role data", () -> StubServers.received("/face/andUserInfo.php").isEmpty()
                ? null : StubServers.received("/face/andUserInfo.php").get(0));
        assertEquals("r9001", role.get("roleID"));
        assertEquals("剑客", role.get("roleName"));
        assertEquals("3", role.get("serverID"));
        assertEquals("三区", role.get("serverName"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("3456", role.get("fight"));
        assertEquals("2", role.get("vip_level"));
        assertEquals("880", role.get("moneyNum"));
        assertEquals("1", role.get("dataType"));
        assertEquals(uid, role.get("userid"));
        // The stub holds only the account the login created, so the first name in accountNames is
        // that account.
        assertEquals(StubServers.account(StubServers.accountNames().get(0)).get("uname"), role.get("uname"));
    }
}
