/*
 * Schematic math node that replaces its single input with its absolute value and hands the result
 * to downstream consumers. The constructor sets the display names and hover text, and the icon
 * methods supply the scaled schematic picture. evaluate reads the input kind and values prepared
 * by the SingleAlgorithm base (current, doubleValue, operands, axis) and builds a new Data object
 * of the matching type. It then stores that object as output and notifies each registered
 * consumer.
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
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/** 
 * Math array sub type that calculates the absolute values of the contained array. 
 * Wraps the SPAM routine absoluteArray within arraymath. 
 */
public class Absolute extends SingleAlgorithm {

    public Absolute(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName()+":"+ID;
        name = MathFactory.ABSOLUTE.toString();
        // Only the last two digits of ID appear in the type name, so ID 1234 gives "_34 ("
        // followed by the menu name and ")".
        typeName = "_"+ID%100+" ("+MathFactory.ABSOLUTE.getMenuName()+")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Absolute"));
    }
    
    @Override
    public Image getIcon(int type) {
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/absolute_128px.png", true);
        // The 128-pixel resource is scaled to the node size from ImagePreferences each time the
        // icon is requested.
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int type)
    {
        // The opened and closed node share one picture, and the type argument is not used.
        return getIcon(0);
    }
    
    @Override
    public void evaluate()
    {
    	
    	Data result;
        // The result type follows the input kind: a scalar stays scalar, a plain array gives
        // ArrayData and a spectrum keeps its axis. Any other kind returns without replacing output
        // or notifying anyone.
        switch(current) {
            case SCALAR:
                double val = Math.abs( doubleValue );
                result = new ScalarData( val, lastTimestamp );
                // Only a scalar result switches the display flag on; both array branches switch it
                // off.
                properties.setDisplay(true);
                break;                
            case ARRAY:
                double[] absoluteValue =  new ArrayMath().absoluteArray( operands );
                result = new ArrayData( absoluteValue, lastTimestamp );
                properties.setDisplay(false);
                break;
            case MULTI:
                double[] array =  new ArrayMath().absoluteArray( operands );
                result = new SpectrumData( axis, array, lastTimestamp );
                setDataAxis(result, array);
                properties.setDisplay(false);
                break;
            default:
        		return;                
        }
        
        // The acquisition id of the input is copied onto the new result before it is published.
        result.setAcquisitionId(acquisitionId);
        output = new DataOutput( ID, getDescription(), result);
        
        // Notify all the consumers of the algorithm's output
        Iterator<OutputConsumer> outputIterator =  consumers.iterator();
        // output is assigned before this loop, so each consumer's newOutput call sees the fresh
        // result. A ConcurrentModificationException from the iterator or a consumer is logged as a
        // warning and the loop carries on.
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
		return CoreHelpContexts.ABSOLUTE_VALUE;
	}
}
