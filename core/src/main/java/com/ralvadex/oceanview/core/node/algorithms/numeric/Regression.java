package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.RegressionSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.spam.numericalmethods.LinearRegression;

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
 * Regression is an algorithm that computes the polynomial equation coefficients that
 * best fit the data in the least squares sense. The purpose is to fit a polynomial of a selected degree
 * to a set of y data points for a given set of x data points. The fit can optionally leave out the
 * zero order constant term.
 */
public class Regression extends SingleAlgorithm implements TableListener {

    /**
     * Constructor
     * 
     * @param iid a unique identification number that is tied to the parent node provider name
     * @param np parent node provider
     */
    public Regression(int iid, NodeProvider np) {
	super(iid, np);
	description = getVisualName() + ":" + iid;
	name = MathFactory.REGRESSION.toString();
	// As in the other nodes, only the last two digits of iid appear in the suffix.
	typeName = "_" + iid % 100 + " (" + MathFactory.REGRESSION.getMenuName() + ")";
	setNodeName(name);
	setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_LinRegress"));
	// apply algorithm controls now - after all descriptor parameters
	// have been set and before any parameters are written or read back
	SubControlListener controls = new RegressionSub();
	applyControlParameters(controls);
	// initialize build and descriptor values
	initValues();
    }
    
    /**
     * Return a linear regression icon for the schematic node.
     * 
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return linear regression icon - default is a closed icon
     */
    @Override
    public Image getIcon(int type) {
	Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/linear_regression_128px.png", true);
	return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * Get an arbitrary opened instance of a linear regression icon.
     *
     * @param type OpenTypeDescriptor type - either open or closed
     * 
     * @return linear regression icon
     */
    public Image getOpenedIcon(int type) {
	return getIcon(0);
    }
    
    /**
     * Execute the least squares fitting polynomial equation algorithm.
     */
    @Override
    public void evaluate() {
	
	Data outputData = null;
	double[] coeffArray = null;
	double[] xunits = null;

	switch (this.current) {
	    case SCALAR:
		double[] result = new double[1];
		// A scalar input is fitted as a single point at x = 0, with the order taken from rule.
		xunits = new double[1];
		result[0] = doubleValue;
		coeffArray = regress.computeLinearRegression(rule, xunits, result);
		break;
	    case MULTI:
		// The fitter gets its own copy of the axis rather than the shared array.
		xunits = Arrays.copyOfRange(axis, 0, axis.length);
		// With zero equal to 1 and rule 3, the fit uses powers {1, 2, 3} and fits no constant
		// term. Any other value of zero fits a full polynomial of degree rule.
		if (zero == 1) { /* fit powers 1 through rule - skip zero order constant */
		    Integer[] powers = new Integer[rule];
		    for (int i = 0; i < powers.length; i++) {
			powers[i] = i + 1;
		    }
		    coeffArray = regress.computeLinearRegression(powers, xunits, operands);
		} else {
		    coeffArray = regress.computeLinearRegression(rule, xunits, operands);
		}
		break;
	    // Returning here skips building output, so output keeps its previous value and consumers
	    // are not notified.
	    default:
		// do nothing
		return;
	}

	// One ScalarData is made per returned coefficient, labelled Coeff0, Coeff1, ... in the
	// fitter's order, each with unit abbreviation "k".
	Data[] coefficients = new Data[coeffArray.length];

	for (int i = 0; i < coeffArray.length; i++) {
	    Data ao = new ScalarData(coeffArray[i], lastTimestamp);
	    ao.setDisplayDescription("Coeff" + i);
	    ao.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation("k");
	    coefficients[i] = ao;
	}

	// save algorithm output
	outputData = new GroupData(coefficients, lastTimestamp);
	outputData.setAcquisitionId(acquisitionId);

	// output is set before notification so consumers read this evaluation's coefficients.
	output = new DataOutput(ID, this.getDescription(), outputData);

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
    }
    
    /**
     * Assign algorithm values to the provided control settings.
     * 
     * @param values parameter values and their visibility associated with this algorithm to be loaded
     */
    @Override
    public void writeParameters(AlgorithmParameters values) { // run time
	int temp = 1;
	try {
	    // rule is stored before zero is parsed. A bad second value therefore keeps the new rule,
	    // the old zero and the old fitter.
	    temp = Integer.parseInt(values.getValue().get(0));
	    rule = temp;
	    temp = Integer.parseInt(values.getValue().get(1));
	    zero = temp;
	} catch (NumberFormatException nfe) {
	    return;
	}
	// A fresh fitter is made only after both values parse.
	regress = new LinearRegression();
    }
    
    /**
     * Assign algorithm parameters to the provided control settings and set the
     * algorithm parameters loaded from persistent user properties.
     * 
     * @param values parameter values and their visibility associated with this algorithm to be loaded and persisted
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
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
	
	// The persisted order, rule then zero, must match the indices read in writeParameters.
	paramList.add("" + rule);
	visList.add(true);
	paramList.add("" + zero);
	visList.add(true);
	
	ap.setValue(paramList);
	ap.setVisible(visList);
	
	persistParameters(ap);
    }
    
    /**
     * Provide help context for the LinearRegression algorithm.
     * 
     * @return customized help context for LinearRegression algorithm
     */
    @Override
    public HelpCtx getHelpCtx() {
	return CoreHelpContexts.REGRESSION;
    }
    
    /**
     * The highest order term in the equation.
     */
    private int rule = 1; /* the order of the polynomial equation */
    
    /**
     * Constant term flag: 1 = fit only powers 1 through rule, leaving out the zero order constant.
     */
    private int zero = 1;

    /**
     * The least squares polynomial fitter.
     */
    private LinearRegression regress = new LinearRegression(); 
}
