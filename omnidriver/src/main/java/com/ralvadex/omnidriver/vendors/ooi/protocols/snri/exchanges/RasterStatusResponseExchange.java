/*
 * Reads up to 80 bytes of reply to "raster" and, when the text begins with "RASTER: <word>  Pwr:
 * <digits>", stores the on/off state and the power value. Parsing runs inside transfer after the
 * base class fills the buffer; a reply that does not match leaves both fields as they were, null
 * at first.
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

/** RasterStatusResponseExchange
 * 
 * parses the raster on/off state and power
 *
 */
public class RasterStatusResponseExchange extends TransferImpl {

    //--------------------------------------------------------------------------
    //
    // Private data

    private Boolean enabled = null;
    /**
     * Null until a matching reply sets it, and null again after a parse failure.
     */
    private Integer power;

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public RasterStatusResponseExchange() {

        length = 80;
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

        Pattern pattern = Pattern.compile("RASTER:\\s(\\w+)\\s+Pwr:\\s(\\d+)");
        // lookingAt needs the match at the start of the buffer but ignores the rest, including
        // zero padding. "RASTER: ON  Pwr: 75" gives enabled true and power 75, and "RASTER: off
        // Pwr: 0" gives false and 0.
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
                    // Any other word, such as "FAULT", sets the state to null.
                    enabled = null;    // invalid response
                }

                msg = matcher.group(2);
                try  {
                    // Fails only when the digits overflow an int.
                    power = Integer.parseInt(msg);
                }
                catch (NumberFormatException nfe)  {
                    power = null;  // unknown
                }

            }
            catch (IndexOutOfBoundsException ex)  {
                // unable to extract from input
            }

        }

        return retval;

    }

    public Boolean isRasterEnabled() {
        return enabled;
    }

}
