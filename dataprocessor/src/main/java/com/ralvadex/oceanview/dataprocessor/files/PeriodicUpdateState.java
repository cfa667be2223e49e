/*
 * Decides when a periodic update is due and tracks how many updates have run and for how long.
 * Callers report events with notifyNewEvent, ask shouldUpdate before acting, and call didUpdate
 * afterwards, which resets the event count, starts the duration clock and moves the next scheduled
 * time. The mode is one of four shared StateDescriptor constants and picks whether every event,
 * every Nth event, or a relative or fixed period makes an update due. Count and duration limits,
 * and pausing, block updates in any mode.
 */
package com.ralvadex.oceanview.dataprocessor.files;

import com.ralvadex.oceanview.dataprocessor.interfaces.DataRate;

/**
 * Periodic Update State 
 * Manages the state and statistic of periodic update
 * 
 *
 */
public class PeriodicUpdateState implements DataRate {
	private static final int		UPDATE_EVERY_EVENT							= -50;
	private static final int		UPDATE_NTH_EVENT							= -51;
	private static final int		UPDATE_RELATIVE_PERIOD						= -52;
	private static final int		UPDATE_FIXED_PERIOD							= -53;

	/**
	 * Descriptors are compared by their integer code through equals, so a separately built
	 * descriptor with the same code matches the shared constant.
	 */
	public static class StateDescriptor {
		private int stateMode = UPDATE_EVERY_EVENT;
		public StateDescriptor(final int mode) {
			this.stateMode = mode;
		}
		public boolean equals(Object o) {
			if ( o instanceof StateDescriptor ) {
				return (stateMode == ((StateDescriptor)o).stateMode);
			} else {
				return false;
			}
		}
	}
	final public static StateDescriptor EVERY_EVENT = new StateDescriptor(UPDATE_EVERY_EVENT);
	final public static StateDescriptor NTH_EVENT = new StateDescriptor(UPDATE_NTH_EVENT);
	final public static StateDescriptor RELATIVE_PERIOD = new StateDescriptor(UPDATE_RELATIVE_PERIOD);
	final public static StateDescriptor FIXED_PERIOD = new StateDescriptor(UPDATE_FIXED_PERIOD);

	/** Returns a copy of this update state */
	public PeriodicUpdateState getDuplicate() {
		PeriodicUpdateState that = new PeriodicUpdateState();
		that.nextScheduledUpdateMillis = this.nextScheduledUpdateMillis;
		that.updatePeriodMillis = this.updatePeriodMillis;
		that.isUpdatePeriodRelative = this.isUpdatePeriodRelative;
		that.updateMode = this.updateMode;
		that.eventsBeforeUpdates = this.eventsBeforeUpdates;
		that.maximumAllowedUpdates = this.maximumAllowedUpdates;
		that.totalUpdates = this.totalUpdates;
		that.infiniteUpdatesAllowed = this.infiniteUpdatesAllowed;
		that.maximumDurationMillis = this.maximumDurationMillis;
		that.firstUpdateMillis = this.firstUpdateMillis;
		that.infiniteDurationAllowed = this.infiniteDurationAllowed;
		that.lastUpdateMillis = this.lastUpdateMillis;
		that.eventsSinceLastUpdate = this.eventsSinceLastUpdate;
		that.paused = this.paused;
		return that;
	}
	/////////////////////////////////////////////////////////////////////////////
	// fields
	/////////////////////////////////////////////////////////////////////////////
	private final static	long			START_TIME_UNDEFINED										= -1;
	private long nextScheduledUpdateMillis = 0;
	private long updatePeriodMillis = 0;
	private boolean isUpdatePeriodRelative = false;
	private StateDescriptor	updateMode = PeriodicUpdateState.EVERY_EVENT;
	private int eventsBeforeUpdates = 0;
	private int maximumAllowedUpdates = Integer.MAX_VALUE;
	private int totalUpdates = 0;
	private boolean infiniteUpdatesAllowed = true;
	private long maximumDurationMillis = Long.MAX_VALUE;
	/**
	 * START_TIME_UNDEFINED means no update has happened since the last restart, so the duration
	 * limit is not applied yet. didUpdate sets this to the time of the first update.
	 */
	private long firstUpdateMillis = START_TIME_UNDEFINED;
	private boolean infiniteDurationAllowed = true;
	private long lastUpdateMillis = 0;
	/**
	 * Starts at Integer.MAX_VALUE so that in NTH_EVENT mode the first shouldUpdate is due before
	 * any event is counted. notifyNewEvent stops counting at this value, so it cannot overflow.
	 */
	private int eventsSinceLastUpdate = Integer.MAX_VALUE;
	/**
	 * Holds the clock reading from the last shouldUpdate call. checkUpdate reuses it instead of
	 * reading the clock, and it stays 0 until shouldUpdate runs.
	 */
	private long updateNow;
	private boolean paused = false;

	public long getNextScheduledUpdateMillis() { return nextScheduledUpdateMillis; 	}
	public long getUpdatePeriodMillis() {	return updatePeriodMillis;	}
	public boolean isUpdatePeriodRelative() { return isUpdatePeriodRelative; 	}
	public StateDescriptor getUpdateMode() {	return updateMode;	}
	public int getEventsBeforeUpdates() {	return eventsBeforeUpdates;	}
	public int getMaximumUpdates() { return maximumAllowedUpdates; 	}
	public long getMaximumDuration() {	return maximumDurationMillis;	}

	public void setUpdatePeriod(final long periodMillis) {	updatePeriodMillis = periodMillis;	}
	
