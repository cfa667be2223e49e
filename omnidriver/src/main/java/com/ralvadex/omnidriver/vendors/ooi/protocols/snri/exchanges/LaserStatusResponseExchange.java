/*
 * Reads up to 120 bytes of reply to "laserpwr" and, when the text starts with the expected
 * pattern, stores the on/off state, the DAC count and the laser level for the getters. Parsing
 * happens inside transfer, after the base class fills the buffer, so the values are current only
 * once transfer has run; a reply that does not match leaves every field as it was.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** LaserStatusResponseExchange
 * 
 * parses the laser on/off state, DAC counts and laser level
 *
 */
public class LaserStatusResponseExchange extends TransferImpl {

    //--------------------------------------------------------------------------
    //
    // Private data

    private Boolean enabled = null;
    /**
     * Null until a matching reply is parsed.
     */
    private Integer intensityCounts;
    /**
     * Starts at 0 and falls back to 0 on a parse failure, unlike the other two fields, which use
     * null.
     */
    private Integer powerLvl = 0;

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public LaserStatusResponseExchange() {

        length = 120;
        buffer = new byte[length];
        hints.add(new SnRIControlHint());
        direction = TransferDirection.FROM_DEVICE;

    }

    //--------------------------------------------------------------------------
    //
    // Public-access TransferImpl methods

    public Data transfer(TransferHelper transferHelper) throws ProtocolException {

        Data retval = super.transfer(transferHelper);

        // Enabled state
        String msg = new String(buffer);

        // Need to specify text immediately before & after for 'on' or 'off'
        // special case: laser mode could be LaserLevel: yielding to false positive match

        Pattern pattern = Pattern.compile("LASERPWR:\\s(\\w+)\\s+LASER\\sDAC:\\s(\\d+)\\r\\nLaser\\sLevel:\\s(\\d+)");
        // lookingAt anchors the match at the start of the buffer but allows trailing text, such as
        // zero padding. "LASERPWR: ON  LASER DAC: 512\r\nLaser Level: 3" gives enabled true,
        // counts 512 and level 3.
        Matcher matcher = pattern.matcher(msg);

        if (matcher.lookingAt())  {

            try  {

                msg = matcher.group(1);
                if ("ON".equalsIgnoreCase(msg))  {
                    enabled = true;
                }
                else if ("OFF".equalsIgnoreCase(msg))  {
                    enabled = false;
                }
                else {
                    // Any word other than on or off, in any case, for example "STANDBY", clears
                    // the state to null.
                    enabled = null;    // invalid response
                }

                // counts
                msg = matcher.group(2);
                try  {
                    // The group admits only digits, so parsing fails only when the number is too
                    // large for an int, for example eleven digits.
                    intensityCounts = Integer.parseInt(msg);
                }
                catch (NumberFormatException nfe)  {
                    intensityCounts = null;  // unknown
                }

                // power
                msg = matcher.group(3);
                try  {
                    powerLvl = Integer.parseInt(msg);
                }
                catch (NumberFormatException nfe)  {
                    powerLvl = 0;  // unknown
                }

            }
            catch (IndexOutOfBoundsException ex)  {
                // unable to extract from input
            }

        }

        return retval;

    }

    public Boolean isLaserEnabled() {
        return enabled;
    }

    public Integer getIntensityCounts() {
        return intensityCounts;
    }

    public Integer getPowerLevel() {
        return powerLvl;
    }
}
