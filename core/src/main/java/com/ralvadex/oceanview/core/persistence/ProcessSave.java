/*
 * Saves the current process graph to disk. mapResources clears the target directory, then walks
 * the nodes of each manager in a fixed order (devices, acquisitions, output controls, algorithms,
 * views), then every data input, and finally writes the project properties. Each persist method
 * copies a live node's fields into a JAXB-bound file object, adds its producer and consumer links
 * through persistParent and persistChild, and passes it to saveState or saveData, which build the
 * file name and marshal it as formatted UTF-8 XML. The fields consumers, producers, dataIn and
 * deviceType are scratch state: a persist method sets them just before the helper that reads them.
 * saveExperiment and saveNewExperiment send the output to a named directory for one call, then
 * reset it.
 */
package com.ralvadex.oceanview.core.persistence;

import com.google.common.base.Splitter;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.AnnotationManager;
import com.ralvadex.oceanview.core.managers.OutputControlManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ColorControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DataPropertyListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DualControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.output.OutputControlItem;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.graph.layers.Annotation;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.persistence.output.AcquireFile;
import com.ralvadex.oceanview.core.persistence.output.AlgorithmFile;
import com.ralvadex.oceanview.core.persistence.output.Annotations;
import com.ralvadex.oceanview.core.persistence.output.Datain;
import com.ralvadex.oceanview.core.persistence.output.DeviceFile;
import com.ralvadex.oceanview.core.persistence.output.Inputtype;
import com.ralvadex.oceanview.core.persistence.output.OutputControlFile;
import com.ralvadex.oceanview.core.persistence.output.Processnode;
import com.ralvadex.oceanview.core.persistence.output.ViewFile;
import com.ralvadex.oceanview.core.persistence.output.VisibilityTypeString;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Writes the process graph as one XML file per node and per data input, plus a ProjectSettings
 * file, into either the core directory or the current experiment directory. Per-save state
 * lives in fields, so an instance should run one save at a time.
 */
public class ProcessSave {
	/**
	 * Input list of the algorithm currently being saved. persistAlgorithm refills it, then
	 * persistAlgorithmInput reads it, so its contents are only meaningful between those two calls.
	 */
	private List<DataInput> dataIn = new ArrayList<DataInput>();
	/**
	 * Consumer links of the node currently being saved, set just before persistChild, which
	 * iterates this field rather than taking a parameter.
	 */
	private CopyOnWriteArrayList<OutputConsumer> consumers = null;
	/**
	 * Producer links of the node currently being saved, set just before persistParent, which
	 * iterates this field rather than taking a parameter.
	 */
	private CopyOnWriteArrayList<InputProducer> producers = null;

	/**
	 * Default base path, used whenever experiment is null.
	 */
	private String dir = FileUtilities.core();
	/**
	 * When non-null, it replaces dir as the base path. saveExperiment and saveNewExperiment set it
	 * with a trailing separator so file names can be appended directly.
	 */
	private String experiment;
	private String xmlTag = ".xml";
	/**
	 * Trimmed display name of the last device handled by persistDevice. saveState uses it in place
	 * of the id for device file names, so it must be set before saveState runs for a DeviceFile.
	 */
	private String deviceType;

