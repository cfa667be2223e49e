/*
 * Wizard step that decides where an irradiance calibration comes from and records the matching
 * experiment node in the wizard's SPECTRUM_FEATURE property. readSettings keeps the wizard, asks
 * the selected device to read back its stored irradiance calibration, and hands the result to the
 * CalibrateChoicePanel, which enables its device option only for a valid calibration. Each radio
 * click calls back into fieldUpdated. storeSettings writes the final node plus, for the device
 * option, the calibration data and collection area. Both paths update experiment and notify change
 * listeners.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestHandler;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IrradCalSpecialFeature;
import com.ralvadex.oceanview.driverlayer.special.IrradianceCalibrationRequest;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class CalibrateChoice implements WizardDescriptor.Panel<WizardDescriptor>{
	
	/** Create a new wizard panel.
	 */
	public CalibrateChoice () {}
	
	public final void addChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}
	
	public final void removeChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}
	/**
	 * The listener set is copied under the lock and notified outside it, so a listener may add or
	 * remove listeners while being called without disturbing this loop.
	 */
	protected final void fireChangeEvent() {
		Iterator<ChangeListener> it;
		synchronized (listeners) {
			it = new HashSet<ChangeListener>(listeners).iterator();
		}
		ChangeEvent ev = new ChangeEvent(this);
		while (it.hasNext()) {
			it.next().stateChanged(ev);
		}
	}
	
	/**
	 * Called by CalibrateChoicePanel.setSelection on each radio click, and needs readSettings to
	 * have stored settings first. FILE maps to AirradFileNode, DEVICE to AirradDeviceNode, and
	 * anything else (NEW) to AirradianceNode; the file and new nodes each wrap fresh ABSIRRAD
	 * spectrum data.
	 */
	public void fieldUpdated() {
		CalibrateChoicePanel.CalibrationSource selection = component.getSelection();
		if (selection == CalibrateChoicePanel.CalibrationSource.FILE) {
			((WizardDescriptor) settings).putProperty("SPECTRUM_FEATURE", new AirradFileNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));
		} else if (selection == CalibrateChoicePanel.CalibrationSource.DEVICE) {
			((WizardDescriptor) settings).putProperty("SPECTRUM_FEATURE", new AirradDeviceNode());
		} else {
			((WizardDescriptor) settings).putProperty("SPECTRUM_FEATURE",new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));
		}
		setExperiment((Node)((WizardDescriptor) settings).getProperty("SPECTRUM_FEATURE"));
		fireChangeEvent();
	}
	
	// Get the visual component for the panel. The component is created
	// lazily, the first time it is requested.
	public Component getComponent() {
		if (component == null) {
			component = new CalibrateChoicePanel();
		}
		// The panel is relinked on every call so that its radio clicks reach this instance's
		// fieldUpdated.
		component.reportWizard(this);
		return component;
	}
	
	public HelpCtx getHelp() {
    	return HelpCtx.DEFAULT_HELP;
	}
	
	public boolean isValid() {
		// It is always OK to press Next or Finish
		return true;
	}

	/**
	 * Uses component, so getComponent must have run before this.
	 */
	public void readSettings(WizardDescriptor wizard) {

		// use wizard to read some settings from.
		settings = wizard;

		setExperiment((Node) wizard.getProperty("SPECTRUM_FEATURE"));
		
		// get device IrradCal if available
		Node node = (Node) wizard.getProperty("SELECTED_SOURCE");
		DeviceNode dNode = (DeviceNode) node;
		boolean irradCalOnDevice = false;

		List<Feature> features = dNode.getFeatures();
		for (Feature f : features) {
			// Only the first feature that is both a request executor and an irradiance-calibration
			// feature is queried; the break below stops the scan after it.
			if (f instanceof SpecialDeviceRequestExecutor) {
				if (f instanceof IrradCalSpecialFeature) {
					SpecialDeviceRequestExecutor irradCalFeature = (SpecialDeviceRequestExecutor) f;
					IrradianceCalibrationRequest request = new IrradianceCalibrationRequest();
					request.setAction(IrradianceCalibrationRequest.Action.READ);
					SpecialDeviceRequestHandler handler = new SpecialDeviceRequestHandler(irradCalFeature, request);
					// The READ request runs on the device's master thread, and the handler blocks
					// below until it completes; a CommunicationException from that wait leaves the
					// device option disabled.
					dNode.getMasterThread().specialRequest(handler, irradCalFeature, request);
					try {
						handler.waitForRequestCompletion(1000, 2000, null);
						// The device option is only enabled when the
						// calibration read from the device is valid
						if (request.getCalibration().isCalibrationValid()) {
							irradCalOnDevice = true;
							component.setDeviceIrradianceCalibration(request);
						} else {
							irradCalOnDevice = false;
							component.setDeviceIrradianceCalibration(null);
						}
					} catch (CommunicationException ce) {
						component.setDeviceIrradianceCalibration(null);
						irradCalOnDevice = false;
					}
					break;
				}
			}
		}
		// Covers sources with no irradiance-calibration feature, where the loop never touches the
		// panel, so a calibration left from an earlier source does not stay enabled.
		if (false == irradCalOnDevice) {
			component.setDeviceIrradianceCalibration(null);
		}
	}
	
	/**
	 * DEVICE is honored only when a device calibration is stored; otherwise it falls through to
	 * the same AirradianceNode as NEW.
	 */
	public void storeSettings(WizardDescriptor wizard) {
		
		CalibrateChoicePanel.CalibrationSource selection = component.getSelection();
		
		if (selection== CalibrateChoicePanel.CalibrationSource.FILE) {
			
			wizard.putProperty("SPECTRUM_FEATURE", new AirradFileNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));
			
		} else if (selection== CalibrateChoicePanel.CalibrationSource.DEVICE
				&& component.getDeviceIrradianceCalibration() != null) {
			IrradianceCalibrationRequest request = component.getDeviceIrradianceCalibration();
			wizard.putProperty("SPECTRUM_FEATURE", new AirradDeviceNode());
			Data cal = request.getCalibration().getCalibrationAsData();
			wizard.putProperty("CALIBRATION_FILE", cal);
			// A default CollectionArea is stored even when the device reports no valid area; the
			// mode and value are set in cm² only when it does.
			CollectionArea area = new CollectionArea();
			if (true == request.getCalibration().isCollectionAreaValid()) {
				area.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);
				area.setAsCollectionAreaCmSquared(request.getCalibration().getCollectionArea());
			}
			wizard.putProperty("COLLECTION_AREA", area);
		} else {
			wizard.putProperty("SPECTRUM_FEATURE", new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));

		}
		
		setExperiment((Node) wizard.getProperty("SPECTRUM_FEATURE"));
		fireChangeEvent();
	}

	public Node getExperiment() {
		return experiment;
	}

	public void setExperiment(Node experiment) {
		this.experiment = experiment;
	}

	/**
	 * Initial capacity 1; being a set, it ignores a listener that is added twice.
	 */
	private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
	private CalibrateChoicePanel component;

	private Node experiment;

	/**
	 * Wizard saved by readSettings and read back by fieldUpdated.
	 */
	private Object settings;

}
