/*
 * Multiplies two node inputs and passes the product downstream. evaluate takes the kinds from
 * state[0] and state[1], the scalars from scalar and the arrays from operands, and delegates array
 * work to a new ArrayMath: multiplyConstant when one side is a scalar and multiplyArray when both
 * sides are arrays. The chosen pairing builds ScalarData, ArrayData or SpectrumData, which is
 * tagged with acquisitionId, stored in output and announced through newOutput. applySwap stores
 * the order flag and updates the order-change label, but evaluate never reads the flag.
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
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class Multiply extends DualAlgorithm
{
    
    /**
     * The third super argument is false, and the label starts with the "A" text; applySwap
     * switches it later.
     */
    public Multiply(int ID, NodeProvider np)
    {
        super(ID, np, false);
        properties.setOrderChange(NbBundle.getMessage(Multiply.class, "array.multiply.A"));
        description = getVisualName() + ":" + ID;
        // Only the last two digits of ID appear, so ID 205 gives the prefix "_5 (".
        typeName = "_" + ID % 100 + " (" + MathFactory.MULT.getMenuName() + ")";
        name = MathFactory.MULT.toString();
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Mult"));
    }
    
    @Override
    public Image getIcon(int i)
    {
        // The icon is loaded from the classpath and scaled to the current schematic node size from
        // ImagePreferences.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/multiply_128px.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * The opened state reuses the same scaled icon and ignores the index.
     */
    public Image getOpenedIcon(int i)
    {
        return getIcon(0);
    }
    
    @Override
    public void evaluate()
    {
        Data mathData;
        double[] multi;
        // A fresh ArrayMath is created on each evaluation; no state is kept between calls.
        ArrayMath am = new ArrayMath();
        
        switch(state[0])
        {
            case SCALAR:
                switch(state[1])
                {
                    // <editor-fold defaultstate="collapsed" desc="SCALAR SCALAR">
                    case SCALAR:
                        // Both inputs are single values, so the product is a plain multiplication
                        // and the result is ScalarData. For example, 3 and -2 give -6.
                        double single = scalar[0] * scalar[1];
                        mathData = new ScalarData(single, lastTimestamp);
                        break;
                    // </editor-fold>
                    // <editor-fold defaultstate="collapsed" desc="SCALAR ARRAY">
                    case ARRAY:
                        // Each element of the second input is scaled by the first input's scalar;
                        // with no axis, the result is ArrayData.
                        multi = am.multiplyConstant(operands[1], scalar[0]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
		    // </editor-fold>
                    // <editor-fold defaultstate="collapsed" desc="SCALAR MULTI">
                    case MULTI:
                        // Same scaling as the ARRAY case, but the second input is MULTI, so its
                        // axis[1] is passed into the SpectrumData and setDataAxis is applied.
                        multi = am.multiplyConstant(operands[1], scalar[0]);
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                    // </editor-fold>
                    default:
                        return;
                }
                break;
                // <editor-fold defaultstate="collapsed" desc="ARRAY SCALAR">
            case ARRAY:
                switch(state[1])
                {
                    case SCALAR:
                        // The array is the first input and the scalar the second; the product is
                        // the same as in the reverse pairing.
                        multi = am.multiplyConstant(operands[0], scalar[1]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                        // </editor-fold>
                        // <editor-fold defaultstate="collapsed" desc="ARRAY ARRAY">
                    case ARRAY:
                        // Two plain arrays are combined with multiplyArray. How mismatched lengths
                        // are handled depends on ArrayMath.
                        multi = am.multiplyArray(operands[0], operands[1]);
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                        // </editor-fold>
                        // <editor-fold defaultstate="collapsed" desc="ARRAY MULTI">
                    case MULTI:
                        // Only the second input is MULTI, so the product takes that input's axis,
                        // axis[1].
                        multi = am.multiplyArray(operands[0], operands[1]);
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                        // </editor-fold>
                    default:
                        return;
                }
                break;

            case MULTI:
                switch(state[1])
                {
                    // <editor-fold defaultstate="collapsed" desc="MULTI SCALAR">
                    case SCALAR:
                        multi = am.multiplyConstant(operands[0], scalar[1]);
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                        // </editor-fold>
                        // <editor-fold defaultstate="collapsed" desc="MULTI MULTI, MULTI ARRAY">
                    case ARRAY:
                    case MULTI:
                        // Both cases use the first input's axis. setDataAxis is applied only when
                        // the second input is MULTI too, so an ARRAY second input leaves the
                        // SpectrumData as constructed.
                        multi = am.multiplyArray(operands[0], operands[1]);
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        if(state[1].equals(StateTypes.MULTI))
                        {
                            setDataAxis(mathData, multi);
                        }
                        break;
                        // </editor-fold>
                    default:
                        return;
                }
                break;
            // An unlisted first-input kind, or an unlisted second-input kind in the inner
            // defaults, returns without replacing output or notifying anyone.
            default:
                return;
        }
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        // A ConcurrentModificationException while notifying consumers is reported as a warning and
        // kept inside the loop.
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
    }
    
    @Override
    public void applySwap(boolean order)
    {
        // The flag is stored through setOrder and then read back through isOrder, so the label
        // follows the value actually held: "B" when swapped, "A" otherwise. The strings are looked
        // up relative to Subtract.class.
        setOrder(order);
        if(isOrder())
        {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class, "array.multiply.B"));
        }
        else
        {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class, "array.multiply.A"));
        }
    }
    
    @Override
    public HelpCtx getHelpCtx() 
    {
        return CoreHelpContexts.MULTIPLY;
    }
    
}
