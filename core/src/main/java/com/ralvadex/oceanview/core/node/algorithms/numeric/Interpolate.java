/*
 * Resamples one input spectrum onto the x axis of the other, so that two spectra with different
 * pixel spacing can share one axis. The input order, set through applySwap, chooses which input
 * supplies the target axis. The rule index stored by writeParameters chooses Lagrange, cubic
 * spline or linear spline. evaluate copies the arrays, passes a descending target axis through
 * reverseArray before interpolating and again afterwards, then sends the spectrum to every
 * consumer. Links are refused while the latest data prefers single-value display, and the first
 * output after a swap is flagged for an axis adjust.
 */
package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.dialogs.InconsistentXAxisCardinalityPanel2;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.InterpolateSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.Arrays;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Class for performing the task of interpolating one spectrum to the pixel space
 * of another.
 * 
 */
public class Interpolate extends DualAlgorithm {

    /**
     * Public constructor for this class.
     * 
     * @param ID  A unique identifier.
     * @param np The node provider that owns this plugin.
     */
    public Interpolate(int ID, NodeProvider np) {
        super(ID, np, true);
        // The order label starts as the A message, which is the same text applySwap sets when the
        // order is false.
        properties.setOrderChange(NbBundle.getMessage(Interpolate.class, "numeric.linear.A"));
        description = getVisualName() + ":" + ID;
        name = MathFactory.INTERPOLATION.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.INTERPOLATION.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Interpolation"));
        SubControlListener controls = new InterpolateSub();
        applyControlParameters(controls);
        // rule is already 0 here, because Java runs field initializers after super returns and
        // before this body, so the persisted default is the text "0".
        initValues();
    }

    @Override
    public Image getIcon(int i) {
        // The index argument is ignored, and the 128px image is scaled to the configured schematic
        // node size on every call.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/interpolation_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
    }

