/*
 * Hosts the wiring schematic as a NetBeans graph scene whose nodes are ProcessorNode objects and
 * whose edges are plain string names, and mirrors every visual edge into a NodeLink that joins
 * producer and consumer in the processing graph. The scene calls back into attachNodeWidget and
 * attachEdgeWidget to build widgets, then into attachEdgeSourceAnchor and attachEdgeTargetAnchor
 * as an edge's ends are set, moved or cleared; these in turn call attachRootNode and
 * attachChildNode to rewire links. The source end must be handled before the target end: the
 * source step creates the link and stores it in edgeLinks for the target step to read, and on
 * removal it records the old parent's description in anchorRemove for the target step to use.
 * Several one-shot flags (dotted, outputControl, acquireAlert) carry facts from one callback to
 * the next, so they depend on this call order.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConstantListener;
import com.ralvadex.oceanview.core.node.connector.listener.Connection;
import com.ralvadex.oceanview.core.node.connector.menu.AcquireMenu;
import com.ralvadex.oceanview.core.node.connector.menu.DeviceMenu;
import com.ralvadex.oceanview.core.node.connector.menu.EdgeMenu;
import com.ralvadex.oceanview.core.node.connector.menu.FileWriterMenu;
import com.ralvadex.oceanview.core.node.connector.menu.NodeMenu;
import com.ralvadex.oceanview.core.node.connector.menu.OutputControlMenu;
import com.ralvadex.oceanview.core.node.connector.menu.SceneMainMenu;
import com.ralvadex.oceanview.core.node.connector.provider.MultiMoveProvider;
import com.ralvadex.oceanview.core.node.connector.provider.SceneConnectProvider;
import com.ralvadex.oceanview.core.node.connector.provider.SceneSelectionProvider;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.anchor.PointShape;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.router.Router;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.EventProcessingType;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * The Connector is the container of the Wiring Schematics of all the user defined
 * DataProcessing Nodes and their dependencies defined as Edges.
 * 
 * @see org.netbeans.api.visual.graph.GraphScene
 */
public final class Connector extends GraphScene<ProcessorNode, String>
{
  /**
   * Grid tile loaded once for the class; initGrids copies it into the scene's tiled background.
   */
  private static final Image GRID_VIEW = ImageUtilities.loadImage(
          "com/ralvadex/oceanview/core/resources/images/paper_grid25.png",
          true);

  /**
   * Maps each edge name to the NodeLink carrying data from its source node to its target node;
   * filled when an edge's source is first set and replaced when either end is moved.
   */
  private Map<String, NodeLink> edgeLinks = new HashMap<>();
  private Router router;
  private SceneConnectProvider sceneCP;
  private SceneSelectionProvider selector;
  private LayerWidget mainLayer;
  private LayerWidget connectionLayer;
  private LayerWidget interractionLayer;
  private LayerWidget backgroundLayer;
  /**
   * Node widgets receive whichever moveAction is current when they are attached, so replacing it
   * needs setMoveStrategy to swap it on existing widgets too.
   */
  private WidgetAction connectAction, moveAction;
  private NodeMenu nodeMenu;
  private EdgeMenu edgeMenu;
  private AcquireMenu acquireMenu;
  private OutputControlMenu outputMenu;
  private Connection connector;  
  /**
   * Description of the parent just detached from an edge, set by attachRootNode and passed by
   * attachChildNode to the orphaned child's attachOperations.
   */
  private String anchorRemove;
  private boolean saveConnector;
  /**
   * Set when the detached parent was a DeviceNode; attachChildNode then records the orphaned child
   * as the source node anchor.
   */
  private boolean acquireAlert;
  private ProcessorNode sourceNodeAnchor;
  private ProcessorNode hover;
  /**
   * One-shot flag: set when an Overlay widget is attached and cleared by the next
   * attachEdgeWidget, which draws that edge dashed and without an arrowhead.
   */
  private boolean dotted;
  /**
   * Set when an output control node widget is attached; it suppresses the target arrowhead on the
   * next solid edge and is cleared by the next first-time target anchor, which puts the arrowhead
   * on the source end instead.
   */
  private boolean outputControl;
  /**
   * While true, detaching an edge's target skips the ClusterManager.fuse call.
   */
  private boolean removal;


