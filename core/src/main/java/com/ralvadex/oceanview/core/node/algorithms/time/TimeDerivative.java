package com.ralvadex.oceanview.core.node.algorithms.time;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * <code>TimeDerivative</code> section
 */
public class TimeDerivative extends SingleAlgorithm implements ScalarListener {

	// Constructor
	public TimeDerivative(int ID, NodeProvider np) {
		// Super 
		super(ID, np);
		// Descriptors 
		description = getVisualName() + ":" + ID;
		name = MathFactory.TIME_DERIVATIVE.toString();
		typeName = "_" + ID % 100 + " (" + MathFactory.TIME_DERIVATIVE.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_TimeDerivative"));
	}

	// Methods
	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/time_derivative_128px.png", true);
		 return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}
	
	/**
	 * Output is the latest scalar input minus the one before it. The very first input is
	 * output as is, because there is nothing to subtract from it. One value is removed whenever
	 * the queue is full, so it never holds more than weight values.
	 */
	@Override
	public void evaluate() {
		// Non-scalar input is ignored and nothing is sent to consumers.
		if(!current.equals(DataTypes.SCALAR)) return;
		
		// If the queue is full...
		if (queue.size() == weight) {
			// Discard oldest value
			queue.get();
		}
		// Add new data 
		queue.put(doubleValue);
		
		// Get queue elements
		double[] junction = queue.getList();
		// If less than two elements...
		if ( junction.length < 2 )
			// ... the new incoming value is the result
			running = doubleValue;
		else
			// Otherwise, do the derivative
			running = junction[0] - junction[1];
		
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
			}
		}
	}
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.DERIVATIVE_TEMPORAL;
	}
	
	// Queue class
	private class Queue {
		
		// Add an element
		public void put(Double d) {
			// The newest value goes to the front, so in getList() index 0 holds the latest input
			// and index 1 the one before.
			list.addFirst(d);
		}
		
		// Remove oldest element
		public Double get() {
			// Throws NoSuchElementException on an empty list; evaluate() only calls it when the
			// queue already holds weight values.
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
	
	// Queue itself : keeps last 2 anyway
	private Queue queue = new Queue();
	// Running value
	private double running = 2;
	// Weight
	private double weight = 2;
}
