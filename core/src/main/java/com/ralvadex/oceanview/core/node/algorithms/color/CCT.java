/*
 * Turns a spectrum into a colour result and a set of derived values, and sends them to connected
 * consumers. The constructor reads the illuminant and observer controls and reserves three VALUE
 * ids in sID. Each MULTI evaluation computes emissive chromaticity from axis and operands, then
 * passes it through createOutput. It builds a group with the colour first and the derived values
 * after it, each tagged with a reserved id. close returns those ids.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.CctSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.CorrelatedColorTemperature;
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

/**
 * CCT
 * 
 * This algorithm converts a spectrum into various colour spaces.
 *
 */
@SuppressWarnings("serial")
public class CCT extends ColorAlgorithm {
	/**
	 * Queried on every MULTI evaluation for the illuminant and observer, so changes in the
	 * controls apply to the next spectrum.
	 */
	private final SubColorListener controls;
	/**
	 * Sets how many ids initValues reserves and close returns; both loops use it, so they always
	 * match.
	 */
	private static final int NUMBER_OF_DATA = 3;

	/* The class contstructor.
	 * The description is the class and an index ID. The name is the parent name and a
	 * sub-index. The type name is a user-editable name for the specific implementation
	 * of the algorithm. The node name is used in the schematic editor, this is used when an
	 * algorithm is renamed when placed on the schematic.
	 */		
	public CCT(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.CCT.toString();
		typeName = "_" + (ID % 100) + " (" + MathFactory.CCT.getMenuName() + ")";
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CCT"));
		setNodeName(name);

		// The controls are created and applied before initValues runs, which persists parameters
		// and calls loadControl.
		controls = new CctSub();
		applyControlParameters(controls);
		initValues();
	}
	
	@Override
	public Image getIcon(int type) {
		Image rawIcon = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cct_128px.png", true);
		return rawIcon.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int type) {
		return getIcon(0);
	}
	
	@Override
	public void evaluate() {
		// Without a wavelength axis no chromaticity can be computed, so nothing is produced and
		// consumers are not notified.
		if (axis == null) {
			return;
		}
		
		switch(current) {
		case MULTI:
			Data[] results = new Data[1];
			CIEIlluminant illum = controls.getIlluminant();
			CIEColorObserver observer = controls.getObserver();
			CIEColor result = new AdvancedColor().computeEmissiveChromaticity(axis, operands, observer, illum);
			results[0] = new CIEColorData(result, lastTimestamp);
			// The colour is labelled "ResultColor", the description CIE1960uvConvert searches for
			// when it picks the colour out of a GROUP input.
			results[0].setDisplayDescription("ResultColor");
			Data group = new GroupData(results, lastTimestamp);
			
			// CREATE THE OUTPUT FOR DISPLAY IN THE METRICS WINDOW
			// ***************************************************
		    Data[] dataResult = createOutput(group);
				
			// One slot for the colour plus one per derived value; for example, three derived
			// values give four slots with the colour at index 0.
			Data[] multi = new Data[dataResult.length + 1];
			
			// The first element of the group is the color result
			Data[] groupData = (Data[]) group.getNamedQuantity(0).getElements();
			// Only the first element is taken before the break; if groupData were empty, slot 0
			// would stay null.
			for (Data d : groupData) {
				multi[0] = d;
				multi[0].setAcquisitionId(acquisitionId);
				break;
			}
			
			// Derived value i takes sID.get(i), so each one keeps the same id on every evaluation;
			// this relies on sID holding at least dataResult.length entries.
			for (int i = 0; i < dataResult.length; i++) {
				multi[i+1] = dataResult[i];
				multi[i+1].setId(sID.get(i));
				multi[i+1].setAcquisitionId(acquisitionId);
			}
			
			// Replaces the intermediate one-element group, so consumers receive the colour
			// together with the derived values.
			group = new GroupData(multi, lastTimestamp);
			group.setAcquisitionId(acquisitionId);
			group.setDisplayDescription(MathFactory.CCT.getShortName());
			
			// SEND THE OUTPUT TO ALL CONSUMERS
			// ********************************
			output = new DataOutput(ID, getDescription(), group);
			Iterator<OutputConsumer> it = consumers.iterator();
			while (it.hasNext()) {
				try {
					it.next().newOutput();
				} catch (ConcurrentModificationException cme) {
				    ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
				}
			}
			break;
		// Scalar, array or group inputs produce no output here.
		default:
		}
	}

	@Override
	public void persistParameters(AlgorithmParameters values) {
		paramControl.writeParameters(values);
		properties.loadPersistData(values);
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.CORRELATED_COLOR_TEMPERATURE;
	}
	
	@Override
	public void close() {
		super.close();
		// Gives back the ids reserved in initValues so the IdManager can reuse them after the node
		// is removed.
		for (int i=0; i<NUMBER_OF_DATA; i++) {
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
		}
	}

	/**
	 * Initializes the initial values of the node parameters
	 */
	private void initValues() {
		for (int i=0; i<NUMBER_OF_DATA; i++) {
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}
		
		AlgorithmParameters values = new AlgorithmParameters();
		List<String> fields = new ArrayList<String>();
		List<Boolean> viewable = new ArrayList<Boolean>();
		// A single field, "0", marked visible, is persisted as the node's starting parameters.
		fields.add("0");
		viewable.add(true);
		values.setValue(fields);
		values.setVisible(viewable);
		persistParameters(values);
		
		// This colour-space entry is added before loadControl runs.
		colorFilter.add(new CorrelatedColorTemperature());
		
		loadControl();
	}
}
