/*
 * Reduces each input to one scalar: the largest value of multi-point data, or the incoming scalar
 * passed through unchanged. evaluate builds scalar data with the last timestamp and the
 * acquisition id, turns display on and notifies each consumer. Any other input type ends the call
 * with no output.
 */
package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;

import org.openide.ErrorManager;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Simple plugin class for determining the maximum value in a spectra.
 *
 *
 */
public class MaxIntensity extends SingleAlgorithm {

    /**
     * Default constructor for this object.  This function is responsible for 
     * setting initial properties.
     *
     * @param ID A unique identifier.
     * @param np The node provider that owns this plugin.
     */
    public MaxIntensity(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.MAX_VALUE.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.MAX_VALUE.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_MaximumValue"));
    }

    @Override
    public Image getIcon(int i) {
        // The index argument is ignored, and the 128px image is scaled to the schematic node size
        // each time.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/max_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
    }

    /**
     * The opened and closed states share one icon.
     */
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    /**
     * Evaluate the output of the device node to determine it's highest value.
     */
    @Override
    public void evaluate() {
        Data mathData;
        switch (current) {
            // For multi-point data only the operand values are searched; the x axis plays no part.
            case MULTI:
                double result = nm.findLargestValue(operands);
                mathData = new ScalarData(result, lastTimestamp);
                break;
            case SCALAR:
                mathData = new ScalarData(doubleValue, lastTimestamp);
                break;
            // Any type other than MULTI or SCALAR returns before display is enabled or consumers
            // are told.
            default:
                return;
        }
        // Display is switched on every time an output is produced.
        properties.setDisplay(true);
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(this.ID, this.getDescription(), mathData);
        for (OutputConsumer consumer : consumers) {
            try {
                consumer.newOutput();
            } catch (java.util.ConcurrentModificationException ex) {
                // A ConcurrentModificationException from a consumer is reported through the
                // default ErrorManager rather than the logger, and the loop goes on to the next
                // consumer.
                ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ex);
            }
        }
    }
    /**
     * One instance is created with the node and reused on every evaluation.
     */
    private final NumericalMethods nm = new NumericalMethods();
}
