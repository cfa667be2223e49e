/*
 * Base for device transfer strategies, giving each subclass a shared uploadFile field.
 */
package com.ralvadex.oceanview.matching.baseclasses;

import com.ralvadex.oceanview.driverlayer.interfaces.DeviceTransferStrategy;

import java.io.File;

public abstract class AbstractDeviceStrategy implements DeviceTransferStrategy {
    protected File uploadFile;
}
