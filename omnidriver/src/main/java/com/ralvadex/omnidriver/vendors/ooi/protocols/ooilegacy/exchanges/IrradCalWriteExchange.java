package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.interfaces.Transfer;

/**
 * This exchange composes <b>IrradCalWriteBlock</b> commands to set calibration data for irradiance
 * spectrometers. Class <b>IrradCalWriteBlockTransfer</b> sends a one block of data along with a header 
 * containing the destination address.
 *  
 */

public class IrradCalWriteExchange extends IrradCalWriteExchangeBase
{    
    
    public IrradCalWriteExchange(int pixelCount)
    {
        super(pixelCount);
        
    }

    /**
     * Adds a transfer that erases the first block of the calibration.
     */
    public void deleteCalibration()
    {
        byte[] dataBlock = new byte[60];
        for (int i = 0; i < dataBlock.length; i++)
            dataBlock[i] = (byte) 0xFF;
        // This adds to any transfers already queued; only the block at address 0 is overwritten.
        Transfer request = new IrradCalWriteBlockTransfer(0, 60, dataBlock);
        addTransfer(request);
    }
    
    /**
     * Adds transfers that write the specified calibration values, 15 per block.
     * @param calibration the new calibration values.
     */
    public void setCalibration(double[] calibration)
    {
        // Values past numberOfPixels are dropped; an empty array queues no transfers.
        int factorCount = Math.min(calibration.length, this.numberOfPixels);
        int factorIndex = 0;
        // Same 16-bit address limit as IrradCalReadExchange. Example: 2048 values fill 137 blocks
        // of 15, the last holding 8 values followed by zeros.
        for (int addr = 0; addr < 65476 && factorIndex < factorCount; addr += 60)
        {            
            byte[] dataBlock = new byte[60];
            for (int i = 0; i < 60 && factorIndex < factorCount; i += 4, factorIndex++)
            {
                // Convert from double to floating point
                
                int raw = Float.floatToIntBits((float) calibration[factorIndex]);
                
                // Each value is narrowed to float and stored high byte first, four bytes per
                // value.
                dataBlock[i] = (byte) ((raw >> 24) & 0xff);
                dataBlock[i + 1] = (byte) ((raw >> 16) & 0xff);
                dataBlock[i + 2] = (byte) ((raw >> 8) & 0xff);
                dataBlock[i + 3] = (byte) (raw & 0xff);
            }
            Transfer request = new IrradCalWriteBlockTransfer(addr, 60, dataBlock);
            addTransfer(request);
        }
    }
    


}
