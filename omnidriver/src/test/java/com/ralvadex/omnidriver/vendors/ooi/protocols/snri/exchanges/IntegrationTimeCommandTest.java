/*
 * Checks that IntegrationTimeCommand writes the time in seconds with a dot even under a German
 * default locale, whose decimal separator is a comma.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.junit.Test;

public class IntegrationTimeCommandTest {

    @Test
    public void secondsUseADotWhateverTheLocale() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            IntegrationTimeCommand command = new IntegrationTimeCommand();
            // 1234567 microseconds is 1.234567 s, written with two decimals as 1.23.
            command.setIntegrationTimeMicroseconds(1234567);
            assertEquals("int_time 1.23", new String(command.commandString, StandardCharsets.US_ASCII));
        } finally {
            // Restores the default locale so that later tests run in their usual locale.
            Locale.setDefault(saved);
        }
    }
}
