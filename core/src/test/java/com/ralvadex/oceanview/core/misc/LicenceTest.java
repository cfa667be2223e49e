package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.core.interfaces.Licensing;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The licence check at start, answered by the licence server stand-in, which knows no key: the
 * program ends up in LITE mode.
 */
public class LicenceTest {

    @BeforeClass
    public static void freshUserHome() throws Exception {
        // the program's settings live under the user's home; start from an empty one
        File home = Files.createTempDirectory("licence-home").toFile();
        System.setProperty("user.home", home.getPath());
        new File(home, "oceanview").mkdirs();
    }

    @Test
    public void licenceCheckEndsInLite() {
        Licensing licence = LimeLM.getInstance();
        assertFalse(licence.isRegistered());
        assertEquals(0, licence.getTrialDaysRemaining());
        assertEquals(RegistrationState.LITE, LicenseState.getInstance().getState());
    }
}
