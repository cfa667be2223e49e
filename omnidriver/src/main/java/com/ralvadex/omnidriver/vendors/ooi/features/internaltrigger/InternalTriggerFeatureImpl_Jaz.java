/*
 * Carries out trigger source and trigger period requests for the Jaz by reading and writing two
 * mainboard slots through a private MainboardSlotFeature built over OOILegacyMainboardProtocol.
 * Slot 97 holds the trigger mode code in the second of two bytes, and slot 98 holds the period as
 * four bytes in counts, at 12 counts per microsecond. Apart from getNumberOfTriggerSourceSelectors
 * and getAllTriggerSources, each public method locks synchObject and rejects any selector index
 * other than 0 before touching hardware or returning a limit. The mapping between TriggerSource
 * values and device mode codes lives in the inner JazInternalTriggerSources map.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger;

import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The InternalTriggerFeatureImpl_Jaz class is the implementation for the Jaz
 * module that uses devices using the OOILegacyMainboardProtocol.
 *
 * On an RalvaDex Instrumentation protocol device, the internal trigger
 * period is specified in a set number of counts. There are 12 counts per
 * microsecond for the Jaz detector.
 *
 * Unsigned 4 bytes.
 *
 */
public class InternalTriggerFeatureImpl_Jaz extends InternalTriggerFeatureImpl
{
	/**
	 * Conversion factor in both directions: 100 microseconds becomes 1200 counts, while the
	 * reverse is integer division and truncates, so 25 counts read back as 2 microseconds.
	 */
	private static final int countsPerMicroseconds = 12;

	private static final int INTERNAL_TRIGGER_MIN = 0;
	/**
	 * The limits are kept in counts, not microseconds; callers see them only after
	 * countsToMicroseconds, so this maximum is reported as 357913941 / 12 = 29826161 microseconds.
	 */
	private static final int INTERNAL_TRIGGER_MAX = 357913941; // inclusive --
																// Integer.MAX_VALUE
																// / 6;
	private static final int INTERNAL_TRIGGER_STEP = 1;

