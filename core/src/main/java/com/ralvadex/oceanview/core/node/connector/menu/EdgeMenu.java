package com.ralvadex.oceanview.core.node.connector.menu;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.util.NbBundle;

/**
 * The EdgeMenu class is the popup menu of a wire (edge) in the schematic. Its only entry deletes
 * the clicked wire, together with every other selected wire; the nodes stay.
 *
 */
public class EdgeMenu implements PopupMenuProvider, ActionListener
{

	/**
	 * Set by getPopupMenu to the edge last clicked.
	 */
	private String edge;
	private final JPopupMenu menu;

	/** The instance of the widget node as a scene object */
	private final Connector scene;

	private static final String DELETE_EDGE_ACTION = "deleteEdgeAction";

	/**
	 * Creates the edge menu
	 *
	 * @param graph The instance of the main Scene graph.
	 */
	public EdgeMenu(Connector graph)
	{
		this.scene = graph;
		menu = new JPopupMenu(NbBundle.getMessage(EdgeMenu.class, "CTL_NodeMenu"));
		JMenuItem item = new JMenuItem(NbBundle.getMessage(EdgeMenu.class, "CTL_DeleteNode"));
		item.setActionCommand(DELETE_EDGE_ACTION);
		item.addActionListener(this);
		menu.add(item);
	}

	/**
	 * Returns the Popup Menu for the edge widget
	 *
	 * @param widget The connection widget, of which we want the Popup Menu
	 * @param localLocation The local location of the click
	 */
	@Override
	public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
	{
		Object object = scene.findObject(widget);
		this.edge = (object instanceof String) ? (String) object : null;
		return menu;
	}

	/**
	 * Removes the clicked edge and the selected edges. Removing an edge unlinks its two nodes
	 * (Connector does that when the edge loses its ends); the clusters are fused again afterwards.
	 *
	 * @param e The menu item event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!e.getActionCommand().equals(DELETE_EDGE_ACTION) || null == edge)
		{
			return;
		}
		List<String> edges = new ArrayList<>();
		edges.add(edge);
		for (Object selected : scene.getSelectedObjects())
		{
			if (selected instanceof String && !edges.contains(selected))
			{
				edges.add((String) selected);
			}
		}

		scene.setSaveConnector(true);
		for (String edgeName : edges)
		{
			if (scene.isEdge(edgeName))
			{
				scene.removeEdge(edgeName);
			}
		}
		edge = null;
		ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
		scene.validate();
	}
}
