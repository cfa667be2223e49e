/*
 * Schematic math node that divides one input by the other, where each input can be a scalar, a
 * plain array or a spectrum. The DualAlgorithm base supplies the kind of each input in state,
 * values in scalar and operands, and axes in axis. evaluate picks one of nine kind combinations,
 * divides through the shared ArrayMath field am, stores the result as output and notifies the
 * consumers. The order flag, set through applySwap, decides which input is the dividend, so a swap
 * changes the numbers as well as the label.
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

/** 'Math' array sub type that divides the first incoming array element-by-element by the second incoming array.
 */

public class Divide extends DualAlgorithm {

    /** Creates a new instance of Divide */
    public Divide(int ID, NodeProvider np) {
        super(ID, np, true);
        // The label starts in its A form, which matches order false, where the first input is
        // divided by the second.
        properties.setOrderChange(NbBundle.getMessage(Divide.class, "array.divide.A"));
        description = getVisualName()+":"+ID;
        name = MathFactory.DIVIDE.toString();
        typeName = "_"+ID%100+" ("+MathFactory.DIVIDE.getMenuName()+")"; 
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Divide"));
    }
        
    @Override
    public Image getIcon(int type) {
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/divide_128px.png", true);
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }
    
    @Override
    public void evaluate()
    {
    	
    	Data result;
        switch(state[0]) 
        {
            case SCALAR:
                switch(state[1])
                {
                    case SCALAR:
                        // For two scalars with inputs 6 and 3, order false gives 2.0 and order
                        // true gives 0.5. Division by zero follows double arithmetic and yields
                        // infinity or NaN instead of throwing.
                        result = new ScalarData( isOrder() ? scalar[1]/scalar[0]:scalar[0]/scalar[1], lastTimestamp );
                        break;
                    case ARRAY:
                        // The arguments passed to divideConstant are reversed according to
                        // isOrder, so the constant moves between dividend and divisor.
                        double[] array =  isOrder() ? am.divideConstant(operands[1],scalar[0]):am.divideConstant(scalar[0],operands[1]);
                        result = new ArrayData( array, lastTimestamp );
                        break;
                    case MULTI:
                    	double[] constant =  isOrder() ? am.divideConstant(operands[1],scalar[0]):am.divideConstant(scalar[0],operands[1]);
                        // A spectrum result takes the axis of the input that is a spectrum, here
                        // the second one.
                        result = new SpectrumData( axis[1], constant, lastTimestamp );
                        setDataAxis(result, constant);
                        break;
                    default:
                		return;
                }
                break;
            case ARRAY:
                switch(state[1])
                {
                    case SCALAR:
                        // With the array first, order false divides the array by the scalar, and
                        // order true puts the scalar first in the divideConstant call.
                        double[] divide =  isOrder() ? am.divideConstant(scalar[1],operands[0]):am.divideConstant(operands[0],scalar[1]);
                        result = new ArrayData( divide, lastTimestamp );
                        break;
                    case ARRAY:
                    case MULTI:
                    	// Array by array and array by spectrum share one computation and differ
                    	// only in the wrapper. When the second input is a spectrum the result is a
                    	// spectrum on axis[1]; otherwise it is plain ArrayData.
                    	double[] divisor =  isOrder() ? am.divideArray(operands[1],operands[0]):am.divideArray(operands[0],operands[1]);
                        if (state[1].equals(DualAlgorithm.StateTypes.MULTI)) {
                            result = new SpectrumData( axis[1], divisor, lastTimestamp );
                            setDataAxis(result, divisor);
                        }
                        else
                            result = new ArrayData( divisor, lastTimestamp );
                        break;
                    default:
                		return;
                }
                break;
            case MULTI:
                switch(state[1])
                {
                    case SCALAR:
                        double[] constant = isOrder() ? am.divideConstant(scalar[1],operands[0]):am.divideConstant(operands[0],scalar[1]);
                        // The first input is the spectrum, so its axis[0] is kept.
                        result = new SpectrumData( axis[0], constant, lastTimestamp );
                        setDataAxis(result, constant);
                        break;
                    case ARRAY:
                    case MULTI:
                    	double[] array = isOrder() ? am.divideArray(operands[1],operands[0]):am.divideArray(operands[0],operands[1]);
                        result = new SpectrumData( axis[0], array, lastTimestamp );
                        // setDataAxis is called only when both inputs are spectra; a spectrum with
                        // a plain array keeps axis[0] without it.
                        if (state[1].equals(DualAlgorithm.StateTypes.MULTI))
                            setDataAxis(result, array);
                        break;
                    default:
                		return;
                }
                break;
            default:
        		return;                
           }
        
        // The acquisition id is copied onto the result, output is replaced, and then each consumer
        // is notified.
        result.setAcquisitionId(acquisitionId);
        output = new DataOutput( ID, getDescription(), result);
        
        // Notify all the consumers of the algorithm's output
        Iterator<OutputConsumer> outputIterator =  consumers.iterator();
        // A ConcurrentModificationException during notification is logged as a warning, and the
        // remaining consumers are still iterated.
        while (outputIterator.hasNext())
        {
            try {
                outputIterator.next().newOutput();
            } catch (ConcurrentModificationException e) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
            }            
        }
        
    }
    
	@Override
	public void applySwap(boolean order) {
		  // The flag is stored before the label is chosen, so true shows the B text and false the
		  // A text, matching the operand order that evaluate uses.
		  setOrder(order);
          if (isOrder())
        	  properties.setOrderChange(NbBundle.getMessage(Divide.class, "array.divide.B"));
          else
        	  properties.setOrderChange(NbBundle.getMessage(Divide.class, "array.divide.A"));
	}
    /**
     * {@inheritDoc}
     */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.DIVIDE;		
	}
    /**
     * One ArrayMath instance is created with the node and reused by every evaluate call.
     */
    ArrayMath 	am = new ArrayMath();
    
}
