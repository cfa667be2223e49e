/*
 * Turns a spectrum into the local x spacing at each of its points, taken from the origin lengths
 * behind its first named quantity. evaluate acts only on multi-point input: it takes a centred
 * difference at each interior point, copies the neighbouring value to both ends and sends the
 * result to each consumer. Any other input type produces no output.
 */
package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.awt.Image;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Simple class for determining the value of the resolution at any given point
 * along the x axis.
 * 
 */
public class Lambda extends SingleAlgorithm {

    /**
     * Public Constructor. This routine is responsible for setting intial 
     * properties of this plugin.
     * 
     * @param ID The unique identifier for this algorithm.
     * @param np The node provider that this object plugs into.
     */
    public Lambda(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.LAMBDA_DELTA.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.LAMBDA_DELTA.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_LambdaDelta"));
    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/delta_x_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    /**
     * Overridden function for evaluating this class.
     */
    @Override
    public void evaluate() {
        // The first named quantity is cast to XunitConversionCompatable, so it must support origin
        // lengths, and those lengths are indexed as far as operands.length - 1.
        if (current.equals(DataTypes.MULTI)) {
            NamedQuantity sd = lastData.getNamedQuantity(0);
            double[] axis_nm = ((XunitConversionCompatable) sd).getOriginLengths();
            double[] result = new double[operands.length];
            // Centred difference: with lengths 400, 401 and 403 around index 1, result[1] = (403 -
            // 400) / 2 = 1.5.
            for (int i = 1; i < operands.length - 1; i++) {
                double deltaWl = (axis_nm[i + 1] - axis_nm[i - 1]) / 2;
                result[i] = deltaWl;
            }
            // The end points have only one neighbour, so they repeat the adjacent interior value.
            // With two points the loop never runs and both outputs are 0, and a single point
            // indexes past the array end.
            result[0] = result[1];
            result[operands.length - 1] = result[operands.length - 2];
            // The output keeps the incoming axis, so each spacing value lines up with its input
            // point.
            Data mathData = new SpectrumData(axis, result, lastTimestamp);
            setDataAxis(mathData, result);
            mathData.setAcquisitionId(acquisitionId);
            output = new DataOutput(this.ID, this.getDescription(), mathData);
            for (OutputConsumer consumer : consumers) {
                try {
                    // A ConcurrentModificationException from one consumer is logged at fine level,
                    // and the remaining consumers are still notified.
                    consumer.newOutput();
                } catch (java.util.ConcurrentModificationException ex) {
                    logger.fine(ex.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.DELTA_X;
    }
}