	/**
	 * Constructor.
	 *
	 * @param spectrometerDescriptor
	 *            Module descriptor of the spectrometer that manages the
	 *            feature.
	 * @param synchObject
	 *            Object to use for synchronizing feature operations.
	 */
	public InternalTriggerFeatureImpl_Jaz(Module spectrometerDescriptor, Object synchObject)
	{
		// No helpers are passed up; hardware access instead goes through the slot feature built
		// below.
		super(spectrometerDescriptor, synchObject, null);
		synchronized (synchObject)
		{
			// The field initializers that set these fields to null run right after super() and
			// before this body, so the assignments here are what remain.
			triggerSources = new JazInternalTriggerSources();
			ProtocolHelper protocolHelper = new OOILegacyMainboardProtocol();
			// The slot feature shares synchObject, so its slot reads and writes serialize with
			// this feature's own locked methods.
			mainboardSlotFeature = new MainboardSlotFeatureImpl(spectrometerDescriptor, synchObject,
					new ProtocolHelper[]
					{ protocolHelper });
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumberOfTriggerSourceSelectors()
	{
		// With one selector, 0 is the only index the range checks below accept.
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInternalTriggerPeriodMicroseconds(Protocol protocol, Bus bus, int triggerSourceIndex,
			int microseconds) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			// No check against the min and max limits happens here, and the product is int
			// arithmetic, so inputs above 178956970 microseconds wrap around.
			int counts = microsecondsToCounts(microseconds);

			// system expects period in 4 bytes:
			byte[] data = new byte[4];
			// Judging by the helper names, the most significant byte goes first, so 1200 counts
			// would be sent as 00 00 04 B0.
			data[0] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(counts));
			data[1] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(counts));
			data[2] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(counts));
			data[3] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(counts));

			// mainboard slot 98 holds the trigger period
			mainboardSlotFeature.writeMainboardSlot(protocol, bus, 98, data);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getInternalTriggerPeriodMicroseconds(Protocol protocol, Bus bus, int triggerSourceIndex)
			throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			byte[] internalTriggerPeriodData = mainboardSlotFeature.readMainboardSlot(protocol, bus, 98);
			// A null reply or one shorter than four bytes is reported as a failure rather than
			// parsed.
			if (null != internalTriggerPeriodData && internalTriggerPeriodData.length >= 4)
			{
				int internalTriggerPeriodMicroseconds = ByteRoutines.makeDWord(internalTriggerPeriodData[0],
						internalTriggerPeriodData[1], internalTriggerPeriodData[2], internalTriggerPeriodData[3]);
				// Division truncates, so a stored 1205 counts reads back as 100 microseconds; a
				// period set through this class round-trips exactly because it is always stored as
				// a multiple of 12.
				internalTriggerPeriodMicroseconds = countsToMicroseconds(internalTriggerPeriodMicroseconds);
				return internalTriggerPeriodMicroseconds;
			}
			else
			{
				throw new FeatureException("Failed to read trigger period.");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TriggerSource getTriggerSource(Protocol protocol, Bus bus, int triggerSourceIndex) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			// mainboard slot 97 holds the trigger mode
			byte[] locationLSB = mainboardSlotFeature.readMainboardSlot(protocol, bus, 97);
			// The reply needs at least two bytes because the mode code sits at index 1, the same
			// position setTriggerSource writes it to.
			if (null != locationLSB && locationLSB.length >= 2)
			{
				int triggerModeInt = locationLSB[1] & 0xff;
				// After the cast, a code of 0x80 or more is a negative byte and, once widened for
				// the comparison below, cannot equal any of the mapped codes 0, 2, 3 or 4, so it
				// ends at the unknown-source exception.
				byte triggerMode = (byte) triggerModeInt;
				Set<TriggerSource> currentTriggerSources = triggerSources.getSupportedTriggerSources();
				// Linear search over the supported sources in enum order; the first whose mapped
				// code equals the device's code is returned.
				for (Iterator<TriggerSource> iter = currentTriggerSources.iterator(); iter.hasNext();)
				{
					TriggerSource current = iter.next();
					Integer internalTrigger = triggerSources.getProtocolTriggerSource(current);
					// A null code here would mean the map has a key without a value, so it is
					// reported as a setup error rather than skipped.
					if (null == internalTrigger)
					{
						throw new FeatureException("Internal trigger driver is not set up properly. "
								+ "Trigger source [" + current + "] is badly defined.");
					}
					if (internalTrigger.intValue() == triggerMode)
					{
						return current;
					}
				}
				throw new FeatureException("Device is using unknown trigger source " + triggerMode);
			}
			else
			{
				throw new FeatureException("Failed to read trigger source.");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTriggerSource(Protocol protocol, Bus bus, int triggerSourceIndex, TriggerSource triggerSource)
			throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			// A source absent from the map, including null (EnumMap.get returns null for a null
			// key), has no code and is rejected before anything is written.
			Integer s = triggerSources.getProtocolTriggerSource(triggerSource);
			if (null == s)
			{
				throw new FeatureException("Trigger source " + triggerSource + " is not " + "supported");
			}

			byte operation = s.byteValue();
			byte[] data = new byte[2];
			data[0] = 0;
			// The payload is two bytes with a zero first byte; INTERNAL, for example, is written
			// as 00 04.
			data[1] = operation;
			mainboardSlotFeature.writeMainboardSlot(protocol, bus, 97, data);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getInternalTriggerPeriodMinimumMicroseconds(int triggerSourceIndex) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}
			// Zero counts converts to a minimum of 0 microseconds.
			return countsToMicroseconds(INTERNAL_TRIGGER_MIN);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getInternalTriggerPeriodMaximumMicroseconds(int triggerSourceIndex) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			return countsToMicroseconds(INTERNAL_TRIGGER_MAX);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getInternalTriggerPeriodIncrementMicroseconds(int triggerSourceIndex) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (triggerSourceIndex < 0 || triggerSourceIndex >= getNumberOfTriggerSourceSelectors())
			{
				throw new FeatureException("Invalid trigger source index: " + triggerSourceIndex);
			}

			// One count is 1/12 of a microsecond and truncates to 0, so the next line raises the
			// increment to the 1 microsecond floor the interface requires.
			int micro = countsToMicroseconds(INTERNAL_TRIGGER_STEP);
			micro = Math.max(micro, 1);
			return micro;
		}
	}

	/**
	 * Converts counts to microseconds.
	 *
	 * @param counts
	 *            Count value to convert.
	 * @return Count value translated to microseconds.
	 */
	private int countsToMicroseconds(int counts)
	{
		synchronized (synchObject)
		{
			return counts / countsPerMicroseconds;
		}
	}

	/**
	 * Converts microseconds to counts.
	 *
	 * @param microseconds
	 *            Microseconds value to convert.
	 * @return Microseconds value translated to counts.
	 */
	private int microsecondsToCounts(int microseconds)
	{
		synchronized (synchObject)
		{
			return microseconds * countsPerMicroseconds;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<TriggerSource> getAllTriggerSources(Protocol protocol, Bus bus, int singleIntegrationModeIndex)
			throws FeatureException
	{
		// Takes no lock, checks no index and ignores protocol and bus; it returns the map's live
		// key set view, not a copy.
		return triggerSources.getSupportedTriggerSources();
	}

	/**
	 * Internal class that implements the conversion from TriggerSource to the
	 * device's specific trigger mode.
	 *
	 * This provides access only to internal trigger modes supported by this
	 * implementation.
	 *
	 */
	protected class JazInternalTriggerSources implements TriggerSourceAdapter<Integer>
	{
		/**
		 * EnumMap iterates in enum declaration order, which fixes the search order used by
		 * getTriggerSource.
		 */
		private EnumMap<TriggerSource, Integer> map = new EnumMap<TriggerSource, Integer>(TriggerSource.class);

		/**
		 * Constructor
		 */
		public JazInternalTriggerSources()
		{
			// These codes are what slot 97 holds; any other code read from the device has no
			// matching TriggerSource.
			map.put(TriggerSource.EXTERNAL, Integer.valueOf(0x00));
			map.put(TriggerSource.LOGIC_0, Integer.valueOf(0x02));
			map.put(TriggerSource.LOGIC_1, Integer.valueOf(0x03));
			map.put(TriggerSource.INTERNAL, Integer.valueOf(0x04));
		}

		/**
		 * @see com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger.TriggerSourceAdapter#getSupportedTriggerSources()
		 */
		@Override
		public Set<TriggerSource> getSupportedTriggerSources()
		{
			// The view is backed by the map, so removing entries through it would also drop their
			// codes.
			return map.keySet();
		}

		/**
		 * @see com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger.TriggerSourceAdapter#getProtocolTriggerSource(com.ralvadex.omnidriver.api.constants.TriggerSource)
		 */
		@Override
		public Integer getProtocolTriggerSource(TriggerSource mode)
		{
			// Returns null for any source that was not put in the map above, which both callers
			// treat as unsupported or badly defined.
			return map.get(mode);
		}
	}

	/**
	 * An adapter for getting device-specific trigger modes given a
	 * TriggerSource. Implemented based on detector type.
	 */
	protected JazInternalTriggerSources triggerSources = null;

	/**
	 * The mainboard slot feature.
	 */
	private MainboardSlotFeature mainboardSlotFeature = null;

}
