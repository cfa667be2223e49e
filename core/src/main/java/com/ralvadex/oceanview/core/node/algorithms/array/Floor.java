/*
 * Rounds each input value down to the nearest whole number for one graph node and publishes the
 * result to the node's consumers. The constructor sets the display names and tooltip from the
 * FLOOR entry of MathFactory, and the icon methods supply a scaled schematic image. evaluate
 * branches on the input kind kept by the SingleAlgorithm base class, wraps the rounded values in
 * the matching data type, replaces output and then notifies each consumer in turn.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Algorithm node that rounds its input down.
 *
 */
public class Floor extends SingleAlgorithm
{
    
    /**
     * Creates the floor node.
     *
     * @param ID The unique identifying number of this Node.
     * @param np Implementation of the reference interface that is used by the 
     * children of this node to make references to their parents.
     */    
    public Floor(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.FLOOR.toString();
        // The label is "_" plus ID % 100 plus the menu name in brackets, so ID 207 gives "_7
        // (name)".
        typeName = new StringBuilder("_").append(ID % 100).append(" (").append(
                MathFactory.FLOOR.getMenuName()).append(")").toString();
        setNodeName(name);
        //Tool tip
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Floor"));
    } 


    /* (non-Javadoc)
     * @see org.openide.nodes.Node#getIcon(int)
     */
    @Override    
    public Image getIcon(int type)
    {
        // A fresh scaled copy is made on each call, sized by the current ImagePreferences width
        // and height.
        Image im = ImageUtilities.loadImage(
                "com/ralvadex/oceanview/core/resources/icons/schematic/floor_128px.png", true);
        return im.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), 
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);        
    } 
    
    
    /* (non-Javadoc)
     * @see org.openide.nodes.Node#getOpenedIcon(int)
     */
    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }    

    /**
     * Computes the floor of the input and passes the result to all consumers.
     */
    @Override
    public void evaluate()
    {
        Data mathData;
        
        switch(current)
        {
            case SCALAR:
                // Math.floor rounds toward negative infinity: 2.7 gives 2.0, -2.5 gives -3.0, and
                // -0.5 gives -0.0, while NaN and infinities pass through unchanged.
                double single = Math.floor(doubleValue);
                
                // create algorithm ScalarData object
                mathData = new ScalarData(single, lastTimestamp);
                properties.setDisplay(true);
                break;
            case ARRAY:
                // The result array has the same length as the input, so an empty input yields an
                // empty ArrayData.
                double[] result = new double[operands.length];
                for(int i = 0; i < result.length; i ++)
                {
                    result[i] = Math.floor(operands[i]);
                }
                
                mathData = new ArrayData(result, lastTimestamp);
                properties.setDisplay(false);
                break;
                
            case MULTI:
                result = new double[operands.length];
                for(int i = 0; i < result.length; i ++)
                {
                    result[i] = Math.floor(operands[i]);
                }
                mathData = new SpectrumData(axis, result, lastTimestamp);
                setDataAxis(mathData, result);
                properties.setDisplay(false);
                break;
            // Input kinds other than SCALAR, ARRAY and MULTI leave output untouched and skip all
            // consumers.
            default:
                return;
        }
        
        mathData.setAcquisitionId(this.acquisitionId);
        
        output = new DataOutput(ID, getDescription(), mathData);
        
        // output is replaced before this loop, so every consumer is told about the new result only
        // after it is stored; a ConcurrentModificationException from advancing the iterator or
        // from newOutput is reported as a warning and does not propagate out of evaluate.
        Iterator iterator = consumers.iterator();
        
        while(iterator.hasNext())
        {
            try {
                ((OutputConsumer)iterator.next()).newOutput();
            } catch(ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }

    
    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.FLOOR;
    }
}
