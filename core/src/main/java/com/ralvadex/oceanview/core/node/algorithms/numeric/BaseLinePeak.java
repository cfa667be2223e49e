/*
 * Removes peaks from incoming data with CleanPeaks so that only non-peak regions remain, and then
 * publishes the result. evaluate emits ARRAY input as plain ArrayData and MULTI input as
 * SpectrumData on the node's axis. Other modes produce nothing. Each accepted call works on a copy
 * of operands, marks the display properties and notifies every consumer.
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
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.filter.cleanpeaks.CleanPeaks;

import java.awt.Image;
import java.util.Arrays;
import java.util.ConcurrentModificationException;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * </pre>
 * The <code>BaseLinePeak</code> algorithm implements
 * the ability to ignore peaks in a signal and only use the non-peak areas.
 * </pre>
 */
public class BaseLinePeak extends SingleAlgorithm
{
    public BaseLinePeak(int ID, NodeProvider provider)
    {
        super(ID, provider);
        
        description = getVisualName()+":"+ID;
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_BasePeaks"));
    }

   @Override
    public Image getIcon(int type)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/background_estimation_128px.png", true);

        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }

	@Override
    public void evaluate() {
        Data mathData;
        double [] template;

        switch (current) {
        case ARRAY:
            // process receives a copy, so operands itself is not passed to CleanPeaks.
            template = Arrays.copyOfRange(operands, 0, operands.length);
            template = cleaned.process(axis,template,4,2);
            mathData = new ArrayData(template,lastTimestamp);
            break;
        case MULTI:
            template = Arrays.copyOfRange(operands, 0, operands.length);
            // MULTI passes a copy of the axis to process. The SpectrumData therefore keeps the
            // original axis array, whatever process does to its argument.
            double [] xresult = Arrays.copyOfRange(axis, 0, axis.length);
            template = cleaned.process(xresult,template,4,2);
            mathData = new SpectrumData(axis,template,lastTimestamp);
            setDataAxis(mathData,template);
            break;
        default:
            return;
        }

        // Both the ARRAY and MULTI paths reach these steps; the default case has already returned.
        properties.setDisplay(false);
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);

        // A ConcurrentModificationException thrown by one consumer is logged at fine level, and
        // the loop goes on to the next consumer.
        for (OutputConsumer load : consumers) {
            try {
                load.newOutput();
            } catch (ConcurrentModificationException ex) {
                logger.fine(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.HIGH_PASS;
    }

    /**
     * One CleanPeaks instance is created per node and reused for every evaluate call.
     */
    private CleanPeaks cleaned = new CleanPeaks(false);
}
