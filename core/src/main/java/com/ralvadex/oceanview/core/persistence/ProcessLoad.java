package com.ralvadex.oceanview.core.persistence;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.interfaces.AlgorithmDataService;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.OutputControlManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.OperationMode;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ColorControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DataPropertyListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DualControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.AcquisitionView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.color.CIE1931TopComponent;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.node.view.graph.layers.Annotation;
import com.ralvadex.oceanview.core.node.view.graph.layers.AnnotationLayer;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.single.ScalarTopComponent;
import com.ralvadex.oceanview.core.node.view.table.TableTopComponent;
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
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.core.wizards.corrections.CorrectionsWizardIterator;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Configures all of the nodes, acquisitions, and annotations within a graph
 */
public class ProcessLoad {

    /* ------------------------------------------------------------ */
    /** Constructor
     *
     */
    public ProcessLoad() {
        // The scene is taken once here, and the nodes and edges of every load on this instance go
        // into it.
        scene = GraphOrganization.getInstance().getScene();
        idList.clear();
        experiment = null;

    }
    
    /* ------------------------------------------------------------ */
    /** Using the files in the provided directory
     * all of the nodes, acquisitions, and graphical annotations
     * are recreated.
     * 
     */
    private void completeDeviceConnection() {
        

        // Rebuilds the whole graph from the PERSIST files in the experiment directory, or in the
        // default directory when no experiment is set. Order matters. Data inputs come first
        // because algorithm nodes look them up by ID. View IDs are handed to ViewManager before
        // devices connect. Output controls and algorithms follow, and views come last, once all
        // their producers exist.
        File root = new File(dir);
        // DeviceList is reset so that data left by a previous load cannot reach the stale handling
        // in loadRequiredExperiment_lock.
        DeviceList.getInstance().setData(null);
        DeviceList.getInstance().getPairs().clear();
        if (null != experiment) {
            root = new File(experiment);        
        }
        
        // create the inputs for the processor nodes
        loadDataInput(root);
        // check for existance of any VIEW nodes
        prohibitViews(root);

        try {
            boolean retVal = new DeviceConnection(this, root).execute();
                // A failed connection removes the data inputs and the view list registered above,
                // and nothing else is built.
                if (!retVal) {
                    DataInputManager.removeAll();
                    ViewManager.getProhibit().clear();
                    return;
                }
        } catch (DataAcquisitionException dae) {
            // Missing initial data is logged at fine level only, and the load goes on.
            Logger.getAnonymousLogger().fine("No initial data "+dae.getLocalizedMessage());
        }

        FilenameFilter select = new FileListFilter(NbBundle.getMessage(ProcessLoad.class, "PER_OutputControl"), "xml");
        File content[] = root.listFiles(select);

        if (content == null || content.length <= 0) {
            // dont return, may not be under a device
        } 
        else {

            for (File file : content) {
                OutputControlFile oCtrl = new OutputControlFile();
                try {
                    oCtrl = (OutputControlFile)getProcess(oCtrl, file.getCanonicalPath());

                    DeviceOutputControlNode nn = OutputControlManager.lookupNode(oCtrl.getId());

                    // A separator is appended only to the experiment path. The default dir is used
                    // as it is, so it must already end with one for "<dir><visualName>.properties"
                    // to resolve.
                    String partial = dir;
                    if (null != experiment) {
                        partial = experiment;
                        partial += File.separatorChar;
                    }

                    StringBuilder sb = new StringBuilder(partial);
                    sb.append(nn.getVisualName());
                    sb.append(".properties");

                    Properties prop = new Properties();
                    try (InputStream in = new FileInputStream(sb.toString())) {
                        prop.load(in);
                    }
                    // The properties file must hold an "input" key; the value "none", in any
                    // letter case, leaves the persisted selection unset.
                    String value = prop.getProperty("input");
                    if (!value.equalsIgnoreCase("none")) {
                        nn.setPersistSelection(value);
                    }

                    createConsumerNodes(oCtrl);

                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }

            }
        }

            // Algorithms are handled in two passes over the same files. The first pass builds the
            // producer chains reachable from each algorithm. A NullPointerException from a partly
            // read file is logged so the other files still load.
            select = new FileListFilter(NbBundle.getMessage(ProcessLoad.class, "PER_AlgorithmNode"), "xml");
            content = root.listFiles(select);

            if (content != null && content.length > 0) {

                for (File file : content) {
                    AlgorithmFile alg = new AlgorithmFile();
                    try {
                        alg = (AlgorithmFile)getProcess(alg, file.getCanonicalPath());

                        createProducerNodes(alg);

                    } catch (IOException | NullPointerException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }

                // The second pass creates any algorithm that no walk has reached yet, places it at
                // its persisted point and then walks its consumers.
                for (File file : content) {
                    AlgorithmFile alg = new AlgorithmFile();

                    try {
                        alg = (AlgorithmFile)getProcess(alg, file.getCanonicalPath());
                        int algId = alg.getId();

                        if (!idList.contains(algId)) {
                            String nName = alg.getName();
                            AlgorithmNode algorithmNode = loadExternalModule(alg);

                            // A dual algorithm created on its own in this pass has its indicator
                            // cleared before it is shown.
                            if (algorithmNode instanceof DualAlgorithm) {
                                ((DualAlgorithm) algorithmNode).setIndicator(false);
                            }

                            Widget algNode = scene.addNode(algorithmNode);
                            algNode.setPreferredLocation(algorithmNode.getPoint());

                            idList.add(algId);
                            createConsumerNodes(alg);
                        }

                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }

                }

            }

            // Views are built last so that the nodes feeding them already exist.
            completeViewConnection();

    }
    
    /**
     * Collects the IDs of all persisted views and hands them to ViewManager; an empty result
     * leaves ViewManager's current setting untouched. A file that fails to read still adds the ID
     * held by the fresh ViewFile.
     */
    private void prohibitViews(File root) {
        FilenameFilter select = new FileListFilter(NbBundle.getMessage(ProcessLoad.class, "PER_ViewNode"), "xml");
        File[] contents = root.listFiles(select);
        List<Integer> schematic=new ArrayList<>();
        
        if (contents != null && contents.length > 0) {
            for (File file : contents) {
                ViewFile view = new ViewFile();
                try {
                    view = (ViewFile)getProcess(view, file.getCanonicalPath());

                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                schematic.add(view.getId());
            }
        }
        if (!schematic.isEmpty()) {
            ViewManager.setProhibit(schematic);
        }
    }

    /* ------------------------------------------------------------ */
    /** Assigns the graphical information to the graph node
     * 
     * @param xml representative data from the PERSIST file
     * @param node the ProcessNode in the graph to recieve the persisted data
     */
    private void setPosition(Processnode xml, ProcessorNode node) {
        
        int x = xml.getPointX();
        int y = xml.getPointY();

        node.setPoint(new Point(x, y));

    }
    
    /* ------------------------------------------------------------ */
    /** Returns a java.awt.Point from coorindates
     * 
     * @param x the X coordinate
     * @param y the Y coordinate
     * @return the Point representing the coordinates
     */
    private Point buildPoint(int x, int y) {
        
        return new Point(x, y);

    }
    
    /* ------------------------------------------------------------ */
    /** Creates the generalized class structure for the specific
     * type of class represented in the XML file
     * 
     * @param xml the XML file containing all of the persisted data for this class
     * @param name the XML file name containing the class to be created 
     * @return the generalized class created for the specific type
     */
    public Processnode getProcess(Processnode xml, String name) {
        
        // Reads one persisted file into the type of the object passed in. The JAXB context is
        // built from that object's package, so every file type must live in it. Anything that is
        // not a device, acquisition, output control or algorithm file is read as a view file, and
        // the file's content must match the chosen type or the cast throws. On a JAXB error, the
        // object passed in is returned as it was, an error is shown on the status bar, and the
        // pair for the current sourceId is removed from the graph.
        try {
            // create JAXB context for persistent state elements
            // and Unmarshaller to convert XML to domain objects
            JAXBContext jaxbCtx = JAXBContext.newInstance(xml.getClass().getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();

            // read XML into domain object
            if (xml instanceof DeviceFile) {
                xml = (DeviceFile)unmarshaller.unmarshal(new File(name));
            }
            else
                if (xml instanceof AcquireFile) {
                    xml = (AcquireFile)unmarshaller.unmarshal(new File(name));
                }
                else
                    if (xml instanceof OutputControlFile) {
                        xml = (OutputControlFile)unmarshaller.unmarshal(new File(name));
                    }
                    else
                        if (xml instanceof AlgorithmFile) {
                            xml = (AlgorithmFile)unmarshaller.unmarshal(new File(name));
                        }
                        else {
                            xml = (ViewFile)unmarshaller.unmarshal(new File(name));
                        }            
        } catch (JAXBException ex) {
            Logger.getLogger("global").log(Level.SEVERE, "Unmarshall error", ex);
            String loadMessage = NbBundle.getMessage(ProcessLoad.class, "TTL_Old_Source");
            CustomStatusBar.setErrorMessage(0, loadMessage);
            GraphOrganization.getInstance().removeSourceAcqPair(sourceId);
        }

        return xml;
    }
    
    /* ------------------------------------------------------------ */
    /** Creates a class from an XML file
     * 
     * @param xml the destination class to recieve the information from the XML
     * @param name the name of the XML containing the information to be moved
     *             to the class
     * 
     * @return the destination class with information from the XML
     */
    private Datain getData(Datain xml, String name) {
        
        // Works like getProcess for data input files, with the same error handling.
        try {
            // create JAXB context for persistent state elements
            // and Unmarshaller to convert XML to domain objects
            JAXBContext jaxbCtx = JAXBContext.newInstance(xml.getClass().getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();

            // read XML into domain object
            xml = (Datain)unmarshaller.unmarshal(new File(name));
        } catch (JAXBException ex) {
            Logger.getLogger("global").log(Level.SEVERE, "Unmarshall error", ex);
            String loadMessage = NbBundle.getMessage(ProcessLoad.class, "TTL_Old_Source");
            CustomStatusBar.setErrorMessage(0, loadMessage);
            GraphOrganization.getInstance().removeSourceAcqPair(sourceId);
        }

        return xml;
    }
    
    /* ------------------------------------------------------------ */
    /** Finds the XML file resprentative of the type, and the ID
     * of the data container that is stored in the XML
     * 
     * @param filter the type of XML contents to be loaded ( view, algorithm,
     *               data source, etc.)
     * @param id the ID of the data container present in the XML
     * @return the matching XML file in the PERSIST location/directory, or null
     */
    private File loadLinkFiles(String filter, int id) {
        
        // The ID is compared as text, so a file matches only when its mangled name equals the
        // decimal form of id exactly; "012" does not match 12.
        String name, idType = id + "";
        File root = new File(dir);

        if (null != experiment) {
            root = new File(experiment);
        }

        // An empty filter accepts every ".xml" file in the directory. Callers that pass "" get the
        // first file of any kind whose ID matches and must tell the kind apart by its prefix.
        FilenameFilter select = new FileListFilter(filter, "xml");
        File[] contents = root.listFiles(select);

        // listFiles returns null when the directory is missing or unreadable; that case is only
        // logged, and no file is found.
        if (contents != null) {
            for (File file : contents) {
                name = mangleName(file.getName());

                if (name != null) {
                    if (name.equals(idType)) {
                        return file;
                    }
                }

            }
        } else {

            String message = root.getName() + " is not a directory";
            Logger.getLogger("global").log(Level.SEVERE, message);
        }

        return null;
    }
    
    /* ------------------------------------------------------------ */
    /** mangles the name of the XML to extract an ID.  The ID identifies
     * all the files that are associated with that single instance of a 
     * data container within the system (view, processor, algorithm, etc.).
     * 
     * @param name the name of the XML file with an embedded ID
     * @return the string with the ID value
     */
    private String mangleName(String name) {
        
        // The ID is the text between the first and second '-', cut at the first match of ".x".
        // String.split takes a regular expression, so ".x" matches any character followed by 'x';
        // for a digit ID this is the ".xml" suffix, and "Name-12.xml" gives "12". A name with no
        // '-' gives null, which the caller skips. A third segment is ignored, so "Name-12-b.xml"
        // gives "12", while "Name--5.xml" gives an empty string.
        String[] compound1 = name.split("-");
        if (compound1.length < 2) {
            return null;
        }
        String value = compound1[1];

        String[] compound2 = value.split(".x");
        value = compound2[0];

        return value;
    }
    
    /* ------------------------------------------------------------ */
    /** produces the name of the next edge in the graph
     * 
     * @return the edge name
     */
    private String getNextEdge() {
        
        return NbBundle.getMessage(ProcessLoad.class, "CNT_Edge") + GraphOrganization.getInstance().getEdgeIndex();
    }
    
    /* ------------------------------------------------------------ */
    /**
     * Called after all other connections made to make the SpectrumTopComponent
     * connections That is so that ViewContainers can be transferred
     */
    private void completeViewConnection() {
        
        File root = new File(dir);
        
        if (null != experiment) {
            root = new File(experiment);
        }

        // now okay to instantiate the View Node UI components
        FilenameFilter select = new FileListFilter(NbBundle.getMessage(ProcessLoad.class, "PER_ViewNode"), "xml");
        File[] contents = root.listFiles(select);

        if (contents != null && contents.length > 0) {

            for (File file : contents) {
                ViewFile view = new ViewFile();
                try {
                    view = (ViewFile)getProcess(view, file.getCanonicalPath());
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                int viewID = view.getId();

                // A view already built during the consumer walks only gets its missing producer
                // algorithms; any other view is created and placed on its own.
                if (idList.contains(viewID)) {
                    createProducerNodes(view);
                } else {
                    ViewNode vn = createViewNode(view);
                    Widget algNode = scene.addNode(vn);
                    algNode.setPreferredLocation(vn.getPoint());
                }

            }
        }

        // Persisted state is loaded into every spectrum view first; delays are then reset on the
        // first spectrum view only, because of the break.
        for (ViewNode vw : ViewManager.getAllNodes()) {
            if (vw.getView() instanceof SpectrumTopComponent) {
                vw.loadPersist();
            }

        }
        for (ViewNode vw : ViewManager.getAllNodes()) {
            if (vw.getView() instanceof SpectrumTopComponent) {
                vw.resetPersistDelays();
                break;
            }

        }


        // Dual algorithm labels are adjusted only once all views exist.
        for (AlgorithmNode aNode : AlgorithmManager.getAllNodes()) {
            if (aNode instanceof DualAlgorithm) {
                scene.adjustPersistedLabels(aNode);
            }
        }
        
        // Clusters are computed last, over the finished graph.
        ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
        GraphOrganization.getInstance().calculateStaticClusters();
        
    }
    
    /* ------------------------------------------------------------ */
    /** Recreates the data source device from the Persist file
     * 
     * @param source the device node to be added to the graph
     * @param device the XML containing all of the persistent information for 
     *               the data source
     */
    public void createDeviceGraph(DeviceNode source, DeviceFile device) {
                
        // The device's runtime ID replaces the persisted one, so edges to its consumers use the
        // live ID; consumers built later use sourceId to find this device.
        sourceId = source.getID();
        device.setId(sourceId);

        setPosition(device, source);

        source.setName(device.getName());
        source.setVisualName(device.getVisualName());
        source.setDescription(device.getIdentification());

        // create the UI component
        Widget widget = source.getGraphNode();

		// A device that already has a widget keeps it and is only renamed.
		if (null == widget ) {
			widget = scene.addNode(source);
		}
		else {
			source.getGraphNode().setName(device.getVisualName());
		}
        widget.setPreferredLocation(source.getPoint());


        try {
            // A fixed 200 ms pause comes before consumers are built; an interrupt is logged and
            // the build continues.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        }

        createConsumerNodes(device);

    }
    
    
    
    /* ------------------------------------------------------------ */
    /** Sets the display name of the node to that of the 
     * String provided
     * 
     * @param node the ProcessorNode
     * @param xml the Processnode XML
     */
    private void compositeNaming(ProcessorNode node, Processnode xml) {
        
        // Display name, visual name and position all come from the file. The description is
        // "visualName:id" using the node's runtime ID, so "Graph" with ID 7 gives "Graph:7".
        String visualName = xml.getVisualName();

        // bind display name used for graph nodes
        node.setDisplayName(visualName);

        // bind short description (tags) used for graph nodes
        node.setShortDescription(xml.getShortDescription());

        String msg;
        node.setVisualName(visualName);
        msg = visualName + ":" + node.getID();
        node.setDescription(msg);
        
        setPosition(xml, node);
    }
    
    /* ------------------------------------------------------------ */
    /** Adds a producing node to the scene and connects it to the
     * node with the given ID
     * 
     * @param id the ID of the consuming node
     * @param parent the producing node
     */
    private void producerConnect(int id, ProcessorNode parent) {
        // Adds parent to the scene and draws an edge from it to the node with ID id, which must
        // already be placed. Without a scene, nothing is added.
        if (scene == null) {
            return;
        }

        ProcessorNode node = WidgetNodeSearch.lookup(id);

        // if the following is a reverse edge (dotted line) then this set
        // flag indicates to this saveProcess object and all descendents
        // that all line should be dotted
        validateDotted(node);

        // bind UI component to processor
        Widget parentNode = scene.addNode(parent);
        parentNode.setPreferredLocation(parent.getPoint());

        // draw an edge in the view
        edge = getNextEdge();
        scene.addEdge(edge);
        scene.setEdgeSource(edge, parent);
        scene.setEdgeTarget(edge, node);

    }

    /* ------------------------------------------------------------ */
    /** Adds a consuming node to the scene and connects it to its producer
     * 
     * @param id the ID of the producing node
     * @param child the node that consumes the data
     */
    private void consumerConnect(int id, ProcessorNode child) {
        // Adds child to the scene and draws an edge to it from the node with ID id, which must
        // already be placed.
        if (scene == null) {
            return;
        }

        // if the following is a reverse edge (dotted line) then this set
        // flag indicates to this saveProcess object and all descendents
        // that all line should be dotted
        validateDotted(child);

        Widget childNode = scene.addNode(child);
        childNode.setPreferredLocation(child.getPoint());

        edge = getNextEdge();

        ProcessorNode node = WidgetNodeSearch.lookup(id);
        scene.addEdge(edge);
        scene.setEdgeSource(edge, node);
        scene.setEdgeTarget(edge, child);

    }

    /* ------------------------------------------------------------ */
    /** Sets the visualization connections from every producer to every consumer
     * 
     * @param producerId the ID of the producing node
     * @param consumerId the ID of the consuming node
     */
    private void dependencyConnect(int producerId, int consumerId) {
        // Joins two nodes that already exist. It returns without drawing when an edge from producer
        // to consumer is already there, so repeated references produce a single edge.
        if (scene == null) {
            return;
        }
        
        ProcessorNode producer = WidgetNodeSearch.lookup(producerId);
        ProcessorNode consumer = WidgetNodeSearch.lookup(consumerId);

        Collection group = scene.findEdgesBetween(producer, consumer);

        if (!group.isEmpty()) {
            return;
        }

        // if the following is a reverse edge (dotted line) then this set
        // flag indicates to this saveProcess object and all descendents
        // that all line should be dotted
        validateDotted(consumer);

        edge = getNextEdge();

        scene.addEdge(edge);
        scene.setEdgeSource(edge, producer);
        scene.setEdgeTarget(edge, consumer);


    }
    
    /* ------------------------------------------------------------ */
    /** sets the information on the graph associated with the node to ensure 
     * correct representation after load
     * 
     * @param node the node associated with the node that requires consuming data
     */
    private void validateDotted(ProcessorNode node) {
        // set line dotted
        // note that "this" is operating within the context of a reverse edge which
        // remains undeleted and must have a dotted line introduced
        if (node instanceof Overlay) {

            // Once any Overlay is met, stale becomes true for this object. Nothing in this class
            // sets it back, so later loads on the same instance also report stale.
            setStale(true);
            ((Overlay) node).setStale(isStale());
        }

    }

    /* ------------------------------------------------------------ */
    /** Creates the producing algorithm nodes of the given node, adds them
     * to the scene and connects them to it.
     * 
     * @param child the node that represents the actual visualization
     *              component within the graph scene.
     */
    private void createProducerNodes(Processnode child) {
        
        // Walks the producers of child and builds any algorithm producer not yet in the graph,
        // recursing both up and down from it. Producers stored as acquisition files are passed
        // over here; acquisitions are built from the device side by createConsumerNodes.
        File fileName = null;
        int childId = child.getId();

        for (int index = 0; index < child.getProducers().size(); ++index) {
            int id = child.getProducers().get(index).getId();
            fileName = loadLinkFiles("", id);

            if (fileName != null) {
               if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_AcquireNode"))) {

                } else if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_AlgorithmNode"))) {
                    AlgorithmFile alg = new AlgorithmFile();

                    
                    try {
                        alg = (AlgorithmFile) getProcess(alg, fileName.getCanonicalPath());
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }

                    // An algorithm that is already built is neither rebuilt nor given an edge
                    // here; the walk only continues to its own producers.
                    if (idList.contains(id)) {
                        createProducerNodes(alg);
                    } else {
                        
                        // An algorithm fed by the acquisition most recently built in
                        // createConsumerNodes is skipped. acquireId holds only that last one, so
                        // the outcome depends on the order in which acquisitions were built.
                        List<Processnode.Producers> produce = alg.getProducers();
                        boolean found = false;
                        for (Processnode.Producers p : produce) {
                            if (acquireId != null) {
                                if (p.getId() == acquireId.getIdentifier()) {
                                    found = true;
                                }
                            }
                        }
                        
                        if (!found) {
                            // The ID is recorded before recursing, so the nested walks see this
                            // algorithm as built and do not create it a second time.
                            idList.add(id);
                            
                            AlgorithmNode algorithmNode;
                            
                            algorithmNode = loadExternalModule(alg);

                            // The edge runs from the new algorithm to the child; the child must
                            // already be in the scene for the lookup by childId.
                            producerConnect(childId, algorithmNode);
                            createProducerNodes(alg);
                            createConsumerNodes(alg);
                        }
                        
                    }
                }
            }
        }

    }
    
    /* ------------------------------------------------------------ */
    /** Creates the consuming nodes of the given node, adds them
     * to the scene and connects them to it.
     * 
     * @param parent the node that represents the actual visualization
     */
    private void createConsumerNodes(Processnode parent) {
        
        // Walks the consumers of parent in persisted order. A consumer that is already built only
        // gets an edge from parent, unless one already exists. An unbuilt consumer is recorded in
        // idList first, created from its own file, attached to parent and then walked in turn.
        // Shared consumers are therefore created once, and a cycle ends at the first repeat.
        File fileName = null;
        int parentID = parent.getId();
        
        for (int index = 0; index < parent.getConsumers().size(); ++index) {
            
            int consumerID = parent.getConsumers().get(index).getId();

            fileName = loadLinkFiles("", consumerID);

            if (fileName != null) {

                //No dup graph edges
                if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_AcquireNode"))) {
                    if (idList.contains(consumerID)) {
                        dependencyConnect(parentID, consumerID);
                    } else {
                        idList.add(consumerID);
                        AcquireFile acquire = new AcquireFile();

                        try {
                            acquire = (AcquireFile)getProcess(acquire, fileName.getCanonicalPath());
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        // acquireId is overwritten here and read later by createProducerNodes.
                        acquireId = new AcquisitionIdentifier(acquire.getId());
                        List<AcquireFile.Features> list = acquire.getFeatures();
                        // One visibility entry is made per persisted feature, in file order.
                        FeatureVisibility[] fVisible = new FeatureVisibility[list.size()];
                    
                        for (int i = 0; i < list.size(); i++) {
                            fVisible[i] = new FeatureVisibility(list.get(i).getId(), list.get(i).isVisible());
                        }
                        

                        List<Feature> feats = null;
                        AcquisitionFeatureList acquisitionFeatures = null;

                        // Features come from the parent source node, while the description check
                        // and node creation below use sourceId, the device last set by
                        // createDeviceGraph.
                        feats = SourceManager.lookupNode(parentID).getFeatures();

                        FeatureIdentifier fID = null;
                        // With no features from the source, acquisitionFeatures stays null; fID
                        // stays null when no feature is primary.
                        if (null != feats) {
                            for (Feature feature : feats) {
                                if (feature.isPrimaryFeature()) {
                                    fID = feature.getIdentifier();
                                    break;
                                }
                            }
                            acquisitionFeatures = AcquisitionFeatureList.buildPersistedFeatureList(acquireId, feats, fID, fVisible);
                        }

                        String dName = SourceManager.lookupNode(sourceId).getDescription();
                        if (isLoadDeviceMissing() || dName.equals("Spectrometer")) {
                            // When the device is missing or is described as "Spectrometer", the
                            // list is rebuilt from the device's current features, and each
                            // persisted element replaces the fresh element with the same feature
                            // ID. Features found only on the device keep their fresh settings, and
                            // persisted features the device no longer has are dropped. This branch
                            // needs feats to be non-null, because origFeaturesList is built from
                            // it.
                            AcquisitionFeatureList origFeaturesList = acquisitionFeatures;

                            acquisitionFeatures = AcquisitionFeatureList.buildFeatureList(feats, fID);

                            for (AcquisitionFeatureList.Element e : origFeaturesList.getElements()) {
                                int indexer = 0;
                                for (AcquisitionFeatureList.Element aElem : acquisitionFeatures.getElements()) {
                                    if (e.getFeatureID().equals(aElem.getFeatureID())) {
                                        acquisitionFeatures.getElements().set(indexer, e);
                                        break;
                                    }
                                    indexer++;
                                }
                            }
                        }
                        
                        
                        if (acquisitionFeatures != null) {
                            acquisitionFeatures.setFeatureFromSavedSchema(true);
                        }

                        DeviceAcquisitionNode acquireNode = AcquisitionManager.createAcquisitionNode(acquireId, sourceId, acquisitionFeatures);
                        acquireNode.setAcquisitionDelay(acquire.getRunDelay());

                        // Acquisitions start paused; runAllAcquisitions starts them together once
                        // the whole load is finished.
                        acquireNode.setAcquisitionState(ActivityState.PAUSED);
                        // Naming also sets the persisted position, so it must come before
                        // consumerConnect places the widget.
                        compositeNaming(acquireNode, acquire);
                       
                        consumerConnect(parentID, acquireNode);
                        createConsumerNodes(acquire);

                        // The status entry is added only after the acquisition's own consumers are
                        // built.
                        CustomStatusBar.addDeviceStatus(acquireNode.getID());
                    }
                } else if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_OutputControl"))) {

                    if (idList.contains(consumerID)) {
                        dependencyConnect(parentID, consumerID);
                    } else {
                        idList.add(consumerID);

                        OutputControlFile outputControl = new OutputControlFile();
                        try {
                            outputControl = (OutputControlFile)getProcess(outputControl, fileName.getCanonicalPath());
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        acquireId = new AcquisitionIdentifier(outputControl.getId());
                        List<OutputControlFile.Features> list = outputControl.getFeatures();
                        FeatureVisibility[] fVisible = new FeatureVisibility[list.size()];
                        
                        for (int i = 0; i < list.size(); i++) {
                            fVisible[i] = new FeatureVisibility(list.get(i).getId(), list.get(i).isVisible());
                        }

                        List<Feature> feats = null;
                        AcquisitionFeatureList acquisitionFeatures = null;

                        // Output control features are taken from sourceId, not from parentID.
                        feats = SourceManager.lookupNode(sourceId).getFeatures();

                        if (null != feats) {
                            FeatureIdentifier fID = null;
                            for (Feature feature : feats) {
                                if (feature.isPrimaryFeature()) {
                                    fID = feature.getIdentifier();
                                    break;
                                }
                            }
                            acquisitionFeatures = AcquisitionFeatureList.buildPersistedFeatureList(acquireId, feats, fID, fVisible);
                        }

                        // The node is created with the persisted consumer ID, the same value
                        // wrapped in acquireId above.
                        DeviceOutputControlNode controlNode = OutputControlManager.createOutputControlNode(consumerID, sourceId, acquisitionFeatures);
                        compositeNaming(controlNode, outputControl);

                        consumerConnect(parentID, controlNode);

                        // Output controls are walked in both directions, so the algorithms that
                        // feed them are built here as well.
                        createConsumerNodes(outputControl);
                        createProducerNodes(outputControl);

                    }
                } else if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_AlgorithmNode"))) {

                    if (idList.contains(consumerID)) {
                        dependencyConnect(parentID, consumerID);
                    } else {
                        idList.add(consumerID);
                        AlgorithmFile alg = new AlgorithmFile();

                        try {
                            alg = (AlgorithmFile)getProcess(alg, fileName.getCanonicalPath());
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }

                        // loadExternalModule looks up data inputs made by loadDataInput, which
                        // must already have run.
                        AlgorithmNode algorithmNode = loadExternalModule(alg);
                        consumerConnect(parentID, algorithmNode);
                        createConsumerNodes(alg);
                    }
                } else if (fileName.getName().startsWith(NbBundle.getMessage(ProcessLoad.class, "PER_ViewNode"))) {
                    if (idList.contains(consumerID)) {
                        dependencyConnect(parentID, consumerID);
                    } else {
                        idList.add(consumerID);

                        ViewFile view = new ViewFile();
                        try {

                            view = (ViewFile)getProcess(view, fileName.getCanonicalPath());

                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }

                        // The walk ends at views; their other producers are joined later in
                        // completeViewConnection.
                        ViewNode viewNode = createViewNode(view);
                        consumerConnect(parentID, viewNode);

                    }
                  
                }
            }

        }
    }
    
    /* ------------------------------------------------------------ */
    /** Configures the algorithm from its PERSIST definition to the 
     * running system instance
     * 
     * @param algorithm the PERSIST algorithm
     * @return the newly created run-time algorithm node
     */
    private AlgorithmNode loadExternalModule(AlgorithmFile algorithm) {

        AlgorithmNode algNode = null;

        String nName = algorithm.getName();

        // Names ending in "Library" are served by the "Sample Matching" node of any
        // AlgorithmDataService found through Lookup. If several services offer it, the last one
        // wins; if none does, algNode stays null. That node takes a fresh ID from AlgorithmManager
        // rather than the persisted one.
        if (nName.endsWith("Library")) {
            //Match Library

            services = Lookup.getDefault().lookupAll(AlgorithmDataService.class);
            for (AlgorithmDataService file : services) {

                for (String sName : file.getNodeNames()) {
                    if (sName.equals("Sample Matching")) {
                        algNode = file.getNode(sName, AlgorithmManager.getId());
                        algNode = AlgorithmManager.createServiceNode(algNode);

                    }
                }
            }

        } else {
            // All other algorithms are made by MathFactory from the persisted name and keep the
            // persisted ID.
            algNode = AlgorithmManager.createAlgorithmNode(MathFactory.fromString(nName), algorithm.getId());

        }

        // Naming comes before inputs, so the names and position are set even when loadNodeInputs
        // returns early.
        compositeNaming(algNode, algorithm);
        loadNodeInputs(algorithm, algNode);

        return algNode;
    }
    
    /* ------------------------------------------------------------ */
    /** Configures the view from its PERSIST definition to the 
     * running system instance
     * 
     * @param view the PERSIST view definition
     * @return the newly created run-time algorithm node
     */
    private ViewNode createViewNode(ViewFile view) {
        // Display codes 0 to 5 map to the methods below; any other code keeps the two dimensional
        // graph.
        DisplayMethod method = DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
        
        switch (view.getDisplayType()) {
            case 0:method = DisplayMethod.SINGLE_VALUE_DISPLAY;
                break;
            case 1:method = DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
                break;
            case 2:method = DisplayMethod.BINARY_VALUE_DISPLAY;
                break;
            case 3:method = DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY;
                break;
            case 4:method = DisplayMethod.STRIP_CHART_DISPLAY;
                break;
            case 5:method = DisplayMethod.CIE_1931_COLOR_DISPLAY;
                break;
            default:
                break;
        }
        
        ViewNode viewNode = ViewManager.createViewNode(view.getName(), method, view.getId());
        compositeNaming(viewNode, view);
        
        viewNode.setxMinAxis(view.getXMinAxis());
        viewNode.setxMaxAxis(view.getXMaxAxis());
        viewNode.setyMinAxis(view.getYMinAxis());
        viewNode.setyMaxAxis(view.getYMaxAxis());
        
        viewNode.applyAxisRange(); //important to make available to UI

        // The casts assume the component type matches the display method; acquisition views skip
        // this block.
        if (!(viewNode.getView() instanceof AcquisitionView)) {
            if (method == DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY) {
                SpectrumTopComponent viewValue = (SpectrumTopComponent)viewNode.getView();
                viewValue.setName(viewNode.getVisualName());

                loadAnnotations(view, viewValue);

            } else if (method == DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY) {
                TableTopComponent viewValue = (TableTopComponent)viewNode.getView();
                viewValue.setName(viewNode.getVisualName());

            } else if (method == DisplayMethod.SINGLE_VALUE_DISPLAY) {
                ScalarTopComponent viewValue = (ScalarTopComponent)viewNode.getView();
                viewValue.setName(viewNode.getVisualName());

            }  else if (method == DisplayMethod.CIE_1931_COLOR_DISPLAY) {
                CIE1931TopComponent viewValue = (CIE1931TopComponent)viewNode.getView();
                viewValue.setName(viewNode.getVisualName());

            }
        }
        // The active axes are set after the component has been named.
        viewNode.setActiveXMaxAxis(view.getActiveXMaxAxis());
        viewNode.setActiveXMinAxis(view.getActiveXMinAxis());
        viewNode.setActiveYMaxAxis(view.getActiveYMaxAxis());
        viewNode.setActiveYMinAxis(view.getActiveYMinAxis());
        
        viewNode.setCursorXPoint(view.getCursorXPoint());
        viewNode.setPickPanel(view.isPickPanel());
        
        return viewNode;
    }
    
    /* ------------------------------------------------------------ */
    /** Adds all of the annotations from the PERSIST file when
     * recreating a view/graph.
     * 
     * @param view standard perssitence view, graph object
     * @param dualValue the spectrum view containing the annotations
     */
    private void loadAnnotations(ViewFile view, SpectrumTopComponent dualValue) {

        AnnotationLayer al = dualValue.getGraph().getAnnotateLayer();
        
        if (!view.getViewAnnotations().isEmpty()) {
            for (ViewFile.ViewAnnotations va : view.getViewAnnotations()) {

                    Annotations aa = va.getAnnotations();
                    // Each annotation restores its text, position, colour, font family, size and
                    // style. Each colour part must lie between 0 and 255 or java.awt.Color throws,
                    // and the size string must parse as an int.
                    Annotation annote = al.newAnnotation(aa.getAnnotate(), new OOICoord(aa.getPointX(), aa.getPointY()));

                    annote.setColor(new Color(aa.getFontRed(), aa.getFontGreen(), aa.getFontBlue()));

                    annote.setFontFamily(aa.getFontName());

                    annote.setFontSize(Integer.parseInt(aa.getFontSize()));
                    // A plain style, neither bold nor italic, sets no style and leaves the
                    // annotation's default.
                    if (aa.isFontBold() && aa.isFontItalic()) {

                        annote.setFontStyle(Font.BOLD | Font.ITALIC);
                    } else if (!aa.isFontBold() && aa.isFontItalic()) {
                        annote.setFontStyle(Font.ITALIC);
                    } else if (aa.isFontBold() && !aa.isFontItalic()) {
                        annote.setFontStyle(Font.BOLD);
                    }

            }
        }

    }

    
    
    /* ------------------------------------------------------------ */
    /** Configures the ProcessorNode containing the algorithm, connecting the 
     * inputs and configurationn parameters to the algorithm.
     * 
     * @param algorithm the PERSIST algorithm object
     * @param algorithmNode the particular processor node of interest
     */
    private void loadNodeInputs(AlgorithmFile algorithm, AlgorithmNode algorithmNode) {

        // get control parameters
        AlgorithmParameters ap = new AlgorithmParameters();

        // Only the first persisted input is used. If its data input is not registered, the method
        // returns before any control parameter is applied.
        if (!algorithm.getInputs().isEmpty()) {
            Datain datain = algorithm.getInputs().get(0).getDatain();
            
            DataInput dInput = DataInputManager.lookupNode(datain.getId());
            
            if (null == dInput) {
                return;
            }
            
            if (algorithmNode instanceof SourceControlListener) {
                // With the device missing, the algorithm is registered in DeviceList and a new
                // data input is made from DeviceList's data, keeping the persisted acquisition ID
                // and description. The input is then looked up again by the persisted ID. Without
                // data from the replacement device the persisted input is kept.
                if (isLoadDeviceMissing() && null != DeviceList.getInstance().getData()) {
                    DeviceList.getInstance().add(algorithmNode.getID());
                    
                    Data processData = DeviceList.getInstance().getData();
                    
                    Data old = dInput.getData();
                    processData.setAcquisitionId(old.getAcquisitionId());
                    processData.setDisplayDescription(old.getDisplayDescription());
                    
                    DataInputManager.createDataInput(processData, InputType.ANY);
                    dInput = DataInputManager.lookupNode(datain.getId());
                }

				((SourceControlListener) algorithmNode).addInputs(dInput);                
            } 
            else if (algorithmNode instanceof FileControlListener) {
                ((FileControlListener) algorithmNode).addInputs(dInput);
                ((FileControlListener) algorithmNode).setFileName(algorithm.getConvertor());
            } else if (algorithmNode instanceof CaptureControlListener) {
                ((CaptureControlListener) algorithmNode).addInputs(dInput);
            }
        }

        // assigns the persisted controls to the processor node
        if (algorithmNode instanceof ConversionListener) {
            // Persisted parameters are applied only when the file holds at least one; the
            // convertor must name a SpectraEnum constant or valueOf throws.
            if (loadControls(algorithm, ap)) {
                ((ConversionListener) algorithmNode).persistParameters(ap);
            }
            ((ConversionListener) algorithmNode).applyAxis(SpectraEnum.valueOf(algorithm.getConvertor()));
            ((ConversionListener) algorithmNode).setConstant(algorithm.getConstant());

        } else if (algorithmNode instanceof DualControlListener) {
            // The chain stops at the first listener type that matches, so a node that is also a
            // ConversionListener never reaches this branch.
            if (loadControls(algorithm, ap)) {
                ((DualControlListener) algorithmNode).persistParameters(ap);
            }
            ((DualControlListener) algorithmNode).setFirstOrder(algorithm.getFirstOperand());
            ((DualControlListener) algorithmNode).setSecondOrder(algorithm.getSecondOperand());
            ((DualControlListener) algorithmNode).setIndicator(algorithm.isIndicator());
            ((DualControlListener) algorithmNode).setOrder(algorithm.isOrder());
            
            // The operands set just above are the raw file values; this call replaces any that no
            // longer name a producer.
            checkAndUpdateDualAlgorithmOperands(algorithm, algorithmNode);
        } else if (algorithmNode instanceof DataPropertyListener) {
            ((DataPropertyListener) algorithmNode).setPropertyKey(algorithm.getConvertor());
        } else if (algorithmNode instanceof ColorControlListener) {
            if (loadControls(algorithm, ap)) {
                ((ColorControlListener) algorithmNode).persistParameters(ap);
            }
        } else if (algorithmNode instanceof SingleControlListener) {
            if (loadControls(algorithm, ap)) {
                ((SingleControlListener) algorithmNode).persistParameters(ap);
            } 
        }

        // BlindListener is checked outside the chain above, so it applies to any node that
        // implements it.
        if (algorithmNode instanceof BlindListener) {
            ((BlindListener) algorithmNode).apply();
        }
    }
    
    /**
     * Reconciles the persisted operand keys of a two-input algorithm with the producers listed in
     * its file. A key has the form "parent:id", so producers (parent "A", id 3) and (parent "B",
     * id 5) give the keys "A:3" and "B:5". A key that matches neither is dropped. If both keys are
     * kept, nothing changes. If neither is kept, the first becomes "A:3" and the second "B:5", in
     * producer order. If one is kept, the other side gets the remaining producer, so a surviving
     * first key "B:5" gives a second of "A:3". With any producer count other than two, the values
     * set just before this call stay as read.
     */
    private void checkAndUpdateDualAlgorithmOperands(AlgorithmFile algorithm, AlgorithmNode algorithmNode) {
        if (algorithm.getProducers().size() == 2) {
            String producerId0 = algorithm.getProducers().get(0).getParent() + ":" + algorithm.getProducers().get(0).getId();
            String producerId1 = algorithm.getProducers().get(1).getParent() + ":" + algorithm.getProducers().get(1).getId();

            String firstOperand = algorithm.getFirstOperand();
            String secondOperand = algorithm.getSecondOperand();

            if (firstOperand != null && (firstOperand.equals(producerId0) || firstOperand.equals(producerId1))) {
            } else {
                firstOperand = null;
            }

            if (secondOperand != null && (secondOperand.equals(producerId0) || secondOperand.equals(producerId1))) {

            } else {
                secondOperand = null;
            }

            // Both keys still name a producer, including the case where both name the same one, so
            // the values already set are left alone.
            if (firstOperand != null && secondOperand != null) {

            } else if (firstOperand == null && secondOperand == null) {
                String order = producerId0;
                ((DualControlListener) algorithmNode).setFirstOrder(order);

                order = producerId1;
                ((DualControlListener) algorithmNode).setSecondOrder(order);
            } else {
                if (firstOperand != null) {
                    String order = firstOperand.equals(producerId0) ? producerId1 : producerId0;
                    ((DualControlListener) algorithmNode).setSecondOrder(order);

                } else if (secondOperand != null) {
                    String order = secondOperand.equals(producerId1) ? producerId0 : producerId1;
                    ((DualControlListener) algorithmNode).setFirstOrder(order);
                }

            }

        }
    }

    /**
     * Copies values and visibility into two parallel lists, one entry per parameter in file order.
     * It returns false when the file has none, and persistParameters is then skipped.
     */
    private boolean loadControls(AlgorithmFile algorithm, AlgorithmParameters ap) {
        boolean found = false;
        for (VisibilityTypeString dd : algorithm.getControlParameters()) {
            ap.getValue().add(dd.getValue());
            ap.getVisible().add(dd.isVisible());
            found = true;
        }
        return found;
    }

    /* ------------------------------------------------------------ */
    /** Returns whether this graph has been persistently stored with an illegal 
     * edge that was reversed at load time.
     * 
     * @return whether this graph is persistently stale
     */
    public boolean isStale() {
        
        return stale;
    }
    
    /* ------------------------------------------------------------ */
    /** sets this graph persistently a stale graph or a real time graph
     * @param stale Indicates whether graph contains reverse or fwd links
     */
    private void setStale(boolean stale) {
        
        this.stale = stale;
    }
    
    /* ------------------------------------------------------------ */
    /**
    *  Recreates the persisted data inputs of the processor nodes.
    * 
    * @param root the directory containing the PERSIST files
    * 
    */
	private void loadDataInput(File root) {
		
		
		// Recreates each persisted data input under its persisted ID. A SAMPLE input becomes a
		// scalar from its first value, so its value list must not be empty. Other inputs become a
		// spectrum when there are at least two x-axis values, for example an axis of 400, 401 and
		// 402 with three values. A single value or an empty axis gives an array.
		Datain xml = null;
		InputType type = InputType.ANY;

		

		FilenameFilter select = new FileListFilter(NbBundle.getMessage(ProcessLoad.class, "PER_DataInput"), "xml");
		File[] content = root.listFiles(select);
		Data processData = null;
		
		if (content == null || content.length <= 0) {
			return; //No Data Inputs
		}

		for (File file : content) {
			xml = new Datain();

			try {
				xml = getData(xml, file.getCanonicalPath());
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}

			// The timestamp is the load time; no time is read from the file.
			Timestamp timestamp = new Timestamp();

			if (xml.getIntype().equals(Inputtype.SAMPLE)) {
				double value = (double)xml.getDatas().get(0);

				processData = new ScalarData(value, timestamp);
				type = InputType.SCALAR;
			} else {
				double[] data, axis;

				data = new double[xml.getDatas().size()];
				for (int i = 0; i < xml.getDatas().size(); i++) {
					data[i] = (double)xml.getDatas().get(i);
				}
				axis = new double[xml.getXaxes().size()];
				for (int i = 0; i < xml.getXaxes().size(); i++) {
					axis[i] = (double)xml.getXaxes().get(i);
				}

				if (axis.length > 1) {
					processData = new SpectrumData(axis, data, timestamp);
				} else {
					processData = new ArrayData(data, timestamp);
				}

				if (xml.getIntype().equals(Inputtype.A_FILE)) {
					type = InputType.FILE;
				} else {
					type = InputType.ANY;
				}

				// Origin lengths come from the pure values when present and from the x axis
				// otherwise; the first named quantity must implement XunitConversionCompatable.
				data = new double[xml.getPures().size()];

				if (data.length > 0) {
					for (int i = 0; i < xml.getPures().size(); i++) {
						data[i] = (double)xml.getPures().get(i);
					}
				} else {
					data = new double[xml.getXaxes().size()];

					for (int i = 0; i < xml.getXaxes().size(); i++) {
						data[i] = (double)xml.getXaxes().get(i);
					}
				}
				((XunitConversionCompatable)processData.getNamedQuantity(0)).setOriginLengths(data);
			}

			// IDs and description are set before AxisTranslate, which receives the file and the
			// data together.
			processData.setAcquisitionId(xml.getAcquireId());
			processData.setDisplayDescription(xml.getDescription());
		
			processData = new AxisTranslate().apply(new DataPair(xml, processData));
			DataInputManager.loadPersistenceNode(processData, xml.getId(), type);

		}
	}
    
    /**
     * Clears the set of built IDs so that every node is created anew.
     */
    public void reload() {
        idList.clear();
        completeDeviceConnection();
    }
  
    /**
     * Accepts file names by prefix and by extension.
     */
    private class FileListFilter implements FilenameFilter {

        /* ------------------------------------------------------------ */
        /** Constructor
         * 
         * @param name the name with which the file should start
         * @param extension the extension with which the file should end
         */
        public FileListFilter(String name, String extension) {
            this.name = name;
            this.extension = extension;
        }
        
        /* ------------------------------------------------------------ */
        /** Indicates whether the filter applies to the name if provided
         * and the extension if provided.
         * 
         * @param directory the directory under which the test is being run
         * @param filename the name of the file containing the extension
         * @return true if the filename begins and ends as described
         */
        @Override
        public boolean accept(File directory, String filename) {
            
            // A null name or extension places no constraint on that part. The checks are case
            // sensitive, and the extension is matched with its leading dot, so "xml" accepts
            // "a.xml" but not "a.XML" or "axml".
            boolean fileOK = true;
            
            if (name != null) {
                fileOK &= filename.startsWith(name);
            }
            
            if (extension != null) {
                fileOK &= filename.endsWith('.' + extension);
            }
            return fileOK;
        }
        
        private String name;                            /**< the name with which the file should start */
        private String extension;                       /**< the extension with which the file should end */
    }
    
    /* ------------------------------------------------------------ */
    /** Loads the experiment from the provided name.  All information is recreated within the directory
     * for that experiment.
     * 
     * @param name the name of the directory under which is contained the experimental PERSIST files
     * @param message the utility message provided to the user
     */
    private void loadRequiredExperiment(String name, final String message) {
        // The static lock allows one pending load across all instances; a request made while one
        // is pending is dropped, and its message is never shown.
        synchronized (lock) {
            if (!lock.get()) {
                lock.set(true);
                
                (new Thread(() -> {
                    // The worker first waits for a device probe, then polls once a second while
                    // probing continues, giving up after 20 polls, about 20 seconds.
                    int loopCtr = 0;
                    if (!DeviceManager.getInstance().isProbing()) {
                        DeviceManager.getInstance().waitForDeviceProbe();
                    }

                    while (DeviceManager.getInstance().isProbing() && loopCtr < 20) {
                        try {
                            Thread.sleep(1000);
                            Thread.yield();

                            loopCtr++;
                        } catch (Exception ignore) {
                        }
                    }
                    loadRequiredExperiment_lock(name, message);
                })).start();
            }
        }
    }
    
    /* ------------------------------------------------------------ */
    /** Loads the experiment from the provided name.  All information is recreated within the directory
     * for that experiment.
     * 
     * @param name the name of the directory under which is contained the experimental PERSIST files
     * @param message the utility message provided to the user
     */
    private void loadRequiredExperiment_lock(String name, final String message) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            /* ------------------------------------------------------------ */
            /** Loads the project settings, rebuilds the graph from the PERSIST files
             * and reports the result to the user.
             * 
             */
            @Override
            public void run() {
                CustomStatusBar.setInformationMessage(0, message);

                // The existing graph is removed before settings and devices are read.
                ClusterManager.removeGraph();
                DeviceManager.getInstance().waitForDeviceProbe();
                    
                try {
                    String loc;
                    
                    // A null name means the default directory, whose path is used without an added
                    // separator.
                    if (null == name) {
                        loc = FileUtilities.core() + "ProjectSettings";
                    } else {
                        loc = name + File.separatorChar + "ProjectSettings";
                    }
                    
                    // Project settings are applied before reload so the rebuild sees them; a
                    // missing file is logged and the load continues.
                    Properties p = new Properties();
                    try (FileInputStream in = new FileInputStream(loc)) {
                        p.load(in);
                    }
                    
                    Lookup.getDefault().lookup(OptionPreferences.class).setProjectProperties(p);

                    Thread.sleep(DeviceManager.getInstance().getDeviceScanDelay()); 
                
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                }
                
                // The lock is released before the rebuild, so a new request made during reload is
                // accepted.
                lock.set(false);
         
                reload();
                // experiment is cleared after reload; loadDefaultExperiment depends on this,
                // because it does not reset the field itself.
                experiment = null;
                
                if (isStale()) {
                    ImageIcon icon = null;
                    URL imageURL = ProcessLoad.class.getResource("/" + oldSourceURL);
                    
                    if (null != imageURL) {
                        icon = new ImageIcon(imageURL, "source");
                    }
                    
                    // DeviceList holds data only when loadNodeInputs rebound an algorithm to a
                    // missing device; in that case the corrections wizard is offered instead of
                    // the warning.
                    if (null != DeviceList.getInstance().getData()) {
                        WizardDescriptor wiz = new WizardDescriptor(new CorrectionsWizardIterator());
                        
                        wiz.setTitleFormat(new MessageFormat("{0}"));
                        wiz.setTitle(NbBundle.getBundle(ProcessLoad.class).getString("Corrections.Name"));
                        wiz.putProperty(WizardDescriptor.PROP_IMAGE, ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/images/peak_wizard.png", true));
                        
                        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
                            for (ViewNode vn : ViewManager.getAllNodes()) {
                                if (null != vn.getLayeredGraph()) {
                                    vn.getLayeredGraph().ZoomOutMaxButtonClicked(null);
                                }
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(ProcessLoad.class, "MSG_Old_Source"), NbBundle.getMessage(ProcessLoad.class, "TTL_Old_Source"), JOptionPane.WARNING_MESSAGE, icon);
                    }
                }
                
                GraphOrganization.getInstance().sceneValidate();
                GraphOrganization.getInstance().progressFinish();
                // Acquisitions created paused during the load are started here, after the scene is
                // validated.
                GraphOrganization.getInstance().runAllAcquisitions(true);
                
                if (isLoadDeviceMissing()) {
                    CustomStatusBar.setWarningMessage(0, NbBundle.getMessage(ProcessLoad.class, "MGS_MissingDevice"));
                } else {
                    CustomStatusBar.setInformationMessage(0, NbBundle.getMessage(ProcessLoad.class, "MSG_LoadComplete"));
                }
                // The flag is cleared after it has been reported, so the next load starts clear.
                setLoadDeviceMissing(false);
                GraphOrganization.getInstance().addAcquireAttachments();
                
                OperationMode.getInstance().postModeChangeMessage(false);
            }
        });
    }
    
    /* ------------------------------------------------------------ */
    /** Loads the experiment from the provided name
     * 
     * @param name the directory containing the experiment
     */
    public void loadExperiment(String name) {
        // experiment must be set before the load starts, because completeDeviceConnection and
        // loadLinkFiles read it later on the UI thread.
        experiment = name;
        loadRequiredExperiment(name, NbBundle.getMessage(ProcessLoad.class, "MSG_Load", experiment));
    }
    
    /* ------------------------------------------------------------ */
    /** Reloads all of the information from the default directory
     * 
     */
    public void loadDefaultExperiment() {
        loadRequiredExperiment(null, NbBundle.getMessage(ProcessLoad.class, "MSG_Default"));
    }
    
    /* ------------------------------------------------------------ */
    /** Reloads all of the information from the default directory
     * and specifies that a rescan should be performed.
     * 
     */
    public void rescanExperiment() {
        setRescan(true);
        loadRequiredExperiment(null, NbBundle.getMessage(ProcessLoad.class, "MSG_Rescan"));
    }

    public boolean isRescan() {
        return rescan;
    }

    /* ------------------------------------------------------------ */
    /** Sets whether the load requires a rescan
     * 
     * @param rescan setting
     */
    public void setRescan(boolean rescan) {
        this.rescan = rescan;
    }

    /* ------------------------------------------------------------ */
    /** Gets whether a data device that was connected with
     * a processor node is missing and thus data processing will
     * be impacted.
     * 
     * @return whether the device is missing
     */
    public boolean isLoadDeviceMissing() {
        return loadDeviceMissing;
    }

    /* ------------------------------------------------------------ */
    /** Sets whether the device data was persisted, but is currently missing
     * from the installed devices.
     * 
     * @param loadDeviceMissing setting
     */
    public void setLoadDeviceMissing(boolean loadDeviceMissing) {
        this.loadDeviceMissing = loadDeviceMissing;
    }

    
    private Set<Integer> idList = new HashSet<>();    /**< set containing all of the unique integer IDs that are present in all
                                                       *  sub directory or files under this location.  They define which data
                                                       *  containers are describe in the corresponding PERSIST files.  This data
                                                       *  set is utilized and modified by this object.
                                                       */
    private String experiment;                              /**< An alternative storage directory */
    private String edge;                                    /**< the name of the most recently created edge in the graph */
    private Connector scene;                                /**< the graph scene containing the nodes, acquisitions, and annotations */
    /**
     * Set by createDeviceGraph; read when building acquisitions and output controls, and on read
     * errors.
     */
    private int sourceId = 0;                               /**< ID of the data source information stored using this ID in the particular directory */
    /**
     * The last acquisition or output control built by createConsumerNodes; read by
     * createProducerNodes.
     */
    private AcquisitionIdentifier acquireId;                /**< data container ID used by the data source */
    private String dir = FileUtilities.core();              /**< default storage directory */
    private boolean stale;                                  /**< flag indicating whether the graph representation is stale, or a current representation */
    private boolean rescan;                                 /**< flag indicating this graph is a rescan image of data found on the communication ports */
    /**
     * Read when building acquisitions and inputs; cleared at the end of each load.
     */
    private boolean loadDeviceMissing;
    private Collection<? extends AlgorithmDataService> services;
    private static final String oldSourceURL = "com/ralvadex/oceanview/core/resources/icons/milky/forbidden_source.png";
    /**
     * Static, so one lock is shared by every ProcessLoad.
     */
    private static final AtomicBoolean lock = new AtomicBoolean();
}
