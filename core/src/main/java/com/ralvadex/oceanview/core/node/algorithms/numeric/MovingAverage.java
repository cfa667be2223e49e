package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.WindowSpanSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 *  MovingAverage is an algorithm that computes a simple smoothing moving average over the
 *  current data set. The smoothing is accomplished using both the left and right data points
 *  surrounding each datum. A positive integer smoothing span determines the number of
 *  neighbors to average over above and below the datum. The smaller the span the more closely
 *  the smoothing follows the original data.
 */
public class MovingAverage extends SingleAlgorithm {

    /**
     * Constructor
     * 
     * @param iid a unique identification number that is tied to the parent node provider name
     * @param np parent node provider
     */
    public MovingAverage(int iid, NodeProvider np) {
	super(iid, np);
	description = getVisualName() + ":" + iid;
	name = MathFactory.MOVING_AVE.toString();
	// Only the last two digits of iid go into the suffix, so iid 1203 gives "_3 (...)", and ids 3
	// and 103 get the same suffix.
	typeName = "_" + iid % 100 + " (" + MathFactory.MOVING_AVE.getMenuName() + ")";
	setNodeName(name);
	setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_MovingAverage"));
	// apply algorithm controls now - after all descriptor parameters
	// have been set and before any parameters are written or read back
	SubControlListener controls = new WindowSpanSub();
	applyControlParameters(controls);
	// initialize build and descriptor values
	initValues();
    }
    
