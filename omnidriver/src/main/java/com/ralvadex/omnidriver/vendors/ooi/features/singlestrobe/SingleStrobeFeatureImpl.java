/*
 * Validates each strobe index and forwards set calls to the SingleStrobeProtocolInterface helper
 * found for the given protocol. It keeps per-output copies of the values written, and the get
 * methods answer from these copies without contacting the device. Subclasses supply the output
 * count and the minimum delay and width, which the constructor uses to size and seed the caches.
 * Each set method holds synchObject across its whole check, lookup, write and cache-update
 * sequence.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SingleStrobeProtocolInterface;

/**
 *
 * Implements single strobe support through the single strobe protocol,
 * caching the last values written.
 *
 */
public abstract class SingleStrobeFeatureImpl extends SingleStrobeFeatureBase {

	/**
	 * Indexed by strobe output and sized once in the constructor. An entry changes only after a
	 * protocol write returns normally, so it holds the last value this object sent, not a value
	 * read back from the device.
	 */
	protected int[] lastDelays;
	protected int[] lastWidths;
	protected boolean[] lastEnables;

	public SingleStrobeFeatureImpl(
		Module moduleDescriptor,
		Object synchObject,
		ProtocolHelper[] helpers) {

		super(moduleDescriptor, synchObject, helpers);
		// These overridable calls run before any subclass constructor body or non-constant field
		// initializer, so subclass implementations must not depend on state set there. The FX
		// subclass returns compile-time constants, which are already available at this point.
		int numStrobes = getNumberOfSingleStrobeOutputs();
		lastDelays = new int[numStrobes];
		lastWidths = new int[numStrobes];
		lastEnables = new boolean[numStrobes];
		for ( int i = 0; i < numStrobes; i++ ) {
			// Delays and widths start at the subclass minimum, for example 0 for FX. lastEnables
			// keeps Java's default of false, so before any set call the getters report minimum
			// timing and a disabled output.
			lastDelays[i] = getSingleStrobeDelayMinimumMicroseconds(i);
			lastWidths[i] = getSingleStrobeWidthMinimumMicroseconds(i);
		}
	}

	public void setSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		int delayMicroseconds)
		throws FeatureException {
		synchronized (synchObject) {
			// Checking the index before the lookup stops an out-of-range value from reaching the
			// protocol or failing on the cache write below.
			if ( indexDelay < 0 ||
				 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
			}
			SingleStrobeProtocolInterface strobeProtocolInterface = null;
			try {
				strobeProtocolInterface =
					lookupProtocolImpl(
						protocol,
						SingleStrobeProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException e1) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control single strobe");
			}
			try {
				strobeProtocolInterface.setSingleStrobeDelayMicroseconds(
					preferredBus, indexDelay, delayMicroseconds);
			}
			catch ( ProtocolException e ) {
				// Protocol failures become a FeatureException that keeps only the message. Because
				// this throw comes before the cache update, a failed write leaves lastDelays
				// unchanged.
				throw new FeatureException("Caught protocol exception: "
						+ e.getMessage());
			}
			lastDelays[indexDelay] = delayMicroseconds;
		}
	}

	public void setSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		int widthMicroseconds)
		throws FeatureException {
		synchronized (synchObject) {
			if ( indexDelay < 0 ||
				 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
			}
			SingleStrobeProtocolInterface strobeProtocolInterface = null;
			try {
				strobeProtocolInterface =
					lookupProtocolImpl(
						protocol,
						SingleStrobeProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException e1) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control single strobe");
			}
			try {
				strobeProtocolInterface.setSingleStrobeWidthMicroseconds(
					preferredBus, indexDelay, widthMicroseconds);
			}
			catch ( ProtocolException e ) {
				throw new FeatureException("Caught protocol exception: "
						+ e.getMessage());
			}
			lastWidths[indexDelay] = widthMicroseconds;
		}
	}

	public void setSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay,
		boolean enable)
		throws FeatureException {
		synchronized (synchObject) {
			if ( indexDelay < 0 ||
				 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
			}
			SingleStrobeProtocolInterface strobeProtocolInterface = null;
			try {
				strobeProtocolInterface =
					lookupProtocolImpl(
						protocol,
						SingleStrobeProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException e1) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control single strobe");
			}
			try {
				strobeProtocolInterface.setSingleStrobeEnable(
					preferredBus, indexDelay, enable);
			}
			catch ( ProtocolException e ) {
				throw new FeatureException("Caught protocol exception: "
						+ e.getMessage());
			}
			lastEnables[indexDelay] = enable;
		}
	}

	/**
	 * Answers from the cache alone: protocol and preferredBus are unused and no lock is taken. The
	 * result is the last enable written through this object, or false if none was written.
	 */
	public boolean getSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
		}
		return lastEnables[indexDelay];
	}

	public int getSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
		}
		// Uses the same cache-only read as the other getters. For example, after
		// setSingleStrobeDelayMicroseconds(p, bus, 0, 250) succeeds, this returns 250 for index 0.
		return lastDelays[indexDelay];
	}

	public int getSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexDelay)
		throws FeatureException {
		if ( indexDelay < 0 ||
			 indexDelay >= getNumberOfSingleStrobeOutputs() ) {
			throw new FeatureException("Invalid single strobe index: "
				+ indexDelay);
		}
		return lastWidths[indexDelay];
	}
}
