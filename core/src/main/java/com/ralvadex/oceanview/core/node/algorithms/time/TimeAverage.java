package com.ralvadex.oceanview.core.node.algorithms.time;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.TimeAverageSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * <code>TimeAverage</code> section
 */
public class TimeAverage extends SingleAlgorithm implements ScalarListener {

	// Constructor
	public TimeAverage(int ID, NodeProvider np) {
		// Super 
		super(ID, np);
		// Descriptors 
		description = getVisualName() + ":" + ID;
		name = MathFactory.TIME_AVERAGE.toString();
		typeName = "_" + ID % 100 + " (" + MathFactory.TIME_AVERAGE.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_TimeAverage"));
		// Controls creation and attach listener
		SubControlListener controls  = new TimeAverageSub();
		// Apply controls to the listener
		applyControlParameters(controls);
		// Set values to controls
		initValues();
		
	}

	// Methods
	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/time_average_128px.png", true);
		 return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}
	
	/**
	 * Running mean of the last weight scalar inputs. The queue is trimmed to weight - 1 before the
	 * new value goes in, so lowering weight drops several old values at once. With weight 3 and
	 * inputs 2, 4, 6, 8, the queue ends as 8, 6, 4 and the output is 6. A weight of 1 or less
	 * empties the queue each time, so the input passes through unchanged.
	 */
	@Override
	public void evaluate() {
		// Non-scalar input is ignored: no output is produced and consumers are not notified.
		if(!current.equals(DataTypes.SCALAR)) return;
		
		// While the queue is full (also after the weight was lowered)...
		while (!queue.isEmpty() && queue.size() >= weight) {
			// Discard oldest value
			queue.get();
		}
		// Add new value
		queue.put(doubleValue);		
		
		// Get queue elements
		double[] junction = queue.getList();
		// If less than two elements...
		if ( junction.length < 2 )
			// ... the new incoming value is the result
			running = doubleValue;
		else
			// Otherwise, do the average
			running = new NumericalMethods().average(junction);
		
		// Create the data to be output and deliver it to the 
		// consumers
		output = new DataOutput(ID, getDescription(), new ScalarData(running, lastTimestamp));
		
		Iterator<OutputConsumer> it = consumers.iterator();
		while(it.hasNext()) {
			try {
				it.next().newOutput();			
			} catch(ConcurrentModificationException e) {
				//This may happen when a node is 'destroying' while other nodes are 
				//concurrently processing events. This can be safely ignored.
				logger.fine(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Only the first value is read. Text that is not an integer leaves weight as it was. A new
	 * weight applies from the next evaluate().
	 */
	@Override
	public void writeParameters(AlgorithmParameters values) {
		int temp = 0;
		try {
			temp = Integer.parseInt(values.getValue().get(0));
		} catch(NumberFormatException e) {
			return;
		}
		// Set weight
		weight = temp;
	}

	/**
	 * Updates the dialog controls and the persisted properties from the same values.
	 */
	@Override
	public void persistParameters(AlgorithmParameters values) {
		// Write in controls
		paramControl.writeParameters(values);
		// Persists values
		properties.loadPersistData(values);
	}	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.RUNNING_AVERAGE;
	}
	
	/**
	 * initialize the controls with the default weight
	 */
	private void initValues(){
		// Parameter creation
		AlgorithmParameters ap = new AlgorithmParameters();		
		
		List<String> r = new ArrayList<String>();
		List<Boolean> v = new ArrayList<Boolean>();
		// The default weight of 8 is stored as the text "8", which is the form writeParameters()
		// parses back.
		r.add("" + (int)weight);
		v.add(true);
	
		// persisting values
		ap.setValue(r);			
		ap.setVisible(v);
		persistParameters(ap);		
	}

	// Queue class
	private class Queue {
		
		// Add new element
		public void put(Double d) {
			// Newest values go to the front, so removeLast() drops the oldest and getList()
			// returns newest first.
			list.addFirst(d);
		}
		
		// Remove oldest element
		public Double get() {
			// LinkedList.removeLast() throws on an empty list; evaluate() checks isEmpty() before
			// calling it.
			return list.removeLast();
		}
		
		public boolean isEmpty() {
			return list.isEmpty();
		}
		
		public int size() {
			return list.size();
		}
		
		public double[] getList() {
			Double[] build = list.toArray(new Double[list.size ()]);
			double[] temp = new double [list.size()];
			for ( int index = 0; index < temp.length; index++ )
				temp[ index ] = build[ index ];
			return temp;
		}
		private LinkedList<Double> list = new LinkedList<Double>();
	}
	
	// Queue itself of numbers to average
	private Queue queue = new Queue();
	// Running value
	private double running = 8;
	// Weight is the number of elements to average
	private double weight = 8;
	
}
