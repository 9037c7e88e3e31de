package com.talnodex.geekchat;

import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountsTest extends AppTest {

    @Test
    public void signUpReachesTheMainScreenAsTheNewUser() {
        signUp("ada_lovelace");
        assertEquals("ada_lovelace", AppPreferences.getInstance().getMainUser().getUsername());
    }
}
