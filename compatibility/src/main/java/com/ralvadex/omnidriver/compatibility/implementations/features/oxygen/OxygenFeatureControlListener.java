/*
 * Extends Swing's ChangeListener with a typed callback for control state changes carrying an
 * OxygenFeatureContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.oxygen;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface OxygenFeatureControlListener extends ChangeListener {

   /**
    * Implementers must still provide the inherited stateChanged(ChangeEvent) as well.
    */
   public void controlStateChanged(FeatureChangeEvent<OxygenFeatureContext> event);
}