  /** Creates a new connector/graph scene. */
  public Connector()
  {
    // Layers, actions, menus and the router must exist before any node or edge is added, since the
    // attach callbacks use them.
    constructScene();
    initGrids();
  }

  /**
   * Builds the widget for a newly added node, choosing icon and popup menu by the node's type and
   * handing the node a reference to its widget. Each DeviceNode gets its own DeviceMenu bound to
   * its ID and each FileWriterNode its own FileWriterMenu bound to its widget, while the other
   * types share one menu per type. Any other node type returns null and gets no widget.
   */
  @Override
  protected Widget attachNodeWidget(ProcessorNode node)
  {
    GraphNode gwn;
    FileWriterMenu fwm;

    gwn = new GraphNode(this);
    gwn.setName(node.getVisualName());
    gwn.setId(node.getID());
    gwn.setToolTipText(node.getHoverInformation());
    gwn.setLayout(LayoutFactory.createVerticalFlowLayout());

    gwn.getActions().addAction(connectAction);
    gwn.getActions().addAction(createSelectAction());
    gwn.getActions().addAction(createObjectHoverAction());    

    if (node instanceof DeviceNode)
    {
      DeviceNode dev;

      dev = (DeviceNode)node;
      // Device nodes show icon index 1; every other handled type uses index 0.
      gwn.setImage(dev.getIcon(1));
      dev.setGraphNode(this,gwn);
      gwn.getActions().addAction(ActionFactory.createPopupMenuAction(new DeviceMenu(this,node.getID())));
    }
    else if (node instanceof DeviceAcquisitionNode)
    {
      DeviceAcquisitionNode acquire;

      gwn.setImage(node.getIcon(0));
      acquire = (DeviceAcquisitionNode)node;
      acquire.setGraphNode(this,gwn);
      gwn.getActions().addAction(ActionFactory.createPopupMenuAction(acquireMenu));
    }
    else if (node instanceof AlgorithmNode)
    {
      AlgorithmNode algNode;

      gwn.setImage(node.getIcon(0));
      algNode = (AlgorithmNode)node;
      algNode.setGraphNode(this,gwn);

      if (node instanceof FileWriterNode)
      {
        fwm = new FileWriterMenu(this);
        gwn.getActions().addAction(ActionFactory.createPopupMenuAction(fwm));
        fwm.setWidgetNode(gwn);
      }
      else
      {
        gwn.getActions().addAction(ActionFactory.createPopupMenuAction(nodeMenu));
      }
      
      if (node instanceof Overlay)
      {
        // Marks the next edge created as dashed; see attachEdgeWidget.
        setDotted(true);
      }
    }
    else if (node instanceof ViewNode)
    {
      gwn.setImage(node.getIcon(0));
      ((ViewNode)node).setGraphNode(this,gwn);
      gwn.getActions().addAction(ActionFactory.createPopupMenuAction(nodeMenu));
    }
    else if (node instanceof DeviceOutputControlNode)
    {
      DeviceOutputControlNode docNode;

      gwn.setImage(node.getIcon(0));
      docNode = (DeviceOutputControlNode)node;
      docNode.setGraphNode(this,gwn);
      gwn.getActions().addAction(ActionFactory.createPopupMenuAction(outputMenu));
      // Left set so the next edge drawn gets its arrowhead at the source end.
      outputControl = true;
    }
    else
    {
      return null;
    }

    // Added last, after the connect, select, hover and popup actions.
    gwn.getActions().addAction(moveAction);

    getMainLayer().addChild(gwn);

    return gwn;
  }

