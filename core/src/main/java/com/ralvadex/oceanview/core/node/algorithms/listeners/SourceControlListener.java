package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;

/**
 * </pre>
 * The <code>SourceControlListener</code> is the interface through
 * which a View can directly control a select which Round Robin processor's algorithm
 * is allowed to process data.
 * </pre>
 */
public interface SourceControlListener extends SchematicControlListener {
	/**
	 * </pre>
	 * Set the Round Robin processor to enable.
	 * </pre>
	 * 
	 * @param node
	 */
	void setOriginNode(ProcessorNode node);

	/**
	 * </pre>
	 * Get the Round Robin processor to enable.
	 * </pre>
	 */
	ProcessorNode getOriginNode();

	/**
	 * </pre>
	 * Set the selected input to enable as the source of data.
	 * </pre>
	 * 
	 * @param input
	 */
	void addInputs(DataInput input);

	/**
	 * </pre>
	 * Get the selected input enabled as the source of data.
	 * </pre>
	 */
	DataInput getInput();

	/**
	 * </pre>
	 * Take a snap shot of the current input Data and push it to the output.
	 * </pre>
	 */
	void snapShot();
}
