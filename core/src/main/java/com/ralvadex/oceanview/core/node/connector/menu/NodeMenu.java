package com.ralvadex.oceanview.core.node.connector.menu;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * The NodeMenu class implements the PopupMenu interface along with the ActionListener interface. This is used to assign
 * functionality to an interface contract.
 *
 */
public class NodeMenu implements PopupMenuProvider, ActionListener
{

	/**
	 * Set by getPopupMenu to the widget last clicked. actionPerformed reads it without a null
	 * check, so a popup must have been requested first.
	 */
	private GraphNode node;
	private final JPopupMenu menu;

	/** The instance of the widget node as a scene object */
	private final Connector scene;

	private static final String RENAME_NODE_ACTION = "renameNodeAction";
	private static final String DUPLICATE_NODE_ACTION = "duplicateNodeAction";
	private static final String DELETE_NODE_ACTION = "deleteNodeAction";

	/**
	 * Creates the node menu
	 *
	 * @param graph The instance of the main Scene graph.
	 */
	public NodeMenu(Connector graph)
	{
		this.scene = graph;
		// construct the node menu.
		menu = new JPopupMenu(NbBundle.getMessage(NodeMenu.class, "CTL_NodeMenu"));
		JMenuItem item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_RenameNode"));
		item.setActionCommand(RENAME_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
		item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_DuplicateNode"));
		item.setActionCommand(DUPLICATE_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
		item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_DeleteNode"));
		item.setActionCommand(DELETE_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
	}

	/**
	 * The copy takes the original's point before singleConnect, and the scene is validated only
	 * after both. Unlike the algorithm path, no compositeName call is made here.
	 */
	private void justify(ProcessorNode copy, ProcessorNode original)
	{
		// Places the new node at the location of the original
		// and connects it into the graph.
		Point point = original.getPoint();
		copy.setPoint(point);
		GraphOrganization.getInstance().singleConnect(copy);
		scene.validate();
	}

	/**
	 * Returns the Popup Menu for the Widget Node
	 *
	 * @param widget. The Node Widget, of which we want the Popup Menu
	 * @param localLocation The local location of the node
	 */
	@Override
	public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
	{
		// The same menu serves every widget, so this field alone tells the actions which node was
		// clicked.
		this.node = (GraphNode) widget;
		return menu;
	}

	/**
	 * Used to register a button event
	 *
	 * @param e The menu item event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		/** get the id of the Widget Node */
		int id = node.getId();
		// Delete removes all selected nodes, not just the clicked one. The lookup only checks that
		// the clicked widget still maps to a processor node. Non-String selected objects must be
		// ProcessorNodes for the cast.
		if (e.getActionCommand().equals(DELETE_NODE_ACTION))
		{
			scene.setSaveConnector(true);
			/** Lookup the Widget Node */
			ProcessorNode pNode = WidgetNodeSearch.lookup(id);
			if (null != pNode)
			{
				/** Get a list of the currently selected objects */
				Object[] selectedObjects = scene.getSelectedObjects().toArray();
				/** Loop through the list */
				for (int index = 0; index < selectedObjects.length; index++)
				{
					/** Ensure that the object is not a Connection Object */
					if (!(selectedObjects[index] instanceof String))
					{
						/**
						 * A list of all currently selected objects are found then assigned to the instance of the data
						 * processor node
						 */
						pNode = (ProcessorNode) selectedObjects[index];
						pNode.close();
						GraphOrganization.getInstance().removeNodeWithEdges(pNode);
					}
				}
			}
			// Clusters are fused from here even when the lookup failed and nothing was removed.
			pNode = null;
			// Fuse clusters after the removal
			ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
		}
		else if (e.getActionCommand().equals(DUPLICATE_NODE_ACTION))
		{
			ProcessorNode sNode = null;
			ProcessorNode pNode = WidgetNodeSearch.lookup(id);
			if (null != pNode)
			{
				/** Get a list of the currently selected objects */
				Object[] selectedObjects = scene.getSelectedObjects().toArray();
				/** Loop through the list */
				for (int index = 0; index < selectedObjects.length; index++)
				{
					/** Ensure that the object is not a Connection Object */
					if (!(selectedObjects[index] instanceof String))
					{
						pNode = (ProcessorNode) selectedObjects[index];
						// Algorithm nodes and supported view nodes are all copied and the loop
						// continues with the rest of the selection.
						if (pNode instanceof AlgorithmNode)
						{
							/** If the node is an algorithm node, create a copy of the same algorithm */
							MathFactory algorithm = MathFactory.fromString(pNode.getName());
							sNode = AlgorithmManager.createAlgorithmNode(algorithm);
							GraphOrganization.getInstance().compositeName(sNode);
							Point point = pNode.getPoint();
							sNode.setPoint(point);
							GraphOrganization.getInstance().singleConnect(sNode);
							scene.validate();
						}
						else if (pNode instanceof ViewNode)
						{
							DisplayMethod display = ((ViewNode) pNode).getType();
							switch (display)
							{
								case TWO_DIMENSIONAL_GRAPH_DISPLAY:
									sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ViewGraph"), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
									break;
								case TWO_DIMENSIONAL_TABLE_DISPLAY:
									sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_TableGraph"), DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
									break;
								case SINGLE_VALUE_DISPLAY:
									sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ScalarGraph"), DisplayMethod.SINGLE_VALUE_DISPLAY);
									break;
								case STRIP_CHART_DISPLAY:
									sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_TimeGraph"), DisplayMethod.STRIP_CHART_DISPLAY);
									break;
								case CIE_1931_COLOR_DISPLAY:
									sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ColorGraph"), DisplayMethod.CIE_1931_COLOR_DISPLAY);
									break;
								// Unlisted display types get no copy; the rest of the selection
								// is still processed.
								default:
									/**
									 * Currently no other view node may be duplicated
									 */
									continue;
							}
							justify(sNode, pNode);
							continue;
						}
					}
				}
			}
		}
		else if (e.getActionCommand().equals(RENAME_NODE_ACTION))
		{
			scene.setSaveConnector(true);
			ProcessorNode pNode = WidgetNodeSearch.lookup(id);
			if (null != pNode)
			{
				int nodeCount = 0;
				/** Get a list of the currently selected objects */
				Object[] selectedObjects = scene.getSelectedObjects().toArray();
				/** Loop through the list */
				for (int index = 0; index < selectedObjects.length; index++)
				{
					/** Ensure that the object is not a Connection Object */
					if (!(selectedObjects[index] instanceof String))
					{
						nodeCount++;
					}
				}

				// Renaming needs zero or one selected node. With none, the clicked node is
				// renamed; with two or more, nothing happens.
				if (nodeCount < 2)
				{
					/** Display a Input Dialog prompt panel */
					NotifyDescriptor.InputLine d
					    = new NotifyDescriptor.InputLine(NbBundle.getMessage(NodeMenu.class, "RenameLabel.QuestionBox"),
									   NbBundle.getMessage(NodeMenu.class, "RenameLabel.TitleBox"),
									   NotifyDescriptor.OK_CANCEL_OPTION,
									   NotifyDescriptor.QUESTION_MESSAGE);
					/**
					 * Prefill the dialog with the current visual name
					 * (@see com.ralvadex.oceanview.dataprocessor.node.ProcessorNode#getVisualName)
					 */
					String previousName = pNode.getVisualName();
					d.setInputText(previousName);
					Object result = DialogDisplayer.getDefault().notify(d);
					// Only OK applies the text. Cancel or closing the dialog keeps the old name.
					if (null != result)
					{
						if (DialogDescriptor.OK_OPTION == result)
						{
							String change = d.getInputText();
							pNode.renameNode(change);
						}
					}

				}
			}
		}
	}
}
