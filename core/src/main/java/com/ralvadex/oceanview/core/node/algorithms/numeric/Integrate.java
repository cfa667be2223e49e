package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.IntegrationSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.named.Counts;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.Arrays;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Class for performing a Riemann Sum (i.e. integration) of a data structure.
 *
 */
public class Integrate extends SingleAlgorithm implements ScalarListener {

    /**
     * Default constructor for the Integrate class.
     *
     * @param ID A unique identifier for this object.
     * @param np The node provider that this object adopts
     */
    public Integrate(int ID, NodeProvider np) {
        // Each node gets its own help icon, hover text and rule control. The rule starts at 0,
        // which is rectangular.
        super(ID, np);

        description = getVisualName() + ":" + ID;
        name = MathFactory.INTEGRATE.toString();
        // Only the last two digits of the ID go into the type name, so ID 1234 gives "_34 (...)".
        // IDs that differ by a multiple of 100 share the same suffix.
        typeName = "_" + ID % 100 + " (" + MathFactory.INTEGRATE.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Integrate"));
        SubControlListener controls = new IntegrationSub();
        applyControlParameters(controls);
        // Runs after the field initialiser, so the rule pushed to the control here is 0.
        initValues();
        properties.setDisplay(true);
    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/integral_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    /**
     * Performs the integration for this object using the selected rule.
     *
     * @return The numeric integration of the values supplied in the input
     * spectra, or 0 for an unknown rule.
     */
    private double integrate() {
        double result = 0;
        // Rule 0 is rectangular, 1 is trapezoidal and 2 is Simpson's. Any other value leaves the
        // result at 0 and still publishes it.
        switch (rule) {
            case 0:
                result = new NumericalMethods().integrate(axis, operands, IntegrationMethod.RECTANGULAR);
                break;

            case 1:
                result = new NumericalMethods().integrate(axis, operands, IntegrationMethod.TRAPEZOIDAL);
                break;

            case 2:
                result = new NumericalMethods().integrate(axis, operands, IntegrationMethod.SIMPSONS);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Handling routine for notifying the plug-in that the inputs supplying data
     * to this node has been updated, and now contains a new value or data set.
     */
    @Override
    public void newInput() {
        // Holds this node's lock while the input is read and evaluated. This keeps the axis and
        // operands written here from being swapped by another caller that locks this node.
        synchronized (this) {
            warnUser = true;
            super.newInput();
            // No producer or no data yet means nothing is emitted.
            if (producers.isEmpty() || null == lastData) {
                return;
            }
            // Only strip-chart data is rebuilt here. Quantity 0 must be a TimestampArray and
            // quantity 1 must be Counts, or the casts throw. Other display methods keep whatever
            // super.newInput set.
            if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
                // The x values are approximate timestamps, so a strip chart is integrated over
                // time.
                axis = ((TimestampArray) lastData.getNamedQuantity(0)).getApproximateTimestamps();
                operands = ((Counts) lastData.getNamedQuantity(1)).getAsDoubleArray();
                current = DataTypes.MULTI;
                evaluate();
            }
        }//end synchronized
    }

    /**
     * Overridden method for the evaluation of this plugins latest data. This
     * method sends the resultant data to any consumers connected to this node.
     */
    @Override
    public void evaluate() {
        Data mathData = null;
        switch (current) {
            case SCALAR:
                // A single value is passed through as is, without integrating.
                mathData = new ScalarData(doubleValue, lastTimestamp);
                break;

            case ARRAY: {
                // The copy only gives an array of the right length. Every entry is then replaced
                // by its index, so a 4-point spectrum is integrated over x = {0, 1, 2, 3}, with
                // unit spacing.
                axis = Arrays.copyOfRange(operands, 0, operands.length);
                for (int index = 0; index < operands.length; index++) {
                    axis[index] = index;
                }
                mathData = new ScalarData(integrate(), lastTimestamp);
            }
            break;

            case MULTI:
                mathData = new ScalarData(integrate(), lastTimestamp);
                break;
            default:
                return;
        }
        // mathData is never null here, because the default case returns first.
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(this.ID, this.getDescription(), mathData);
        for (OutputConsumer consumer : consumers) {
            try {
                consumer.newOutput();
            } catch (java.util.ConcurrentModificationException ex) {
                logger.fine(ex.getLocalizedMessage());
            }
        }
        // Both arrays are reset to a single zero after every output. A later evaluate without
        // fresh input then works on these one-point arrays and never re-integrates the old data.
        operands = new double[]{0};
        axis = new double[]{0};
    }

    /**
     * Overridden method for handling the retrieval of updated
     * AlgorithmParameters settings.
     *
     * @param values The new user configured settings for this algorithm.
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
        int temp = 0;
        try {
            // The first value must be a String holding an integer. Text that does not parse leaves
            // the previous rule in place.
            temp = Integer.parseInt(values.getValue().get(0));
        } catch (NumberFormatException e) {
            return;
        }
        this.rule = temp;
    }

    /**
     * Utility routine for persisting AlgorithmParameters settings.
     *
     * @param values The new user configured settings for this algorithm.
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);//special variables like axis adjust etc.
    }

    /**
     * Helper routine that is responsible for initializing the values of this
     * algorithms configurable variables to sensible defaults.
     */
    private void initValues() {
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
        return CoreHelpContexts.INTEGRAL;
    }

    /**
     * The rule index is read by integrate(). Only 0, 1 and 2 select a method.
     */
    private int rule = 0;
}
