/*
 * Change event that carries, along with its source panel, a snapshot of the panel's values made
 * when the event was fired; every listener of one firing gets the same instance.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import javax.swing.event.ChangeEvent;

public class BlackbodyLightSourceFeatureChangeEvent extends ChangeEvent {

    /*---------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeatureChangeEvent(Object source, BlackbodyLightSourceFeatureContext ctx) {
        super(source);
        this.context = ctx;
    }

    /*---------------------------------------------------------------------------------*/
    public BlackbodyLightSourceFeatureContext getContext() {
        return this.context;
    }
    
    /*---------------------------------------------------------------------------------*/
    private BlackbodyLightSourceFeatureContext context;
}
