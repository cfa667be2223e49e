/*
 * Checks and creates wires between nodes of the schematic. isSourceWidget decides where a drag may
 * start. isTargetWidget runs its checks in order and rejects at the first one that fails, and
 * createConnection hands the accepted pair to GraphOrganization to be joined. Two static helpers
 * serve isTargetWidget: hasFreeInput counts the target's active producers against its input limit,
 * and isUpstream walks producer links backwards from the source node.
 */
package com.ralvadex.oceanview.core.node.connector.provider;

import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import org.netbeans.api.visual.action.ConnectProvider;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

/**
 * 
 * SceneConnectProvider.java
 *
 * Connect action of the Schematic view: dragging from one node to another wires the first node's
 * output into the second node. Views only take data, and a node accepts no more inputs than its
 * AvailableInputs allow; a wire that would close a loop is refused.
 *
 */
public class SceneConnectProvider implements ConnectProvider {

    private final Connector scene;

    public SceneConnectProvider ( Connector scene ) {
        this.scene = scene;
    }

    @Override
    public boolean isSourceWidget ( Widget sourceWidget ) {
        Object source = scene.findObject( sourceWidget );
        // A view can be the target of a wire but is never where one starts.
        return ( source instanceof ProcessorNode ) && !( source instanceof ViewNode );
    }

    @Override
    public ConnectorState isTargetWidget ( Widget sourceWidget, Widget targetWidget ) {
        Object source = scene.findObject( sourceWidget );
        Object target = scene.findObject( targetWidget );

        // A node wired to itself would be a loop of one, so source == target is rejected here.
        if ( !( source instanceof ProcessorNode ) || !( target instanceof ProcessorNode ) || source == target ) {
            return ConnectorState.REJECT;
        }

        ProcessorNode parent = (ProcessorNode) source;
        ProcessorNode child = (ProcessorNode) target;

        // one wire between the same two nodes
        if ( !scene.findEdgesBetween( parent, child ).isEmpty() ) {
            return ConnectorState.REJECT;
        }

        if ( !hasFreeInput( child ) ) {
            return ConnectorState.REJECT;
        }

        // the child must not already feed the parent
        if ( isUpstream( child, parent, new HashSet<ProcessorNode>() ) ) {
            return ConnectorState.REJECT;
        }

        return ConnectorState.ACCEPT;
    }

    @Override
    public boolean hasCustomTargetWidgetResolver ( Scene scene ) {
        // Returning false leaves it to the library to find the target widget under the mouse.
        return false;
    }

    @Override
    public Widget resolveTargetWidget ( Scene scene, Point sceneLocation ) {
        return null;
    }

    @Override
    public void createConnection ( Widget sourceWidget, Widget targetWidget ) {
        // These casts hold because the library calls createConnection only after isTargetWidget
        // has accepted both objects, and it accepts only ProcessorNodes.
        ProcessorNode parent = (ProcessorNode) scene.findObject( sourceWidget );
        ProcessorNode child = (ProcessorNode) scene.findObject( targetWidget );

        GraphOrganization.getInstance().dependencyConnect( parent, child );
    }

    /**
     * Inputs in use are the node's active producers.
     */
    private static boolean hasFreeInput ( ProcessorNode node ) {
        AvailableInputs inputs = node.getAvailableInputs();
        if ( null == inputs ) {
            // A node with no declared inputs can take no wire.
            return false;
        }

        // Only active producers are counted, so an inactive one does not take up an input slot.
        int used = 0;
        if ( null != node.getProducers() ) {
            for ( InputProducer producer : node.getProducers() ) {
                if ( producer.isActive() ) {
                    used++;
                }
            }
        }

        // With DOUBLE and one active producer, used is 1 and 1 < 2 accepts the wire; after that
        // wire used is 2, and a third wire is refused. Any other input kind sets no limit.
        switch ( inputs ) {
            case NONE:
                return false;
            case SINGLE:
                return used < 1;
            case DOUBLE:
                return used < 2;
            case DUALQUAD:
                return used < 4;
            default:
                return true;
        }
    }

    /**
     * True when candidate is node itself or one of the nodes that feed it.
     */
    private static boolean isUpstream ( ProcessorNode candidate, ProcessorNode node, Set<ProcessorNode> visited ) {
        if ( candidate == node ) {
            return true;
        }
        // Adding node to visited fails when it has already been walked, so a node reached by two
        // paths is searched only once.
        if ( !visited.add( node ) || null == node.getProducers() ) {
            return false;
        }
        for ( InputProducer producer : node.getProducers() ) {
            // Only NodeLink producers lead to another node; other producers are skipped.
            if ( producer instanceof NodeLink ) {
                Object parent = ( (NodeLink) producer ).getProducer();
                // If A feeds B and B feeds C, dragging from C to A calls isUpstream(A, C), which
                // walks from C to B and then to A, finds A, and the wire is rejected.
                if ( parent instanceof ProcessorNode && isUpstream( candidate, (ProcessorNode) parent, visited ) ) {
                    return true;
                }
            }
        }
        return false;
    }
}
