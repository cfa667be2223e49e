package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

/**
 * Base class for exchanges that write irradiance calibration blocks to the device,
 * pausing between the individual transfers.
 *  
 */

public abstract class IrradCalWriteExchangeBase extends IrradCalExchange
{
    public IrradCalWriteExchangeBase(int pixelCount)
    {
        super(pixelCount);
    }

    /**
     * Runs each transfer using TransferHelper helper, waiting 200 ms after each one,
     * and returns the result of the last transfer.
     * @see ProtocolExchangeImpl#transfer(TransferHelper helper)
     */
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        Data retval = null;
        for (Transfer t : transfers)
        {
            retval = t.transfer(helper);
            try
            {
                // Pauses after every transfer, the last included, so n transfers take at least n ×
                // 200 ms. An interrupt ends the loop early and leaves the interrupt flag set.
                Thread.sleep(200L);
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
                break;
            }
        }

        // Earlier results are discarded; with no transfers this is null.
        return retval;
    }

    /**
     * Overrides ProtocolExchangeImpl.rawTransfer
     * @see ProtocolExchangeImpl#rawTransfer(TransferHelper helper)
     */
    public byte[] rawTransfer(TransferHelper helper) throws ProtocolException
    {
        byte[] retval = null;
        for (Transfer t : transfers)
        {
            retval = t.rawTransfer(helper);
            try
            {
                Thread.sleep(200L);
            }
            catch (InterruptedException ie)
            {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return retval;
    } 

}
