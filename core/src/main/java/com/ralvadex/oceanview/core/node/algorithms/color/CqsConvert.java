/*
 * Turns incoming color data into Color Quality Scale output for the node graph, with the
 * illuminant and observer chosen in a CRISub control. evaluate builds a GroupData whose slot 0
 * holds the source CIEColorData and whose later slots hold the entries from createOutput, each
 * tagged with one of the ids reserved in initValues. It then publishes the group as the node's
 * DataOutput and notifies every consumer. The reserved ids stay held until close returns them.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.CRISub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorQualityScale;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class CqsConvert extends ColorAlgorithm {
	
	/** The Constant NUMBER_OF_DATA. */
	private static final int NUMBER_OF_DATA = 20;
	/** The control for this Node. */
	private SubColorListener controls;
	
	/**
	 * Instantiates a new cqs convert.
	 *
	 * @param ID the id
	 * @param np the np
	 */
	public CqsConvert(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.CIE_CQS.toString();
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CQS"));
		// The control must exist before applyControlParameters and before evaluate reads the
		// illuminant and observer from it.
		controls = new CRISub();
		applyControlParameters(controls);

		typeName = "_" + (ID % 100) + " (" + MathFactory.CIE_CQS.getMenuName() + ")";
		setNodeName(name);
		// Runs last because it needs the fields set up by the superclass and by the lines above:
		// it reserves ids, persists parameters and loads the control.
		initValues();
	}

	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cqs_128-px.png", true);
		return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
				Image.SCALE_SMOOTH);
	}

	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	@Override
	public void evaluate() {
		Data data;
		switch (current) {
		// GROUP reuses a color already computed upstream, taken from the last received data.
		case GROUP:
			data = lastData;
			// If the last data is not a GroupData, output keeps its previous value, but consumers
			// are still notified after the switch.
			if (data instanceof GroupData) {
				GroupData returnDataObject;
				Data[] sampleInfo = createOutput(data);
				Data[] info = new Data[sampleInfo.length + 1]; // adds one because XYZ is also returned

				NamedQuantity dGroup = ((GroupData) data).getNamedQuantity(0);
				// When the first named quantity is not a DataArrayProvider, info stays all null
				// and a group of nulls is still published.
				if (dGroup instanceof DataArrayProvider) {
					Data[] dArray = ((DataArrayProvider) dGroup).getAsDataArray();
					// Only the first CIEColorData described as "ResultColor" is kept; if none
					// matches, slot 0 stays null.
					for (Data result : dArray) {
						if (result instanceof CIEColorData && result.getDisplayDescription().equals("ResultColor")) { //$NON-NLS-1$
							info[0] = result;
							info[0].setAcquisitionId(acquisitionId);
							break;
						}
					}

					// Entry i of createOutput gets sID.get(i), so ids line up by position; with 20
					// reserved, up to 20 entries get an id.
					for (int i = 0; i < sampleInfo.length; i++) {
						info[i + 1] = sampleInfo[i];
						info[i + 1].setId(sID.get(i));
						info[i + 1].setAcquisitionId(acquisitionId);
					}
				}

				returnDataObject = new GroupData(info, lastTimestamp);
				returnDataObject.setAcquisitionId(acquisitionId);
				output = new DataOutput(ID, getDescription(), returnDataObject);
			}
			break;
		case MULTI:
			
			Data[] dataIn = new Data[1];
			CIEIlluminant illum = controls.getIlluminant();
			CIEColorObserver obs = controls.getObserver();

			// MULTI computes the color here from axis and operands, using the observer and
			// illuminant currently selected in the control.
			CIEColor result = new AdvancedColor().computeEmissiveChromaticity(axis, operands, obs, illum);
			dataIn[0] = new CIEColorData(result, lastTimestamp);
			dataIn[0].setDisplayDescription("ResultColor");
			
			// Wrapping the single color in a GroupData gives createOutput the same shape that the
			// GROUP path receives.
			GroupData store = new GroupData(dataIn, lastTimestamp);
			Data[] sampleInfos = createOutput(store);
			Data[] infos = new Data[sampleInfos.length + 1]; // adds one because XYZ is also returned

			Data[] dGroups = (Data[]) store.getNamedQuantity(0).getElements();

			// The loop ends after the first element, so slot 0 takes the first element of the
			// wrapped group, the color computed above.
			for (Data each : dGroups) {
				infos[0] = each;
				infos[0].setAcquisitionId(acquisitionId);
				break;
			}

			for (int i = 0; i < sampleInfos.length; i++) {
				infos[i + 1] = sampleInfos[i];
				infos[i + 1].setId(sID.get(i));
				infos[i + 1].setAcquisitionId(acquisitionId);
			}

			// The local data variable is reused here to hold the group being published.
			data = new GroupData(infos, lastTimestamp);
			data.setAcquisitionId(acquisitionId);
			data.setDisplayDescription(MathFactory.CIE_CQS.getShortName());
			output = new DataOutput(ID, getDescription(), data);

			break;
		default:
			// Any other mode returns early, so consumers are not notified and output stays
			// unchanged.
			return;
		}
		// this should always be the last call in this method.
		Iterator<OutputConsumer> iterator = consumers.iterator();
		while (iterator.hasNext()) {
			// A ConcurrentModificationException from one consumer is reported as a warning rather
			// than thrown out of evaluate.
			try {
				iterator.next().newOutput();
			} catch (ConcurrentModificationException e) {
				ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
			}
		}
	}
	
	@Override
	public void persistParameters(AlgorithmParameters values) {
		// The values go to the parameter control first and then to the node's properties.
		paramControl.writeParameters(values);
		properties.loadPersistData(values);
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.COLOR;
	}
	
	@Override
	public void close() {
		super.close();
		// Hands back the same number of ids that initValues reserved, by position in sID.
		for (int i = 0; i < NUMBER_OF_DATA; i++)
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
	}
	
	/**
	 * Method to init values.
	 */
	private void initValues() {
		for (int i = 0; i < NUMBER_OF_DATA; i++) {
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}

		// initial parameters: value "0", visible
		AlgorithmParameters initialize = new AlgorithmParameters();
		List<String> restrictValue = new ArrayList<String>();
		List<Boolean> visible = new ArrayList<Boolean>();
		restrictValue.add("0");
		visible.add(true);
		initialize.setValue(restrictValue);
		initialize.setVisible(visible);
		// Ids are reserved before this, and the starting parameters are persisted before the
		// filter and control are loaded.
		persistParameters(initialize);

		// createOutput relies on the entries added to colorFilter; this node adds a
		// ColorQualityScale before loadControl runs.
		colorFilter.add(new ColorQualityScale());
		
		loadControl();
	}
}
