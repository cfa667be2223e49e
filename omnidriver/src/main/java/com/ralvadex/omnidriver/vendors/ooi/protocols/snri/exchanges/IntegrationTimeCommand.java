/*
 * Turns an integration time in microseconds into an "int_time" command giving seconds to two
 * decimals, kept between 0.01 and 60 seconds. The constructor sets a 10000 µs default, so a
 * command string exists before any send.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class IntegrationTimeCommand extends SnRICommandBase {

    //--------------------------------------------------------------------------
    //
    // Constants
    //

    private static final double     MINIMUM_INTEGRATION_TIME_SECONDS = 0.01;
    private static final double     MAXIMUM_INTEGRATION_TIME_SECONDS = 60;
    /**
     * 10000 µs is 0.01 s, the minimum, and gives "int_time 0.01".
     */
    private static final long       DEFAULT_INTEGRATION_TIME_US = 10000;

    //--------------------------------------------------------------------------
    //
    // Constructors
    //

    public IntegrationTimeCommand()  {

        super(new SnRIControlHint());

        setIntegrationTimeMicroseconds(DEFAULT_INTEGRATION_TIME_US);

    }

    public final void setIntegrationTimeMicroseconds(long integrationTimeMicroseconds)  {

        String msg = "int_time ";

        // format is in 2-digit seconds format

        DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Clamping by example: 5000 µs is 0.005 s and rises to 0.01, while 120000000 µs is 120 s
        // and falls to 60, sent as "int_time 60.00". Locale.ROOT keeps a period as the decimal
        // separator whatever the default locale is.
        double dSeconds = ((double) integrationTimeMicroseconds) / 1000000.0;
        dSeconds = Math.max(dSeconds, MINIMUM_INTEGRATION_TIME_SECONDS);
        dSeconds = Math.min(dSeconds, MAXIMUM_INTEGRATION_TIME_SECONDS);
        msg += formatter.format(dSeconds);

        setCommandString(msg);

    }

    public boolean sendCommandToDevice(TransferHelper transferHelper) throws ProtocolException {
        return sendCommandToDevice(transferHelper, commandString, getMillisecondDelay(), true);
    }
    
}
