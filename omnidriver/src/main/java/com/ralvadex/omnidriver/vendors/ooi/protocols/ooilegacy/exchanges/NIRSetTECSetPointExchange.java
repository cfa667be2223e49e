package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * This exchange class sets the commanded TEC1 temperature set point,
 * encoded in tenths of a degree Celsius.
 * 
 * This exchange class supports the following commands:
 * 
 * <table>
 *     <tr>
 *       <th>Function</th><th>Code</th>
 *     </tr>
 *     <tr>
 *       <td>Set TEC1 Temperature set point (in C) </td><td>62</td>
 *     </tr>
 * </table>
 */
public class NIRSetTECSetPointExchange extends SetTECSetPointExchange 
{
    private static final int COUNTS_PER_DEGREES_C = 10;
    
    public NIRSetTECSetPointExchange ()
    {
        hints.add (new OOIControlHint ());
        buffer = new byte[ 6];
        length = 6;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize ();
        buffer[0] = 62;
        buffer[1] = 0;
        buffer[2] = 0;
        buffer[3] = 0;
        buffer[4] = 0;
        buffer[5] = 0;
    }
    
    /**
     * Sets the temperature set point in degrees Celsius.
     * @param degreesCelsius temperature set point in degrees Celsius.
     */
    public void setDegreesCelsius (double degreesCelsius)
    {
        // Tenths of a degree, truncated toward zero: 23.47 °C gives 234 and -10 °C gives -100.
        // Values beyond a short's range wrap.
        short temperature = (short) (COUNTS_PER_DEGREES_C * degreesCelsius);
        // High byte first in bytes 2 and 3; bytes 1, 4 and 5 stay zero.
        buffer[2] = ByteRoutines.getHighByte (temperature);
        buffer[3] = ByteRoutines.getLowByte (temperature);
    }


}
