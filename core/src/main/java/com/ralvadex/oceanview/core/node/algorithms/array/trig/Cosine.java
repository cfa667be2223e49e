package com.ralvadex.oceanview.core.node.algorithms.array.trig;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Cosine
 * 
 * Cosine of x, the value of an input is converted to an angle and cosine is acquired.
 *
 */
@SuppressWarnings("serial")
public class Cosine extends SingleAlgorithm {
	
	/* The class contstructor.
	 * The description is the class and an index ID. The name is the parent name and a
	 * sub-index. The type name is a user-editable name for the specific implementation
	 * of the algorithm. The node name is used in the schematic editor, this is used when an
	 * algorithm is renamed when placed on the schematic.
	 */
	public Cosine(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.COSINE.toString();
		// Only the last two digits of ID appear, so ID 1234 gives "_34 (" plus the menu name and
		// ")", and IDs 34 and 134 get the same prefix.
		typeName = "_" + (ID % 100) + " (" + MathFactory.COSINE.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Cosine"));
	}
	
	@Override
	public Image getIcon(int type) {
		// The icon is loaded and rescaled on every call, so it always matches the current
		// schematic node size.
		Image rawIcon = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cosine_128px.png", true);
		return rawIcon.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int type) {
		return getIcon(0);
	}
	
	@Override
	public void evaluate() {
		Data mathData = null;
		double[] result;
		double single;

		// Only SCALAR, ARRAY and MULTI produce a result; any other input kind returns early,
		// leaving output unchanged and notifying no consumer.
		switch(current) {
		case SCALAR:
			// Math.cos works in radians, so 3.14159 gives about -1; a NaN or infinite input gives
			// NaN.
			single = Math.cos(doubleValue);
			mathData = new ScalarData(single, lastTimestamp);
			properties.setDisplay(true);
			break;
		case ARRAY :
			result = new ArrayMath().cosineArray(operands);
			mathData = new ArrayData(result, lastTimestamp);
			properties.setDisplay(false);
			break;			
		case MULTI:
			result = new ArrayMath().cosineArray(operands);
			mathData = new SpectrumData(axis, result, lastTimestamp);
			setDataAxis(mathData, result);
			properties.setDisplay(false);
			break;
		default:
			return;
		}

		// newOutput() carries no data, so the acquisition ID and output must be set before
		// consumers are told.
		mathData.setAcquisitionId(acquisitionId);
		output = new DataOutput(ID, getDescription(), mathData);
		Iterator<OutputConsumer> it = consumers.iterator();
		while (it.hasNext()) {
			try {
				it.next().newOutput();
			} catch (ConcurrentModificationException cme) {
			    ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
			}
		}
	}

	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.COSINE;
	}
}
