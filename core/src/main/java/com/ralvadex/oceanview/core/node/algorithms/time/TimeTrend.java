package com.ralvadex.oceanview.core.node.algorithms.time;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.misc.buffers.OverflowStrategy;
import com.ralvadex.oceanview.core.misc.buffers.TimeSeriesBuffer;
import com.ralvadex.oceanview.core.misc.buffers.TimeSeriesBufferImpl;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.TimeTrendSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CircularBufferControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * The Temporal Trend Strip Chart
 *
 */
public class TimeTrend extends SingleAlgorithm implements CircularBufferControlListener {

	// Constructor
	public TimeTrend(int ID, NodeProvider np) {
		// Super 
		super(ID, np);
	
		description = getVisualName() + ":" + ID;
		name = MathFactory.TIME_TREND.toString();
		typeName = " (" + MathFactory.TIME_TREND.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_TimeTrend"));

		//create the buffer and the storage for the evaluate() method, sized to the buffer's maximum length
		buffer = new TimeSeriesBufferImpl();
		// The three arrays are sized to the buffer's maximum length so that getElements() and the
		// timestamp getters always fit, whatever the element count.
		elementBuffer = new double[buffer.getMaximumBufferLength()];
		timestampBuffer = new Timestamp[buffer.getMaximumBufferLength()];
		timestampValueBuffer = new double[buffer.getMaximumBufferLength()];
		
		// Controls creation and attach listener
		SubControlListener  controls = new TimeTrendSub(this);
		// Apply controls to the listener
		applyControlParameters(controls);
	}

	// Methods
	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/time_trend_128px.png", true);
		 return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}
	
	/**
	 * Appends the scalar input to the trend buffer and outputs the whole series. The count and the
	 * three arrays are filled in one locked block, which keeps them consistent with each other
	 * when the size is changed or the buffer is cleared from another thread.
	 */
	@Override
	public void evaluate() {
		int elementCount;
		// Only scalar input is handled
		if(false == current.equals(DataTypes.SCALAR)) return;
		
		//synchronize against changes to the buffer attributes (#elements)
		synchronized(buffer){
			buffer.newElement(doubleValue, lastTimestamp);
			// Get the number of elements
			elementCount = buffer.getNumberOfElements();
			// Populate arrays
			buffer.getElements(elementBuffer);
			buffer.getTimestamps(timestampBuffer);
			buffer.getTimestampValues(timestampValueBuffer);
		}
		
		// Create the data to be output and deliver it to the 
		// consumers
		TimeStampData data = new TimeStampData(timestampBuffer, timestampValueBuffer, elementBuffer, elementCount);
				
		//set PreferredBoundMax & PreferredBoundMin for the y-axis descriptor
		UnitDescriptor incomingDesc = this.lastData.getNamedQuantity(0).getUnitDescriptor();
		//pick up the descriptor for the y-data, not the time data.
		UnitDescriptor yDesc = data.getNamedQuantity(1).getUnitDescriptor(); 
		//copy only the filled part of elementBuffer for high/low searching.
		double[] effBuffer = Arrays.copyOfRange(elementBuffer, 0, elementCount);
		
		// Only the first elementCount entries belong to the current series. The rest of the array
		// is not part of it and is kept out of the extreme search.
		int maxIndex =  new NumericalMethods().findLargestElement(effBuffer);
		if(-1 == maxIndex){
			//none found, set up to restore the original setting.
			yDesc.setPreferredBoundMax(incomingDesc.getPreferredBoundMax());
		} else {
			// Compute maxYScale with a 5% margin
			maxYScale = effBuffer[maxIndex] + Math.abs(effBuffer[maxIndex]) * 0.05;
			// The bounds widen the shown range by 5% of each extreme. For example, a largest value
			// of 200 gives an upper bound of 210, and a smallest value of 100 gives a lower bound
			// of 95.
			yDesc.setPreferredBoundMax(maxYScale);	
		}
		
		// Compute minYScale
		int minIndex = new NumericalMethods().findSmallestElement(effBuffer);
		if(-1 == minIndex){
			//none found, set up to restore the original setting.
			yDesc.setPreferredBoundMin(incomingDesc.getPreferredBoundMin());
		} else {
			// Compute minYScale with a 5% margin
			minYScale = effBuffer[minIndex] - Math.abs(effBuffer[minIndex]) * 0.05;
			yDesc.setPreferredBoundMin(minYScale);
		}
		
		output = new DataOutput(ID, getDescription(), data);
	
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

	@Override
	public int getMaximumBufferSize() {
		return buffer.getMaximumBufferLength();
	}
	
	/**
	 * Reallocating inside the lock means evaluate() never fills arrays shorter than the buffer's
	 * new maximum. The new arrays start zeroed and are refilled on the next evaluate().
	 */
	@Override
	public void setMaximumBufferSize(int max) {
		//having the whole routine in the synchronize block keeps the buffer and the local arrays at the same size
	   synchronized(buffer){
		   buffer.setMaximumBufferLength(max);
		   elementBuffer = new double[max];
		   timestampBuffer = new Timestamp[max];
		   timestampValueBuffer = new double[max];
	   }
	}
	
	/**
	 * Called by the event bus for posted String messages. Only the clear-trends message clears the
	 * buffer; all others are ignored.
	 */
	@Subscribe
	public void processRequest(String name) {
		if(name.equals(EventBusMessage.getCLEAR_TRENDS())) {
			clearBuffer();
		}
	}
	
	@Override
	public void clearBuffer() {
		//synchronizing against newElement() so a clear never happens while an element is being added
		synchronized(buffer){
			buffer.clear();
		}
	}
	
	@Override
	public OverflowStrategy getOverflowStrategy(){
		synchronized(buffer){
			return buffer.getOverflowStrategy();
		}
	}
	
	@Override
	public void setOverflowStrategy(OverflowStrategy strategy){
		// Taken under the buffer lock so a strategy change never lands in the middle of
		// newElement().
		synchronized(buffer){
			buffer.setOverflowStrategy(strategy);
		}
	}
	
	/**
	 * update the fields on the circular buffer settings tab when controls are saved.
	 * @param strategy - the new strategy as the result of dialog confirmation
	 * @param bufferSize - the new buffer size from dialog confirmation
	 */
	@Override
	public void updateTimeTrendFields(OverflowStrategy strategy, int bufferSize){
		// Parameter set
		AlgorithmParameters values = new AlgorithmParameters();
		
		// Setup new values 
		values.getValue().add(Integer.toString(bufferSize));
		// Values are positional: the buffer size comes first, then the strategy name.
		values.getValue().add(strategy.toString());
		
		// Write in controls
		paramControl.writeParameters(values);
	
	}	
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.TIME_TREND;
	}
	
	//the time series buffer holding the trend values and their timestamps
	private final TimeSeriesBuffer buffer;
	//the local data used in evaluate(), allocated to the buffer's maximum length; only the part up to the
	//current number of elements is in use.
	private double elementBuffer[];
	/**
	 * Replaced together with elementBuffer in setMaximumBufferSize(), so all three arrays share
	 * one length.
	 */
	private Timestamp timestampBuffer[];
	private double timestampValueBuffer[];
}
