package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.interfaces.Transfer;

/**
 * This exchange composes an <b>IrradCalWriteBlock</b> command to set the collection area
 */
public class IrradCalWriteAreaExchange extends IrradCalWriteExchangeBase
{

    public IrradCalWriteAreaExchange(int pixelCount)
    {
        super(pixelCount);
    }

    /**
     * Removes any existing transfers and erases the stored collection area.
     */
    public void deleteCollectionArea()
    {
        // A full 60-byte block of 0xFF marks the area as erased.
        byte[] dataBlock = new byte[60];
        for (int i = 0; i < dataBlock.length; i++)
            dataBlock[i] = (byte) 0xFF;
        setupTransfer(dataBlock);
    }
    
    /**
     * Removes any existing transfers and sets the collection area to the specified value.
     * @param areaCm2
     */
    public void setCollectionArea(double areaCm2)
    {
        // Convert from double to floating point
        
        int raw = Float.floatToIntBits((float) areaCm2);

        byte[] dataBlock = new byte[60];
        // The float goes high byte first, the reverse of the address byte order; bytes 4 to 59
        // stay zero.
        dataBlock[0] = (byte) ((raw >> 24) & 0xff);
        dataBlock[1] = (byte) ((raw >> 16) & 0xff);
        dataBlock[2] = (byte) ((raw >> 8) & 0xff);
        dataBlock[3] = (byte) (raw & 0xff);
        setupTransfer(dataBlock);
    }
    
    protected void setupTransfer(byte[] dataBlock)
    {        
        // The area is stored in the first block after the calibration data
        int blocks = (int) Math.ceil((this.numberOfPixels * 4) / 60.0);
        int addr = blocks * 60;
        Transfer request = new IrradCalWriteBlockTransfer(addr, 60, dataBlock);
        // Clearing first leaves exactly one write per call.
        removeAllTransfers();
        addTransfer(request);
    }

}
