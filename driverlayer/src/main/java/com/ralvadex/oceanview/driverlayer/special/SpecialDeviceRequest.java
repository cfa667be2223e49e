/*
 * Common type for the firmware and irradiance calibration requests; it declares no methods.
 */
package com.ralvadex.oceanview.driverlayer.special;

public interface SpecialDeviceRequest {

}
