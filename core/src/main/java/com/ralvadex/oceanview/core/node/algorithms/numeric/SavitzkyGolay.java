package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SavGolaySub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.filter.SavitzkyGolayFilter;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Savitzky Golay is an algorithm that smooths spectral data using least squares polynomial
 * fitting over a local window. The polynomial order and filter width determine how effective
 * the filter is; high order and wide filters smooth noise more effectively, but can also
 * distort the original data.
 */
public class SavitzkyGolay extends SingleAlgorithm {

    /**
     * Constructor
     * 
     * @param iid a unique identification number that is tied to the parent node provider name
     * @param np parent node provider
     */
    public SavitzkyGolay(int iid, NodeProvider np) {
	// Field initializers run after super(...) returns and before the next line, in the order
	// written. span and order are therefore already 2 and 1 when the default sgFilter is built and
	// when initValues persists them, so sgFilter must stay declared after them.
	super(iid, np);
	description = getVisualName() + ":" + iid;
	name = MathFactory.S_GOLAY.toString();
	typeName = "_" + iid % 100 + " (" + MathFactory.S_GOLAY.getMenuName() + ")";
	setNodeName(name);
	setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_SGolay"));
	// apply algorithm controls now - after all descriptor parameters
	// have been set and before any parameters are written or read back
	SubControlListener controls = new SavGolaySub();
	applyControlParameters(controls);
	// initialize build and descriptor values
	initValues();
    }
    
    /**
     * Return a Savitzky-Golay icon for the schematic node.
     * 
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return Savitzky-Golay icon - default is a closed icon
     */
    @Override
    public Image getIcon(int type) {
	Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/savitzky_golay_128px.png", true);
	return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * Get an arbitrary opened instance of a Savitzky-Golay icon.
     *
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return Savitzky-Golay icon
     */
    public Image getOpenedIcon(int type) {
	return getIcon(0);
    }
    
    /**
     * Execute the Savitzky-Golay algorithm.
     */
    @Override
    public void evaluate() {
	// Only MULTI input is filtered. Other input kinds leave output and the consumers unchanged.
	switch(this.current) {
	    case MULTI:
		Data outputData = null;
		// The lock stops writeParameters from replacing sgFilter while it is filtering, because
		// the replacement is made under the same lock.
		synchronized (lock) {
		    outputData = (Data) new SpectrumData(axis, sgFilter.filterData(operands), lastTimestamp);
		}
		
		outputData.setAcquisitionId(acquisitionId);
		setDataAxis(outputData, operands);
		
		output = new DataOutput(ID, this.getDescription(), outputData);

		// always set visibility to false when registering upstream algorithm outputs
		properties.setDisplay(false);
		
		// notify interested providers about algorithm output changes so they can 
		// update their data streams as needed
		Iterator<OutputConsumer> it = consumers.iterator();
		// A ConcurrentModificationException from the consumer list is logged at fine level and not
		// passed to the caller.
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
	int temp2 = 0;
	// A non-integer at either index keeps the old span, order and filter.
	try {
	    temp = Integer.parseInt(values.getValue().get(0));
	    temp2 = Integer.parseInt(values.getValue().get(1));
	} catch (NumberFormatException nfe) {
	    return;
	}
	span = temp2;
	order = temp;
	synchronized (lock) { // synchronize filter
	    // The window is symmetric, span points on each side, so span 2 covers 5 points.
	    sgFilter = new SavitzkyGolayFilter(span, span, order); // creating Savitzky Golay filter to save values	
	    sgFilter.createCoefficients(); // must call internal method to kick start filter creation
	}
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
     * Initialize the algorithm values and persist the build parameters so the results are
     * available during the next program run.
     */
    private void initValues() {
	
	AlgorithmParameters ap = new AlgorithmParameters();
		
	List<String> paramList = new ArrayList<String>();
	List<Boolean> visList = new ArrayList<Boolean>();
	
	// Both values are persisted as visible parameters.
	paramList.add("" + order);
        visList.add(true);
	paramList.add("" + span);
        visList.add(true);
	
	ap.setValue(paramList);
	ap.setVisible(visList);
	
	persistParameters(ap);
    }
    
    /**
     * Provide help context for the Savitzky Golay algorithm.
     * 
     * @return customized help context for SavitzkyGolay algorithm
     */
    @Override
    public HelpCtx getHelpCtx() {
	return CoreHelpContexts.S_GOLAY;
    }
    
    /**
     * Left and right span used when smoothing noise.
     */
    private int span = 2;
    
    /**
     * Order of the polynomial used in approximating new data points based on the other local 
     * points confined by the span.
     */
    private int order = 1;
    
    /**
     * Local synchronization object for the Savitzky-Golay smoothing filter.
     */
    private final Object lock = new Object();
    
    /**
     * Savitzky-Golay smoothing filter.
     */
    private SavitzkyGolayFilter sgFilter = new SavitzkyGolayFilter(span, span, order); //this value creates the S Golay filter
				
}
