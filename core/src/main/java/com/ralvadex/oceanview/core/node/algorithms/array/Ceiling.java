/*
 * Schematic math node that rounds its single input up to whole numbers and publishes the result to
 * downstream consumers. The SingleAlgorithm base prepares the input kind in current and its values
 * in doubleValue, operands and axis. evaluate rounds these values with Math.ceil, wraps them in
 * the matching Data type, stores it as output and notifies each consumer. Rounding goes upward, so
 * 2.1 becomes 3.0 and -2.1 becomes -2.0.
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
 * Math array sub type converts input values to the nearest higher whole numbers.
 */
public class Ceiling extends SingleAlgorithm {

	public Ceiling(int ID, NodeProvider np) {
		super(ID, np);
        description = getVisualName()+":"+ID;
        name = MathFactory.CEILING.toString();
        // Only the last two digits of ID are shown, so ID 315 gives "_15 (" plus the menu name and
        // ")".
        typeName = "_"+ID%100+" ("+MathFactory.CEILING.getMenuName()+")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Ceiling"));
	}
	
    @Override
    public Image getIcon(int type) {
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/ceiling_128px.png", true);
        // The icon is reloaded and scaled to the current schematic node size on each request.
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
	
    public Image getOpenedIcon(int type)
    {
        // Opened and closed states use the same picture.
        return getIcon(0);
    }
	
    @Override
    public void evaluate()
    {
    	
    	Data result;
        // The node handles the same three input kinds as the other single-input nodes. Any other
        // kind returns without changing output or notifying anyone.
        switch(current) {
            case SCALAR:
                // Math.ceil leaves NaN and infinities as they are, and it returns -0.0 for inputs
                // between -1 and 0, such as -0.4.
                double val = Math.ceil( doubleValue );
                result = new ScalarData( val, lastTimestamp );
                // The display flag is on for a scalar result only.
                properties.setDisplay(true);
                break;                
            case ARRAY:
                // A new array of the same length is filled, so operands itself is left unchanged,
                // and an empty input gives an empty result.
                double[] ceiling =  new double[operands.length];
                for(int i=0; i<ceiling.length; i++)
                   	ceiling[i] = Math.ceil( operands[i] );
                result = new ArrayData( ceiling, lastTimestamp );
                properties.setDisplay(false);
                break;
            case MULTI:
                double[] set =  new double[operands.length];
                for(int i=0; i<set.length; i++)
                   	set[i] = Math.ceil( operands[i] );
               	// The spectrum keeps the input's axis; only its values are rounded.
               	result = new SpectrumData( axis, set, lastTimestamp );
                setDataAxis(result, set);
                properties.setDisplay(false);
                break;
            default:
        		return;                
         }
        
        // The acquisition id of the input is copied onto the result before output is replaced.
        result.setAcquisitionId(acquisitionId);
        output = new DataOutput( ID, getDescription(), result);
        
        // Notify all the consumers of the algorithm's output
        Iterator<OutputConsumer> outputIterator =  consumers.iterator();
        // Each consumer is told about the new output; a ConcurrentModificationException is logged
        // as a warning and the loop continues.
        while (outputIterator.hasNext())
        {
            try {
                outputIterator.next().newOutput();
            } catch (ConcurrentModificationException e) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
            }
            
        }

    }
    

    /**
     * {@inheritDoc}
     */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.CEILING;		
	}	
}
