package com.ralvadex.oceanview.core.node.source;

import com.ralvadex.oceanview.core.dialogs.DevicePropertiesPanel;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.ResourceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.threads.DeviceMasterThread;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.openide.nodes.Children;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Graph node for a device. It is a source, so it has no inputs and no tree children.
 */
public class DeviceNode extends ProcessorNode {

//---- Constructors
    /**
     * Constructor.
     *
     * @param device the device to be represented
     * @param newId a unique integer id to be assigned to the new node
     * @param np the NodeProvider parent of this node
     * @throws java.lang.Exception
     */
    public DeviceNode(Device device, int newId, NodeProvider np)  throws Exception {
        super(Children.LEAF, newId, np);
        this.device = device;
        setHoverInformation(NbBundle.getMessage(DeviceNode.class, "TTH_DeviceNode"));
        setDisplayName(device.getIdentificationString());
        setName(device.getModelName());
        // An identification string starting with "Device-Stand" or "Stand" gets no ResourceManager
        // entry and no master thread. For such devices masterThread stays null, and close passes
        // that null on.
        if ( !((device.getIdentificationString().startsWith("Device-Stand") || (device.getIdentificationString().startsWith("Stand")))) ) { // stand devices get no resource entry or master thread
            ResourceManager.addDevice(newId);
            // Each other device gets one thread, keyed by this node's ID and started as soon as
            // the node is built.
            masterThread = new DeviceMasterThread(newId);
            masterThread.start();
        }
    }

//---- Interfaces
    /**
     *  Returns a graphic/image which can be used to represent this node in the GUI.
     *
     * @param i
     * @return the device icon
     */
    @Override
    public Image getIcon(int i) {
        // The argument is ignored. Icon 0 is shown while the device is open and icon 1 while it is
        // closed.
        if(device.isOpen())
            return iconToImage(device.getIcon(0));
        else
            return iconToImage(device.getIcon(1));
    } // end of getIcon()

    /**
     * Get the opened icon for showing when the device is opened.
     *
     * @param i 
     * @return the opened icon
     */
    public Image getOpenedIcon(int i) {
        // Unlike getIcon, the caller's index is passed through unchanged.
        return iconToImage(device.getIcon(i));
    }

    /**
     *  Returns all the actions for this node.
     *
     * @param context 
     * @return the actions
     */
    @Override
    public Action[] getActions(boolean context) {
        // Only the first action registered under "Actions/Edit" is offered. If none is registered,
        // get(0) throws.
        return new Action[] {
            (Action)Utilities.actionsForPath("Actions/Edit").get(0)
        };
    } // end of getActions()

    /**
     * Notify the parent node to send a signal to the connector widget to remove
     * this node.
     */
    public void removeDevice() {
        SourceManager.remove(this); // let SourceManager handle the removal
    }

    /**
     * Gets the Device object contained by this object so that
     * it can be passed to various dialog boxes.
     *
     * @return the Device
     */
    public Device getDevice() {
        return device;
    } // end of getDevice()

    /**
     * Retrieves the master thread for this device.
     *
     * @return the master thread
     */
    public DeviceMasterThread getMasterThread() {
    	return masterThread;
    }

    /**
     * This is null until setFeatures is called.
     */
    public List<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}

	/**
	 * An icon that is not an ImageIcon is painted into a screen-compatible image of the icon's
	 * size. This needs a screen device, so it throws HeadlessException in a headless environment.
	 * A zero width or height also makes image creation throw.
	 */
	private Image iconToImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon)icon).getImage();
        }
        else {
            int w = icon.getIconWidth();
            int h = icon.getIconHeight();
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            BufferedImage image = gc.createCompatibleImage(w, h);
            Graphics2D g = image.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            // Releases the Graphics2D once painting is done.
            g.dispose();
            return image;
        }
    } // end of iconToImage()

//---- ProcessorInterface methods ----//

    /**
     * Retrieves the JPanel containing the properties for this object. The
     * node properties differ from the data properties in that they contain
     * device specific information.
     *
     * @return the properties panel
     */
    @Override
    public JPanel getProperties() {
        return new DevicePropertiesPanel( device );
    } // end of getProperties()

  @Override
  public void updateView() {
    // Not implemented for a DeviceNode.
  }

  public void newInput() {
    // Not implemented for a DeviceNode.
  }

  @Override
  public Data getData() {
    // Not implemented for a DeviceNode.
    return null;
  }

    /**
     * Returns a descriptor of the required inputs to this node. A Device is a source
     * so no outside input is allowed.
     * @return < code >AvailableInputs.NONE< /code >
     */
    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.NONE;
    } //end of getAvailableInputs()

    /**
     * Method for attaching operations
     *
     * @param previous 
     * @param name 
     */
    @Override
    public void attachOperations(String previous, String name) {
        // Not implemented for a DeviceNode.
    }

    /**
     * Input graph organization scene, also hooking this node to the scene
     *
     * @param scene the scene
     * @param node the counterpart
     */
    public void setGraphNode(Connector scene, GraphNode node) {
        // This must be called before getGraphNode, renameNode or getSpectrometerNodes, which use
        // node and scene without null checks.
        this.scene = scene;
        this.node = node;
    }

    public GraphNode getGraphNode() {
        return node;
    }

    @Override
    public void close() {
        DeviceManager.getInstance().closeDevice(device, masterThread);
    }

    @Override
    public void renameNode(String name) {
        setVisualName(name);
        // The graph counterpart is renamed too, so both views keep the same name.
        node.changeName(name);
    }


    public List<DeviceAcquisitionNode> getSpectrometerNodes() {
        List<DeviceAcquisitionNode> nodeList = new ArrayList<>();
        // Every edge target is cast to ProcessorNode.
        Collection<String> edges = scene.findNodeEdges(this, true, false);
        edges.forEach((E) -> {
            ProcessorNode targetNode = scene.getEdgeTarget(E);
            // Every connected acquisition node counts, whatever its visual name.
            if (targetNode instanceof DeviceAcquisitionNode) {
                nodeList.add((DeviceAcquisitionNode)targetNode);
            }
        });
        return nodeList;
    }

//---- Private declarations ----//

    /**
     * Device
     */
    private Device device = null;

    /** features list belonging to this device */
    private List<Feature> features;

    /**
     * counterpart node in graph organizer
     */
    protected GraphNode node;
    /**
     * input graph organization scene
     */
    protected Connector scene;

    private DeviceMasterThread masterThread;
}
