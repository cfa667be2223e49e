/*
 * Raises one node input to the power of the other, element by element, and passes the result
 * downstream. evaluate reads the kinds in state[0] and state[1], the scalars in scalar and the
 * arrays in operands, then computes each value with Math.pow. The order flag from isOrder decides
 * which input is the base: when unset, the first input is the base; when set, the second is. The
 * result is tagged with acquisitionId, stored in output and announced through newOutput, and
 * applySwap keeps the flag and its label in step.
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

public class Power extends DualAlgorithm
{
    
    /**
     * Unlike the other two-input nodes, this one passes true as the third super argument. The
     * label starts with the "A" text, matching an unswapped order.
     */
    public Power(int ID, NodeProvider np)
    {
        super(ID, np, true);
        properties.setOrderChange(NbBundle.getMessage(Power.class, "array.power.A"));
        description = getVisualName() + ":" + ID;
        // Only ID % 100 is shown, so ID 1207 yields the prefix "_7 (".
        typeName = "_" + ID % 100 + " (" + MathFactory.POWER.getMenuName() + ")";
        name = MathFactory.POWER.toString();
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Power"));
    }
    
    @Override
    public Image getIcon(int i)
    {
        // The icon is loaded from the classpath and scaled to the schematic node size from
        // ImagePreferences.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/raising_to_power_128px.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * The opened state reuses the scaled icon and ignores the index.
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
        
        switch(state[0])
        {
            //<editor-fold desc="SCALAR">
            case SCALAR:
                switch(state[1])
                {
                    // <editor-fold defaultstate="collapsed" desc="SCALAR SCALAR">
                    case SCALAR:
                        // Unswapped, the first input is the base: scalar values 2 and 3 give 2^3 =
                        // 8. Swapped, the second input is the base, giving 3^2 = 9. Math.pow
                        // returns NaN for a negative base with a non-integer exponent, such as
                        // (-8)^0.5.
                        double single = 0;
                        if(isOrder())
                        {
                            single = Math.pow(scalar[1], scalar[0]);
                        }
                        else
                        {
                            single = Math.pow(scalar[0], scalar[1]);
                        }
                        mathData = new ScalarData(single, lastTimestamp);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="SCALAR ARRAY">
                    case ARRAY:
                    case MULTI:
                        // The result has the second input's length. isOrder is checked inside the
                        // loop, once per element, though its value does not change during the
                        // loop.
                        multi = new double[operands[1].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                // When swapped, each element of the second input is the base and
                                // the first scalar is the exponent: [1, 2, 3] with scalar 2 gives
                                // [1, 4, 9].
                                multi[i] = Math.pow(operands[1][i], scalar[0]);
                            }
                            else
                            {
                                // When unswapped, the scalar is the base and each element is the
                                // exponent: 2 with [1, 2, 3] gives [2, 4, 8].
                                multi[i] = Math.pow(scalar[0], operands[1][i]);
                            }
                        }
                        // A plain ARRAY gives ArrayData. A MULTI input keeps its axis, axis[1],
                        // and setDataAxis is applied.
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
		    // </editor-fold>
                    default:
                        return;
                }
                break;
                //</editor-fold>
                //<editor-fold desc="ARRAY">
            case ARRAY:
                switch(state[1])
                {
                    case SCALAR:
                        // The array is the first input, so unswapped each element is raised to the
                        // second input's scalar, and swapped the scalar is raised to each element.
                        // For example, [2, 3] with scalar 2 gives [4, 9] unswapped and [4, 8]
                        // swapped.
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                multi[i] = Math.pow(scalar[1], operands[0][i]);
                            }
                            else
                            {
                                multi[i] = Math.pow(operands[0][i], scalar[1]);
                            }
                        }
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
		    // <editor-fold defaultstate="collapsed" desc="ARRAY ARRAY">
                    case ARRAY:
                        // The loop is bounded by the first input's length, and the second input
                        // must be at least as long or indexing throws
                        // ArrayIndexOutOfBoundsException. Pairs are taken index by index: [2, 3]
                        // and [3, 2] give [8, 9] unswapped and [9, 8] swapped.
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                multi[i] = Math.pow(operands[1][i], operands[0][i]);
                            }
                            else
                            {
                                multi[i] = Math.pow(operands[0][i], operands[1][i]);
                            }
                        }
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="ARRAY MULTI">
                    case MULTI:
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                multi[i] = Math.pow(operands[1][i], operands[0][i]);
                            }
                            else
                            {
                                multi[i] = Math.pow(operands[0][i], operands[1][i]);
                            }
                        }
                        // Only the second input is MULTI here, so its axis, axis[1], becomes the
                        // result's axis.
                        mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                        // </editor-fold>
                    default:
                        return;
                }
                break;
                //</editor-fold>
                //<editor-fold desc="MULTI">
            case MULTI:
                switch(state[1])
                {
		    // <editor-fold defaultstate="collapsed" desc="MULTI SCALAR">
                    case SCALAR:
                        // The first input is MULTI and keeps its axis, axis[0]. The base and
                        // exponent choice matches the ARRAY-with-scalar case above.
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                multi[i] = Math.pow(scalar[1], operands[0][i]);
                            }
                            else
                            {
                                multi[i] = Math.pow(operands[0][i], scalar[1]);
                            }
                        }
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="MULTI MULTI, MULTI ARRAY">
                    case ARRAY:
                    case MULTI:
                        // Both cases take the first input's axis. setDataAxis is applied only when
                        // the second input is MULTI as well, so an ARRAY second input leaves the
                        // SpectrumData as constructed.
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            if(isOrder())
                            {
                                multi[i] = Math.pow(operands[1][i], operands[0][i]);
                            }
                            else
                            {
                                multi[i] = Math.pow(operands[0][i], operands[1][i]);
                            }
                        }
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
                //</editor-fold>
            default:
                // An unlisted first-input kind, like the inner defaults, returns without replacing
                // output or notifying consumers.
                return;
        }
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        // A ConcurrentModificationException while notifying consumers is reported as a warning and
        // does not leave evaluate.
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
        // Unlike Multiply, evaluate reads this flag, so calling applySwap changes the next result
        // and not just the label. The label is picked from the stored value: "B" when swapped, "A"
        // otherwise. The text is looked up relative to Subtract.class.
        setOrder(order);
        if(isOrder())
        {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class, "array.power.B"));
        }
        else
        {
            properties.setOrderChange(NbBundle.getMessage(Subtract.class, "array.power.A"));
        }
    }
    
    @Override
    public HelpCtx getHelpCtx() 
    {
        return CoreHelpContexts.POWER;
    }
    
}
