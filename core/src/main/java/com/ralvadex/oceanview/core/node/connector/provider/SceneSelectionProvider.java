/*
 * Handles left double-clicks on the schematic scene. When the focused object is a ProcessorNode, a
 * view node brings its TopComponent to the front, and any other node opens its properties panel in
 * a dialog through a new PanelProvider. The clicked widget is kept as the current selection, and
 * the action exposes itself through its own Lookup. Every path returns REJECTED, so the click is
 * never consumed and later actions on the widget still receive it.
 */
package com.ralvadex.oceanview.core.node.connector.provider;

import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * 
 * SceneSelectionProvider.java
 *
 * Whenever the user does a left mouse double click over a node.
 * This controls what displays for the user. Data Views will activate
 * their TopComponent. Other nodes will create a PropertiesPanel.
 * For example DeviceNode and ProcessorNode will provide a Properties
 * panel for display.
 * 
 */
public class SceneSelectionProvider extends WidgetAction.Adapter implements Lookup.Provider {

    private final Connector scene;
    private GraphNode selection;
    /**
     * A new PanelProvider is made for each double-click; repeated openings of the same panel are
     * stopped by PanelProvider's static key list.
     */
    private PanelProvider panelProvider;

    public SceneSelectionProvider ( Connector scene ) {
        this.scene = scene;
    }

    public WidgetAction.State mouseClicked (Widget widget, WidgetAction.WidgetMouseEvent event) {

        if (event.getButton () == MouseEvent.BUTTON1 && event.getClickCount () == 2) {

            // The focused object is the model node, while the focused widget is its visual form on
            // the scene.
            Object check=scene.getFocusedObject();

            if ( null == check )
                return WidgetAction.State.REJECTED;

            // Connection edges are not nodes, so they are turned away before the widget is cast to
            // GraphNode.
            if ( scene.getFocusedWidget() instanceof ConnectionWidget )
            {
                return WidgetAction.State.REJECTED;
            }

            // The selection is updated even when a later check rejects the click.
            selection = (GraphNode)scene.getFocusedWidget();

            boolean deviceCheck=false;

            if ( check instanceof ProcessorNode )
            {
                ProcessorNode node=(ProcessorNode)check;

                // A device node gets a resizable dialog and the device title, instead of having
                // its panel refreshed.
                if ( node instanceof DeviceNode )
                {
                    deviceCheck=true;
                }

                JPanel panel = node.getProperties();

                // Without a properties panel nothing opens, and the view is not updated.
                if ( null == panel )
                    return WidgetAction.State.REJECTED;
                
                if ( deviceCheck == false )
                    // This updates the panel to show the different properties needed for that panel/plugin etc
                    panel.updateUI();
                else
                    panel.setName (ImagePreferences.getDEVICE_NAME() );
                
                node.updateView(); // update the view

                // This test sits inside the ProcessorNode branch, so only view nodes that are also
                // processor nodes reach it; a view that is not a TopComponent shows nothing.
                if ( node instanceof ViewNode )
                {
                    GenericDataView dv=((ViewNode)node).getView();
                    if ( dv instanceof TopComponent )
                    {
                        ((TopComponent)dv).requestAttention(true);
                        ((TopComponent)dv).requestActive();
                    }
                } else {
                    panelProvider = new PanelProvider(deviceCheck);
                    panelProvider.registerPanel (panel);
                }
            }
        }

        return WidgetAction.State.REJECTED;
    }

    public GraphNode getSelection() {
        return selection;
    }

    public Lookup getLookup () {
        // Each call builds a new Lookup that holds only this action.
        return Lookups.singleton (this);
    }

}
