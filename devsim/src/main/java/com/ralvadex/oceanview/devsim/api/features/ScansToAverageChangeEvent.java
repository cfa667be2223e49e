/*
 * Change event that carries a ScansToAverageContext along with its source, so listeners receive
 * the new scans-to-average value with the notification.
 */
package com.ralvadex.oceanview.devsim.api.features;

import javax.swing.event.ChangeEvent;

public class ScansToAverageChangeEvent extends ChangeEvent {

    public ScansToAverageChangeEvent(Object source, ScansToAverageContext ctx) {
        super(source);
        context = ctx;
    }
    
    public ScansToAverageContext getContext() {
        return context;
    }
    
    private ScansToAverageContext context;
}
