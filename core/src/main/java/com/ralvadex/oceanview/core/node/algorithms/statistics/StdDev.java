/*
 * Node that reduces its scalar or array input to a single standard-deviation value. The evaluate
 * hook reads the input type and values held by the base class. It builds a ScalarData result
 * stamped with the last timestamp and acquisition id, stores it as the node output, then notifies
 * the registered consumers. Input of any other type produces no output.
 */
package com.ralvadex.oceanview.core.node.algorithms.statistics;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class StdDev extends SingleAlgorithm implements ScalarListener {

	// Constructor
	public StdDev(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.STD_DEV.toString();
		// Only the last two decimal digits of the ID appear, e.g. ID 1234 gives a type name
		// starting with _34.
		typeName = "_" + ID % 100 + " (" + MathFactory.STD_DEV.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_StdDev"));
	}

	// Methods
	@Override
	public Image getIcon(int i) {
		// The icon index is ignored; the 128 px image is scaled to the schematic node size taken
		// from the preferences.
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/std_dev_values_128px.png", true);
		 return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}
	
	@Override
	public void evaluate() {
		double result = 0;
		
		// A lone scalar is passed through unchanged rather than reported as zero spread, while
		// array and multi inputs get the numerical standard deviation over operands.
		switch(current){
		case SCALAR:
			result = doubleValue;
			break;
		case ARRAY:
		case MULTI:
			result = new NumericalMethods().standardDeviation(operands);
			break;
		default:
			// Other input types leave the previous output in place and notify no consumer.
			return;
		}
		Data mathData = new ScalarData(result, lastTimestamp);
		mathData.setAcquisitionId(acquisitionId);
		// The output is replaced before notification, so consumers reacting to newOutput see this
		// result.
		output = new DataOutput(ID, getDescription(), mathData);
		
		Iterator<OutputConsumer> it = consumers.iterator();
		while(it.hasNext()) {
			// A concurrent change to the consumer list is logged at fine level instead of
			// propagating out of evaluate.
			try {
				it.next().newOutput();
			} catch(ConcurrentModificationException e) {
				//This may happen when a node is 'destroying' while other nodes are 
				//concurrently processing events. This can be safely ignored.
				logger.fine(e.getLocalizedMessage());
			}
		}
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.STANDARD_DEVIATION;
	}
	
}
