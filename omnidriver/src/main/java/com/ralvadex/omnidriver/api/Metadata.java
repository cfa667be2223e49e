package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.types.Time;

/**
 * Bundlings of data and descriptive information to be interpreted by any
 * implementing classes.
 */
public interface Metadata
{

	/**
	 * Provides information on saturation: if the metadata has this as a
	 * superclass, it has saturation.
	 */
	public interface SaturationProvider extends Metadata
	{
		/**
		 * Check if the data was saturated.
		 * @return Return true if the data was saturated; false otherwise.
		 */
		public boolean isSaturated();

		/**
		 * Check to see whether or not a call to isSaturated would return a reasonable
		 * value. Provides for non-exception based error model.
		 * @return true if the saturation currently has a valid value.
		 */
		public boolean hasValidSaturation();
	}

	/**
	 * Provides access to the elapsed time metadata field.
	 */
	public interface ElapsedTimeHandler extends ElapsedTimeProvider
	{

		/**
		 * Set the elapsed time metadata field.
		 * @param elapsedTime The elapsed time.
		 */
		public void setElapsedTime(Time elapsedTime);
	}

	/**
	 * Provides access to the elapsed time metadata field.
	 */
	public interface ElapsedTimeProvider extends Metadata
	{
		/**
		 * Get the elapsed time metadata field.
		 * @return the elapsed time.
		 */
		public Time getElapsedTime();
	}
}
