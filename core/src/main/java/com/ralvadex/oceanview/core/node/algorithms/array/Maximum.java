/*
 * Takes the larger of two inputs for one graph node and forwards the result to its consumers. The
 * inputs come from the DualAlgorithm base class as per-slot state, scalar, operands and axis
 * values, and they may be any mix of scalar, array and MULTI data. evaluate picks the output type
 * from the pair of kinds: two scalars give a scalar, two non-MULTI inputs with at least one array
 * give ArrayData, and any MULTI input gives SpectrumData on a MULTI input's axis. The result is
 * stored in output and then each consumer's newOutput is called. applySwap only records the order.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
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
 * Algorithm node that takes the element-wise maximum of its two inputs.
 *
 */
public class Maximum extends DualAlgorithm
{
    
    /**
     * Creates the maximum node.
     *
     * @param ID The unique identifying number of this Node.
     * @param np Implementation of the reference interface that is used by the 
     * children of this node to make references to their parents.
     */    
    public Maximum(int ID, NodeProvider np)
    {
        super(ID, np, false);
        
        // The order-change text for this node is read from the bundle key array.maximum.A on the
        // Maximum class.
        properties.setOrderChange(NbBundle.getMessage(Maximum.class, "array.maximum.A"));
        description = getVisualName() + ":" + ID;
        name = MathFactory.MAXIMUM.toString();
        // The label uses only the last two digits of the ID, so ID 1203 gives "_3 (...)".
        typeName = new StringBuilder("_").append(ID % 100).append(" (").append(
                MathFactory.MAXIMUM.getMenuName()).append(")").toString();
        setNodeName(name);
        //Tool tip
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Maximum"));
    } 


    /* (non-Javadoc)
     * @see org.openide.nodes.Node#getIcon(int)
     */
    @Override    
    public Image getIcon(int type)
    {
        // The image is reloaded and scaled to the schematic node size on each call, whatever the
        // type argument.
        Image im = ImageUtilities.loadImage(
                "com/ralvadex/oceanview/core/resources/icons/schematic/max_128px.png", true);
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
     * Computes the maximum of the two inputs and passes the result to all consumers.
     */
    @Override
    public void evaluate()
    {
        Data mathData;
        
        double[] multi;
        int i = 0;
        
        // The outer switch selects on the first input's kind and the inner switch on the second's;
        // any kind pair not listed returns before output changes.
        switch(state[0])
        {
            case SCALAR: 
                switch(state[1])
                {
                    case SCALAR :
                        // Math.max returns NaN if either value is NaN and treats 0.0 as larger
                        // than -0.0.
                        double single = Math.max(scalar[0], scalar[1]);

                        // create algorithm ScalarData object
                        mathData = new ScalarData(single, lastTimestamp);
                        break;                     

                    case ARRAY :
                    case MULTI :
                        // A scalar first input is compared with every element of the second: 3
                        // against [1, 5, 2] gives [3, 5, 3].
                        multi = new double[operands[1].length];

                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[1][i], scalar[0]);
                        }

                        // The result type follows the array input, and a MULTI second input
                        // supplies axis[1] for the SpectrumData.
                        if(state[1].equals(StateTypes.ARRAY))
                        {
                            mathData = new ArrayData(multi, lastTimestamp);
                        }
                        else
                        {                            
                            mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                            setDataAxis(mathData, multi);
                        }
                        break;
                        
                    default :
                        return;
                }
                break;

            case ARRAY: 
                switch(state[1])
                {
                    case SCALAR :
                        multi = new double[operands[0].length];
                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[0][i], scalar[1]);
                        }

                        mathData = new ArrayData(multi, lastTimestamp);
                        break;

                    case ARRAY :
                        // The length comes from operands[0], so operands[1] must have at least as
                        // many elements; for [1, 4] and [2, 3] the loop gives [2, 4].
                        multi = new double[operands[0].length];
                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[0][i], operands[1][i]);
                        }

                        mathData = new ArrayData(multi, lastTimestamp);
                        break;

                        
                    // An array first input paired with a MULTI second input yields SpectrumData on
                    // the second input's axis.
                    case MULTI:
                        multi = new double[operands[0].length];
                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[0][i], operands[1][i]);
                        }
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                    default :
                        return;                        
                }
                break;

            case MULTI: 
                switch(state[1])
                {
                    case SCALAR :
                        multi = new double[operands[0].length];

                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[0][i], scalar[1]);
                        }

                        // A MULTI first input keeps its own axis, axis[0], when compared element
                        // by element with a scalar.
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;

                    case ARRAY :
                    case MULTI :
                        multi = new double[operands[0].length];

                        for(i = 0; i < multi.length; i ++)
                        {
                            multi[i] = Math.max(operands[0][i], operands[1][i]);
                        }

                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        // The result always uses axis[0], but setDataAxis runs only when the
                        // second input is also MULTI, not when it is a plain array.
                        if(state[1].equals(StateTypes.MULTI))
                        {
                            setDataAxis(mathData, multi);
                        }
                        break;
                    default :
                        return;
                }
                break;   
            // A first input of any other kind leaves output and the consumers untouched.
            default :
                return;
        }
        
        // The acquisition ID is set, output is replaced, and only then are consumers notified, so
        // each sees the finished result.
        mathData.setAcquisitionId(this.acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);        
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
    
    
    /**
     * Because max(a, b) equals max(b, a), swapping the inputs does not change the element values.
     */
    @Override
    public void applySwap(boolean order)
    {
        // any order is acceptable, so the new order is simply stored
        setOrder(order);
    } 

    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.MAXIMUM;
    }
}
