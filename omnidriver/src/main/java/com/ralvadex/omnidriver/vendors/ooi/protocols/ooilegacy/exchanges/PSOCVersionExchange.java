/*
 * Builds a two-step transaction that reads the PSOC version. It first sends a five-byte command
 * beginning 'h', 'A', then reads a reply. The reply length comes from the chosen variant. Each
 * transfer carries its own list holding one OOIControlHint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

/**
 * <p>  Description: Read the human version code of the PSOC </p>
 */

public class PSOCVersionExchange
    extends TransactionImpl
{

    /**
     * Holds only the reply length. Its constructor is package-private, so code outside this
     * package can only use the VARIANT_A and VARIANT_B constants.
     */
    public static class PSOCVersionVariant
    {
        private int readLength;

        PSOCVersionVariant(int length)
        {
            readLength = length;
        }

        int getReadLength()
        {
            return readLength;
        }
    }
    /**
     * VARIANT_A expects a 4-byte reply; VARIANT_B expects a 3-byte reply.
     */
    public static PSOCVersionVariant VARIANT_A = new PSOCVersionVariant(4);
    public static PSOCVersionVariant VARIANT_B = new PSOCVersionVariant(3);

    public PSOCVersionExchange(PSOCVersionVariant variant)
    {
        Vector<ProtocolHint> hints;
        Transfer t;

        // create first transfer
        hints = new Vector<ProtocolHint>();
        // create and add the hints
        hints.add(new OOIControlHint());
        // The command bytes are followed by three zero bytes, giving a 5-byte write.
        byte[] buf = new byte[]
            {
            (byte) 'h', (byte) 'A', (byte) 0x00, (byte) 0x00, (byte) 0x00
        };
        // The empty braces create an anonymous subclass of TransferImpl with no overrides.
        t = new TransferImpl(hints, buf,
                                TransferDirection.TO_DEVICE,
                                buf.length)
        {
		};

        addTransfer(t);

        // create second transfer
        hints = new Vector<ProtocolHint>();
        // create and add the hints
        hints.add(new OOIControlHint());
        // The reply buffer is sized from the variant, so the device's answer must match that
        // length.
        buf = new byte[variant.getReadLength()];
        t = new TransferImpl(hints, buf,
                                TransferDirection.FROM_DEVICE,
                                buf.length)
    {
    };

        addTransfer(t);

    }
}
