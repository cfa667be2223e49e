/*
 * Builds a one-byte trigger-mode command; the supplied adapter maps the API enum to a protocol
 * integer, the constructor starts from its default mode, and setTriggerMode may replace it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.TriggerModeAdapter;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class TriggerModeCommand extends OBPCommandImpl {

    private TriggerModeAdapter<Integer> triggerModes;

    public TriggerModeCommand(TriggerModeAdapter<Integer> adapter) {
        super(0x110110);
        hints.add(new OBPControlHint());
        triggerModes = adapter;
        setTriggerMode(triggerModes.getDefaultTriggerMode());
    }

    public final void setTriggerMode(TriggerMode mode) {
        Integer value = triggerModes.getProtocolTriggerMode(mode);
        // An unmapped mode throws before payload is touched, so the earlier value stays in place.
        if (null == value) {
            throw new IllegalArgumentException("Invalid trigger mode " + mode);
        }
        payload = new byte[] {(byte)value.intValue()};
    }

}
