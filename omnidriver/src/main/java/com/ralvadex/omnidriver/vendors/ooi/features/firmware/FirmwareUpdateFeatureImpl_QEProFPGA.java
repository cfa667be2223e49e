package com.ralvadex.omnidriver.vendors.ooi.features.firmware;

import com.ralvadex.omnidriver.api.constants.FirmwareProgrammingState;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAFirmwareProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FirmwareUpdateProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * A FirmwareUpdateFeature implementation for the QE Pro FPGA.  This adds one additional protocol call to the
 * plain firmware update.
 */ 
public class FirmwareUpdateFeatureImpl_QEProFPGA extends FirmwareUpdateFeatureBase {

    /*********************************************************************************************************
     *  Constructors
     *********************************************************************************************************/

    public FirmwareUpdateFeatureImpl_QEProFPGA(   Module moduleDescriptor,
                                                    Object synchObject,
                                                    ProtocolHelper[] protocolHelpers) 
    {
        super(moduleDescriptor, synchObject, protocolHelpers);
    }


    /*********************************************************************************************************
     *  Public Class Methods <FirmwareUpdateFeature>
     *********************************************************************************************************/
    /**
     * Updates the FPGA firmware.  This method first sets the device in to FPGA update mode, then calls the
     * normal firmware update protocol.
     *@param protocol -  the protocol to look up the implementations for
     *@param bus - the bus to use
     *@param firmwareProgram - the byte array including the firmware program
     *@param listener - optional progress listener
     */
    public boolean writeFirmware(Protocol protocol, Bus bus, byte[] firmwareProgram, FirmwareUpdateListener listener)
            throws FeatureException {
        // The lock spans both device steps, so nothing else on synchObject can reach the device
        // between entering FPGA load mode and writing the firmware.
        synchronized (synchObject) {
            FirmwareUpdateProtocolInterface firmwareProtocol = null;
            FPGAFirmwareProtocolInterface fpgaFirmwareProtocol = null;
            // Both lookups share one try. If either interface is missing, the same exception is
            // thrown before the device is touched.
            try {
                firmwareProtocol = lookupProtocolImpl(protocol, FirmwareUpdateProtocolInterface.class);
                fpgaFirmwareProtocol = lookupProtocolImpl(protocol, FPGAFirmwareProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to command FPGA");
            }
            try {
                // Every listener call is guarded, so a null listener is allowed. Progress uses the
                // program length as the total, for example 0 of 4096 for a 4096-byte image.
                if (null != listener) listener.firmwareWriteProgress(FirmwareProgrammingState.INITIALIZING, 0, firmwareProgram.length);
                // This command sets the spectrometer into FPGA firmware loading mode
                fpgaFirmwareProtocol.prepareForNewFPGAFirmware(bus);
                if (null != listener) listener.firmwareWriteProgress(FirmwareProgrammingState.ERASING, 0, firmwareProgram.length);
                // This command uses the base method to actually flash the firmware
                boolean status = firmwareProtocol.writeFirmware(bus, firmwareProgram, listener);
                // DONE is reported whenever the write returns, including when status is false. The
                // caller has to check the returned flag.
                if (null != listener) listener.firmwareWriteProgress(FirmwareProgrammingState.DONE, firmwareProgram.length, firmwareProgram.length);
                return status;
            } catch (ProtocolException ex) {
                // ERROR is reported with 0 of 0 whichever step failed, so the listener cannot tell
                // the prepare failure from the write failure.
                if (null != listener) listener.firmwareWriteProgress(FirmwareProgrammingState.ERROR, 0, 0);
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }

    }


    /*********************************************************************************************************
     *  Public Class Methods <Feature>
     *********************************************************************************************************/
    public String getFeatureDescription() {
        String description = null;
        synchronized (synchObject) {
            // The bundle keyed on FirmwareUpdateFeatureBase is used, not this class, so this key
            // must exist there.
            description = BundleReader.getMessage(FirmwareUpdateFeatureBase.class,
                    "TXT_FPGAFirmwareFeature");
        }
        return description;
    }

}
