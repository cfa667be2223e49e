package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.core.misc.buffers.OverflowStrategy;

public interface CircularBufferControlListener
{
	/**
	 * </pre>
	 * Get maximum number of points to save. When this maximum has been reached new
	 * points will cause older points to be "squeezed out".
	 * </pre>
	 */
	int getMaximumBufferSize();

	/**
	 * </pre>
	 * Set maximum number of points to save. When this maximum has been reached new
	 * points will cause older points to be "squeezed out".
	 * </pre>
	 */
	void setMaximumBufferSize(int size);
	
	void clearBuffer();
	
	OverflowStrategy getOverflowStrategy();
	void setOverflowStrategy(OverflowStrategy strategy);
	
	/**
	 * Takes strategy and size together, so both time-trend settings can be applied in one call
	 * instead of through the separate setters.
	 */
	void updateTimeTrendFields(OverflowStrategy strategy, int bufferSize);
}