    /**
     * Return a smoothing moving average icon for the schematic node.
     * 
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return smoothing moving average icon - default is a closed icon
     */
    @Override
    public Image getIcon(int type) {
	// The type argument is ignored. The icon is loaded and rescaled to the current schematic node
	// size on every call.
	Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/boxcar_128px.png", true);
	return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * Get an arbitrary opened instance of a moving average icon.
     *
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return moving average icon
     */
    public Image getOpenedIcon(int type) {
	return getIcon(0);
    }
    
    /**
     * Windowed moving average algorithm.
     * 
     * @param pixels the original data points
     * 
     * @return the smoothed data
     */
    private double[] boxcarAverage(double[] pixels) {
	
	// Each output pixel is the plain mean of pixels i - rule through i + rule, clipped to the
	// array. Near the ends the window shrinks rather than padding with zeros. With rule 1 and
	// input [2, 4, 6, 8] the result is [3, 4, 6, 7]: i = 0 averages 2 and 4, and i = 1 averages 2,
	// 4 and 6. An empty input gives an empty output.
	double[] smoothedSpectrum = new double[pixels.length];

	// Loop over input spectrum to compute the average of a smoothing window
	// centered around each pixel.
	for (int i = 0; i < pixels.length; i++) {
	        
	    // Start loop with even intervals above and below - i.e. left and right
	    // of current pixel if they are available to set up symmetrical smoothing
	    // window.
	    int start = i - rule; 
	    // Leave start at the beginning of the spectrum if there are less data points
	    // to the left of current pixel than the smoothing width used
	    if (start < 0) {
		start = 0; 
	    }

	    // Smoothing window
	    int end = i + rule;
	    // Stop averaging once end of spectrum has been reached
	    if (end >= pixels.length) {
		end = pixels.length - 1; 
	    }

	    double average = 0;
	    for (int j = start; j <= end; j++) {
		average += pixels[j];
	    }
	    
	    // There may be uneven intervals of smoothing window over spectrum;
	    // 1: 2 2 2 2 2 2 2 2 2 2 2 2 3
	    // 2: 2 2 2 2 3 3 3 3 3 3 3 3 3
	    // 3: 3 3 3 3 3 3 3 3 3 3 3 3 3
	    // 4: 3 3 3 3 3 4 4 4 4 4 4 4 4
	    // 5: 4 4 4 4 4 4 4 4 4 4 4 4 4
	    // Normalize average so extra smoothing points don't make dynamic range too big
	    // Use actual smoothing neighbors in denominator
	    average /= (double) (end - start + 1);

	    smoothedSpectrum[i] = average;
	}
	
	return smoothedSpectrum;
    }

    /**
     * Execute the moving average algorithm. A rule of zero passes the data through
     * without smoothing.
     */
    @Override
    public void evaluate() {
	// Only MULTI (array) input is smoothed. Any other input kind leaves output and the consumers
	// untouched.
	switch (this.current) {
	    case MULTI:
		Data outputData = null;
		// With rule 0 the window is a single point, so operands are passed on as they are and the
		// mean loop is skipped.
		if (rule == 0) {
		    /* no smoothing applied */
		    outputData = (Data) new SpectrumData(axis, operands, lastTimestamp);
		    outputData.setAcquisitionId(acquisitionId);
		    setDataAxis(outputData, operands);
		} else {
		    /* using simple smoothing algorithm */
		    double[] result = boxcarAverage(operands);
		    outputData = (Data) new SpectrumData(axis, result, lastTimestamp);
		    outputData.setAcquisitionId(acquisitionId);
		    setDataAxis(outputData, result);
		}

		// save algorithm output
		output = new DataOutput(ID, this.getDescription(), outputData);

		// always set visibility to false when registering upstream algorithm outputs
		properties.setDisplay(false);

		// notify interested providers about algorithm output changes so they can
		// update their data streams as needed
		Iterator<OutputConsumer> it = consumers.iterator();
		// output is assigned before consumers are told, so each newOutput call sees this
		// evaluation's result. A ConcurrentModificationException raised while walking the consumer
		// list is only logged at fine level and is not passed to the caller.
		while (it.hasNext()) {
		    try {
			it.next().newOutput();
		    } catch (ConcurrentModificationException cme) {
			logger.fine(cme.getLocalizedMessage());
		    }
		}
		break;
	    default:
		// do nothing
		break;
	}
    }
    
    /**
     * Assign algorithm values to the provided control settings.
     * 
     * @param values parameter values and their visibility associated with this algorithm to be loaded
     */
    @Override
    public void writeParameters(AlgorithmParameters values) { // run time

	int temp = 0;
	try {
	    // Only the first value is read. A value that is not an integer leaves rule as it was.
	    temp = Integer.parseInt(values.getValue().get(0));
	} catch (NumberFormatException nfe) {
	    return;
	}

	rule = temp;
    }
    
    /**
     * Assign algorithm parameters to the provided control settings and set the
     * algorithm parameters loaded from persistent user properties. 
     * 
     * @param values parameter values and their visibility associated with this algorithm to be loaded and persisted
     */
    @Override
    public void persistParameters(AlgorithmParameters values) { // design time
	// keep control and persist parameter values and visibility in sync
	paramControl.writeParameters(values);
	properties.loadPersistData(values);
    }
    
    /**
     * Provide help context for the MovingAverage algorithm.
     * 
     * @return customized help context for MovingAverage algorithm
     */
    @Override
    public HelpCtx getHelpCtx() {
	return CoreHelpContexts.BOXCAR;
    }
    
    /**
     * Initialize the algorithm values and persist the build parameters so the results are
     * available during the next program run.
     */
    private void initValues() {
	
	AlgorithmParameters ap = new AlgorithmParameters();
	
	List<String> paramList = new ArrayList<String>();
	List<Boolean> visList = new ArrayList<Boolean>();
	
	// Persists the current rule as the single visible parameter. It starts at 1 and is read back
	// from index 0 by writeParameters.
	paramList.add("" + rule);
	visList.add(true);
	
	ap.setValue(paramList);
	ap.setVisible(visList);
	
	persistParameters(ap);
    }
    
    /**
     * The number of neighboring pixels to average on either side of the current pixel when building the average. 
     * The number of pixels used in calculating the final smoothed value will be 2 * this number + 1.
     */
    private int rule = 1;
}
