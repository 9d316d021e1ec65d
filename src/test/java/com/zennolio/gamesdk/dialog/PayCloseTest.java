/*
 * Covers both ways of closing the pay dialog, each of which shows PayTipsDialog first. The close
 * button followed by tv_return keeps the dialog showing with no result. Back followed by
 * tv_no_recharge cancels with onPayResult(33) and removes the dialog. Two payCloseLog requests
 * reach the server, and the later one carries the order id.
 */
package com.zennolio.gamesdk.dialog;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: closing the pay dialog (close button or Back) asks first; keep paying, or cancel (33) with the close log. */
@RunWith(RobolectricTestRunner.class)
public class PayCloseTest {

    @Test
    public void closingAsksThenKeepsPayingOrCancelsWith33() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_iv_close_dia");
        click(dialogView(main, "PayTipsDialog"), "tv_return");
        // The dialog itself must still be showing, not only its fragment present.
        assertTrue(((DialogFragment) fragment(main, "xxPayDialog")).getDialog().isShowing());
        assertTrue(payResults(game).isEmpty());

        ((DialogFragment) fragment(main, "xxPayDialog")).getDialog()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the dialog brings up the same PayTipsDialog as the close button did;
        // tv_no_recharge is the choice that cancels.
        click(dialogView(main, "PayTipsDialog"), "tv_no_recharge");
        // Both close logs must have arrived before their fields are read.
        waitFor("the close logs", () -> StubServers.received("/mpsw/payCloseLog.php").size() == 2);

        assertEquals(Collections.singletonList("onPayResult(33)"), payResults(game));
        assertNull(fragment(main, "xxPayDialog"));
        List<Map<String, String>> logs = StubServers.received("/mpsw/payCloseLog.php");
        // The close_type_id values are checked in arrival order; only the later log is checked for
        // the order id.
        assertEquals(Arrays.asList("4", "3"), logs.stream().map(l -> l.get("close_type_id")).collect(Collectors.toList()));
        assertEquals(StubServers.lastOrderId(), logs.get(1).get("order_id"));
    }
}
