package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This class represents the Evaluate Function operation algorithm. This
 * operation takes a channel group assumed to be a set of polynomial
 * coefficients and evaluates the corresponding polynomial function,
 * either at a scalar input or at the indices of a spectrum input.
 */
public class EvaluateFunction extends DualAlgorithm implements ScalarListener
{
    /**
     * Instantiates a new evaluate function algorithm.
     * @param ID current ID related to this algorithm
     * @param np node provider reference
     */
    public EvaluateFunction(int ID, NodeProvider np)
    {
        // Unlike the single-input nodes, no parameter controls or defaults are set up here.
        super(ID, np, false);
        description = getVisualName() + ":" + ID;
        name = MathFactory.FN_EVALUATE.toString();
        typeName = "_" + (ID % 100) + " (" + MathFactory.FN_EVALUATE.getMenuName() + ")";
        setNodeName(name);

        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_FnEvaluate"));
    }

    @Override
    public Image getIcon(int index)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/evaluation_function_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int index)
    {
        return getIcon(0);
    }

    /**
     * Method takes a channel group of coefficients (r0, r1, r2, r3, ...rn) and
     * evaluates r0 + r1*x + r2*x^2 + ... + rn*x^n, where x is the scalar input
     * or, for a spectrum input, each index of the spectrum.
     */
    @Override
    public void evaluate()
    {
        Data arrayData = null;
        // The local copy keeps one group reference for the whole evaluation, even if groupData is
        // reassigned meanwhile.
        final Data group = groupData;
        int index = 0;
        double[] ce;

        // The group can be either input. The supported pairs are group with scalar, group with
        // spectrum, scalar with group, and spectrum with group. Any other pair returns with no
        // output.
        switch (state[0]) {
            case GROUP:
                switch (state[1]) {
                    case SCALAR:
                        if(null==group)
                            return;
                        // Elements that are not ScalarDataType are skipped, so unfilled slots at
                        // the end of ce stay 0.0.
                        ce = new double[group.getBufferSize()]; // coefficients
                        final Data[] dGroup = (Data[])group.getNamedQuantity(0).getElements();
                        for(Data d : dGroup)
                            if(d instanceof ScalarDataType)
                                ce[index++] = (Double)((ScalarData)d).getNamedQuantity(0).getElements();
                        // The group is input 0, so x is the scalar on input 1.
                        final double result = numeric.evaluatePolynomial(scalar[1],ce);
                        arrayData = new ScalarData(result, lastTimestamp);
                        break;
                    case MULTI:
                        // x is the point index, not the axis value. With coefficients {1, 2} and
                        // axis {400, 500, 600}, the output is {1, 3, 5} on the same axis.
                        final double[] axis_range = Arrays.copyOfRange(axis[1], 0, axis[1].length);
                        final double[] xunits  = Arrays.copyOfRange(axis[1], 0, axis[1].length);
                        // assign x = [0,1,2,3 .... N] then apply coefficients to generate.
                        for (index = 0; index < xunits.length; index++) {
                            xunits[index] = index;
                        }
                        if(null==group)
                            return;
                        ce = new double[group.getBufferSize()]; // coefficients
                        final Data[] dGroupy = (Data[])group.getNamedQuantity(0).getElements();
                        // The index loop above left index at xunits.length; it must restart at 0
                        // to fill ce.
                        index = 0;
                        for(Data d : dGroupy)
                            if(d instanceof ScalarDataType)
                                ce[index++] = (Double)((ScalarData)d).getNamedQuantity(0).getElements();
                        final double[] multi = new double[axis_range.length];
                        for (index = 0; index < multi.length; index++) {
                            multi[index] = numeric.evaluatePolynomial(xunits[index], ce);
                        }
                        arrayData = new SpectrumData(axis_range, multi, lastTimestamp);
                        setDataAxis(arrayData, multi);
                        break;
                    default:
                        return;
                }
                break;
            case SCALAR:
                switch (state[1]) {
                    case GROUP:
                        if(null==group)
                            return;
                        ce = new double[group.getBufferSize()]; // coefficients
                        final Data[] dGroup = (Data[])group.getNamedQuantity(0).getElements();
                        for(Data d : dGroup)
                            if(d instanceof ScalarDataType)
                                ce[index++] = (Double)((ScalarData)d).getNamedQuantity(0).getElements();
                        // The group is input 1, so x is the scalar on input 0.
                        final double result = numeric.evaluatePolynomial(scalar[0],ce);
                        arrayData = new ScalarData(result, lastTimestamp);
                        // Only this pairing hides the properties.
                        properties.setDisplay(false);
                        break;
                    default:
                        return;
                }
                break;
            case MULTI:
                switch (state[1]) {
                    case GROUP:
                        final double[] axis_range = Arrays.copyOfRange(axis[0], 0, axis[0].length);
                        final double[] xunits  = Arrays.copyOfRange(axis[0], 0, axis[0].length);
                        // assign x = [0,1,2,3 .... N] then apply coefficients to generate.
                        for (index = 0; index < xunits.length; index++) {
                            xunits[index] = index;
                        }
                        // get all the group in the channel for coefficients
                        if(null==group)
                            return;
                        ce = new double[group.getBufferSize()]; // coefficients
                        final Data[] dGroupy = (Data[])group.getNamedQuantity(0).getElements();
                        // The index loop above left index at xunits.length; it must restart at 0
                        // to fill ce.
                        index = 0;
                        for(Data d : dGroupy)
                            if(d instanceof ScalarDataType)
                                ce[index++] = (Double)((ScalarData)d).getNamedQuantity(0).getElements();
                        final double[] multi = new double[axis_range.length];
                        for (index = 0; index < multi.length; index++) {
                            multi[index] = numeric.evaluatePolynomial(xunits[index], ce);
                        }
                        arrayData = new SpectrumData(axis_range, multi, lastTimestamp);
                        setDataAxis(arrayData, multi);
                        break;
                    default:
                        return;
                }
                break;
            default:
                return;
        }

        // arrayData is set here, because every branch that does not assign it returns first.
        arrayData.setAcquisitionId(acquisitionId);     // Acquisition ID for multiple acquisitions
        output = new DataOutput(ID, getDescription(), arrayData);
        // A ConcurrentModificationException from next() or newOutput() is only logged at fine
        // level and never escapes evaluate.
        for( final Iterator<OutputConsumer> iterator = consumers.iterator(); iterator.hasNext();) {
            try {
                iterator.next().newOutput();
            }
            catch(ConcurrentModificationException ex) {
                logger.fine(ex.getLocalizedMessage());
            }

        }
    }

    /**
     * Swapping the inputs has no effect on this algorithm.
     * @param order swap order
     */
    @Override
    public void applySwap(boolean order)
    {}

    /**
     * returns the help id associated with the node
     * @return the help ctx
     */
    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.EVAL_FUNC;
    }

    // local variables

    /** Contains all useful numerical methods */
	NumericalMethods numeric = new NumericalMethods();
}
