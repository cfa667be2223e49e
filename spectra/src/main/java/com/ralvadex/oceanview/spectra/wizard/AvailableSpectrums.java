package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AbsorbanceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.spectra.nodes.QuickFluorescenceNode;
import com.ralvadex.oceanview.spectra.nodes.RamanNode;
import com.ralvadex.oceanview.spectra.nodes.ScopeDarkNode;
import com.ralvadex.oceanview.spectra.nodes.TransmissionNode;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * The Spectrum wizard panel that selects the spectrum type to build.
 */
public class AvailableSpectrums implements WizardDescriptor.Panel<WizardDescriptor> {
    
    /**
     * Created on the first getComponent call; readSettings and storeSettings dereference it, so
     * getComponent must run before them.
     */
    private AvailableSpectrumsPanel component;
    
    /**
     * Default constructor
     */
    public AvailableSpectrums() {   
    }
    
    /**
     * Constructor
     * 
     * @param nodes are the nodes necessary for use of the wizard panels. 
     */
    public AvailableSpectrums(Node[] nodes) {   
        // A null array makes readSettings read the source from the SELECTED_SOURCE property
        // instead.
        this.nodes = nodes;
    }
    
    /**
     * Get the visual component for the panel. The component is created
     * lazily, the first time it is asked for.
     *
     * @return the component.
     */
    @Override
    public Component getComponent() {
        if (component == null) {
            component = new AvailableSpectrumsPanel();
            
            // Nodes are set right after creation, so the table already has a selected row when
            // readSettings runs.
            populateNodes();
        }
        
        return component;
    }
    
    /**
     * Get the help context for this panel.
     *
     * @return a help context.
     */
    public HelpCtx getHelp() {
        return CoreHelpContexts.SELECT_SPECTROSCOPY_WIZARD;
    }
    
    /**
     * This codes handles the scenario where the user has selected more than 
     * one source device. In this case, the first device in the list will be 
     * used to establish the primary feature for the wizard.
     * 
     * @return the DeviceNode of the identified primary feature.
     */
    private DeviceNode getSingleSource(final WizardDescriptor settings) {

        //Set only the first selected node.
        dNode = (DeviceNode) nodes[0];
        //Save a handle to the primary node.
        settings.putProperty("SELECTED_SOURCE", dNode);


        //Determine if the primary source has auto capture feature(s) set.
        List<Feature> features = dNode.getFeatures();
        // MULTI_DEVICE is written once per primary feature recommending auto acquire, so the last
        // match wins; with no match, a value from an earlier pass stays in settings.
        for (Feature f : features) {
            if (f.isPrimaryFeature() && f.isAutoAcquireRecommended()) {
                settings.putProperty("MULTI_DEVICE", f.getIdentifier());
            }
        }

        return dNode;
    }
    
    /**
     * Read initial panel data whenever a user traverses backwards to this panel.
     */
    @Override
    public void readSettings(final WizardDescriptor settings) {
        Node node = null;

        //Without nodes given to the constructor, the source node already
        //exists in settings.
        if (null == nodes) {
            // The property must already hold a DeviceNode before this panel is shown.
            node = (Node)settings.getProperty("SELECTED_SOURCE");
            //Store off the new node.
            dNode = (DeviceNode)node;
        } else {
            // Here nodes[0] must be a DeviceNode; an empty array throws.
            dNode = getSingleSource(settings);
        }
              
        //Does the current source have a consumer set up?
        if (dNode.getConsumers().isEmpty()) {
            // With no consumer, the panel forces a new acquisition; this flag must be set before
            // setSelections reads it.
            component.setNoAcquire(true);
        } else {
            component.setNoAcquire(false);
        }
        
        component.setSelections();
    }
    
    /**
     * Store the node selections to the data object.
     */
    @Override
    public void storeSettings(final WizardDescriptor settings) {
        // This is the node last chosen in the table, or null if the listener saw no selected row.
        spectrum = component.getSelectNode();
        settings.putProperty("SPECTRUM_FEATURE", spectrum);
        
        setAcquireType( component.getAcquireState());
        // True means reuse the same acquisition; false means start a new one.
        settings.putProperty("SPECTRUM_ACQUIRE", getAcquireType());
        
        //This changes the behavior of how the wizard panel is displayed.
        settings.putProperty("VIEW_POSITION", Boolean.FALSE);
    }
    
    /**
     * Provide this wizard panel valid() state.
     * 
     * @return if this panel is valid.
     */
    @Override
    public boolean isValid() {
        // This is always true as shown; the panel never blocks Next.
        return isValid;
    }
    
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    
    /**
     * Provides ability to add a ChangeListener
     * 
     * @param l is the ChangeListener to add to the set.
     **/
    @Override
    public final void addChangeListener(final ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    
    /**
     * Provides ability to remove a ChangeListener.
     * 
     * @param l is the ChangeListener to remove from the set.
     **/
    @Override
    public final void removeChangeListener(final ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    
    /**
     * Fire an ChangeEvent
     */
    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Listeners are called on a copy outside the lock, so one may add or remove listeners
            // from stateChanged without a ConcurrentModificationException or holding the lock.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
    
    /**
     * Populate the Node set to the component.
     */
    private void populateNodes() {
        // Array order is table row order; index 0 is selected by default, so ScopeDarkNode is the
        // initial choice.
        Node[] nodes = new Node[8];
        
        //These nodes describe the spectroscopy panels to be built. The nodes
        //get passed into the Spectra table as part of the data model.
        //Use component controls to pass the node array.
        
        //You must pass these panels a SpectroData object that has already been initalized with a type.
        nodes[0] = new ScopeDarkNode(new SpectroDataImpl(SpectroData.Formula.MINUS));
        nodes[1] = new AbsorbanceNode(new SpectroDataImpl(SpectroData.Formula.ABSORB));
        nodes[2] = new ReflectionNode(new SpectroDataImpl(SpectroData.Formula.REFLECT));
        nodes[3] = new TransmissionNode(new SpectroDataImpl(SpectroData.Formula.TRANSMIT));
        nodes[4] = new RamanNode(new SpectroDataImpl(SpectroData.Formula.RAMAN));
        nodes[5] = new QuickFluorescenceNode(new SpectroDataImpl(SpectroData.Formula.QVFLUORE));
        nodes[6] = new RirradianceNode(new SpectroDataImpl(SpectroData.Formula.RELIRRAD));
        nodes[7] = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
        
        component.setNodes(nodes);
    }
    
    public Boolean getAcquireType() {
        return acquireType;
    }

    public void setAcquireType(Boolean acquireType) {
        this.acquireType = acquireType;
    }
    
    public Node getSpectrum() {
        return this.spectrum;
    }
    
    private DeviceNode dNode;
    private boolean isValid = true;
    /**
     * Starts true, matching the same-acquisition radio button selected by default.
     */
    private Boolean acquireType = true;
    private Node[] nodes;
    private Node spectrum;
}
