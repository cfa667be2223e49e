/*
 * Wraps one DeviceTransferStrategy passed at construction and keeps it in a private field with no
 * accessor.
 */
package com.ralvadex.oceanview.matching.baseclasses;

import com.ralvadex.oceanview.driverlayer.interfaces.DeviceTransferStrategy;

public class DeviceTransferContext {
    private DeviceTransferStrategy strategy;
    public DeviceTransferContext(DeviceTransferStrategy strategy){
        this.strategy = strategy;
    }
}
