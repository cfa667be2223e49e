/*
 * Receives the outcome of a queued special device request: completion, or the exception it threw.
 */
package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

public interface SpecialDeviceRequestListener
{
    public void requestTaskCompleted(SpecialDeviceRequest request);

    public void requestTaskErrorOccurred(SpecialDeviceRequest request, Exception ex);
}
