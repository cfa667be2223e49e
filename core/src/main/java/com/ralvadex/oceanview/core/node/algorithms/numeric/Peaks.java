package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.PeakSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.spam.advancedprocessing.AdvancedPeakFinding;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.filter.SavitzkyGolayFilter;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Peaks is an algorithm that provides spectral peak finding in the current data set. Peaks
 * are found either algebraically or from a derivative of the optionally smoothed data.
 */
public class Peaks extends SingleAlgorithm implements TableListener {
    
    private AdvancedPeakFinding apf = new AdvancedPeakFinding();
    private NumericalMethods nm = new NumericalMethods();
    private SavitzkyGolayFilter sgFilter;

    private int findType = 0; /* 0 - algebraic, 1 - derivative */
    private int smoothing = 0; /* 0 - none, 1 - boxcar, 2 - Savitzky-Golay */

    private int minPeakWidth = 100; /* peak width in pixels; adapted for either algebraic peak finding or derivative peak finding */
    private int filterSpan = 2; /* smoothing filter span size used to remove noise */
    private int dOrder = 1; /* derivative order used by derivative peak finding */
    private int polyOrder = 1; /* polynomial order used by Savitzky Golay filter */

    /**
     * noOfPeaks is written inside the synchronized block of evaluate and read through the
     * synchronized getNoOfPeaks. Readers therefore never see a count from a half-finished
     * evaluation.
     */
    private int noOfPeaks = 0;
    
    /**
     * This is the size of a complete parameter set, in the order findType, smoothing,
     * minPeakWidth, dOrder, filterSpan, polyOrder. writeParameters ignores shorter sets.
     */
    private static final int VALUES_TO_PERSIST = 6;

    private SubControlListener controls;

    /**
     * Constructor
     * 
     * @param iid a unique identification number that is tied to the parent node provider name
     * @param np parent node provider
     */
    public Peaks(int iid, NodeProvider np) {
	super(iid, np);
	description = getVisualName() + ":" + iid;
	name = MathFactory.PEAKS.toString();
	typeName = "_" + iid % 100 + " (" + MathFactory.PEAKS.getMenuName() + ")";
	setNodeName(name);
	setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Peaks"));
	// apply algorithm controls now - after all descriptor parameters
	// have been set and before any parameters are written or read back
	controls = new PeakSub(this);
	applyControlParameters(controls);
	// initialize build and descriptor values
	initValues();
    }
    
