/*
 * Runs the photometry wizard and acts on its result. run registers this command with SpectraBoard
 * as a view listener and collects every spectrometer device whose name does not start with the IDR
 * series prefix. It then opens a wizard seeded with those sources and an absolute-irradiance
 * spectrum node. On finish it either reuses an existing processed spectrum, looking up its node ID
 * and calling notifyViewComplete directly, or copies the acquisition, calibration, collection area
 * and integration time settings into SpectraBoard so a new absolute irradiance graph is built. The
 * defend flag lets only one completion build the photo board per run.
 */
package com.ralvadex.oceanview.photometry;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.photometry.node.NewPhotoParameters;
import com.ralvadex.oceanview.photometry.wizard.PhotoBoard;
import com.ralvadex.oceanview.photometry.wizard.PhotoEnum;
import com.ralvadex.oceanview.photometry.wizard.PhotoWizardIterator;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class PhotometryCommand implements SpectraViewListener {

	private DeviceAcquisitionNode acquire;
	/**
	 * Guards notifyViewComplete so the photo board is built at most once per run; run resets it to
	 * false.
	 */
	private boolean defend;
	private static final String tPath = "com/ralvadex/spectrasuite/energy/resource/pure_energy.png";
	private DeviceNode[] dn;
	private Node spectrum;
	private ProcessorNode target;
	private Pair<Integer, String> specType;
	private JPanel panel;

	public PhotometryCommand(JPanel panel) {
		this.panel = panel;
	}

	public void run() {
		// Registration comes before the wizard so that SpectraBoard can reach notifyViewComplete
		// during the build path; the no-device, cancel, no-acquisition and post-build paths remove
		// it again.
		SpectraBoard.registerListener(this);
		defend = false;

		dn = SourceManager.getAllNodes(new Class[] { SpectrometerFeature.class });

		// With no spectrometer at all the wizard is not shown.
		if (dn.length == 0) {
			SpectraBoard.removeListener(this);
			return;
		}

		// Two-pass compaction: accept is sized for the worst case and cnt counts the kept devices.
		// filter is then copied at exactly cnt entries. For example, 3 devices with 1 IDR-named
		// gives cnt 2 and a filter of length 2. If every device is IDR-named, filter is empty but
		// the wizard still opens.
		DeviceNode[] accept = new DeviceNode[dn.length];
		
		int cnt = 0;
		for (int index = 0; index < dn.length; index++) {
			if (!dn[index].getName().startsWith(SourceType.getIDRSeries())) {
				accept[cnt] = dn[index];
				cnt++;
			}
		}

		DeviceNode[] filter = new DeviceNode[cnt];
		
		for (int index = 0; index < filter.length; index++) {
			filter[index] = accept[index];
		}
		
		WizardDescriptor.Iterator iterator = new PhotoWizardIterator(filter);
		WizardDescriptor wizardDescriptor = new WizardDescriptor(iterator);

		wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
		// NewPhotoParameters serves only as the class whose bundle holds the title text.
		wizardDescriptor.setTitle(NbBundle.getMessage(
				NewPhotoParameters.class, "LBL_photometry_wizard_title"));
		wizardDescriptor.putProperty("WizardPanel_image",
				ImageUtilities.loadImage(tPath, true));
		wizardDescriptor.putProperty("AVAILABLE_SOURCES", filter);
		
		// The spectrum node is built with the ABSIRRAD formula and reaches the wizard pages
		// through SPECTRUM_FEATURE; SPECTRUM_ACQUIRE starts false until the choice step sets it.
		spectrum = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
		wizardDescriptor.putProperty("SPECTRUM_FEATURE", spectrum);
		wizardDescriptor.putProperty("SPECTRUM_ACQUIRE", false);

		Dialog dialog = DialogDisplayer.getDefault().createDialog(
				wizardDescriptor);
		dialog.setVisible(true);
		dialog.toFront();
		// The result is read right after setVisible returns; any value other than FINISH_OPTION,
		// such as closing the window, takes the cancel path.
		boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
		if (!cancelled) {
			PhotoEnum choice = (PhotoEnum)wizardDescriptor.getProperty("PHOTO_CHOICE");
			target  = (ProcessorNode)wizardDescriptor.getProperty("PHOTO_TYPE");
			// SPECTRUM_TYPE holds the (node ID, spectrum name) pair selected in ChoicePanel; the
			// ID is resolved to a node and handed straight to notifyViewComplete.
			if (choice.equals(PhotoEnum.EXIST_PHOTO)) {
				specType = (Pair<Integer, String>)wizardDescriptor.getProperty("SPECTRUM_TYPE");
				notifyViewComplete(WidgetNodeSearch.lookup(specType.getElement0()));
			} else {
				buildSpectra(wizardDescriptor);
			}

			panel.updateUI();
		} else {
			cancelSpectra(wizardDescriptor);
		}

	}

	/**
	 * Copies the wizard's settings into the SpectraBoard singleton before createAbsIrradiance
	 * runs, so the build sees them. The integration time is turned into text by string
	 * concatenation, whatever object the property holds.
	 */
	private void buildSpectra(WizardDescriptor wizardDescriptor) {

		acquire = (DeviceAcquisitionNode) wizardDescriptor
				.getProperty("ACQUIRE_SETTING");
		SpectraBoard.getInstance().setCalbData(
				(Data) wizardDescriptor.getProperty("CALIBRATION_FILE"));
		SpectraBoard.getInstance().setCollectionArea(
				(CollectionArea) wizardDescriptor
						.getProperty("COLLECTION_AREA"));
		SpectraBoard.getInstance().setIntegrateTime(
				"" + wizardDescriptor.getProperty("INT_TIME_SETTING"));

		// Without an acquisition node nothing is built here, so the listener is dropped at once.
		if (null != acquire) {
			SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());
			acquire.regenerateFeatures();
		} else {
			SpectraBoard.removeListener(this);
		}
	}

	/**
	 * Drops the listener first, then refreshes the chosen acquisition node's features and reposts
	 * its acquire view, if a node was chosen.
	 */
	private void cancelSpectra(WizardDescriptor wizardDescriptor) {
		SpectraBoard.removeListener(this);
		acquire = (DeviceAcquisitionNode) wizardDescriptor
				.getProperty("ACQUIRE_SETTING");
		if (null != acquire) {
			acquire.regenerateFeatures();
		}
		rebuildAcquireDock();
	}

	/**
	 * Only the first call per run acts. The photo board build, dock rebuild and listener removal
	 * are deferred onto the Swing event thread. target and specType are read from the fields when
	 * that task runs, not when the notice arrives.
	 */
	public void notifyViewComplete(final ProcessorNode processorNode) {
		if (!defend) {
			defend = true;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					new PhotoBoard().buildPhoto(processorNode, target, specType);
					rebuildAcquireDock();
					// getSelf is used because inside the anonymous Runnable this refers to the
					// Runnable, not the command.
					SpectraBoard.removeListener(getSelf());

				}
			});
		}
	}

	/**
	 * Posts an add-acquire-view message carrying the ID of the current acquisition node. Nothing
	 * is posted when no acquisition node was chosen.
	 */
	private void rebuildAcquireDock() {
		if (null == acquire) {
			return;
		}
		GraphOrganization.getInstance()
				.getEventBus()
				.post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire
						.getID()));
	}

	/**
	 * Gives the inner Runnable a handle to the enclosing command for listener removal.
	 */
	public PhotometryCommand getSelf() {
		return this;
	}

}
