/*
 * Declares a Swing ChangeListener that also takes feature change events typed to an FPGA buffer
 * feature context.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface FpgaBufferFeatureListener extends ChangeListener {
    /**
     * Implementers must supply both this and the inherited stateChanged(ChangeEvent) from
     * ChangeListener.
     */
    public void controlStateChanged(FeatureChangeEvent<FpgaBufferFeatureContext> evt);
}//end of public interface FpgaBufferFeatureListener extends ChangeListener {
