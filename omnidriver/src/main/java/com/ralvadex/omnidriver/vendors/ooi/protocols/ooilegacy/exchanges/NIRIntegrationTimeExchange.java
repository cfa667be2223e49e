package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * Integration time has to be given in multiples of a base integration time.
 * The integration value sent to the device has units of this time factor.
 * 
 * For the NIR, the integration time is passed in microseconds,
 * and the time factor is 1000.
 */ 
public class NIRIntegrationTimeExchange extends TransferImpl implements IntegrationTimeTransfer
{

    public NIRIntegrationTimeExchange()
    {
        hints.add(new OOIControlHint());
        buffer = new byte[3];
        buffer[0] = 2;
        length = 3;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();  
    }
    
    /**
     * Sets the integration time on the device to the largest integral
     * number of NIR_TIME_BASE units not exceeding the specified value.
     * For instance if the unit is 1000 and the integration time is 1950,
     * it will be set to 1000.
     * @param helper the transfer helper used to send the command.
     * @param integrationTimeMicroseconds Integration time in microseconds.
     */
    public void setIntegrationTimeMicroseconds(TransferHelper helper,long integrationTimeMicroseconds) throws ProtocolException
    {
        // Integer division truncates: 1950 µs becomes 1 unit, and anything under 1000 µs becomes
        // 0.
        integrationTimeMicroseconds /= NIR_TIME_BASE;
        // Sent high byte first; only the low 16 bits fit, so at most 65535 units (65.535 s).
        // Example: 5,000,000 µs is 5000 = 0x1388, sent as 0x13 then 0x88.
        buffer[1] = (byte) ((integrationTimeMicroseconds >> 8) & 0xFF);
        buffer[2] = (byte) (integrationTimeMicroseconds & 0xFF);
        // Sends at once; buffer[0] keeps the command code set in the constructor.
        super.transfer(helper);
    }

    static private final long NIR_TIME_BASE = 1000;
}
