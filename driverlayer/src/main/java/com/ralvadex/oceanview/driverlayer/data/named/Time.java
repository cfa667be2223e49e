/*
 * Stores a time interval as a long scalar and picks its unit descriptor from the TimeScale given,
 * so the same number is read as milliseconds, microseconds or seconds.
 */
package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMillisecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeSecondsUnitDescriptor;

/**
 * This class represents a time interval counted at a set of given units.
 */

public class Time extends NamedQuantity.LongScalar
{
	public enum TimeScale
	{
		MILLISECONDS,
		MICROSECONDS,
		SECONDS
	}


	public Time(long time, TimeScale units)
	{
	super(time);
	// A null scale throws NullPointerException at this switch; the default branch throws for any
	// TimeScale constant that has no case.
	switch(units)
		{
		case MILLISECONDS:
			unitDescriptor=new TimeMillisecondsUnitDescriptor();
			break;
		case MICROSECONDS:
			unitDescriptor=new TimeMicrosecondsUnitDescriptor();
			break;
		case SECONDS:
			unitDescriptor=new TimeSecondsUnitDescriptor();
			break;
			default:
				throw new IllegalArgumentException("Units must be one of MILLISECONDS, MICROSECONDS, OR SECONDS");
		}



	}



}
