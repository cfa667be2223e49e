package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

/**
 * This exchange composes <b>IrradCalRequestBlock</b> and <b>IrradCalReadBlock</b> commands to get calibration data for irradiance 
 * spectrometers. Class <b>IrradCalRequestBlockTransfer</b> sends a request for one block and
 * <b>IrradCalReadBlockTransfer</b> reads it back.
 *   
 */
public class IrradCalReadExchange extends IrradCalExchange
{

    public IrradCalReadExchange(int pixelCount)
    {
        super(pixelCount);
        setupTransfers();
    }
    
    /**
     * Queues one request/read pair per 60-byte block at addresses 0, 60, 120 and so on, so reads
     * alternate with requests. Example: 2048 pixels need 8192 bytes, hence 137 blocks and
     * totalBytes 8220. Zero pixels queue nothing.
     */
    private void setupTransfers()
    {
        // Four bytes per pixel, read in blocks of 60 bytes
        int bytesLeft = this.numberOfPixels * 4;
        // Reset here because the field initializer's 65536 has already run before the constructor
        // body.
        totalBytes = 0;
        // addr stays below 65476 so the last block ends within the 16-bit address space.
        for (int addr = 0;  bytesLeft > 0 && addr < 65476; addr += 60, bytesLeft -= 60)
        {
            Transfer request = new IrradCalRequestBlockTransfer(addr);
            Transfer response = new IrradCalReadBlockTransfer(60);
            addTransfer(request);
            addTransfer(response);
            totalBytes += 60;
        }
    }
    

    /**
     * Runs each transfer using TransferHelper helper and concatenates the returned blocks.
     * @see ProtocolExchangeImpl#transfer(TransferHelper helper)
     */
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        // Blocks are copied back to back in transfer order; their combined length must not exceed
        // totalBytes or arraycopy throws.
        byte[] output = new byte[totalBytes];
        int bytesCopied = 0;
        for (Transfer t : transfers)
        {
            Data xfer = t.transfer(helper);
            if (null != xfer && xfer instanceof ByteArray)
            {
                byte[] bytes = ((ByteArray) xfer).getByteArray();
                System.arraycopy(bytes, 0, output, bytesCopied, bytes.length);
                bytesCopied += bytes.length;
            }
        }
        return new ByteArray(output);
    }

    /**
     * Overrides ProtocolExchangeImpl.rawTransfer
     * @see ProtocolExchangeImpl#rawTransfer(TransferHelper helper)
     */
    public byte[] rawTransfer(TransferHelper helper) throws ProtocolException
    {
        byte[] output = new byte[totalBytes];
        int bytesCopied = 0;
        for (Transfer t : transfers)
        {
            byte[] xfer = t.rawTransfer(helper);
            if (null != xfer)
            {
                System.arraycopy(xfer, 0, output, bytesCopied, xfer.length);
                bytesCopied += xfer.length;
            }
        }
        return output;

    }

    private int totalBytes = 65536;

}
