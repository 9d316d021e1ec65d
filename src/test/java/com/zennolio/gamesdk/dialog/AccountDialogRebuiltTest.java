package com.zennolio.gamesdk.dialog;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvaro.xiaoyou.GameTestSupport.*;

/** Account center (skin 0) that the system rebuilt, with the activity, through its no-argument constructor: logout closes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogRebuiltTest {

    @Test
    public void aRebuiltCenterLogsOut() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        dialogView(main, "xxUserCenterDialog");
        main.recreate(); // a change the game does not handle itself, e.g. of the system's language
        // The old dialog's views died with the activity, so wait for the rebuilt center's entry
        // and tap that.
        click(waitFor("the rebuilt center", () -> window("xinxin_tv_unsubscribe")), "xinxin_tv_unsubscribe");
        // Closed means no window shows the entry any more.
        waitFor("the rebuilt center closed", () -> window("xinxin_tv_unsubscribe") == null);
    }
}
