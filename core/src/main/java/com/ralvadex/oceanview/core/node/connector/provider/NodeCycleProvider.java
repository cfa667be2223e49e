package com.ralvadex.oceanview.core.node.connector.provider;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * 
 * NodeCycleProvider.java
 *
 * Widget action for the Schematic view that consumes all key
 * events (pressed, released and typed) on the widget.
 *
 */

public class NodeCycleProvider extends WidgetAction.Adapter {

    public NodeCycleProvider ()
    {
        
    }

 
        /**
         * Consuming the event keeps it from reaching later actions on this widget. Pressed,
         * released and typed keys are all consumed, so none gets through.
         */
        public WidgetAction.State keyPressed (Widget widget, WidgetAction.WidgetKeyEvent event) {
            return WidgetAction.State.CONSUMED;
        }

        public WidgetAction.State keyReleased (Widget widget, WidgetAction.WidgetKeyEvent event) {
            return WidgetAction.State.CONSUMED;
        }

        public WidgetAction.State keyTyped (Widget widget, WidgetAction.WidgetKeyEvent event) {
            return WidgetAction.State.CONSUMED;
        }
        
    
}
