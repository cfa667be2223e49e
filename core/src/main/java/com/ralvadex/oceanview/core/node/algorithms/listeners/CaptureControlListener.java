package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;

/**
 * Schematic control for a capture node; it adds access to the DataInput that supplies the captured
 * data.
 */
public interface CaptureControlListener extends SchematicControlListener {
	/**
	 * </pre>
	 * Set the capture input node that is the source of the data to be
	 * captured.
	 * </pre>
	 * 
	 * @param input
	 */
	void addInputs(DataInput input);

	/**
	 * </pre>
	 * Get the capture input node that is the source of the data to be
	 * captured.
	 * </pre>
	 */
	DataInput getInput();
}