  /**
   * Creates the visual line for a new edge, freely routed, selectable and with the shared edge
   * menu; its anchors are attached later by the source and target callbacks.
   */
  @Override
  protected Widget attachEdgeWidget(String edge)
  {
    ConnectionWidget connection;
    Stroke stroke;

    connection = new ConnectionWidget(this);
    connection.setRouter(router);
    connection.setToolTipText(NbBundle.getMessage(Connector.class, "HINT_AddControlPoint"));

    if (isDotted())
    {
      // Dash pattern of 5 on and 5 off gives the dotted overlay line; the flag is cleared right
      // after, so only the first edge after an Overlay attach is dashed.
      stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_BEVEL,10.0f,new float[]{5.0f,5.0f},0.0f);
      connection.setStroke(stroke);
      connection.setTargetAnchorShape(AnchorShape.NONE);

      setDotted(false);
    }
    else
    {
      stroke = new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_BEVEL,10.0f);
      connection.setStroke(stroke);

      // No target arrowhead while an output control node is pending; attachEdgeTargetAnchor adds
      // one at the source end instead.
      if (!outputControl)
      {
        connection.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
      }
    }

    connection.setControlPointShape(PointShape.SQUARE_FILLED_BIG);
    connection.setEndPointShape(PointShape.SQUARE_FILLED_BIG);

    connectionLayer.addChild(connection);

    connection.getActions().addAction(createSelectAction());
    connection.getActions().addAction(ActionFactory.createPopupMenuAction(edgeMenu));

    return connection;
  }

  /**
   * Rewrites the label on each input edge of a restored dual algorithm so labels follow the first
   * and second order saved with it. The node must implement DualAlgorithm or the cast throws.
   */
  public void adjustPersistedLabels(AlgorithmNode node)
  {
    Collection<String> edges;
    DualAlgorithm dual;
    LabelWidget labelanchor;
    List<ProcessorNode> parentList;
    List<Widget> children;
    Font font;
    int index;

    index = 0;
    dual = (DualAlgorithm)node;
    parentList = new ArrayList<>();

    // Edges where the node is the target, that is, its inputs.
    edges = findNodeEdges(node,false,true);

    // We know how to lookup a nodes parent when the node is an "edgeTarget"
    for (String edgeName : edges)
    {
      // Parents are gathered in the same iteration order used below, so parentList.get(0) is the
      // source of the first edge visited.
      parentList.add(getEdgeSource(edgeName));
    }

    // Relabel the edges in the order persisted in the XML...
    for (String edgeName : edges)
    {
      String edgeLabel;
      ConnectionWidget widget;
      widget = (ConnectionWidget)findWidget(edgeName);

      children = widget.getChildren();

      for(Widget check : children)
      {
        if (check instanceof LabelWidget)
        {
          widget.removeChild(check);

          // index counts edges, not labels: the first edge takes its label from the first order,
          // any later edge from the second order. Both tests compare against the first edge's
          // parent; if that parent's description is "A" and the first order starts with "A", the
          // first edge gets LABELS[0], and the second gets LABELS[0] only if the second order also
          // starts with "A", otherwise LABELS[1].
          if (index==0)
          {
            // Check if first order starts with parent, the first order should be the first label....
            if (dual.getFirstOrder().startsWith(parentList.get(0).getDescription()))
            {
              edgeLabel = " " + ImagePreferences.LABELS[0];
            }
            else
            {
              edgeLabel = " " + ImagePreferences.LABELS[1];
            }
          }
          else
          {
            if (dual.getSecondOrder().startsWith(parentList.get(0).getDescription()))
            {
              edgeLabel = " " + ImagePreferences.LABELS[0];
            }
            else
            {
              edgeLabel = " " + ImagePreferences.LABELS[1];
            }
          }

          labelanchor = new LabelWidget(this,edgeLabel); //NON-NLS

          font = new Font("Roboto", Font.BOLD, 15);
          labelanchor.setFont(font);
          labelanchor.setForeground(new Color(221,89,40));
          labelanchor.setBackground(new Color(255,255,255,0));
          labelanchor.setOpaque(true);

          widget.addChild(labelanchor);
          widget.setConstraint(labelanchor, LayoutFactory.ConnectionWidgetLayoutAlignment.BOTTOM_LEFT, -10);
          
          // Validates after each relabel so the new label's layout constraint takes effect.
          validate();          
        }
      }
      index++;
    }
  }

  /**
   * Points the edge's start at a free rectangular anchor on the new source widget, or clears it
   * when there is no widget, then rewires the processing link through attachRootNode.
   */
  @Override
  protected void attachEdgeSourceAnchor(String edge, ProcessorNode oldSourceNode, ProcessorNode sourceNode)
  {
    ConnectionWidget widget;
    Widget sourceNodeWidget;

    widget = (ConnectionWidget)findWidget(edge);

    sourceNodeWidget = findWidget(sourceNode);

    widget.setSourceAnchor (sourceNodeWidget != null ? AnchorFactory.createFreeRectangularAnchor (sourceNodeWidget, true) : null);

    attachRootNode(edge,oldSourceNode,sourceNode);
  }

  /**
   * Handles three cases for an edge's target: cleared, moved from one node to another, or set for
   * the first time. Clearing and first setting renumber the labels on the target's input edges,
   * while a move only re-anchors; the processing link is rewired afterward in attachChildNode.
   */
  @Override
  protected void attachEdgeTargetAnchor(String edge, ProcessorNode oldTargetNode, ProcessorNode targetNode)
  {
    ConnectionWidget widget;
    Widget targetNodeWidget;
    LabelWidget labelanchor;
    Collection<String> edges;
    List<Widget> children;
    String edgeLabel;
    int index;
    Font font;

    index = 0;
    edgeLabel = " " + ImagePreferences.LABELS[index];

    // With no new target, the labeled inputs of the old target are renumbered LABELS[0], LABELS[1]
    // and so on in the order found.
    if (null == targetNode)
    {
      // This is when we "delete" a node.....

      edges = findNodeEdges(oldTargetNode,false,true);

      for (String edgeName : edges)
      {
        widget = (ConnectionWidget)findWidget(edgeName);

        children = widget.getChildren();

        edgeLabel = " " + ImagePreferences.LABELS[index];

        for(Widget check : children)
        {
          // Remember, when you remove a node, it can have 2 edges...
          if (check instanceof LabelWidget)
          {
            widget.removeChild(check);

            labelanchor = new LabelWidget(this,edgeLabel);

            font = new Font("Roboto", Font.BOLD, 15);
            labelanchor.setFont(font);
            labelanchor.setForeground(new Color(221,89,40));
            labelanchor.setBackground(new Color(255,255,255,0));
            labelanchor.setOpaque(true);

            widget.addChild(labelanchor);
            widget.setConstraint(labelanchor, LayoutFactory.ConnectionWidgetLayoutAlignment.BOTTOM_LEFT, -10);

            // index moves only when a label is actually replaced, so edges without a label do not
            // use up a label slot.
            index++;
            validate();          
          }
        }        
      }      
    }
    else if ((null != oldTargetNode) && (null != targetNode))
    {
      // This means the edge was already in place so
      // just correct the child anchor....

      widget = (ConnectionWidget)findWidget(edge);

      targetNodeWidget = findWidget (targetNode);

      widget.setTargetAnchor(targetNodeWidget != null ? AnchorFactory.createFreeRectangularAnchor (targetNodeWidget, true) : null);
    }
    else
    {
      // Existing labeled inputs of the new target are renumbered from LABELS[0], and index ends at
      // the count of labels found, which picks the new edge's label: with one labeled input
      // already present, it becomes LABELS[0] and the new edge gets LABELS[1].
      edges = findNodeEdges(targetNode,false,true);

      for (String edgeName : edges)
      {
        widget = (ConnectionWidget)findWidget(edgeName);

        children = widget.getChildren();

        edgeLabel = " " + ImagePreferences.LABELS[index];

        for(Widget check : children)
        {
          if (check instanceof LabelWidget)
          {
            widget.removeChild(check);

            labelanchor = new LabelWidget(this,edgeLabel);

            font = new Font("Roboto", Font.BOLD, 15);
            labelanchor.setFont(font);
            labelanchor.setForeground(new Color(221,89,40));
            labelanchor.setBackground(new Color(255,255,255,0));
            labelanchor.setOpaque(true);

            widget.addChild(labelanchor);
            widget.setConstraint(labelanchor, LayoutFactory.ConnectionWidgetLayoutAlignment.BOTTOM_LEFT, -10);
            
            index++;
            validate();          
          }
        }        
      }

      edgeLabel = " " + ImagePreferences.LABELS[index];

      widget = (ConnectionWidget)findWidget(edge);

      targetNodeWidget = findWidget(targetNode);

      widget.setTargetAnchor(targetNodeWidget != null ? AnchorFactory.createFreeRectangularAnchor(targetNodeWidget,true) : null);
      
      // Consumes the flag set by an output control node: the arrowhead goes on the source end and
      // later edges return to normal.
      if (outputControl)
      {
        widget.setSourceAnchorShape(AnchorShape.TRIANGLE_FILLED);
        outputControl = false;
      }
      
      // Edges into a ViewNode carry no label.
      if (!(targetNode instanceof ViewNode))
      {      
        labelanchor = new LabelWidget(this,edgeLabel);

        font = new Font("Roboto", Font.BOLD, 15);
        labelanchor.setFont(font);
        labelanchor.setForeground(new Color(221,89,40));
        labelanchor.setBackground(new Color(255,255,255,0));
        labelanchor.setOpaque(true);

        widget.addChild(labelanchor);

        widget.setConstraint(labelanchor, LayoutFactory.ConnectionWidgetLayoutAlignment.BOTTOM_LEFT, -10);
      }
    }

    // Runs after the widget work; for a new edge it relies on attachRootNode having already stored
    // this edge's link in edgeLinks.
    attachChildNode(edge,oldTargetNode,targetNode);
  }

  /**
   * Mirrors a change of an edge's source into the processing graph. Clearing detaches the old
   * parent from the edge's link and remembers it for attachChildNode; moving builds a fresh link
   * from the new parent to the existing child; first setting creates the link and stores it under
   * the edge name.
   */
  private void attachRootNode(String edge, ProcessorNode priorParent, ProcessorNode newParent)
  {
    ProcessorNode child;
    NodeLink link;
    String name;

    if (null == newParent)
    {   
      anchorRemove = priorParent.getDescription();
      priorParent.removeConsumer(edgeLinks.get(edge));

      // Reset on each detach so only a DeviceNode parent leaves the alert raised.
      setAcquireAlert(false);

      if (priorParent instanceof DeviceNode)
      {
        setAcquireAlert(true);
      }
    }
    else if ((null != priorParent) && (null != newParent))
    {
      // Runs before removeConsumer below, since removeChildLink finds the child by scanning the
      // old parent's active consumers for this link.
      child = removeChildLink(edgeLinks.get(edge),priorParent);

      priorParent.removeConsumer(edgeLinks.get(edge));

      link = new NodeLink();

      // The new link replaces the old one only if the edge was already mapped.
      if (edgeLinks.containsKey(edge))
      {
        edgeLinks.remove(edge);
        edgeLinks.put(edge,link);
      }

      newParent.addConsumer(link);
      link.addProducer(newParent);

      child.addProducer(link);
      link.addConsumer(child);

      // Name passed to the child has the form visual name, colon, ID, for example "Name:7".
      name = newParent.getVisualName() + ":" + newParent.getID();

      child.attachOperations(null, name);
    }
    else
    {
      link = new NodeLink();

      // A newly sourced edge records its parent as the current source node anchor.
      setSourceNodeAnchor(newParent);

      newParent.addConsumer(link);
      link.addProducer(newParent);

      // A mapping already present is kept, not overwritten.
      if (!edgeLinks.containsKey(edge))
      {
        edgeLinks.put(edge,link);
      }      
    }
  }

  /**
   * Mirrors a change of an edge's target into the processing graph, the counterpart of
   * attachRootNode; it expects that method to have run first for the same edge.
   */
  private void attachChildNode(String edge, ProcessorNode priorChild, ProcessorNode newChild)
  {
    ProcessorNode parent=null;
    NodeLink link;
    String name;

    if (null == newChild)
    {
      // Remove the ViewNode from the TrendModel if the edge was targeted at one...
      removeViewLink(edge);

      // anchorRemove was set when this edge's source was cleared, telling the child which parent
      // it lost.
      priorChild.attachOperations(anchorRemove, null);
      priorChild.removeProducer(edgeLinks.get(edge));

      // Unless removal is set, ClusterManager.fuse is called with the first node WidgetNodeSearch
      // finds.
      if (!isRemoval())
      {
        ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
      }

      // When the lost parent was a device, the orphaned child becomes the source node anchor.
      if (isAcquireAlert())
      {
        setSourceNodeAnchor(priorChild);
      }
    }
    else if ((null != priorChild) && (null != newChild))
    {
      // The trend line for the old target is dropped before its link is replaced.
      removeViewLink(edge);

      // Finds the parent by scanning the old child's active producers for this edge's link, and
      // detaches the link from that parent.
      parent = removeParentLink(edgeLinks.get(edge),priorChild);
      priorChild.removeProducer(edgeLinks.get(edge));

      link = new NodeLink();

      if (edgeLinks.containsKey(edge))
      {
        edgeLinks.remove(edge);
        edgeLinks.put(edge,link);
      }

      newChild.addProducer(link);
      link.addConsumer(newChild);

      parent.addConsumer(link);
      link.addProducer(parent);

      name = newChild.getVisualName() + ":" + newChild.getID();

      newChild.attachOperations(null, name);
    }
    else
    {
      link = edgeLinks.get(edge);

      // No stored link means the source was never attached through attachRootNode, so nothing is
      // wired.
      if (null == link)
      {
        return;
      }

      parent = (ProcessorNode)link.getProducer();
      name = parent.getVisualName() + ":" + parent.getID();

      newChild.addProducer(link);
      link.addConsumer(newChild);

      newChild.attachOperations(null, name);

      // Reset all Rectangle Constants as a user has created this edge
      // i.e., connected the edge to a valid target on Widget update....
      for (AlgorithmNode algorithm : AlgorithmManager.getAllNodes())
      {
        // Every constant listener algorithm has its context reset to 0 each time a new edge is
        // completed.
        if (algorithm instanceof ConstantListener)
        {
          algorithm.applyContext(0);
        }
      }

      // A device wired straight to a non-acquisition child loses its single
      // edge in the graph organization...
      if ((parent instanceof DeviceNode) && !(newChild instanceof DeviceAcquisitionNode))
      {
        GraphOrganization.getInstance().removeSingleEdge(parent,newChild);
      }
    }
  }

  /**
   * Returns the node feeding the given link into node, scanning only active producers, and removes
   * the link from that parent's consumers. Returns null at once when node has no producer list.
   */
  private ProcessorNode removeParentLink(NodeLink link, ProcessorNode node)
  {
    ProcessorNode left;
    NodeLink parentLink;

    left = null;
    parentLink = null;

    if (null == node.getProducers())
    {
      return null;
    }

    for (InputProducer producer : node.getProducers())
    {
      if (!producer.isActive())
      {
        continue;
      }

      // Active producers must be NodeLink instances or this cast throws.
      parentLink = (NodeLink)producer;

      if (link == parentLink)
      {
        left = (ProcessorNode)link.getProducer();
        break;
      }
    }

    if (null != parentLink)
    {
      left.removeConsumer(link);
    }

    return left;
  }

  /**
   * Consumer-side mirror of removeParentLink: returns the child fed by the link and removes the
   * link from that child's producers.
   */
  private ProcessorNode removeChildLink(NodeLink link, ProcessorNode node)
  {
    ProcessorNode right;
    NodeLink childLink;

    right = null;
    childLink = null;

    if (null == node.getConsumers())
    {
      return null;
    }

    for (OutputConsumer consumer : node.getConsumers())
    {
      if (!consumer.isActive())
      {
        continue;
      }

      childLink = (NodeLink)consumer;

      if (link == childLink)
      {
        right = (ProcessorNode)link.getConsumer();
        break;
      }
    }

    if (null != childLink)
    {
      right.removeProducer(link);      
    }  

    return right;
  }

  /**
   * Removes the parent's trend line from a ViewNode target; the edge must already have a link in
   * edgeLinks. The line is found by the producer's data display description, and nothing happens
   * if the producer has no data.
   */
  private void removeViewLink(String edge)
  {
    NodeLink nodeLink;
    ViewNode view;
    ProcessorNode pn;
    String trend;

    nodeLink = edgeLinks.get(edge);

    if (nodeLink.getConsumer() instanceof ViewNode)
    {
      view = (ViewNode)nodeLink.getConsumer();
      pn = (ProcessorNode)nodeLink.getProducer();

      if (null != pn.getData())
      {
        trend = pn.getData().getDisplayDescription();
        view.removeTrendLine(trend);
      }
    }
  }

  /**
   * Tiles the grid image across the scene background. The image is redrawn into an RGB
   * BufferedImage of the same size because TexturePaint takes a BufferedImage; the anchor
   * rectangle matches the tile, so it repeats every width by height pixels.
   */
  public void initGrids()
  {
    int width;
    int height;
    BufferedImage image;
    Graphics2D graphics;
    TexturePaint PAINT_BACKGROUND;

    width = GRID_VIEW.getWidth(null);
    height = GRID_VIEW.getHeight(null);

    image = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
    graphics = image.createGraphics();
    graphics.drawImage(GRID_VIEW,0,0,null);
    graphics.dispose();

    PAINT_BACKGROUND = new TexturePaint(image,new Rectangle(0,0,width,height));

    setBackground(PAINT_BACKGROUND);

    repaint();

    revalidate(false);

    validate();
  }

  public GraphNode getSelection()
  {
    return selector.getSelection();
  }

  /**
   * Only state is used; it is forwarded to the schematic window.
   */
  public void setHovered(GraphNode selection,boolean state)
  {
    SchematicTopComponent.findInstance().setHovering(state);
  }

  public ProcessorNode getHovered()
  {
    return hover;
  }

  public LayerWidget getMainLayer()
  {
    return mainLayer;
  }

  public SceneConnectProvider getSceneCP()
  {
    return sceneCP;
  }

  /**
   * Served by WidgetNodeSearch rather than the scene's own node set.
   */
  public List<ProcessorNode> getMap()
  {
    return WidgetNodeSearch.lookupAll();
  }

  public ProcessorNode getSourceNodeAnchor()
  {
    return sourceNodeAnchor;
  }

  public void setSourceNodeAnchor(ProcessorNode sourceNodeAnchor)
  {
    this.sourceNodeAnchor = sourceNodeAnchor;
  }

  // Sets dragging of widgets ON or OFF of a GRID...
  public void setMoveStrategy(boolean snapToGrid)
  {
    List<Widget> widgets;
    
    // The old action is removed from each main-layer widget before the field is replaced, since
    // each widget holds the instance it was given; grid snapping uses a 25 by 25 pixel step, the
    // same as the initial strategy.
    widgets = getMainLayer().getChildren();
    
    for(Widget widget : widgets)
    {
      widget.getActions().removeAction(moveAction);
    }

    if (snapToGrid)
    {
      moveAction = ActionFactory.createMoveAction(ActionFactory.createSnapToGridMoveStrategy(25,25),new MultiMoveProvider(this));
    }
    else
    {
      moveAction = ActionFactory.createMoveAction(ActionFactory.createFreeMoveStrategy(),new MultiMoveProvider(this));
    }

    for(Widget widget : widgets)
    {
      widget.getActions().addAction(moveAction);
    }
  }

  /**
   * Creates the providers, menus, layers and actions used by later callbacks. Layers are added
   * bottom to top: background, nodes, connections, then the interaction layer where the connect
   * action draws its in-progress line, so edges paint over node widgets.
   */
  private void constructScene()
  {
    sceneCP = new SceneConnectProvider(this);
    selector = new SceneSelectionProvider(this);

    moveAction = ActionFactory.createMoveAction(ActionFactory.createSnapToGridMoveStrategy(25,25),new MultiMoveProvider(this));

    nodeMenu = new NodeMenu(this);
    edgeMenu = new EdgeMenu(this);
    acquireMenu = new AcquireMenu(this);
    outputMenu = new OutputControlMenu(this);

    addChild(backgroundLayer = new LayerWidget(this));
    addChild(mainLayer = new LayerWidget(this));

    addChild(connectionLayer = new LayerWidget(this));
    addChild(interractionLayer = new LayerWidget(this));

    getActions().addAction(selector);

    getActions().addAction(ActionFactory.createPopupMenuAction(new SceneMainMenu(this)));

    getActions().addAction(ActionFactory.createZoomAction());
    getActions().addAction(ActionFactory.createWheelPanAction());
    // The rectangle selection draws its band in the background layer.
    getActions().addAction(ActionFactory.createRectangularSelectAction(this, backgroundLayer));

    setToolTipText(NbBundle.getMessage(Connector.class, "HINT_NodeCreate"));
    // Created after sceneCP exists, since the provider is passed in.
    connectAction = ActionFactory.createExtendedConnectAction(interractionLayer,getSceneCP());

    // Key events go to the focused widget, its children and its parents.
    setKeyEventProcessingType(EventProcessingType.FOCUSED_WIDGET_AND_ITS_CHILDREN_AND_ITS_PARENTS);

    setLayout(LayoutFactory.createOverlayLayout());

    // Router built last; attachEdgeWidget gives it to each edge.
    router = RouterFactory.createFreeRouter();
  }

  /**
   * Declines every key event by returning REJECTED, so the event is offered to the other actions
   * in turn.
   */
  public class KeyEventLoggerAction extends WidgetAction.Adapter
  {
    public State keyPressed(Widget widget, WidgetKeyEvent event)
    {
      return State.REJECTED;
    }

    public State keyReleased(Widget widget, WidgetKeyEvent event)
    {
      return State.REJECTED;
    }

    public State keyTyped(Widget widget, WidgetKeyEvent event)
    {
      return State.REJECTED;
    }
  }

  public boolean isDotted()
  {
    return dotted;
  }

  public void setDotted(boolean dotted)
  {
    this.dotted = dotted;
  }

  public boolean isSaveConnector()
  {
    return saveConnector;
  }

  public void setSaveConnector(boolean saveConnector)
  {
    this.saveConnector = saveConnector;
  }

  public boolean isAcquireAlert()
  {
    return acquireAlert;
  }

  public void setAcquireAlert(boolean acquireAlert)
  {
    this.acquireAlert = acquireAlert;
  }

  public boolean isRemoval()
  {
    return removal;
  }

  public void setRemoval(boolean removal)
  {
    this.removal = removal;
  }

  public Connection getConnector()
  {
    return connector;
  }

  public void setConnector(Connection connector)
  {
    this.connector = connector;
  }   
}
