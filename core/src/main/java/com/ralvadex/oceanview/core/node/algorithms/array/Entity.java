/*
 * Selector node that passes on one chosen part of its single input: the axis or the values of a
 * spectrum, a scalar as it is, or one element of a group. The index of that part is the order
 * field. writeParameters sets it from the first parameter value, and initValues seeds it to 0
 * during construction. evaluate first lets the ComboSub control check the selection against the
 * latest input data, then builds the output for the input kind and notifies each consumer.
 * persistParameters passes parameter values to both the parameter control and the properties.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.ComboSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.StringData;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Algorithm class that outputs the selected portion of incoming data from
 * the source interface.
 */

public class Entity extends SingleAlgorithm implements BlindListener {

    public Entity(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName()+":"+ID;
        name = MathFactory.SELECTOR.toString();
        typeName = "_"+ID%100+" ("+MathFactory.SELECTOR.getMenuName()+")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Selector"));
        
        // The ComboSub must exist before evaluate casts controls to it. It is registered through
        // applyControlParameters before the default parameters are persisted.
        controls = new ComboSub();
        applyControlParameters(controls);
        initValues();
    }

    @Override
    public Image getIcon(int type) {
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/selector_128px.png", true);
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }

    @Override
    public void evaluate()
    {
  	
       	// When adjustSelections rejects the latest input, evaluate returns without touching output
       	// or notifying consumers.
       	if(!((ComboSub)controls).adjustSelections(lastData)) // Validation check
       		return;

       	Data result;
        switch(current) {
            case MULTI:
            	result = null;
				// A spectrum without an axis produces nothing yet. Otherwise order 0 outputs the
				// axis and order 1 outputs the values, both as plain ArrayData.
				if (axis == null) { // no axis available yet
					return;
				}
				else if (order == 0) {
					result = new ArrayData(axis, lastTimestamp);
				}
				else if (order == 1) {
					result = new ArrayData(operands, lastTimestamp);
				}
            	
                result.setAcquisitionId(acquisitionId);
				output = new DataOutput( ID, getDescription(), result);
                break;                
            case SCALAR:
                // A scalar input is forwarded as a new ScalarData with the latest timestamp and
                // the acquisition id.
                result = new ScalarData( doubleValue, lastTimestamp );
                result.setAcquisitionId(acquisitionId);
                output = new DataOutput( ID, getDescription(), result);
                break;
            case GROUP: // Group elements are held as a Data[]
            	
            	Data data = null;
            	// A group's first named quantity holds a Data[], and order picks an element by
            	// position; for example, order 2 picks the third element.
            	Data[] group = (Data[]) lastData.getNamedQuantity(0).getElements();

            	int counter = 0; // outputs one Data at a time.
            	
            	for (Data dx : group) {
                	if (counter == order) { 
                		
                		data = dx;
                		
                		// Text elements are rebuilt with the latest timestamp and the acquisition
                		// id; other element types are forwarded as the same object.
                		if (data instanceof StringData) {
                			
                			data = new StringData((String) data.getNamedQuantity(0).getElements(), lastTimestamp);
                			data.setAcquisitionId(acquisitionId);

                		}

                			// The output is labelled with the chosen element's display description
                			// instead of this node's description.
                			output = new DataOutput( ID, dx.getDisplayDescription(), data);
                		
				
                	}	
                	counter++;
            	} 
            	
            	break;
            default:
        		return;                
        }
                
        // Notify the consumers
        Iterator<OutputConsumer> outputIterator =  consumers.iterator(); 
        // This uses the same notification loop as the math nodes: concurrent-modification errors
        // are logged as warnings and iteration continues.
        while (outputIterator.hasNext()) {
                    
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
    public void newInput()
    {
    	// All input handling is left to SingleAlgorithm.
    	super.newInput();
    }	
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        int temp = 0;
        try {
            // Only the first parameter value is read. A non-numeric value is logged as a warning,
            // and order keeps its previous value.
            temp =  Integer.parseInt( values.getValue().get(0) );
        } catch (NumberFormatException e) {
            ErrorManager.getDefault().notify(ErrorManager.WARNING,e);
            return;
        }
        order = temp;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void persistParameters(AlgorithmParameters values)
    {
         // The values go to the parameter control first and are then loaded into the properties as
         // persisted data.
         paramControl.writeParameters(values);
         properties.loadPersistData(values);
    }
    
    private void initValues(){

        // The defaults are one visible entry holding the current order. That value is 0 at
        // construction, because field initializers run before the constructor body.
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r =  new ArrayList<String>();
        List<Boolean> v =  new ArrayList<Boolean>();
        
        // Default values
        r.add(""+order); v.add(Boolean.valueOf(true));

        ap.setValue(r);
        ap.setVisible(v);

        persistParameters(ap);
    }

   /**
    * Index of the part to output: 0 for the axis and 1 for the values of a spectrum, or the
    * element position within a group.
    */
   private int order = 0;
   private SubControlListener controls;

   /**
    * {@inheritDoc}
    */
	@Override
	public HelpCtx getHelpCtx() {

		return CoreHelpContexts.SELECTOR;
		
	}
}
