/*
 * Turns values loaded from a file into a source node for the processing graph. Either setValues
 * overload builds a SpectrumData (x and y) or ArrayData (y only), tags it with an acquisition id,
 * stores it as the single FILE input and asks GraphOrganization to recompute static clusters;
 * evaluate then hands that input's data to every consumer. X-axis unit requests arrive as
 * XAxisContext events on the GraphOrganization event bus: processRequest only records the unit and
 * raises a flag, and the next evaluate does the conversion, starting from the saved original axis
 * pureAxis. setWaveAxis instead swaps the unit descriptor of the current data without changing its
 * values.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.FileAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.FileControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.GenericDataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.named.unit.FrequencyUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicronUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PixelUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WaveNumberUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.driverlayer.utility.XAxisContext;
import com.ralvadex.oceanview.driverlayer.utility.XAxisFunction;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class FileNode extends FileAlgorithm {
	public FileNode(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		// A one-slot input array; evaluate, setWaveAxis and both setValues overloads read and
		// replace slot 0.
		inputs = new DataInput[1];
		inputs[0] = new GenericDataInput(ID, null);
		name = MathFactory.FILENODE.toString();
		typeName = "_" + ID % 100 + " (" + MathFactory.FILENODE.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_FileNode"));
		
		// Registering here is what routes XAxisContext events to processRequest; without it unit
		// requests never reach this node.
		GraphOrganization.getInstance().getEventBus().register(this);
	}

	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/file_128px.png",true);
		return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}

	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	@Override
	public JPanel getProperties() {
		return properties;
	}

	@Override
	public void updateView() {
		properties.loadViewData(false);
	}
	
	@Override
	public void setNodeName(String l_name) {
		// The label appends typeName to the name; for ID 105 the suffix is "_5 (" plus the menu
		// name plus ")". setUserName, used on rename, sets the bare name with no suffix.
		properties.setRenameLabel(l_name + typeName);
	}

	@Override
	public void close() {
		super.close();
		properties.removeDisplay();
	}
	
	@Override
	public void setFileName(String fileName) {
		properties.setFileName( fileName);
		this.fileName = fileName;
	}
	
	@Override
	public void renameNode(String visualName) {
		super.renameNode(visualName);
		setUserName(visualName);
	}
	
	@Override
	public void evaluate() {
		
		if (inputs == null)
			return;//No input to go to
		// The unit change is deferred to evaluation so that the event handler only records the
		// request.
		if (requestXaxisChange) {
			NamedQuantity wave = inputs[0].getData().getNamedQuantity(0);
			// Skips conversion when the data is already in the requested unit, comparing the unit
			// name to the enum name without regard to case. The next line resets the x values to
			// pureAxis, so each conversion starts from the file's original axis rather than from
			// an earlier conversion.
			if (!wave.getUnitDescriptor().getUnitName().equalsIgnoreCase(unit.name())) {
				((XunitConversionCompatable)wave).setElementArray(pureAxis);
					
				XAxisFunction xa = XAxisFunction.getInstance(this.toString());
				Data retval = xa.apply(new DataPair(unit.name(), inputs[0].getData()));
				wave.getUnitDescriptor().setAxisAdjust(true);
				((XunitConversionCompatable)retval.getNamedQuantity(0)).setOriginLengths(pureAxis);
				
				// The converted data replaces the input, so this and later evaluations publish it
				// until a new request or new values arrive.
				inputs[0] = DataInputManager.createDataInput(retval,InputType.FILE);
				addInputs(inputs[0]);				
			}
			 // Cleared whether or not a conversion ran, so one request causes at most one
			 // conversion.
			 requestXaxisChange = false;
		}
		
		// lastData follows the current input, so after a conversion setWaveAxis works on the
		// converted data.
		lastData = (inputs[0].getData());			
		output = new DataOutput(this.ID, this.getDescription(), lastData);
		Iterator<OutputConsumer> iterator = consumers.iterator();

		// Using an iterator to avoid threading issues
		while (iterator.hasNext()) {
			try {
				iterator.next().newOutput();
			} catch (ConcurrentModificationException ex) {
				ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
			}
		}
	}
	
	@Override
	public AvailableInputs getAvailableInputs() {
		// No upstream node can connect; the file contents are the only source of data.
		return AvailableInputs.NONE;
	}
	
	@Override
	public void setValues(Double[] x, Double[] y) {
		// Boxed values are copied into primitive arrays; the loop runs over x.length and reads y
		// at the same index, so y needs at least as many elements as x.
		double[] xx = new double[x.length];
		double[] yy = new double[y.length];
		
		for (int index = 0; index < x.length; index++) {
			xx[index] = x[index];
			yy[index] = y[index];
		}
		
		lastData = new SpectrumData(xx, yy, lastTimestamp);
		lastData.setDisplayDescription(description);
		lastData.getNamedQuantity(0).getUnitDescriptor().setAxisAdjust(true);
		
		// The acquisition id comes from the first acquisition node of the cluster that holds this
		// node's ID. If the cluster has no acquisition nodes, acquisitionID keeps its previous
		// value and the new data's id is left unset.
		ClusterScene fileScene = ClusterManager.search(ID);
		if (null != fileScene) {
			Iterator<DeviceAcquisitionNode> aqScene = fileScene.getAcquisitionIndices().iterator();
				if (aqScene.hasNext()) {
					DeviceAcquisitionNode ad = aqScene.next();
					acquisitionID = ad.getID();
					lastData.setAcquisitionId(acquisitionID);
				}
		} else {
			acquisitionID = 101;
			lastData.setAcquisitionId(acquisitionID);
		}
		// The original x axis is kept so later unit conversions can start again from it.
		pureAxis = xx;
		((XunitConversionCompatable) lastData.getNamedQuantity(0)).setOriginLengths( pureAxis);
		inputs[0] = DataInputManager.createDataInput(lastData, InputType.FILE);
		addInputs(inputs[0]);
		// New input data changes the graph's sources, so static clusters are recomputed.
		GraphOrganization.getInstance().calculateStaticClusters();
	}
	
	@Override
	public void setValues(Double[] y) {
		// The y-only form sets no pureAxis or origin lengths, unlike the x-and-y form.
		double[] yy = new double[y.length];
		
		for (int index = 0; index < y.length; index++) {
			yy[index] = y[index];
		}
		
		lastData = new ArrayData(yy, lastTimestamp);
		lastData.setDisplayDescription(description);
		
		ClusterScene fileScene = ClusterManager.search(ID);
		if (null != fileScene) {
			Iterator<DeviceAcquisitionNode> aqScene = fileScene.getAcquisitionIndices().iterator();
				if (aqScene.hasNext()) {
					DeviceAcquisitionNode ad = aqScene.next();
					acquisitionID = ad.getID();
					lastData.setAcquisitionId(acquisitionID);
				}
		} else {
			acquisitionID = 101;
			lastData.setAcquisitionId(acquisitionID);
		}
		
		inputs[0] = DataInputManager.createDataInput(lastData, InputType.FILE);
		addInputs(inputs[0]);
		GraphOrganization.getInstance().calculateStaticClusters();
	}
	
	@Subscribe
	public void processRequest(XAxisContext context) {
		// Only requests whose id equals the acquisition id recorded by setValues are taken; the
		// conversion itself waits for the next evaluate.
		if (context.getId() == acquisitionID) {
			unit = context.getUnit();
			requestXaxisChange = true;
		}
	}
	
	@Override
	public void setWaveAxis(XAxisUnit xUnit) {
		NamedQuantity xConvert = lastData.getNamedQuantity(0);
		// Only the six listed units change the descriptor; for any other unit the descriptor stays
		// as it was, but it is still marked for axis adjustment and the data is wrapped again as
		// the input.
		switch (xUnit) {
			case Wavelengths:
				xConvert.setUnitDescriptor(new WavelengthUnitDescriptor());
				break;
			case Pixels:
				xConvert.setUnitDescriptor(new PixelUnitDescriptor());
				break;
			case Microns:
				lastData.getNamedQuantity(0).setUnitDescriptor(new MicronUnitDescriptor());
				break;
			case GigaHertz:
				lastData.getNamedQuantity(0).setUnitDescriptor(new FrequencyUnitDescriptor());
				break;
			case WaveNumber:
				lastData.getNamedQuantity(0).setUnitDescriptor( new WaveNumberUnitDescriptor());
				break;
			case Ramanshift:
				lastData.getNamedQuantity(0).setUnitDescriptor(new RamanUnitDescriptor());
				break;
		}
		lastData.getNamedQuantity(0).getUnitDescriptor().setAxisAdjust(true);
		inputs[0] = DataInputManager.createDataInput(lastData, InputType.FILE);
		addInputs(inputs[0]);
	}
	
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.FILE;
	}

	private void setUserName(String l_name) {
		properties.setRenameLabel(l_name);
	}

	/**
	 * Written by setValues and compared by processRequest to pick this node's unit requests.
	 */
	private int acquisitionID = 101;

	private XAxisUnit unit;

	/**
	 * Raised by processRequest and cleared by evaluate.
	 */
	private boolean requestXaxisChange;
    
	protected FileControl properties = new FileControl(this);
}
