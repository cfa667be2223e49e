/*
 * Sends a given processor node straight to a graph view with no algorithm in between. construct
 * records the node's ID in the shared build index and returns it, and complete connects it to a
 * new two-dimensional graph view.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;

/**
 * 
 * Uses capture board for real time view of signal. 
 * <br>
 * No algorithm is applied.
 * 
 */
public class ScopeBuild implements Build
{

	public ScopeBuild( ProcessorNode parent )
	{

		this.parent = parent;
	}

	@Override
	public ProcessorNode construct()
	{

		BuildIndex.getBuildIndices().add( parent.getID() );
		return parent;
	}

	/**
	 * 
	 * @return view node to paint.
	 */
	@Override
	public ProcessorNode complete()
	{
		
		xy = getPoint(); 

		ViewNode sNode = ViewManager.createViewNode( "View_Scope",
				DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY );
		// The view sits 600 to the right of the parent's point; e.g. a parent at (100, 50) puts it
		// at (700, 50).
		sNode.setPoint( new Point(xy.x + 600, xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( parent, sNode );

		return sNode;
	}

	@Override
	public Point getPoint()
	{
		return parent.getPoint();
	}

	private ProcessorNode parent;
	private Point xy;
}
