package com.ralvadex.oceanview.dataprocessor.listener;

/**
 * This listener signals that there is a change in the Data Input
 * Useful in signaling objects that they need to listen to Data Node changes
 * 
 */
public interface DataInputChangeListener {
	/**
	 * num is the manager's serial counter when the event fires. It is not the ID of the input that
	 * changed.
	 */
	public void notifyChangeInput(Integer num);
}
