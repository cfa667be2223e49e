package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.DataPropertyControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DataPropertyListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Node that outputs one numeric metadata property, chosen in its properties panel, from the latest
 * input as a scalar.
 */
public final class DataPropertyNode extends AlgorithmNode implements DataPropertyListener {
	
	public DataPropertyNode(int ID, NodeProvider np) {
		super(ID, np);
		propertiesPanel = new DataPropertyControl(this);
		description = getVisualName()+":"+ID;
		name = MathFactory.DATA_PROPERTY.toString();
		// Only the last two digits of the ID are used, so ID 1234 gives a type name starting
		// "_34".
		typeName = "_"+ID%100+" ("+MathFactory.DATA_PROPERTY.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_DataProperty"));
	}

	/**
	 * Unlike the other constructor, this one leaves description, name and type name unset.
	 */
	public DataPropertyNode(int ID, NodeProvider np, String key) {
		super(ID, np);
		constantKey = key;
		propertiesPanel = new DataPropertyControl(this);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_DataProperty"));
	}

	@Override
	public Image getIcon( int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/data_properties_128px.png",true);
		return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}

	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	/**
	 * Called when the producers notify us there's a new input.
	 * The new properties are then read and evaluated on a separate thread
	 */
	@Override
	public void newInput() {
		// A new thread is started for every notification; evaluations of successive inputs run one
		// at a time.
		Thread thread = new Thread(this.name) {
			/**
			 * Iterate through each input and attempt to get a Data object
			 * from it, and then use the first valid one we find. This 
			 * supports us being an analysis on the live input or the main
			 * graph input
			 */
			public void run() {
				synchronized (DataPropertyNode.this) {
					Data l_data = null;
					InputProducer ip = null;

					Iterator<InputProducer> list = producers.iterator();
					while (list.hasNext()) {
						ip = list.next();
						l_data = ip.getData();
						if (l_data != null)
							break;
					}
					// If no producer has data, properties and acquisition id keep their previous
					// values and nothing is emitted.
					if (l_data == null)
						return;

					acquisitionId = l_data.getAcquisitionId();
					lastProps = l_data.getMetadata();
					propertiesPanel.newDataProperties(lastProps);
					evaluate();
				}
			}
		};
		thread.start();
	}	

	@Override
	public void evaluate() {
		Data wrapper = getOutputData();
		// An unset, missing, empty or non-numeric property produces no output at all, not an empty
		// one.
		if (null == wrapper)
			return;
		wrapper.setAcquisitionId(acquisitionId);

		output = new DataOutput(ID, getDescription(), wrapper);
		Iterator<OutputConsumer> iterator = consumers.iterator();

		// Using an iterator to avoid threading issues
		while (iterator.hasNext()) {
			// A change to the consumer list during delivery is logged as a warning rather than
			// thrown to the caller.
			try {
				iterator.next().newOutput();
			} catch (ConcurrentModificationException ex) {
				ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
			}
		}
	}

	/**
	 * Returns the string value of the property we're tracking
	 * @return property value string
	 */
	protected String getValueString() {
		// Never returns null: a missing property set, an empty key, or a missing or empty value
		// all give "".
		if ((null != lastProps) && !constantKey.isEmpty()) {
			String valueString = lastProps.getProperty(constantKey);
			if ((null != valueString) && !valueString.isEmpty()) {
				return valueString;
			}
			else
				return "";

		}		
		else
			return "";
	}

	/**
	 * Create an instance of a Data object as our output based on the current
	 * property, value, class, and timestamp
	 * @return new Data object with our new value 
	 */
	protected Data getOutputData() {
		Data retval = null;

		// The key is re-read from the panel on every call, so the panel selection, not an earlier
		// setPropertyKey, decides what is emitted.
		constantKey = propertiesPanel.getSelectedProperty();
		if ((null == lastProps) || constantKey.isEmpty())
			return null;
		Class<?> cls = lastProps.getClassForKey(constantKey);
		if (null == cls)
			return null;
		String valueString = lastProps.getProperty(constantKey);
		if ((null != valueString) && !valueString.isEmpty()) {

			try {
				// All integer types are parsed as long, and both floating types as double using
				// the localized parser.
				if (cls.equals(Integer.class) ||
					cls.equals(Long.class) ||
					cls.equals(Short.class)) {
					long val = Long.parseLong(valueString);
					retval = new ScalarData(val, lastTimestamp);
				}
				else if (cls.equals(Double.class) ||
					cls.equals(Float.class)) {
					double val = Localization.parseLocalizedDouble(valueString);
					retval = new ScalarData(val, lastTimestamp);
				}
			}
			catch( NumberFormatException nfe) {
				ErrorManager.getDefault().notify(ErrorManager.ERROR,nfe);
				retval = null;
			}
		}
		else
			retval = null;		
		return retval;
	}

	@Override
	public String getPropertyKey() {
		return constantKey;
	}

	@Override
	public void setPropertyKey(String key) {
		// Goes through the panel; constantKey only changes on the next getOutputData.
		propertiesPanel.setTargetKey(getVisualName(), key);
		
	}

	@Override
	public void applyContext(int viewId) {	}

	@Override
	public DataInput[] getInputs() {
		return inputs;	}

	@Override
	public JPanel getProperties() {
		return propertiesPanel;	}

	@Override
	public AvailableInputs getAvailableInputs() {
		return AvailableInputs.SINGLE;	}

	@Override
	public void updateView() {
		//at some point instead of doing nothing, it'd be nice to display the 
		//current value in the node window
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	@Override
	public void renameNode(String l_name) {
		// Built before setVisualName so downstream operations can be re-pointed from the old
		// "name:ID" to the new one.
		String previous = getPreviousName() + ":" + getID();

		for (OutputConsumer oc : getConsumers()) {
			// Every consumer is assumed to be a NodeLink; any other type fails this cast.
			NodeLink l = (NodeLink) oc;
			ProcessorNode right = (ProcessorNode) l.getConsumer();

			// View nodes and consumers without an originator keep their references unchanged.
			if ((null != right) && (!(right instanceof ViewNode)) && (null != right.getOriginator())) {
				right.attachOperations(previous, l_name + ":" + getID());
			}
		}
		setVisualName(l_name);
		setDescription(l_name + ":" + getID());

		node.changeName(l_name);
	}

	@Override
	public void setNodeName(String l_name) {
		propertiesPanel.setRenameLabel(l_name);
	}

	@Override
	public AlgorithmNode getSourceNode() {
		return (AlgorithmNode) this;
	}
	
	@Override
	public Connector getScene() {
		return this.scene;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.DATA_PROPERTY;
	}

	protected String constantKey = "";
	protected DataProperties lastProps = null;
	protected DataPropertyControl propertiesPanel;
}
