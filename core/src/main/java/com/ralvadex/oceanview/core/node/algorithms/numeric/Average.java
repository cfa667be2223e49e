/*
 * Reduces the incoming numbers to one scalar mean and hands it to downstream consumers. The
 * constructor sets the node's description, names and tooltip. evaluate reads state that the
 * SingleAlgorithm base keeps: current, doubleValue, operands, lastTimestamp and acquisitionId. It
 * wraps the result in a ScalarData output and then tells each consumer that new output is ready.
 */
package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ConcurrentModificationException;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * </pre>
 * The <code>Average</code> algorithm implements a simple average of
 * the connected set of operands.
 * </pre>
 */
public class Average extends SingleAlgorithm implements ScalarListener
{
    public Average(int ID, NodeProvider provider)
    {
        super(ID, provider);
        
        description = getVisualName() + ":" + ID;
        name = MathFactory.AVERAGE.toString();
        // Only the last two digits of the ID appear, so ID 1234 gives "_34 (" plus the menu name
        // and ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.AVERAGE.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Average"));
    }

   @Override
    public Image getIcon(int type)
    {
        // The type argument is ignored, and the icon is scaled to the configured schematic node
        // size on every call.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/average_128px.png", true);

        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }

    @Override
    public void evaluate()
    {
        Data mathData;
        double result = 0.0;

        // SCALAR input passes the single value through unchanged, and ARRAY and MULTI input are
        // averaged over all operands. Any other mode returns early, so no output is replaced and
        // no consumer is notified.
        switch (current)
        {
            case SCALAR:
                result = doubleValue;
                break;
            case ARRAY:
            case MULTI:
               result = new NumericalMethods().average(operands);
                break;
            default:
                return; 
        }

        mathData = new ScalarData(result,lastTimestamp);
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);

        // output is replaced before this loop so every consumer sees the new result. A
        // ConcurrentModificationException thrown by one consumer is logged at fine level, and the
        // remaining consumers are still notified.
        for (OutputConsumer load : consumers)
        {
            try
            {
                load.newOutput();
            }
            catch (ConcurrentModificationException ex)
            {
                logger.fine(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.AVERAGE;
    }
}
