/*
 * Checks that a card payment's toString, given both a card id and a card password, never shows the
 * password's value.
 */
package com.zennolio.gamesdk.widget;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** The card payment data in its printed form. */
public class XxTransferInfoTest {

    @Test
    public void theCardPasswordIsNotPrinted() {
        XxTransferInfo info = new XxTransferInfo(1);
        info.addElement("payCardId", "8800001");
        info.addElement("payCardPassword", "4711302");
        assertFalse(info.toString().contains("4711302"));
    }
}
