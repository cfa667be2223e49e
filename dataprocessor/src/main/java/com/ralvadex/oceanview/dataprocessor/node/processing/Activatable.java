package com.ralvadex.oceanview.dataprocessor.node.processing;

/**
 * Denotes conditional processing of data.
 * 
 */
public interface Activatable {

	/**
	 * Activates or deactivates the object for processing at this point in time.
	 * No locking is done during setting.
	 * 
	 * @param state
	 *            true to activate, false to deactivate
	 */
	public void setActive(boolean state);

	/**
	 * Returns true if this object is actively processing data.
	 * 
	 * @return given truth
	 */
	public boolean isActive();
}
