package com.ralvadex.oceanview.core.node.connector.menu;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.files.PlayRecordWrapper;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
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
 * The FileWriterMenu class implements the PopupMenu interface along with the
 * ActionListener interface. This is used to assign functionality to an
 * interface contract.
 *
 */
public class FileWriterMenu implements PopupMenuProvider, ActionListener
{

	/**
	 * The node the last popup was opened on, or the one given to setWidgetNode. Every action and
	 * every record event is resolved against it, so it must be set before actionPerformed runs.
	 */
	private GraphNode node;
	/**
	 * True while the node is recording. There is one flag per menu instance, not per node, and
	 * only recordRequest changes it.
	 */
	private boolean toggle;
	private final JPopupMenu menu;
	private final Connector scene;
	private final JMenuItem fwItem;

	private static final String RENAME_NODE_ACTION = "renameNodeAction";
	private static final String DUPLICATE_NODE_ACTION = "duplicateNodeAction";
	private static final String PAUSE_RESUME_NODE_ACTION = "pauseNodeAction";
	private static final String DELETE_NODE_ACTION = "deleteNodeAction";

	/**
	 * Creates the file writer node menu
	 *
	 * @param graph The instance of the main Scene graph.
	 */
	public FileWriterMenu(Connector graph)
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

		/////////////////////////////////////////////////////////////////////////
		// The Start/Pause/Resume item is kept so its label can follow the
		//       record state. Its text is updated in actionPerformed and in
		//       recordRequest, which receives PlayRecordWrapper events after
		//       this menu is registered with the event bus below.
		item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_Start"));
		fwItem = item;
		item.setActionCommand(PAUSE_RESUME_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
		item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_DeleteNode"));
		item.setActionCommand(DELETE_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
		// Registration comes last, after fwItem exists, because the bus can call recordRequest as
		// soon as this menu is registered.
		GraphOrganization.getInstance().getEventBus().register(this);
	}

	/**
	 * Unlike the algorithm copy in actionPerformed, no compositeName call is made for the node
	 * placed here. The point is set before singleConnect, and the scene is validated only after
	 * both.
	 */
	private void justify(ProcessorNode copy, ProcessorNode original)
	{
		// Places the new node at the location of the original
		//       and connects it into the graph.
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
		// One menu instance is returned for every widget, so this field is the only record of
		// which node was clicked. The widget must be a GraphNode.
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
		// Delete removes every selected node, not only the clicked one. The lookup only checks
		// that the clicked widget still maps to a processor node. Strings in the selection are
		// connections and are skipped; any other selected object must be a ProcessorNode for the
		// cast to hold.
		if (e.getActionCommand().equals(DELETE_NODE_ACTION))
		{
			scene.setSaveConnector(true);
			// Lookup the Widget Node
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
						 * A list of all currently selected objects are found then
						 * assigned to the instance of the data processor node
						 */
						pNode = (ProcessorNode) selectedObjects[index];
						pNode.close();
						GraphOrganization.getInstance().removeNodeWithEdges(pNode);
					}
				}
			}
			// Clusters are fused from here whether or not anything was removed, including when the
			// lookup found nothing.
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
						// Every selected algorithm node and supported view node is copied, and
						// the loop goes on. Nodes of any other kind are passed over.
						if (pNode instanceof AlgorithmNode)
						{
							// The algorithm kind is taken from getName(), not from the visual name
							// the user can change.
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
								// Display types other than these five get no copy; the remaining
								// selected nodes are still processed.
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

				// Only zero or one selected node allows a rename. With none selected, the clicked
				// node is still renamed; with two or more nothing happens, though saveConnector
				// was already set.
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
					// notify returns the chosen option, and only OK applies the text. Cancel or
					// closing the dialog leaves the name as it was.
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
		else if (e.getActionCommand().equals(PAUSE_RESUME_NODE_ACTION))
		{
			// begin by setting pNode to the instance subset of ProcessorNode
			//       by calling WidgetNodeSearch.lookup by providing id.
			ProcessorNode pNode = WidgetNodeSearch.lookup(id);
			// The cast holds only if this menu is attached to FileWriterNode widgets; any other
			// node type fails here.
			if (null != pNode)
			{
				// pNode is initialized. fwNode's instance is of type FileWriterNode
				FileWriterNode fwNode = (FileWriterNode) pNode;
				// toggle is not flipped here. It changes when recordRequest gets the posted event
				// for this node, which also sets the label again. Label order: Start, then Pause
				// after RECORD, then Resume after PAUSE, then Pause.
				if (!toggle)
				{
					// trigger - record
					GraphOrganization.getInstance().getEventBus()
							.post(new PlayRecordWrapper(fwNode, FilePlayRecordTrigger.RECORD));
					fwItem.setText(NbBundle.getMessage(NodeMenu.class, "CTL_Pause"));
				}
				else
				{
					// trigger - pause
					GraphOrganization.getInstance().getEventBus()
							.post(new PlayRecordWrapper(fwNode, FilePlayRecordTrigger.PAUSE));
					fwItem.setText(NbBundle.getMessage(NodeMenu.class, "CTL_Resume"));
				}
			}
		}
	}

	@Subscribe
	/**
	 * begin by checking to ensure that node is not null. If null, there is no
	 * record. Set id to the current node's id. Now set pNode by
	 * WidgetNodeSearch.lookup by providing id from above. If pNode is not null
	 * and prw node id is equal to pNode id, match the injected prw trigger:
	 * If case == RECORD fwItem text is set to "Pause" and toggle to true.
	 * If case == PAUSE fwItem text is set to "Resume" and toggle to false.
	 */
	public void recordRequest(PlayRecordWrapper prw)
	{
		// With no node bound yet, there is nothing to match the event against.
		if (null == node)
		{
			return;
		}

		int id = node.getId();
		ProcessorNode pNode = WidgetNodeSearch.lookup(id);
		// Events for other nodes are ignored. The match uses the processor node's ID, not the
		// widget id read just above.
		if (null != pNode && prw.getNode().getID() == pNode.getID())
		{
			// Triggers other than RECORD and PAUSE leave the label and toggle unchanged.
			switch (prw.getTrigger())
			{
				case RECORD:
					fwItem.setText(NbBundle.getMessage(NodeMenu.class, "CTL_Pause"));
					toggle = true;
					break;
				case PAUSE:
					fwItem.setText(NbBundle.getMessage(NodeMenu.class, "CTL_Resume"));
					toggle = false;
					break;
			}
		}
	}

	/**
	 * Set the current instance node to the incoming node
	 *
	 * @param node Instance Algorithm Widget Node
	 */
	public void setWidgetNode(GraphNode node)
	{
		// Binding a node here lets recordRequest match events before any popup is opened.
		this.node = node;
	}
}
