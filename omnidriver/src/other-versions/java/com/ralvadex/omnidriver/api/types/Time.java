package com.ralvadex.omnidriver.api.types;

/***
 * time value with nanosecond resolution
 *
 */
public class Time {
	/** whole seconds */
	private final long seconds;
	/** the remainder nanoseconds */
	private final int nanoseconds;
	
	
	/**
	 * Nanoseconds are the part beyond whole seconds, e.g. 1.5 s is 1 and 500000000. Values are
	 * stored as given.
	 */
	public Time(long sec, int nano) {
		this.seconds = sec;
		this.nanoseconds = nano;
	}


	/**
	 * gets the seconds
	 * @return the seconds
	 */
	public long getSeconds() {
		return seconds;
	}


	/**
	 * gets the remainder nano seconds
	 * @return the nanoseconds
	 */
	public int getNanoseconds() {
		return nanoseconds;
	}
}