    /**
     * Return a spectral peaks icon for the schematic node.
     * 
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return spectral peaks icon - default is a closed icon
     */
    @Override
    public Image getIcon(int type) {
	Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/peaks_node_trans_128px.png", true);
	return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * Get an arbitrary opened instance of a spectral peaks icon.
     *
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return spectral peaks icon
     */
    public Image getOpenedIcon(int type) {
	return getIcon(0);
    }
    
    /**
     * Execute the peak finding algorithm.
     */
    @Override
    public void evaluate() {
	
	Data outputData = null;
	double[] unitArray = null;
	
	switch(this.current) {
	    case MULTI:
		double[] result = new double[operands.length];
		// Smoothing, peak search and the peak count run under the same monitor as writeParameters.
		// A parameter change cannot swap the filter or the widths partway through an evaluation.
		synchronized (this) {
		    switch (smoothing) {
			case 0:
			    // Case 0 works on a copy, so operands itself is never handed on.
			    result = Arrays.copyOfRange(operands, 0, operands.length); /* no filter */
			    break;
			case 1:
			    result = boxcarAverage(operands); /* boxcar filter */
			    break;
			case 2:
			    // sgFilter starts null and is only built by writeParameters when smoothing is 2,
			    // so this case relies on that call having run first. For any other smoothing
			    // value, result stays a zero-filled array of the operands' length.
			    result = sgFilter.filterData(operands); /* polynomial smooth filter */
			    break;
		    }
		    
		    SpectrumPeak[] sp = null;
		    Data[] groupArray = null;
		    
		    switch (findType) {
			case 0:
			    sp = apf.getAllPeaks(axis, result, minPeakWidth, 1.0e-8);
			    noOfPeaks = sp.length;
			    
			    groupArray = new Data[noOfPeaks];
			    
			    // Peaks get ids ID, ID + 1, ... and labels Pk0, Pk1, ..., in the order the peak
			    // finder returns them.
			    for (int i = 0; i < noOfPeaks; i++) {
				groupArray[i] = new PeakData(sp[i], lastTimestamp);
				groupArray[i].setDisplayDescription("Pk" + i);
				groupArray[i].setId(ID + i);
			    }

			    // save algorithm output
			    outputData = new GroupData(groupArray, lastTimestamp);
			    break;
			case 1:
			    /* copy the smoothed data before differentiating */
			    unitArray = Arrays.copyOfRange(result, 0, result.length);

			    // From here on, result holds the derivative. setDataAxis below therefore receives
			    // the derivative for derivative finding and the smoothed data for algebraic
			    // finding.
			    result = nm.twoSidedDerivative(axis, unitArray, dOrder);
			    sp = apf.getAllDerivativePeaks(axis, result, minPeakWidth - 1, dOrder);
			    noOfPeaks = sp.length;
			    //combine the peaks into an array
			    groupArray = new Data[noOfPeaks];

			    for (int i = 0; i < noOfPeaks; i++) {
				groupArray[i] = new PeakData(sp[i], lastTimestamp);
				groupArray[i].setDisplayDescription("Pk" + i);
				groupArray[i].setId(ID + i);
			    }

			    // save algorithm output
			    outputData = new GroupData(groupArray, lastTimestamp);
			    break;
		    }
		    
		    outputData.setAcquisitionId(acquisitionId);
		    setDataAxis(outputData, result);
		}
		
		output = new DataOutput(ID, this.getDescription(), outputData);

		// always set visibility to false when registering upstream algorithm outputs
		properties.setDisplay(false);

		// notify interested providers about algorithm output changes so they can 
		// update their data streams as needed
		Iterator<OutputConsumer> it = consumers.iterator();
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
     * Get the controls - noise filter and window span related
     * 
     * @return control sub UI
     */
    public SubControlListener getControls() {
	return controls;
    }
    
    /**
     * Get the number of peaks found by the last evaluation.
     * 
     * @return number of peaks found
     */
    public synchronized Integer getNoOfPeaks() {
	return noOfPeaks;
    }

    /**
     * Assign algorithm values to the provided control settings.
     * 
     * @param values parameter values and their visibility associated with this algorithm to be loaded
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
	if (values.getSize() < VALUES_TO_PERSIST) return; // ignore incomplete parameter sets
	synchronized (this) {
	    // Fields are assigned as each value parses. A bad value at index 3, for example, leaves
	    // findType, smoothing and minPeakWidth updated, keeps the rest unchanged, and builds no
	    // new filter unless Savitzky-Golay smoothing is selected and no filter exists yet.
	    try {
		// read values set from the user interface
		findType = Integer.parseInt(values.getValue().get(0));
		smoothing = Integer.parseInt(values.getValue().get(1));
		minPeakWidth = Integer.parseInt(values.getValue().get(2));
		dOrder = Integer.parseInt(values.getValue().get(3));
		filterSpan = Integer.parseInt(values.getValue().get(4));
		polyOrder = Integer.parseInt(values.getValue().get(5));
	    } catch (NumberFormatException nfe) {
		if (smoothing == 2 && sgFilter == null) {
		    sgFilter = new SavitzkyGolayFilter(filterSpan, filterSpan, polyOrder);
		    sgFilter.createCoefficients();
		}
		return;
	    }

	    // create the filter now - still inside a critical section
	    switch (smoothing) {
		case 2:
		    // The filter takes filterSpan points on each side, a window of 2 * filterSpan + 1, so
		    // the default span 2 gives 5 points. For other smoothing values any earlier filter is
		    // kept.
		    sgFilter = new SavitzkyGolayFilter(filterSpan, filterSpan, polyOrder);
		    sgFilter.createCoefficients();
		    break;
	    }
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
     * Windowed boxcar average algorithm for smoothing noise out of a spectrum.
     * 
     * @param pixels the original data points
     * 
     * @return the smoothed data
     */
    private double[] boxcarAverage(double[] pixels) {

	// This is the same clipped-window mean as in MovingAverage, with filterSpan as the half-width.
	// With span 2, an interior pixel averages 5 points and the first pixel only 3.
	double[] smoothedSpectrum = new double[pixels.length];

	// Loop over input spectrum to compute the average of a smoothing window
	// centered around each pixel.
	for (int i = 0; i < pixels.length; i++) {

	    // Start loop with even intervals above and below - i.e. left and right
	    // of current pixel if they are available to set up symmetrical smoothing
	    // window.
	    int start = i - filterSpan;
	    // Leave start at the beginning of the spectrum if there are less data points
	    // to the left of current pixel than the smoothing width used
	    if (start < 0) {
		start = 0;
	    }

	    // Smoothing window
	    int end = i + filterSpan;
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
	    average /= (end - start + 1);

	    smoothedSpectrum[i] = average;
	}

	return smoothedSpectrum;
    }

    /**
     * Provide help context for the Peaks algorithm.
     * 
     * @return customized help context for Peaks algorithm
     */
    @Override
    public HelpCtx getHelpCtx() {
	return CoreHelpContexts.PEAKS;
    }

    /**
     * Initialize the algorithm values and persist the build parameters so the results are
     * available during the next program run.
     */
    private void initValues() {
	
	AlgorithmParameters ap = new AlgorithmParameters();
		
	List<String> paramList = new ArrayList<String>();
	List<Boolean> visList = new ArrayList<Boolean>();
	
	// Entries follow the index order read by writeParameters.
	for (int i = 0; i < VALUES_TO_PERSIST; i++) {
	    if (i == 1) {
		// The persisted set starts with boxcar smoothing (1) even though the field starts at 0.
		// Index 0 persists algebraic finding (0).
		paramList.add("1"); // do not use the 0 default smoothing option
	    } else if (i == 2) {
		paramList.add("" + minPeakWidth);
	    } else if (i == 3) {
		paramList.add("" + dOrder);
	    } else if (i == 4) {
		paramList.add("" + filterSpan);
	    } else if (i == 5) {
		paramList.add("" + polyOrder);
	    } else { // i = 0
		paramList.add("0");
	    }
	    visList.add(true);
	}
	
	ap.setValue(paramList);
	ap.setVisible(visList);
	
	persistParameters(ap);
    }
}
