package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;

/**
 * Interface for Features which display Panels to control an ralvadex device. These controlpanels
 * show the x-Axis with specific units (ie. wavelength [nm]). The Feature implementing this Interface
 * is able to change ot it's own used Unit via the setUnitDisplayMode Method.
 */
public interface TogglePanelFeature {

    /**
     * Sets the UnitsDisplayMode to given XAxisUnit.
     *
     * @param unit the XAxisUnit to Display (nanometer, frequency, etc.).
     */
    void setUnitDisplayMode(XAxisUnit unit);
}
