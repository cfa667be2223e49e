/*
 * Declares a callback for USB_LS_450 feature-control changes that also serves as a Swing
 * ChangeListener.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.usbls450;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface USB_LS_450_FeatureControlListener extends ChangeListener {

    /**
     * Implementors must provide this method and the inherited stateChanged method.
     */
    public void controlStateChanged(FeatureChangeEvent<USB_LS_450_FeatureContext> evt);
}
