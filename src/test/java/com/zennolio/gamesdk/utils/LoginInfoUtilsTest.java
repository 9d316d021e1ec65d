package com.zennolio.gamesdk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The saved-account file: deleting from a device that has none yet. */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    @Test
    public void deletingWithoutAnAccountFile() {
        // No account file exists yet; deleting must not throw and must leave the account absent.
        LoginInfoUtils.delAccountFormSDCard("alice01");
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("alice01"));
    }
}
