/*
 * Declares two methods that take a LightDeviceContext, named for updating bulb status and for a
 * final update.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

public interface ControlPanelFeature {

    public void updateBulbStatus(LightDeviceContext ctx);

    public void finalUpdate(LightDeviceContext ctx);

}