	/**
	* persist all nodes, data inputs and the project settings
	*/
	public void mapResources() {

		// The same choice between experiment and dir is made again in saveState, saveData and
		// saveOutputParams, so each file lands in the directory cleared here.
		File directory = new File(dir);
		if (null != experiment) {
			directory = new File(experiment);
		}
		// clear the previously persisted files so all xml files are written fresh
		FileUtilities.removePersistence(directory);
		// If the write location cannot be set, the method returns after the old files have already
		// been removed, and nothing new is written.
		if (false == WriteFeature.setDirectoryLocation(directory.getAbsolutePath())) {
			return;
		}

		// Devices are saved first. Each persistDevice call overwrites deviceType, and its own
		// saveState reads it right away.
		DeviceNode[] allNodes = SourceManager.getAllNodes();
		// The boolean result is not acted on; persistDevice returns true in every path.
		for (ProcessorNode process : allNodes) {
			// persist device information
			if (false == persistDevice(process)) {
			}
		}
		// persist acquisition information
		DeviceAcquisitionNode[] acquisitionNodes = AcquisitionManager.getAllNodes();
		// Each manager returns nodes under its own subtype, but they are iterated as
		// ProcessorNode. Each persist method casts back to the subtype it expects.
		for (ProcessorNode process : acquisitionNodes) {
			persistAcquisition(process);
		}

		DeviceOutputControlNode[] outputControlNodes = OutputControlManager.getAllNodes();
		for (ProcessorNode process : outputControlNodes) {
			persistOutputControl(process);
		}

		// persist algorithms information
		AlgorithmNode[] algorithmNodes = AlgorithmManager.getAllNodes();
		for (ProcessorNode process : algorithmNodes) {
			persistAlgorithm(process);
		}

		// persist view information
		ViewNode[] viewNodes = ViewManager.getAllNodes();
		for (ProcessorNode process : viewNodes) {
			persistView(process);
		}
		// persist all data inputs
		for (DataInput process : DataInputManager.getAllInputs()) {
			persistDataInput(process);
		}

		// The settings file is written last, after all node files. An IOException here is printed
		// and not rethrown, so the node files that were already written stay in place.
		try {
			// persist project properties
			PrintWriter pwr = new PrintWriter(new FileWriter(directory.getAbsolutePath() + File.separatorChar +
					"ProjectSettings"));
			// The project properties come from the OptionPreferences service found through the
			// NetBeans Lookup.
			Properties p = Lookup.getDefault().lookup(OptionPreferences.class).getProjectProps();
			// Properties.store keeps every value whole, in the format Properties.load reads back.
			p.store(pwr, null);
			pwr.close();
		} catch(IOException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Copies identification, id, names, description and canvas position into a DeviceFile,
	 * attaches link lists, and saves it. The display name is trimmed and also stored in
	 * deviceType, which becomes the device's file name instead of its numeric id.
	 */
	private boolean persistDevice(ProcessorNode processorNode) {

		DeviceNode node = (DeviceNode) processorNode;
		DeviceFile device = new DeviceFile();

		deviceType = processorNode.getDisplayName().trim();
		device.setIdentification(deviceType);
		device.setId(processorNode.getID());
		device.setName(processorNode.getName().trim());
		device.setVisualName(processorNode.getVisualName().trim());
		device.setShortDescription(processorNode.getShortDescription().trim());
		device.setPointX(processorNode.getPoint().x);
		device.setPointY(processorNode.getPoint().y);
		// The consumers field must be set before persistChild, because persistChild reads it
		// rather than taking it as an argument. The same applies to producers and persistParent.
		consumers = processorNode.getConsumers();
		if (consumers != null) {
			persistChild(device);
		} // persist an parent information for this node
		producers = processorNode.getProducers();
		if (producers != null) {
			persistParent(device);
		}

		// A file that cannot be opened is reported through the platform and not propagated, so
		// saving continues with the next node.
		try {
			saveState(device);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}
		return true;
	}

	/**
	 * Saves an acquisition node's metadata, run delay, run state and feature list. Each feature
	 * also writes its own native data, keyed by the node id.
	 */
	private void persistAcquisition(ProcessorNode processorNode) {

		DeviceAcquisitionNode node = (DeviceAcquisitionNode) processorNode;
		AcquireFile acquisition = new AcquireFile();

		int id = processorNode.getID();
		acquisition.setId(id);
		acquisition.setName(processorNode.getName());
		acquisition.setVisualName(processorNode.getVisualName());
		acquisition.setShortDescription(processorNode.getShortDescription());
		acquisition.setPointX(processorNode.getPoint().x);
		acquisition.setPointY(processorNode.getPoint().y);
		acquisition.setRunDelay(node.getAcquisitionDelay());
		// The write feature's file index is reset to zero before this node's features call
		// savePersistence.
		WriteFeature.setFileIndex(0);
		
		// The run state is stored inverted from free running. For example, a post-activity state
		// of FREE_RUNNING stores false, and any other state, including null, stores true.
		if (node.getPostActivityState() == ActivityState.FREE_RUNNING)
			acquisition.setRunState(false);
		else
			acquisition.setRunState(true);
		
		
		List<AcquireFile.Features> mainFeatures = acquisition.getFeatures();
		AcquisitionFeatureList featureList = node.getAcquisitionFeatureList();

		// With no feature list the method returns before links are added and before saveState, so
		// no acquisition file is written for this node.
		if (null == featureList) {
			return;
		}
		// Inside the loop, savePersistence must come before deinitialize, because deinitialize
		// clears the data that savePersistence writes.
		for (AcquisitionFeatureList.Element feat : featureList.getElements()) {
			// save the Feature native resource data
			feat.getFeature().savePersistence(id);
			AcquireFile.Features feature = new AcquireFile.Features();
			// A feature is stored by its persistence key plus a visibility flag taken from
			// isActive.
			feature.setId(feat.getFeatureID().getPersistenceKey());
			feature.setVisible(feat.isActive());
			// serialize before clearing persistence information
			feat.getFeature().deinitialize();
			mainFeatures.add(feature);
		}

		consumers = processorNode.getConsumers();
		if (consumers != null) {
			persistChild(acquisition);
		} // persist an parent information for this node
		producers = processorNode.getProducers();
		if (producers != null) {
			persistParent(acquisition);
		}

		try {
			saveState(acquisition);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Writes a properties file named after the node's visual name, holding an "id" taken from the
	 * node description and an "input" taken from the output controls' source.
	 */
	private void saveOutputParams(DeviceOutputControlNode node) {

		String name = dir;
		if (null != experiment) {
			name = experiment;
		}
		name = name + node.getVisualName() + ".properties";

		OutputStream out = null;
		try {
			Properties props = new Properties();
			// Splits the description on colons, drops empty pieces and trims the rest. For
			// example, "Out : 3 : x" gives "Out", "3" and "x".
			Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();
			Iterable<String> tokens = colon.split(node.getDescription());

			// Both properties are set with setProperty, so each pass overwrites the last one. The
			// stored "input" is the source of the last control, or "none" if it has no source.
			// With no controls at all, the file holds only the comment.
			for (OutputControlItem oc : node.getOutputControls()) {

				// Any token that starts with a digit sets "id", so the last such token wins. In
				// the example above, id becomes "3". Empty tokens cannot reach charAt(0) because
				// omitEmptyStrings removes them.
				for (String token : tokens) {
					char firstChar = token.charAt(0);
					if (Character.isDigit(firstChar)) {
						props.setProperty("id", token);
					}
				}
				props.setProperty("input", null == oc.getSource() ? "none" : oc.getSource());
			}

			out = new FileOutputStream(new File(name));
			// The comment text comes from the bundle of ProcessLoad, not of this class.
			props.store(out, NbBundle.getMessage(ProcessLoad.class, "MSG_OutputControl"));

		} catch(FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		} catch(IOException ex) {
			Exceptions.printStackTrace(ex);
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch(IOException ex) {
					Exceptions.printStackTrace(ex);
				}
			}
		}
	}

	/**
	 * Writes the node's properties file first, then builds an OutputControlFile with position,
	 * features and links, and marshals it.
	 */
	private void persistOutputControl(ProcessorNode processorNode) {
		DeviceOutputControlNode node = (DeviceOutputControlNode) processorNode;
		saveOutputParams(node);
		OutputControlFile outputControl = new OutputControlFile();
		int id = processorNode.getID();
		outputControl.setId(id);
		outputControl.setName(processorNode.getName());
		outputControl.setVisualName(processorNode.getVisualName());
		outputControl.setShortDescription(processorNode.getShortDescription());
		outputControl.setPointX(processorNode.getPoint().x);
		outputControl.setPointY(processorNode.getPoint().y);

		List<OutputControlFile.Features> mainFeatures = outputControl.getFeatures();
		AcquisitionFeatureList featureList = node.getAcquisitionFeatureList();

		// As with acquisitions, a null feature list ends the method before links and saveState, so
		// only the properties file exists for such a node.
		if (null == featureList) {
			return;
		}

		for (AcquisitionFeatureList.Element feat : featureList.getElements()) {
			// save the Output Control Feature native resource data
			feat.getFeature().savePersistence(id);
			OutputControlFile.Features feature = new OutputControlFile.Features();
			feature.setId(feat.getFeatureID().getPersistenceKey());
			feature.setVisible(feat.isActive());

			mainFeatures.add(feature);
		}

		consumers = processorNode.getConsumers();
		if (consumers != null) {
			persistChild(outputControl);
		} // persist an parent information for this output control node
		producers = processorNode.getProducers();
		if (producers != null) {
			persistParent(outputControl);
		}

		try {
			saveState(outputControl);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}

	}

	/**
	 * Saves an algorithm node together with its kind-specific settings, the inputs it references,
	 * and its links.
	 */
	private void persistAlgorithm(ProcessorNode processorNode) {
		// nodes without a point are not persisted
		if (null == processorNode.getPoint()) {
			return;
		}

		AlgorithmFile algorithm = new AlgorithmFile();
		algorithm.setId(processorNode.getID());
		algorithm.setName(processorNode.getName());
		algorithm.setVisualName(processorNode.getVisualName());
		algorithm.setShortDescription(processorNode.getShortDescription());
		algorithm.setPointX(processorNode.getPoint().x);
		algorithm.setPointY(processorNode.getPoint().y);

		AlgorithmNode aNode = (AlgorithmNode) processorNode;
		// The instanceof chain takes the first match only. A node implementing several listener
		// interfaces is saved with the fields of the earliest branch it matches, so moving
		// branches changes what gets stored.
		if (aNode instanceof FileControlListener) {
			// store the file name
			algorithm.setConvertor(((FileControlListener) aNode).getFileName());
		} // calculations
		else if (aNode instanceof ConversionListener) {
			// readParameters is called with false for every parameterised kind. Its values and
			// visibility flags are copied by persistAlgorithmControls.
			AlgorithmParameters ap = ((ConversionListener) aNode).readParameters(false);
			persistAlgorithmControls(algorithm, ap);
			String axisName = ((ConversionListener) aNode).getAxis().name();
			algorithm.setConvertor(axisName);
			algorithm.setConstant(((ConversionListener) aNode).getConstant());
		} // dual calculations
		else if (aNode instanceof DualControlListener) {
			AlgorithmParameters ap = ((DualControlListener) aNode).readParameters(false);
			persistAlgorithmControls(algorithm, ap);
			// dual input
			algorithm.setFirstOperand(((DualControlListener) aNode).getFirstOrder());
			algorithm.setSecondOperand(((DualControlListener) aNode).getSecondOrder());
			algorithm.setOrder(((DualControlListener) aNode).isOrder());
			// indicates this is a dual node
			algorithm.setIndicator(true);
		} // property information
		else if (aNode instanceof DataPropertyListener) {
			algorithm.setConvertor(((DataPropertyListener) aNode).getPropertyKey());
		} // color controls
		else if (aNode instanceof ColorControlListener) {
			AlgorithmParameters ap = ((ColorControlListener) aNode).readParameters(false);
			persistAlgorithmControls(algorithm, ap);
		} // single input controls
		else if (aNode instanceof SingleControlListener) {
			AlgorithmParameters ap = ((SingleControlListener) aNode).readParameters(false);
			persistAlgorithmControls(algorithm, ap);
		}

		// persist the algorithm input
		DataInput[] data = aNode.getInputs();
		if (data != null) {
			dataIn.clear();
			for (DataInput dataInput : data) {
				dataIn.add(dataInput);
			}

			// An empty input array writes no inputs element.
			if (dataIn.size() > 0) {
				persistAlgorithmInput(algorithm);
			}
		}

		consumers = processorNode.getConsumers();
		if (consumers != null) {
			persistChild(algorithm);
		} // persist an parent information for this node
		producers = processorNode.getProducers();
		if (producers != null) {
			persistParent(algorithm);
		}

		try {
			saveState(algorithm);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Saves a view node's axes, display type, active axes, cursor, pick-panel flag, annotations
	 * and producer links. Views write no consumer links.
	 */
	private void persistView(ProcessorNode processorNode) {
		// ignore inner views
		if (processorNode.getDisplayName().startsWith("InnerView")) {
			return;
		}

		ViewFile view = new ViewFile();

		view.setId(processorNode.getID());
		view.setName(processorNode.getName());
		view.setVisualName(processorNode.getVisualName());
		view.setShortDescription(processorNode.getShortDescription());
		ViewNode vn = (ViewNode) processorNode;
		view.setXMinAxis(vn.getxMinAxis());
		view.setXMaxAxis(vn.getxMaxAxis());
		view.setYMinAxis(vn.getyMinAxis());
		view.setYMaxAxis(vn.getyMaxAxis());
		view.setPointX(processorNode.getPoint().x);
		view.setPointY(processorNode.getPoint().y);
		// display type
		switch(vn.getType()) {
			case SINGLE_VALUE_DISPLAY:
				view.setDisplayType(0);
				break;
			case TWO_DIMENSIONAL_GRAPH_DISPLAY:
				view.setDisplayType(1);
				break;
			case BINARY_VALUE_DISPLAY:
				view.setDisplayType(2);
				break;
			case TWO_DIMENSIONAL_TABLE_DISPLAY:
				view.setDisplayType(3);
				break;
			case STRIP_CHART_DISPLAY:
				view.setDisplayType(4);
				break;
			case CIE_1931_COLOR_DISPLAY:
				view.setDisplayType(5);
				break;
			default:
				break;
		}
		// active axis
		view.setActiveXMaxAxis(vn.getActiveXMaxAxis());
		view.setActiveXMinAxis(vn.getActiveXMinAxis());
		view.setActiveYMaxAxis(vn.getActiveYMaxAxis());
		view.setActiveYMinAxis(vn.getActiveYMinAxis());
		view.setCursorXPoint(vn.getCursorXPoint());
		view.setPickPanel(vn.isPickPanel());
		// check view for annotations to be persisted
		LayeredGraph lGraph = vn.getLayeredGraph();
		// Annotations are read only when the view has a layered graph. They are taken from the
		// annotate layer through the AnnotationManager singleton.
		if (null != lGraph) {

			Annotation[] annotations = AnnotationManager.getInstance().getAllAnnotations(lGraph.getAnnotateLayer());
			for (int index = 0; index < annotations.length; index++) {
				Annotations an = new Annotations();
				an.setAnnotate(annotations[index].getText());
				an.setPointX(annotations[index].getPoint().getX());
				an.setPointY(annotations[index].getPoint().getY());
				an.setFontRed(annotations[index].getColor().getRed());
				an.setFontGreen(annotations[index].getColor().getGreen());
				an.setFontBlue(annotations[index].getColor().getBlue());
				an.setFontName(annotations[index].getFontFamily());
				// The font size is stored as its decimal string, for example 12 becomes "12".
				an.setFontSize("" + annotations[index].getFontSize());
				// Font.BOLD is 1 and Font.ITALIC is 2, so the combined case is 3 and sets both
				// flags. Any other style value leaves both flags at their defaults.
				switch(annotations[index].getFontStyle()) {
					case Font.PLAIN:
						an.setFontBold(false);
						an.setFontItalic(false);
						break;
					case Font.BOLD:
						an.setFontBold(true);
						an.setFontItalic(false);
						break;
					case Font.ITALIC:
						an.setFontBold(false);
						an.setFontItalic(true);
						break;
					case (Font.ITALIC + Font.BOLD):
						an.setFontBold(true);
						an.setFontItalic(true);
						break;
					default:
						break;
				}

				// Each annotation is wrapped in its own ViewAnnotations element.
				ViewFile.ViewAnnotations vAnnotate = new ViewFile.ViewAnnotations();
				vAnnotate.setAnnotations(an);
				view.getViewAnnotations().add(vAnnotate);
			}
		}
		// persist an parent information for this node
		producers = processorNode.getProducers();
		if (producers != null) {
			persistParent(view);
		}

		try {
			saveState(view);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Stores the parameters as pairs, value i with visible i. The loop bound comes from the value
	 * list, so the visibility list must be at least as long. A null parameter set adds nothing.
	 */
	private void persistAlgorithmControls(AlgorithmFile algorithm, AlgorithmParameters ap) {
		if (null != ap) {
			for (int index = 0; index < ap.getValue().size(); index++) {
				VisibilityTypeString parameter = new VisibilityTypeString();
				parameter.setValue(ap.getValue().get(index));
				parameter.setVisible(ap.getVisible().get(index));

				algorithm.getControlParameters().add(parameter);
			}
		}
	}

	/**
	 * Reads the shared producers field. Each producer is cast to NodeLink, and its producer end is
	 * recorded by id and trimmed visual name.
	 */
	private void persistParent(Processnode node) {
		ProcessorNode parent = null;
		Processnode.Producers xmlProducer = null;
		// An empty producer list adds nothing, so the node gets an empty producers element.
		for (InputProducer n : producers) {
			NodeLink link = (NodeLink) n;
			parent = (ProcessorNode) link.getProducer();
			// ignore inner views
			if (parent.getDisplayName().startsWith("InnerView")) {
				continue;
			}
			xmlProducer = new Processnode.Producers();
			xmlProducer.setId(parent.getID());
			xmlProducer.setParent(parent.getVisualName().trim());
			node.getProducers().add(xmlProducer);
		}
	}

	/**
	 * Reads the shared consumers field. It records only links that are active, that have a
	 * consumer attached, and that do not lead to an inner view.
	 */
	private void persistChild(Processnode node) {
		ProcessorNode child = null;
		Processnode.Consumers xmlConsumer = null;
		for (OutputConsumer n : consumers) {
			if (!n.isActive()) {
				continue;
			}
			NodeLink link = (NodeLink) n;
			child = (ProcessorNode) link.getConsumer();
			// check proper linking to consumer
			if (null == child) {
				continue;
			}
			// ignore inner views
			if (child.getDisplayName().startsWith("InnerView")) {
				continue;
			}

			xmlConsumer = new Processnode.Consumers();
			xmlConsumer.setId(child.getID());
			// Unlike persistParent, the child's visual name is stored untrimmed.
			xmlConsumer.setChild(child.getVisualName());
			node.getConsumers().add(xmlConsumer);
		}
	}

	/**
	 * Turns the shared dataIn list into input references holding type, id and acquire id. Sample
	 * values are not included here; persistDataInput writes those.
	 */
	private void persistAlgorithmInput(AlgorithmFile node) {
		AlgorithmFile.Inputs inputs = null;
		Datain xmlDataIn = null;

		for (DataInput data : dataIn) {
			// Null slots in the node's input array are skipped, so the stored count can be smaller
			// than the array length.
			if (null == data) {
				continue;
			}
			inputs = new AlgorithmFile.Inputs();
			xmlDataIn = new Datain();
			// Only ANY, FILE and SCALAR are mapped. Any other input type leaves intype unset,
			// while persistDataInput falls back to ANY.
			if (data.getType() == InputType.ANY) {
				xmlDataIn.setIntype(Inputtype.ANY);
			} else if (data.getType() == InputType.FILE) {
				xmlDataIn.setIntype(Inputtype.A_FILE);
			} else if (data.getType() == InputType.SCALAR) {
				xmlDataIn.setIntype(Inputtype.SAMPLE);
			}

			xmlDataIn.setId(data.getID());
			xmlDataIn.setAcquireId(data.getAcquireId());
			inputs.setDatain(xmlDataIn);
			node.getInputs().add(inputs);
		}

	}

	/**
	 * Writes one data input with its type, ids, axis names and units, and its values, to its own
	 * XML file.
	 */
	private void persistDataInput(DataInput data) {
		Datain xmlDataIn = new Datain();

		if (data.getType() == InputType.FILE) {
			xmlDataIn.setIntype(Inputtype.A_FILE);
		} else if (data.getType() == InputType.SCALAR) {
			xmlDataIn.setIntype(Inputtype.SAMPLE);
		} else {
			xmlDataIn.setIntype(Inputtype.ANY);
		}
		xmlDataIn.setId(data.getID());
		xmlDataIn.setAcquireId(data.getAcquireId());
		Data source = data.getData();

		// A data input with no data is still written, with type and ids only.
		if (source != null) {
			xmlDataIn.setXname(source.getNamedQuantity(0).getUnitDescriptor().getQuantityName());
			xmlDataIn.setXunits(source.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation());

			// A scalar stores just its single value, boxed as one Double, along with the first
			// quantity's name and units.
			if (source instanceof ScalarDataType) {
				xmlDataIn.setDescription(source.getDisplayDescription());
				xmlDataIn.getDatas().add((Double) source.getNamedQuantity(0).getElements());
			} else {
				xmlDataIn.setYname(source.getNamedQuantity(1).getUnitDescriptor().getQuantityName());
				xmlDataIn.setYunits(source.getNamedQuantity(1).getUnitDescriptor().getUnitAbbreviation());
				xmlDataIn.setDescription(data.getData().getDisplayDescription());
				// Quantity 0 is the x axis and quantity 1 the y values, stored element by element.
				// For example, x {400.0, 401.0} and y {0.5, 0.7} give two Xaxes entries and two
				// Datas entries.
				double[] values = (double[])source.getNamedQuantity(0).getElements();
				// persist the x axis
				for (int index = 0; index < values.length; index++) {
					xmlDataIn.getXaxes().add(Double.valueOf(values[index]));
				}
				// The y values and the pure axis are written only when there is more than one
				// named quantity.
				if (source.getNumberOfNamedQuantities() > 1) {
					values = (double[])source.getNamedQuantity(1).getElements();
					// persist the y axis
					for (int index = 0; index < values.length; index++) {
						xmlDataIn.getDatas().add(Double.valueOf(values[index]));
					}
					// persist the pure axis when present
					values = data.getPureAxis();
					// A pure axis is written only when it has at least two values. A
					// single-element array is treated the same as null.
					if ((null != values) && (values.length > 1)) {
						for (int index = 0; index < values.length; index++) {
							xmlDataIn.getPures().add(Double.valueOf(values[index]));
						}
					}
				}
			}
		}

		try {
			saveData(xmlDataIn);
		} catch (FileNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Picks the bundle prefix that matches the file object's type and marshals it. The file name
	 * is base path + prefix + id + ".xml", except devices, which use deviceType in place of the
	 * id.
	 */
	private void saveState(Processnode process) throws FileNotFoundException {

		String name = dir;
		if (null != experiment) {
			name = experiment;
		}

		// For devices the id is read but not used in the name, so two devices with the same
		// display name map to the same file.
		int id = process.getId();

		if (process instanceof DeviceFile) {
			DeviceFile dvNode = (DeviceFile) process;
			name = name + NbBundle.getMessage(ProcessSave.class, "PER_DeviceNode") + deviceType + xmlTag;
			try {
				// The JAXB context is built from the package of the object's class, which is how
				// the generated output classes are found. A JAXB failure is logged and not
				// rethrown.
				JAXBContext jaxbCtx = JAXBContext.newInstance(dvNode.getClass().getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshalToFile(marshaller, dvNode, name);
			} catch (JAXBException ex) {
				Logger.getLogger("global").log(Level.SEVERE, null, ex);
			}
		} else if (process instanceof AcquireFile) {
			AcquireFile aqNode = (AcquireFile) process;
			name = name + NbBundle.getMessage(ProcessSave.class, "PER_AcquireNode") + id + xmlTag;
			try {
				JAXBContext jaxbCtx = JAXBContext.newInstance(aqNode.getClass().getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshalToFile(marshaller, aqNode, name);
			} catch (JAXBException ex) {
				Logger.getLogger("global").log(Level.SEVERE, null, ex);
			}
		} else if (process instanceof OutputControlFile) {
			OutputControlFile controlNode = (OutputControlFile) process;
			name = name + NbBundle.getMessage(ProcessSave.class, "PER_OutputControl") + id + xmlTag;
			try {
				JAXBContext jaxbCtx = JAXBContext.newInstance(controlNode.getClass().getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshalToFile(marshaller, controlNode, name);
			} catch (JAXBException ex) {
				Logger.getLogger("global").log(Level.SEVERE, null, ex);
			}
		} else if (process instanceof AlgorithmFile) {
			AlgorithmFile alNode = (AlgorithmFile) process;
			name = name + NbBundle.getMessage(ProcessSave.class, "PER_AlgorithmNode") + id + xmlTag;
			try {
				JAXBContext jaxbCtx = JAXBContext.newInstance(alNode.getClass().getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshalToFile(marshaller, alNode, name);
			} catch (JAXBException ex) {
				Logger.getLogger("global").log(Level.SEVERE, null, ex);
			}
		} else if (process instanceof ViewFile) {
			ViewFile vwNode = (ViewFile) process;
			name = name + NbBundle.getMessage(ProcessSave.class, "PER_ViewNode") + id + xmlTag;
			try {
				JAXBContext jaxbCtx = JAXBContext.newInstance(vwNode.getClass().getPackage().getName());
				Marshaller marshaller = jaxbCtx.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshalToFile(marshaller, vwNode, name);
			} catch (JAXBException ex) {
				Logger.getLogger("global").log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Opens the target file before marshalling, so a bad path throws FileNotFoundException to the
	 * caller. The stream is closed even if marshal throws, and a close failure is printed rather
	 * than thrown.
	 */
	private void marshalToFile(Marshaller marshaller, Object node, String name) throws JAXBException, FileNotFoundException {
		FileOutputStream out = new FileOutputStream(name);
		try {
			marshaller.marshal(node, out);
		} finally {
			try {
				out.close();
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}
		}
	}

	/**
	 * Same naming and marshalling scheme as saveState, using the data-input prefix and the input's
	 * id.
	 */
	private void saveData(Datain process) throws FileNotFoundException {

		String name = dir;
		if (null != experiment) {
			name = experiment;
		}

		int id = process.getId();

		name = name + NbBundle.getMessage(ProcessSave.class, "PER_DataInput") + id + xmlTag;
		try {
			JAXBContext jaxbCtx = JAXBContext.newInstance(process.getClass().getPackage().getName());
			Marshaller marshaller = jaxbCtx.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshalToFile(marshaller, process, name);
		} catch (JAXBException ex) {
			Logger.getLogger("global").log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Sets the experiment directory only for the length of one save. Resetting it to null
	 * afterwards sends later saves back to the default path.
	 */
	public void saveExperiment(String name) {
		experiment = name + File.separatorChar;
		mapResources();
		experiment = null;
	}

	/**
	 * Goes through the same steps as saveExperiment: a named directory with a trailing separator,
	 * a full save, then a reset to the default path.
	 */
	public void saveNewExperiment(String name) {
		experiment = name + File.separatorChar;
		mapResources();
		experiment = null;
	}
}
