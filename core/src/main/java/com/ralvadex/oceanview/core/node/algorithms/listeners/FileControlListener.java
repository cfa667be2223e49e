package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;

/**
 * Constant control backed by a file. The two-argument setValues supplies both X and Y, while the
 * one-argument form replaces only Y after edits in the table.
 */
public interface FileControlListener extends ConstantListener
{
	/**
	 * </pre>
	 * Set the X-Axis and Y-axis values to (searchY based on X).
	 * </pre>
	 * 
	 * @param searchX
	 * @param searchY
	 */
	void setValues(Double[] searchX, Double[] searchY);
	
	/**
	 * </pre>
	 * Set the Y-axis from the table from changes in the table itself.
	 * </pre>
	 * 
	 * @param outputY
	 */
	void setValues(Double[] outputY);
	
	/**
	 * </pre>
	 * Set the X-axis with an sampling axis based on the input data.
	 * </pre>
	 * 
	 * @param axis
	 */
	void setWaveAxis(XAxisUnit axis);

	/**
	 * </pre>
	 * Set the capture input node that is the source of the file sampling.
	 * </pre>
	 * 
	 * @param input
	 */
	void addInputs(DataInput input);

	/**
	 * </pre>
	 * Load in a new file.
	 * </pre>
	 * 
	 * @param fileName
	 */
	void setFileName(String fileName);

	/**
	 * </pre>
	 * Get the path name of the file.
	 * </pre>
	 */
	String getFileName();
}
