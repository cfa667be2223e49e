/*
 * Computes the element-wise minimum of two node inputs and passes the result downstream. evaluate
 * reads the kind of each input from state[0] and state[1], their single values from scalar and
 * their array values from operands, all kept by DualAlgorithm, and picks one SCALAR, ARRAY or
 * MULTI pairing. Each pairing builds a ScalarData, ArrayData or SpectrumData stamped with
 * lastTimestamp. The result is tagged with acquisitionId, stored in output, and each consumer is
 * then told through newOutput. evaluate works only on values already held in these fields, so they
 * must hold the current inputs when it is called.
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

public class Minimum extends DualAlgorithm
{
    
    /**
     * Sets up the node's labels. The third super argument is false here, and the order-change
     * label is set once to the "A" text; applySwap never changes it, which fits an operation where
     * input order does not change the result.
     */
    public Minimum(int ID, NodeProvider np)
    {
        super(ID, np, false);
        properties.setOrderChange(NbBundle.getMessage(Minimum.class, "array.minimum.A"));
        description = getVisualName() + ":" + ID;
        // Only the last two digits of ID are shown, so ID 1234 gives "_34 (" followed by the menu
        // name and ")". Nodes whose IDs differ by a multiple of 100 share the same prefix.
        typeName = "_" + ID % 100 + " (" + MathFactory.MINIMUM.getMenuName() + ")";
        name = MathFactory.MINIMUM.toString();
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Minimum"));
    }
    
    @Override
    public Image getIcon(int i)
    {
        // The icon is loaded from the classpath and scaled to the schematic node size held in
        // ImagePreferences, so a change to those preferences takes effect on the next call.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/min_128px.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * The opened state uses the same scaled icon; the index argument is ignored.
     */
    public Image getOpenedIcon(int i)
    {
        return getIcon(0);
    }
    
    /**
     * A pairing not listed returns at once, so output is left as it was and no consumer is
     * notified. Every listed pairing falls through to the shared tagging and notification steps
     * after the outer switch.
     */
    @Override
    public void evaluate()
    {
        Data mathData;
        switch(state[0])
        {
            case SCALAR:
                switch(state[1])
                {
                    // <editor-fold defaultstate="collapsed" desc="SCALAR SCALAR">
                    case SCALAR:
                        // Math.min returns NaN if either value is NaN, so min(3, -1) is -1 but
                        // min(3, NaN) is NaN. The same holds element by element in the array
                        // cases.
                        double single = Math.min(scalar[0], scalar[1]);
                        mathData = new ScalarData(single, lastTimestamp);
                        break;
                    // </editor-fold>
                    // <editor-fold defaultstate="collapsed" desc="SCALAR ARRAY">
                    case ARRAY:
                    case MULTI:
                        // The result takes the second input's length, and each element is compared
                        // with the first input's scalar. For example, [5, 1, 7] against 4 gives
                        // [4, 1, 4]. ARRAY and MULTI share this loop and differ only in the data
                        // type built afterwards.
                        double[] multi = new double[operands[1].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            multi[i] = Math.min(operands[1][i], scalar[0]);
                        }
                        // A plain ARRAY yields ArrayData with no axis. A MULTI input keeps its own
                        // axis, axis[1], so the result can still be plotted against it.
                        if(state[1].equals(StateTypes.ARRAY))
                        {
                            mathData = new ArrayData(multi, lastTimestamp);
                        }
                        else
                        {
                            // setDataAxis runs on the new SpectrumData together with the computed
                            // values, after the axis has been passed to the constructor.
                            mathData = new SpectrumData(axis[1], multi, lastTimestamp);
                            setDataAxis(mathData, multi);
                        }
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
                        // The result has the first input's length, and the scalar is the second
                        // input. The result is always ArrayData because the array side carries no
                        // axis.
                        double[] multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++) 
                        {
                            multi[i] = Math.min(operands[0][i], scalar[1]);
                        }
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="ARRAY ARRAY">
                    case ARRAY:
                        // The loop is bounded by the first input's length. The second input must
                        // have at least that many elements, or indexing throws
                        // ArrayIndexOutOfBoundsException; extra elements in the second input are
                        // ignored.
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            multi[i] = Math.min(operands[0][i], operands[1][i]);
                        }
                        mathData = new ArrayData(multi, lastTimestamp);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="ARRAY MULTI">
                    case MULTI:
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            multi[i] = Math.min(operands[0][i], operands[1][i]);
                        }
                        // Only the second input is MULTI here, so its axis, axis[1], is used for
                        // the result.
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
                        double[] multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            multi[i] = Math.min(operands[0][i], scalar[1]);
                        }
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        setDataAxis(mathData, multi);
                        break;
                        // </editor-fold>
		    // <editor-fold defaultstate="collapsed" desc="MULTI MULTI, MULTI ARRAY">
                    case ARRAY:
                    case MULTI:
                        multi = new double[operands[0].length];
                        for (int i = 0; i < multi.length; i++)
                        {
                            multi[i] = Math.min(operands[0][i], operands[1][i]);
                        }
                        mathData = new SpectrumData(axis[0], multi, lastTimestamp);
                        // Both branches use the first input's axis. setDataAxis runs only when the
                        // second input is MULTI as well; an ARRAY second input leaves the
                        // SpectrumData as the constructor built it.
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
            default:
                return;
        }
        
        // Every pairing that reaches this point has assigned mathData, so this tagging and the
        // notifications that follow apply to all of them.
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        // A ConcurrentModificationException while walking consumers is caught and reported as a
        // warning inside the loop, so it does not leave evaluate.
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
    
    /**
     * Only the stored order flag is updated. No label change or re-evaluation happens here, and
     * evaluate never reads the flag, so the result is the same for both orders.
     */
    @Override
    public void applySwap(boolean order)
    {
        setOrder(order);
    }
    
    @Override
    public HelpCtx getHelpCtx() 
    {
        return CoreHelpContexts.MINIMUM;
    }
    
}
