package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.Collection;

/**
 * </pre>
 * The <code>MultiControlListener</code> is the interface through
 * which a View can directly control a Scalar object. Masks are used to denoted the
 * regions of scalars values to process.
 * </pre>
 */
public interface MultiControlListener extends SchematicControlListener
{
	/**
	 * </pre>
	 * Get all items from the range map. The range map is managed
	 * identically as a LinkedList.
	 * </pre>
	 */
	Collection<Data> getRangeMap();
	
	/**
	 * </pre>
	 * Remove a range item at the specified index from the range map. The range map
	 * is managed identically as a LinkedList.
	 * </pre>
	 * 
	 * @param index
	 */
	void removeRange(int index);
}
