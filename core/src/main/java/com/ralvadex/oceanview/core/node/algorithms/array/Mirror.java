/*
 * Mirrors the x axis of a spectrum input while leaving its values in their original order.
 * evaluate acts only when the single input from SingleAlgorithm is MULTI. It copies axis, reverses
 * the copy, builds a SpectrumData pairing the reversed axis with the unchanged operands values,
 * hides the scalar display, stores the result in output and notifies each consumer in consumers.
 * Any other input kind produces no output.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Image;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class Mirror extends SingleAlgorithm
{
    
    /**
     * Unlike its sibling nodes, the constructor assigns neither typeName nor name, so setNodeName
     * receives whatever name already holds after the super call.
     */
    public Mirror(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_MirrorAxes"));
    }
    
    @Override
    public Image getIcon(int i)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/buttons/cubic_spline.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int i)
    {
        return getIcon(0);
    }
    
    @Override
    public void evaluate()
    {
        // Only a MULTI input has an axis to mirror, so SCALAR and ARRAY inputs return without
        // touching output or notifying consumers.
        switch(current)
        {
            case MULTI:
                double[] multi = new double[axis.length];
                multi = Arrays.copyOfRange(axis, 0, axis.length);		//copy the axis, then reverse the copy in place
                
                // Swapping from both ends toward the middle takes length / 2 steps. For example,
                // axis [1, 2, 3, 4] needs two swaps to become [4, 3, 2, 1]; with an odd length
                // such as 5, the middle element stays in place. Because the copy is reversed, the
                // input axis array is left unchanged.
                for(int i = 0; i < (axis.length / 2); i++)
                {
                    double temp = multi[i];
                    multi[i] = multi[axis.length - i - 1];
                    multi[axis.length - i - 1] = temp;
                }
                
                // The reversed axis comes first and the values second, so the value at index 0 now
                // lines up with the last axis point of the input.
                Data mathData = new SpectrumData(multi, operands, lastTimestamp);
                mathData.setAcquisitionId(acquisitionId);
                setDataAxis(mathData, operands);
                output = new DataOutput(ID, getDescription(), mathData);
                // The scalar display is turned off because the result is a spectrum.
                properties.setDisplay(false);
                // A ConcurrentModificationException during notification is reported as a warning
                // and not thrown out of evaluate.
                for (Iterator<OutputConsumer> it1 = consumers.iterator(); it1.hasNext();)
                {
                    try
                    {
                        OutputConsumer consumer = it1.next();
                        consumer.newOutput();
                    }
                    catch (ConcurrentModificationException exc)
                    {
                        ErrorManager.getDefault().notify(ErrorManager.WARNING, exc);
                    }
                }
                break;
            default:
                return;
        }
    }
    
}