    /**
     * The opened and closed states share the same icon.
     */
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    @Override
    protected boolean validateInputDataCompatibility(InputProducer ip) {
        boolean valid = true;
        // When the most recent input prefers single-value display, the new link is refused. The
        // user is told which producer clashed, and the link to that producer is removed. The base
        // check runs only if this test passed, so a refused link is never validated further.
        if (lastData != null) {
            if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.SINGLE_VALUE_DISPLAY)) {
                ProcessorNode latestNode = (ProcessorNode) ((NodeLink) ip).getProducer();
                valid = false;
                updateMessageDialog(InconsistentXAxisCardinalityPanel2.class, "InconsistentXAxisCardinalityPanel2.interpolate.scalarError.jTextArea1.text",
                        getVisualName(), latestNode.getVisualName());
                removeLink(latestNode);
            }
        }
        if (valid) {
            valid = super.validateInputDataCompatibility(ip);
        }
        return valid;
    }

    /**
     * Overridden function to evaluate the current data set.
     */
    @Override
    public void evaluate() {
        double[] result = null;
        boolean reverse = false;
        // Nothing is produced until both inputs have supplied an x axis. The copies below keep the
        // inherited arrays apart from the reversal and the interpolation.
        if ((null != axis[0]) && (null != axis[1])) {
            //initialize working arrays
            double[] newXAxis;
            double[] oldXAxis;
            double[] yAxis;

            //we interpolate the y-axis of the static input to the TOP input
            if (false == isOrder()) {
                newXAxis = Arrays.copyOf(axis[0], axis[0].length);//bottom axis
                oldXAxis = Arrays.copyOf(axis[1], axis[1].length);//top axis
                yAxis = Arrays.copyOf(operands[1], operands[1].length);//top y
            } else {
                newXAxis = Arrays.copyOf(axis[1], axis[1].length);//top axis
                oldXAxis = Arrays.copyOf(axis[0], axis[0].length);//bottom axis
                yAxis = Arrays.copyOf(operands[0], operands[0].length);//bottom
            }
            if ((null != newXAxis) && (null != oldXAxis)) {
                // Only the target axis is tested. For example, a target running from 900 down to
                // 400 has first > last, so all three arrays go through reverseArray and reverse is
                // set, and the result and its axis are passed back through reverseArray before
                // output.
                if (newXAxis[0] > newXAxis[newXAxis.length - 1]) {
                    new NumericalMethods().reverseArray(new double[][]{newXAxis, oldXAxis, yAxis});
                    reverse = true;
                }
            }
            // Rule 0 and any unknown index use Lagrange with the arguments 3 and true, rule 1 uses
            // the cubic spline and rule 2 the linear spline. Each method takes the source x and y
            // and returns values at the target x.
            switch (rule) {
                case 0:
                    result = new NumericalMethods().interpolateSpectrumLagrange(oldXAxis, yAxis, newXAxis, 3, true);
                    break;
                case 1:
                    result = new NumericalMethods().cubicSpline(oldXAxis, yAxis, newXAxis);
                    break;
                case 2:
                    result = new NumericalMethods().linearSpline(oldXAxis, yAxis, newXAxis);
                    break;
                default:
                    result = new NumericalMethods().interpolateSpectrumLagrange(oldXAxis, yAxis, newXAxis, 3, true);
                    break;
            }
            // If the chosen method returns null, evaluation ends with no output.
            if ((null != newXAxis) && (null != result)) {
                if (reverse) {
                    new NumericalMethods().reverseArray(new double[][]{newXAxis, result});
                }
                Data arrayData = new SpectrumData(newXAxis, result, lastTimestamp);
                arrayData.setAcquisitionId(acquisitionId);
                setDataAxis(arrayData, result);
                // The axis-adjust flag goes only on the first output after applySwap and is then
                // cleared, so later outputs leave the unit descriptor alone.
                if (updateAxis) {
                    arrayData.getNamedQuantity(0).getUnitDescriptor().setAxisAdjust(updateAxis);
                    updateAxis = false;
                }
                output = new DataOutput(this.ID, this.getDescription(), arrayData);
                for (OutputConsumer consumer : consumers) {
                    // A ConcurrentModificationException thrown by one consumer is logged at fine
                    // level, so the loop still reaches the remaining consumers.
                    try {
                        consumer.newOutput();
                    } catch (java.util.ConcurrentModificationException ex) {
                        logger.fine(ex.getLocalizedMessage());
                    }
                }
            }
        }
    }

    /**
     * Handler to catch order changed events.
     * 
     * @param order True if the order of the inputs to this algorithm has been 
     *  swapped by the user, false otherwise.
     */
    @Override
    public void applySwap(boolean order) {
        // Stores the new order and switches the label between the B message (order true) and the A
        // message. It also marks the next output for an axis adjust, and the swap takes effect at
        // the next evaluate.
        setOrder(order);
        if (isOrder()) {
            properties.setOrderChange(NbBundle.getMessage(Interpolate.class, "numeric.linear.B"));
        } else {
            properties.setOrderChange(NbBundle.getMessage(Interpolate.class, "numeric.linear.A"));
        }
        updateAxis = true;
    }

    /**
     * Overridden function for persisting any non-GUI changes to the parameters 
     * of this class.
     * 
     * @param values The incoming user defined parameters for this class.
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
        // Only the first value is read, and a non-numeric entry leaves the previous rule in place.
        // A number outside 0 to 2 is stored and then falls to the Lagrange default in evaluate.
        int temp = 0;
        try {
            temp = Integer.parseInt(values.getValue().get(0));
        } catch (NumberFormatException e) {
            return;
        }
        this.rule = temp;
    }

    /**
     * Utility function to persist the current state of user defined settings.
     * 
     * @param values The current settings for this algorithm.
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
        // Hands the values to the parameter control, and also lets properties load the extra
        // persisted settings.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);//special variables like axis adjust etc.
    }

    /**
     * Utility function for attempting to give this class reasonable defaults on 
     * startup.
     */
    private void initValues() {
        // Builds a single visible entry holding the current rule as text, so the control and
        // properties start from the same rule as this field.
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new java.util.ArrayList<String>();
        List<Boolean> v = new java.util.ArrayList<Boolean>();
        r.add("" + this.rule);
        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);
        persistParameters(ap);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.INTERPOLATE;
    }

    private int rule = 0;
    /**
     * Set by applySwap and cleared by evaluate once the flagged output has been built.
     */
    private boolean updateAxis;
}
