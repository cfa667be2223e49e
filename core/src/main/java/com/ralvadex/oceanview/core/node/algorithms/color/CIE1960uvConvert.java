package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIE1960uv;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * CIE1960uvConvert
 * 
 * This algorithm converts CIE 1931 XYZ color to CIE 1960 (u,v).
 *
 */
@SuppressWarnings("serial")
public class CIE1960uvConvert extends ColorAlgorithm {
	/**
	 * One value ID is reserved per metric slot. createOutput must return at most this many items,
	 * or sID.get fails in evaluate.
	 */
	private static final int NUMBER_OF_DATA = 3;

	/* The class contstructor.
	 * The description is the class and an index ID. The name is the parent name and a
	 * sub-index. The type name is a user-editable name for the specific implementation
	 * of the algorithm. The node name is used in the schematic editor, this is used when an
	 * algorithm is renamed when placed on the schematic.
	 */		
	public CIE1960uvConvert(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.CIE_1960.toString();
		typeName = "_" + (ID % 100) + " (" + MathFactory.CIE_1960.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CIE1960"));
		
		initValues();
	}
	
	@Override
	public Image getIcon(int type) {
		Image rawIcon = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cie_uv_128px.png", true);
		return rawIcon.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int type) {
		return getIcon(0);
	}
	
	@Override
	public void evaluate() {
		switch(current) {
		// Only grouped input is handled; other input kinds produce nothing and notify no consumer.
		case GROUP:
			Data group = lastData;
			// If lastData is not a GroupData, output is not rebuilt, but consumers are still
			// notified and see the previous output.
			if (group instanceof GroupData) {
				// CREATE THE OUTPUT FOR DISPLAY IN THE METRICS WINDOW
				// ***************************************************
			    Data[] dataResult = createOutput(group);
				Data[] multi = new Data[dataResult.length + 1];
				Data[] groupData = (Data[]) group.getNamedQuantity(0).getElements();
				for (Data d : groupData) {
					// The colour result is recognised by the "ResultColor" description that CCT
					// gives its colour result. If no element matches, slot 0 stays null.
					if ((d instanceof CIEColorData) && d.getDisplayDescription().equals("ResultColor")) {
						multi[0] = d;
						multi[0].setAcquisitionId(acquisitionId);
						break;
					}
				}
				
				// Slot i+1 takes the reserved ID sID.get(i), so metric IDs stay the same between
				// evaluations.
				for (int i = 0; i< dataResult.length; i++) {
					multi[i+1] = dataResult[i];
					multi[i+1].setId(sID.get(i));
					multi[i+1].setAcquisitionId(acquisitionId);
				}
				
				group = new GroupData(multi, lastTimestamp);
				group.setAcquisitionId(acquisitionId);
				
				// SEND THE OUTPUT TO ALL CONSUMERS
				// ********************************
				output = new DataOutput(ID, getDescription(), group);
			}
			Iterator<OutputConsumer> it = consumers.iterator();
			while (it.hasNext()) {
				try {
					it.next().newOutput();
				} catch (ConcurrentModificationException cme) {
				    ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
				}
			}
			break;
		default:
		}
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.CIE_UV;
	}
	
	@Override
	public void close() {
		super.close();
		// The reserved value IDs go back to IdManager when the node closes.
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
		
		// CIE1960uv is the colour space registered for this node. It is added after the IDs are
		// reserved and before loadControl runs.
		colorFilter.add(new CIE1960uv());
		
		loadControl();
	}
}
