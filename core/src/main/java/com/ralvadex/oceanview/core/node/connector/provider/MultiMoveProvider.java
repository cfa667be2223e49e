/*
 * Moves one node, or a group of selected nodes, on the schematic with a single drag.
 * movementStarted records the start point of each widget to move in originals. getOriginalLocation
 * stores the dragged widget's start as the reference point. setNewLocation applies the offset from
 * that reference to every recorded start, and movementFinished copies each final location into its
 * ProcessorNode and then clears both fields. getOriginalLocation must run before setNewLocation,
 * or the dragged widget moves alone.
 */
package com.ralvadex.oceanview.core.node.connector.provider;

import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * 
 * MultiMoveProvider.java
 *
 * Move action of the Schematic view. Dragging a selected node moves every selected node by the
 * same offset; dragging a node that is not selected moves that node alone. Each moved node keeps
 * its new location as its point, which is what a saved project records.
 *
 */
public class MultiMoveProvider implements MoveProvider {

    private final Connector scene;
    private final Map<Widget, Point> originals = new HashMap<>();
    private Point original;

    public MultiMoveProvider ( Connector scene ) {
        this.scene = scene;
    }

    @Override
    public void movementStarted ( Widget widget ) {
        originals.clear();
        Object object = scene.findObject( widget );
        if ( scene.isNode( object ) && scene.getSelectedObjects().contains( object ) ) {
            for ( Object selected : scene.getSelectedObjects() ) {
                if ( scene.isNode( selected ) ) {
                    Widget selectedWidget = scene.findWidget( selected );
                    if ( null != selectedWidget ) {
                        originals.put( selectedWidget, selectedWidget.getPreferredLocation() );
                    }
                }
            }
        }
        // The dragged widget is added in every case, so a node that is not selected still moves,
        // on its own.
        originals.put( widget, widget.getPreferredLocation() );
    }

    @Override
    public void movementFinished ( Widget widget ) {
        for ( Widget moved : originals.keySet() ) {
            Object object = scene.findObject( moved );
            if ( object instanceof ProcessorNode ) {
                ( (ProcessorNode) object ).setPoint( moved.getPreferredLocation() );
            }
        }
        originals.clear();
        original = null;
    }

    @Override
    public Point getOriginalLocation ( Widget widget ) {
        original = widget.getPreferredLocation();
        return original;
    }

    @Override
    public void setNewLocation ( Widget widget, Point location ) {
        // Without a reference point no offset can be computed, so only the dragged widget follows
        // the mouse.
        if ( null == original ) {
            widget.setPreferredLocation( location );
            return;
        }
        // For example, a reference of (100,50) and a mouse location of (130,40) give dx=30 and
        // dy=-10, so a widget that started at (200,80) goes to (230,70).
        int dx = location.x - original.x;
        int dy = location.y - original.y;
        for ( Map.Entry<Widget, Point> entry : originals.entrySet() ) {
            Point start = entry.getValue();
            if ( null != start ) {
                entry.getKey().setPreferredLocation( new Point( start.x + dx, start.y + dy ) );
            }
        }
    }
}