	/** @param updateMode <em>MUST</em> be a constant from the PeriodicUpdateState.class file.
	 */
	public void setUpdateMode(final Object updateMode) {	
		if (updateMode instanceof PeriodicUpdateState.StateDescriptor) {
			this.updateMode = ((PeriodicUpdateState.StateDescriptor)updateMode);
		} else {
			throw new IllegalArgumentException("PeriodicUpdateState.setUpdateMode() must be called with constants from PeriodicUpdateState");
		}
	}
	// Optional settings
	public void setStartingTimeMillis(final long startMillis) {	nextScheduledUpdateMillis = startMillis;	}
	public void setEventsBeforeUpdate(final int events) {	eventsBeforeUpdates = events;	}
	public void setMaximumUpdates(final int updates) {	maximumAllowedUpdates = updates;	}
	public void setInfiniteDuration(final boolean infinite) {	infiniteDurationAllowed = infinite;	}
	public boolean isInfiniteDuration() { return infiniteDurationAllowed; 	}
	public void restartFiniteDuration() {firstUpdateMillis = START_TIME_UNDEFINED;	}
	public void setInfiniteUpdates(final boolean infinite) { infiniteUpdatesAllowed = infinite;	}
	public void resetFiniteUpdateCount() {	totalUpdates = 0;	}
	public boolean isInfiniteUpdates() { return infiniteUpdatesAllowed; 	}
	public void setMaximumDuration(final long millis) {	maximumDurationMillis = millis;	}
	public void setPaused(final boolean isPaused) {	
		paused = isPaused;
		// Only a FIXED_PERIOD schedule is realigned on resume: the next time jumps forward by
		// whole periods past now, keeping its original phase. For example, next 1000, now 3500 and
		// period 1000 give howLate 2500, two skipped intervals and next 4000. With a zero period
		// the next time becomes now.
		if ( !paused && updateMode.equals(FIXED_PERIOD) ) {
			// Must update nextScheduledUpdateMillis because could be really late
			final long now = System.currentTimeMillis();
			if ( nextScheduledUpdateMillis < now ) {
				final long howLateMillis = now - nextScheduledUpdateMillis;
				if ( 0 == updatePeriodMillis ) {
					nextScheduledUpdateMillis = now;
				} else {
					final int skippedIntervals = (int) Math.floor(howLateMillis / updatePeriodMillis);
					nextScheduledUpdateMillis += (skippedIntervals+1) * updatePeriodMillis;
				}
			}
		}
	}
	public boolean isPaused() { return paused;}

	/**
	 * Restarts the duration window and the update count, then resumes, which also realigns a fixed
	 * schedule through setPaused.
	 */
	public void restartEvents() {
		// actions associated with (re)starting the relevant events
		restartFiniteDuration();
		resetFiniteUpdateCount();
		setPaused(false);
	}

	public void notifyNewEvent() {
		if (eventsSinceLastUpdate < Integer.MAX_VALUE)
			eventsSinceLastUpdate++;
	}

	/** @return False when either totalUpdates >= maximumAllowedUpdates or the duration has exceeded max allowed */
	public boolean checkUpdate() {
		if ( !infiniteUpdatesAllowed && totalUpdates >= maximumAllowedUpdates ) {
			return false;
		}
		// Elapsed time is measured against updateNow from the last shouldUpdate call, not the
		// current clock, so call shouldUpdate first to get a current answer.
		if ( !infiniteDurationAllowed && (START_TIME_UNDEFINED != firstUpdateMillis)
			&& maximumDurationMillis < updateNow - firstUpdateMillis ) {
			return false;
		}
		return true;
	}
	/** @return True when an update is due; false when paused, when totalUpdates >= maximumAllowedUpdates or the duration has exceeded max allowed */
	public boolean shouldUpdate() {
		if ( paused ) {
			return false;
		}
		if ( !infiniteUpdatesAllowed && totalUpdates >= maximumAllowedUpdates ) {
			return false;
		}
		updateNow = System.currentTimeMillis();
		if ( !infiniteDurationAllowed && (START_TIME_UNDEFINED != firstUpdateMillis)
			&& maximumDurationMillis < updateNow - firstUpdateMillis ) {
			return false;
		}
		if ( updateMode.equals(EVERY_EVENT) ) { 
			return true;
		} else if ( updateMode.equals(NTH_EVENT) ) {
			// An update needs more than eventsBeforeUpdates events since the last one. With
			// eventsBeforeUpdates set to 3, the fourth event after didUpdate makes an update due.
			if ( eventsSinceLastUpdate <= eventsBeforeUpdates ) { 
				return false;
			}
		} else if ( updateMode.equals(RELATIVE_PERIOD) || updateMode.equals(FIXED_PERIOD) ) {
			// Both period modes become due once the clock reaches the scheduled time. With the
			// default start of 0, the first check is due unless setStartingTimeMillis set a later
			// start.
			if ( (updateNow < nextScheduledUpdateMillis ) ) { 
				return false;
			}
		}
		return true;
	}

	public void didUpdate() {
		final long now = System.currentTimeMillis();
		totalUpdates++;
		if (START_TIME_UNDEFINED == firstUpdateMillis) {
			firstUpdateMillis = now;
		}
		eventsSinceLastUpdate = 0;
		// FIXED_PERIOD advances from the previous scheduled time, so updates stay on a fixed grid
		// even when this one ran late. RELATIVE_PERIOD counts the period from this update. Other
		// modes leave the schedule unchanged.
		if ( updateMode.equals(FIXED_PERIOD) ) { 
			nextScheduledUpdateMillis += updatePeriodMillis;
		} else if ( updateMode.equals(RELATIVE_PERIOD) ) { 
			nextScheduledUpdateMillis = now + updatePeriodMillis;
		} 
	}
}
