package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

/**
 * Master and sub-control contract: writeParameters loads saved values, readParameters returns the
 * current ones, and persistParameters hands values over for storage.
 */
public interface SubControlListener extends SchematicControlListener {
	/**
	 * </pre>
	 * Request after the master controls has run an update of the external controls.
	 * </pre>
	 * 
	 * @param pairCtrl
	 */
	void applyControlParameters(SubControlListener pairCtrl);

	/**
	 * </pre>
	 * Passed the saved data into the Master control. The control must extract and
	 * update its internal data.
	 * </pre>
	 * 
	 * @param inData
	 */
	void writeParameters(AlgorithmParameters inData);

	/**
	 * </pre>
	 * Supplies persistent data from the internal state of the control. The control
	 * must save its internal data and the sub-control will ask for it when the
	 * writeParameters is any subclass.
	 * </pre>
	 * 
	 * @param useText
	 */
	AlgorithmParameters readParameters(boolean useText);

	/**
	 * </pre>
	 * Issued by the Master to pass if for storage to the sub-control
	 * </pre>
	 * 
	 * @param values
	 */
	void persistParameters(AlgorithmParameters values);
}
