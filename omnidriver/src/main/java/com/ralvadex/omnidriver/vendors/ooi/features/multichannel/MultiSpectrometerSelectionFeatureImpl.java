/*
 * Switches the active spectrometer channel through the protocol implementation that matches the
 * caller's protocol. It notifies listeners only when the new channel differs from the last one
 * selected. Selection runs under the shared synchronization object: the device command goes out
 * first, and only after it succeeds are lastChannel updated and listeners called, still inside the
 * lock. Listeners sit in a copy-on-write list, so they can be added or removed from other threads,
 * or from inside a callback, without disturbing a notification in progress.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.multichannel;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerChannelSelectionInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiSpectrometerSelectionFeatureImpl extends FeatureImpl implements MultiSpectrometerSelectionFeature {

	/**
	 * Copy-on-write, so iteration in fireSpectrometerSelectionChanged works on a snapshot taken
	 * when the loop starts.
	 */
	protected List<SpectrometerChannelSelectionListener> listeners;
	/**
	 * Starts at -1, so the first successful selection of any non-negative index notifies
	 * listeners; for example, selecting 0 and then 0 again fires once.
	 */
	protected int lastChannel;
	
	public MultiSpectrometerSelectionFeatureImpl(Module moduleDescriptor, Object synchObject,
			ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
		listeners = new CopyOnWriteArrayList<SpectrometerChannelSelectionListener>();
		lastChannel = -1;
	}


	public void selectSpectrometerChannel(Protocol proto, Bus bus, int index) throws FeatureException {
		synchronized(synchObject) {
			SpectrometerChannelSelectionInterface channelSelectionInterface = null;
			try {
				channelSelectionInterface = lookupProtocolImpl(proto, SpectrometerChannelSelectionInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureException("Could not find matching protocol implementation to read EEPROM slot");
			}
			try {
				channelSelectionInterface.selectSpectrometerChannel(bus, index);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
			// Because this follows the protocol call, a failed command leaves lastChannel
			// unchanged and fires nothing; the command itself is still sent when index equals
			// lastChannel.
			if (index != lastChannel) {
				lastChannel = index;
				fireSpectrometerSelectionChanged(proto, bus, index);
			}
		}
	}


	public void addSpectrometerSelectionListener(SpectrometerChannelSelectionListener listener) {
		// Takes no lock, since the list handles concurrent changes; duplicates are accepted, so a
		// listener added twice is called twice per change.
		listeners.add(listener);
	}


	public void removeSpectrometerSelectionListener(SpectrometerChannelSelectionListener listener) {
		// List.remove drops only the first equal entry, so a listener added twice stays
		// registered once.
		listeners.remove(listener);
	}

	
	/**
	 * A listener that throws ends the loop, so later listeners miss this change, and the exception
	 * leaves selectSpectrometerChannel after lastChannel was already updated.
	 */
	protected void fireSpectrometerSelectionChanged(Protocol proto, Bus bus, int newChannel) throws FeatureException {
		Iterator<SpectrometerChannelSelectionListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			SpectrometerChannelSelectionListener listener = iter.next();
			listener.spectrometerChannelChanged(proto, bus, newChannel);
		}
	}


	public FeatureFamily getFeatureFamily() {
		synchronized(synchObject) {
			return FeatureFamilies.OOI_PRIVATE_FEATURE;
		}
	}


	public String getFeatureDescription() {
		// Unlike the other methods here, this one does not take synchObject.
		return BundleReader.getMessage(EEPROMSlotFeatureImpl.class, "TXT_MultiChannelSelectionFeatureDescription");
	}
	
}
