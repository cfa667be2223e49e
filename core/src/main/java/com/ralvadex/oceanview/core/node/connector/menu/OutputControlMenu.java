package com.ralvadex.oceanview.core.node.connector.menu;

import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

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
 * The OutputControlMenu class implements the PopupMenu interface along with the ActionListener interface. This is used
 * to assign functionality to an interface contract.
 *
 */
public class OutputControlMenu implements PopupMenuProvider, ActionListener
{

	/** The instance of the MenuItem Popup */
	private JPopupMenu menu;

	/** The references to the selected Widget Node */
	private GraphNode acquireNode;

	/** The instance of the widget node as a scene object */
	private final Connector scene;

	private static final String DELETE_NODE_ACTION = "deleteNodeAction";
	private static final String RENAME_NODE_ACTION = "renameNodeAction";

	/**
	 * Creates the output control menu
	 *
	 * @param scene The instance of the scene object which is associated with the current acquire node
	 */
	public OutputControlMenu(Connector scene)
	{
		this.scene = scene;
		setup();
	}

	/**
	 * Returns the popup menu for the given widget node
	 *
	 * @param widget. The Node Widget, of which we want the Popup Menu
	 * @param localLocation The local location of the node
	 */
	@Override
	public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
	{
		// One menu instance is shared, so this field holds the widget last clicked.
		// actionPerformed needs it set first.
		this.acquireNode = (GraphNode) widget;
		return menu;
	}

	/**
	 * Called once from the constructor. This is why menu is assigned here and not declared final.
	 */
	private void setup()
	{
		menu = new JPopupMenu(NbBundle.getMessage(OutputControlMenu.class, "DOC_MainSceneMenu"));
		JMenuItem item = new JMenuItem(NbBundle.getMessage(OutputControlMenu.class, "CTL_RenameNode"));
		item.setActionCommand(RENAME_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
		item = new JMenuItem(NbBundle.getMessage(OutputControlMenu.class, "DOC_DeleteOutputControl"));
		item.setActionCommand(DELETE_NODE_ACTION);
		item.addActionListener(this);
		menu.add(item);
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
		int id = acquireNode.getId();
		/**
		 * Grab the actual node selected and set its instance to pNode
		 */
		ProcessorNode pNode = WidgetNodeSearch.lookup(id);
		// The lookup runs before the branch, so delete passes pNode on even when it is null.
		// Unlike rename, delete does not set saveConnector here.
		if (e.getActionCommand().equals(DELETE_NODE_ACTION))
		{
			GraphOrganization.getInstance().removeOutputControl(pNode);
		}
		else if (e.getActionCommand().equals(RENAME_NODE_ACTION))
		{
			scene.setSaveConnector(true);
			pNode = WidgetNodeSearch.lookup(id);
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

				// A rename happens only when at most one node is selected. With none selected, the
				// clicked node is still renamed.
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
					// Only OK renames. Cancel or a closed dialog leaves the name unchanged.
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
