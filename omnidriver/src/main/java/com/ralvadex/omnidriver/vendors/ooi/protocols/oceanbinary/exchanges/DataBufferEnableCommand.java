package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * Generates a Data Buffer Enable command for transport to an OBP compliant device.
 */
public class DataBufferEnableCommand extends OBPCommandImpl {

    /**
     * Creates a new instance of DataBufferEnableCommand.
     */
    public DataBufferEnableCommand() {
        super(0x00100810);
        hints.add(new OBPControlHint());
        // The payload defaults to 0x00, so an unconfigured command disables buffering. The setter
        // is final, so this call cannot reach a subclass override.
        setBufferEnable(false);
    }

    /**
     *
     * @param bufferEnable Sets the state (enabled/disabled) of the data
     * buffering subsystem. Disabled is the default state.
     */
    public final void setBufferEnable(boolean bufferEnable) {
        payload = new byte[]{(bufferEnable ? (byte) 0x01 : (byte) 0x00)};
    }

}
