package com.ralvadex.oceanview.dataprocessor.interfaces;

/**
 * Used to inject behavior into UpdateStrategies Used to indicate whether a node
 * should process its data immediately Can be implemented to update on a certain
 * number of events, time, or random events
 * 
 * Provides a standardized way of using change detection in processing data
 * 
 */
public interface DataRate {

	/**
	 * Reports one new event to the rate. What counts toward an update is left to the
	 * implementation.
	 */
	public void notifyNewEvent();

	/**
	 * This method is to signal a restart to the event processing
	 */
	public void restartEvents();

	/**
	 * If true, update node
	 * 
	 * @return
	 */
	public boolean shouldUpdate();

	/**
	 * Update strategy for timing
	 * 
	 * @return
	 */
	public boolean checkUpdate();

	/**
	 * Indicates that the strategy has updated
	 * 
	 */
	public void didUpdate();
	
	/**
	 * Pauses or resumes the rate. How a paused rate answers shouldUpdate depends on the
	 * implementation.
	 */
	public void setPaused(boolean paused);
}
