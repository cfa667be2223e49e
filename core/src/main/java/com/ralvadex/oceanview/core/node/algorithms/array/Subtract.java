/*
 * Subtracts one input from the other, where each input may be a scalar, an array or a spectrum,
 * and hands the difference to every registered consumer. evaluate picks a branch from the pair
 * state[0] and state[1] and computes with the shared ArrayMath instance am. It wraps the result as
 * ScalarData, ArrayData or SpectrumData, stamps the acquisition id, stores it in output and
 * notifies consumers. The order flag set through applySwap chooses the minuend: false gives input
 * 0 minus input 1, and true gives input 1 minus input 0. applySwap also updates the order label in
 * properties and asks GraphOrganization to recalculate static clusters.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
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

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A block that subtracts two inputs from each other.
 */
public class Subtract extends DualAlgorithm {

    public Subtract(int ID, NodeProvider np) {
        super(ID, np, true);
        // The starting label is the "A" message, which matches the default order of input 0 minus
        // input 1; applySwap keeps the label and the order flag in step after that.
        properties.setOrderChange(NbBundle.getMessage(Subtract.class,"array.subtract.A"));
        description = getVisualName() + ":" + ID;
        name = MathFactory.SUBTRACT.toString();
        // Only the last two digits of the ID appear here, so ID 1234 gives "_34 (" followed by the
        // menu name and ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.SUBTRACT.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Subtract"));
    }

    /**
     * Read out the help document associated with contextual help
     */
    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.SUBTRACT;
    }

    /**
     * Override a getIcon() method associated with Exportable.Nodes.
     * Selects picture used to represent this Algorithm.
     */
    @Override
    public Image getIcon(int i) {
        final Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/minus_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    @Override
    public void evaluate() {

        Data mathData = null;
        // Any input state without a case, on either side, returns without building output or
        // notifying consumers.
        switch (state[0]) {
            case SCALAR:
                switch (state[1]) {
                    case SCALAR:
                        // With scalar[0] = 5 and scalar[1] = 2, order false gives 3 and order true
                        // gives -3.
                        double single = isOrder()
                                ? scalar[1] - scalar[0] : scalar[0] - scalar[1];
                        mathData = new ScalarData(single, lastTimestamp);
                        break;
                    case ARRAY:
                        // The argument order follows the same flag as the scalar case: true puts
                        // input 1 first, and false puts input 0 first.
                        double[] multi = isOrder()
                                ? am.subtractConstant(operands[1], scalar[0])
                                : am.subtractConstant(scalar[0], operands[1]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                    case MULTI:
                        multi = isOrder()
                                ? am.subtractConstant(operands[1], scalar[0])
                                : am.subtractConstant(scalar[0], operands[1]);
                        // The spectrum is input 1, so its axis, axis[1], becomes the axis of the
                        // result.
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                    default:
                        return;
                }
                break;

            case ARRAY:
                switch (state[1]) {
                    case SCALAR:
                        double[] multi = isOrder()
                                ? am.subtractConstant(scalar[1], operands[0])
                                : am.subtractConstant(operands[0], scalar[1]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                    case ARRAY:
                        multi = isOrder()
                                ? am.subtractArray(operands[1], operands[0])
                                : am.subtractArray(operands[0], operands[1]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                    case MULTI:
                        multi = isOrder()
                                ? am.subtractArray(operands[1], operands[0])
                                : am.subtractArray(operands[0], operands[1]);
                        // An array combined with a spectrum keeps the spectrum's axis[1], so the
                        // result is a spectrum rather than a plain array.
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                    default:
                        return;
                }
                break;
            case MULTI:
                switch (state[1]) {
                    case SCALAR:
                        double[] multi = isOrder()
                                ? am.subtractConstant(scalar[1], operands[0])
                                : am.subtractConstant(operands[0], scalar[1]);
                        // Here the spectrum is input 0, so axis[0] is used.
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                    case ARRAY:
                    case MULTI:
                        multi = isOrder()
                                ? am.subtractArray(operands[1], operands[0])
                                : am.subtractArray(operands[0], operands[1]);
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        // setDataAxis runs only when the second input is also a spectrum. For
                        // array input 1 the result keeps axis[0] without that call.
                        if (state[1].equals(StateTypes.MULTI)) {
                            setDataAxis(mathData, multi);
                        }

                        break;
                    default:
                        return;
                }
                break;
            default:
                return;
        }
        // Every path that reaches this line has built mathData, because each unmatched state
        // returned earlier.
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);

        for (final OutputConsumer oc : consumers) {
            try {
                // A ConcurrentModificationException thrown by one consumer is reported as a
                // warning, and the loop goes on to the next consumer.
                oc.newOutput();
            } catch (final java.util.ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }


    @Override
    public void applySwap(boolean order) {
        // The flag is set first so that isOrder below reads the new value when it chooses the
        // label.
        this.setOrder(order);
        if (isOrder()) {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class,"array.subtract.B"));
        } else {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class,"array.subtract.A"));
        }
        GraphOrganization.getInstance().calculateStaticClusters();
    }

    /**
     * One instance serves every branch of evaluate.
     */
    ArrayMath am = new ArrayMath();
}
