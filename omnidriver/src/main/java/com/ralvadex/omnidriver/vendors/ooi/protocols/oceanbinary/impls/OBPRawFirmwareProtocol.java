/*
 * Wraps the base class's firmware write so that a listener, when one is given, gets a final DONE
 * or ERROR state. The base class does the actual transfer; this subclass only adds the closing
 * notice.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.FirmwareProgrammingState;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public class OBPRawFirmwareProtocol extends OBPRawFirmwareProtocolBase
{
    
    public OBPRawFirmwareProtocol() {
        super();
    }
    
    /**
     * chunkLength goes to the base class. The no-argument constructor leaves that choice to the
     * base class.
     */
    public OBPRawFirmwareProtocol(int chunkLength) {
        super(chunkLength);
    }
    
    
    public boolean writeFirmware(
            Bus bus, byte[] image, FirmwareUpdateListener listener)
                throws ProtocolException
    {
        try {
            boolean result = super.writeFirmware(bus, image, listener);
            // DONE is sent whether result is true or false, with the image length as both progress
            // and total. For example, a 4096-byte image reports 4096 of 4096. No notice is sent
            // when image is null.
            if (null != listener && null != image) {
                int length = image.length;
                listener.firmwareWriteProgress(FirmwareProgrammingState.DONE, length, length);
            }
            return result;
        }
        catch (ProtocolException pe) {
            // Only a ProtocolException brings the ERROR notice, which carries zero counts. The
            // same exception is then rethrown.
            if (null != listener) {
                listener.firmwareWriteProgress(FirmwareProgrammingState.ERROR, 0, 0);
            }
            throw pe;
        }
    }

}
