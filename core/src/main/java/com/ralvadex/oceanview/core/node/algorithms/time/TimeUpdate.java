/*
 * Re-emits the node's current value to its consumers, limited by two settings: how often to emit
 * and when to stop. evaluate() is called once per scan, counts the call in scanInterval, checks
 * both settings, and then wraps the inherited scalar, array or spectrum fields in a new Data
 * object for the consumers. writeParameters() reads those settings from the dialog values and
 * restarts the count. The constructor attaches the UpdateRateSub controls and persists default
 * values that mean emit on every scan with no stop.
 */
package com.ralvadex.oceanview.core.node.algorithms.time;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.UpdateRateSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class TimeUpdate extends SingleAlgorithm {
	
		/**
		 * selection1 picks the emit frequency (0 every scan, 1 every afterEvery-th scan);
		 * selection2 picks the stop rule (0 never, 1 after stopScan scans, 2 at the totalTime
		 * deadline).
		 */
		private int selection1 = 0, selection2 = 0;
		private int afterEvery = 0,
			stopScan = 1, timeCount = 0;
		private String timeUnits;
		/**
		 * Deadline in epoch milliseconds, fixed when the parameters are written rather than at the
		 * first scan.
		 */
		private double totalTime = 0;
		/**
		 * Counts every evaluate() call since the last writeParameters(), including calls that emit
		 * nothing.
		 */
		private int scanInterval = 0;
	
	  public TimeUpdate(int ID, NodeProvider np) {
	        super(ID, np);
	        this.description = getVisualName() + ":" + ID;
	        this.name = MathFactory.TIME_UPDATE.toString();
	        // % binds before +, so an ID of 1234 gives "_34 (" plus the menu name plus ")".
	        this.typeName = ("_" + ID % 100) + " (" + MathFactory.TIME_UPDATE.getMenuName() + ")";    //$NON-NLS-1$ //$NON-NLS-2$
	        this.setNodeName(name);
	        
	        this.setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_TimerUpdate"));
	        
	        SubControlListener subControls = new UpdateRateSub();
	        applyControlParameters(subControls);
	        
	        initValues();
	    }

	    @Override
	    public Image getIcon(int arg0) {
	        Image icon = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/update_rate_128px.png", true);   //$NON-NLS-1$
	        // The icon is scaled to the schematic node size each time it is requested.
	        return icon.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
	    }

	    public Image getOpenedIcon(int a_int) {
	        return this.getIcon(0);
	    }

	    @Override
	    public void evaluate() {
	    // The counter is raised before any checks, so the first scan sees 1. With afterEvery = 3,
	    // scans 1 and 2 return and scan 3 emits.
	    scanInterval++;
	  	  
	  	  switch (selection1) {
	  	  case 0:
	  		  break; // Retain after every scan interval
	  	  case 1:
	  		  // An afterEvery of 0 means every scan passes, and it also prevents a modulo by zero.
	  		  if (afterEvery != 0 && scanInterval % afterEvery != 0) {
	  			  return;
	  		  }
	  		  break;
	  	  }
	  	  
	  	  switch (selection2) {
	  	  case 0:
	  		  break;
	  	  case 1:
	  		  // With stopScan = 5, scans 1 to 4 may emit and every scan from 5 on returns,
	  		  // counting scans skipped by the frequency rule too.
	  		  if (scanInterval >= stopScan)
	  			  return;
	  		  break; 
	  	  case 2:
	  		  if (System.currentTimeMillis() >= totalTime)
	  			  return;
	  		  break; 
	  	  }

	        Data mathData;
	        
	        // Any data shape other than these three emits nothing. Only scalars are marked for
	        // display.
	        switch (this.current) {
	        case SCALAR:
	        	mathData = new ScalarData(doubleValue, lastTimestamp);
	        	properties.setDisplay(true);
	        	break;
	        case ARRAY:
	        	mathData = new ArrayData(operands, lastTimestamp);
	        	properties.setDisplay(false);
	        	break;
	        case MULTI:
	        	mathData = new SpectrumData(axis, operands, lastTimestamp);
	        	setDataAxis(mathData, operands);
	        	properties.setDisplay(false);
	        	break;
	        default:
	        	return;
	        }
	    	
			mathData.setAcquisitionId(this.acquisitionId);
			output = new DataOutput(this.ID, this.getDescription(), mathData);
			Iterator<OutputConsumer> it = consumers.iterator(); 
			while (it.hasNext()) {
				try{
					it.next().newOutput();
				} catch (ConcurrentModificationException ex) {
					logger.fine(ex.getLocalizedMessage());
				}
			}

	    }

	    @Override
	    public void writeParameters(AlgorithmParameters controlValues) {
	    	
	  	  try {
	  		  // Value index 0 holds the frequency mode, 1 the stop mode, 2 the interval, 3 the
	  		  // scan or time count and 4 the time unit.
	  		  selection1 = Integer.parseInt(controlValues.getValue().get(0));
	  	  } catch (NumberFormatException nfe) {
	  		  // A non-numeric mode returns early, so the counter is not reset and later settings
	  		  // keep their old values.
	  		  return;
	  	  }
	  	  switch (selection1) {
	  	  case 0: break;
	  	  case 1: 
	  		try {
	  			afterEvery = Integer.parseInt(controlValues.getValue().get(2));
	  		} catch (NumberFormatException nfe2) {
	  			// If the number fails to parse, the previous afterEvery value stays in effect.
	  			logger.fine(nfe2.getLocalizedMessage());
	  		}
	  		break;
	  	  }
	  	  
	  	  try {
	  		  selection2 = Integer.parseInt(controlValues.getValue().get(1));
	  	  } catch (NumberFormatException nfe) {
	  		  return;
	  	  }
	  	  switch (selection2) {
	  	  case 0: break;
	  	  case 1: 
	  		try {
	  			stopScan = Integer.parseInt(controlValues.getValue().get(3));
	  		} catch (NumberFormatException nfe2) {
	  			logger.fine(nfe2.getLocalizedMessage());
	  		}
	  		break;
	  	  case 2: 
	  		try {
	  			timeCount = Integer.parseInt(controlValues.getValue().get(3));
	  		} catch (NumberFormatException nfe2) {
	  			logger.fine(nfe2.getLocalizedMessage());
	  		}
  			// The 1000L literal makes the products long arithmetic. With timeCount 2 and
  			// "Minutes", the deadline is now + 120000 ms. Any unit other than the three named ones
  			// counts as days.
  			timeUnits = controlValues.getValue().get(4);
  			if (timeUnits.equalsIgnoreCase("Seconds")) {
  				totalTime = System.currentTimeMillis()+timeCount*1000L;
  			} else if (timeUnits.equalsIgnoreCase("Minutes")) {
  				totalTime = System.currentTimeMillis()+timeCount*1000L*60;
  			} else if (timeUnits.equalsIgnoreCase("Hours")) {
  				totalTime = System.currentTimeMillis()+timeCount*1000L*60*60;
  			} else {
  				totalTime = System.currentTimeMillis()+timeCount*1000L*24*60*60;
  			}
  			break;
	  	  }
	        // Restarting the count makes the new frequency and scan-limit settings apply from the
	        // next scan.
	        scanInterval = 0;
	    }

	    @Override
	    public void persistParameters(AlgorithmParameters controlValues) {
	        this.paramControl.writeParameters(controlValues);
	        this.properties.loadPersistData(controlValues);
	    }

	    @Override
	    public HelpCtx getHelpCtx() {
	        return CoreHelpContexts.UPDATE_RATE;
	    }
	    
	    private void initValues(){
	        AlgorithmParameters params = new AlgorithmParameters();
	        List<String> list = new ArrayList<>();
	        List<Boolean> visible = new ArrayList<>();
	        
	        // Both mode entries are "0", which means emit on every scan and never stop.
	        list.add("0");  //$NON-NLS-1$
	        visible.add(true);
	        
	        list.add("0");  //$NON-NLS-1$
	        visible.add(true);
	        
	        params.setValue(list);
	        params.setVisible(visible);
	        persistParameters(params);
	    }
}
