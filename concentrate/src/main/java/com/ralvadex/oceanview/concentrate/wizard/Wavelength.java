/*
 * Wizard panel that lets the user pick one wavelength, a wavelength range to average, or a range
 * to integrate, and turns that choice into processing nodes in the graph. readSettings finds the
 * spectrum to work on, either looked up from the SPECTRUM_TYPE setting or, for a new absorbance,
 * delivered later through notifyViewComplete, and sets the selectable limits from the
 * acquisition's wavelength array. storeSettings then builds a RANGE node off that target,
 * optionally followed by an AVERAGE or INTEGRATE node, and publishes the last one as
 * SCALAR_OUTPUT. Each node it creates is kept in set so that revisiting the panel removes them
 * before they are built again.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.time.RangeSelectPanel;
import com.ralvadex.oceanview.core.wizards.time.WaveLengthInformation;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class Wavelength implements WizardDescriptor.Panel<WizardDescriptor>,SpectraViewListener
{

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private RangeSelectPanel component;

    // Get the visual component for the panel. The component is created
    // lazily: if the wizard is created but never displayed, or not all
    // panels are displayed, only those which really need to be visible
    // are built.
    @Override
    public Component getComponent() {
        // readSettings uses the field directly, so it relies on this having run first.
        if( component == null )
        {
            component = new RangeSelectPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp()
    {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings( WizardDescriptor data )
    {
    	ConcentrateEnum ce = (ConcentrateEnum) data.getProperty("CREATE_CHOICE");
    	acquire = (DeviceAcquisitionNode)data.getProperty("ACQUIRE_SETTING");

		// For a new absorbance the target is not known yet: the panel registers for the
		// SpectraBoard callback and requests the absorbance view once per panel instance, and
		// notifyViewComplete later sets target.
		if (ce.equals(ConcentrateEnum.NEW_ABSORBANCE)) {
			if (!builder) {
				SpectraBoard.registerListener(this);
				builder = true;
				SpectraBoard.getInstance().createAbsorbance(acquire.getID());
			}
		}else {
			// Otherwise the pair's first element is the ID of the node to attach to.
			Pair<Integer,String> spectrum = (Pair<Integer,String>)data.getProperty("SPECTRUM_TYPE");
			target = WidgetNodeSearch.lookup(spectrum.getElement0());
		}
    	
    	
        ProcessorNode aNode = WidgetNodeSearch.lookup(acquire.getID());
        Data spectrumData = aNode.getData();
        // The first named quantity is the wavelength axis; its first and last entries become the
        // limits, so an axis running 200.0 to 1100.0 gives 200.0 and 1100.0.
        double[] wLengths = (double[]) spectrumData.getNamedQuantity(0).getElements();

        double minWavelength = wLengths[0];
        double maxWavelength = wLengths[wLengths.length - 1];

        component.setMinWaveLengthExtremes(minWavelength, maxWavelength);
    	
        // Nodes built on an earlier pass are removed with their edges, and clearing rangeNode lets
        // storeSettings build again.
        GraphOrganization.getInstance().pauseAllAcquisitions();
        for (ProcessorNode node : set) {
    		GraphOrganization.getInstance().removeNodeWithEdges(node);
    	}
    	
    	rangeNode = null;
    }
    
    @Override
    public void storeSettings( WizardDescriptor data )
    {
    	// target must be set by now, from readSettings or notifyViewComplete; its position anchors
    	// the new nodes.
    	Point xy = target.getPoint();
    	// Once nodes are built, later calls before the next readSettings leave the graph
    	// unchanged.
    	if( null != rangeNode )
    	{
    		return;
    	}
        
        // The RANGE node goes 100 left of and 100 below the target and stays SCALAR_OUTPUT unless
        // a math node follows.
        rangeNode = AlgorithmManager.createAlgorithmNode(MathFactory.RANGE);
        set.add(rangeNode);
        rangeNode.setPoint(new Point(xy.x - 100, xy.y + 100 ));
        GraphOrganization.getInstance().uniConnect(target,rangeNode);
        data.putProperty("SCALAR_OUTPUT",rangeNode);
        
        WaveLengthInformation wave = component.gatherInformation();
        Integer select = wave.getSelection();
        AlgorithmParameters ap = null;
        
        ProcessorNode mathNode = null;
        switch( select ) 
        {
       		// Selection 0 is a single wavelength, sent as a range whose start and end are equal.
       		case 0:
       			ap = setParameters(wave.getStartNumerate(), null);
       			break;
       		// Selection 1 averages the range; the AVERAGE node sits straight below the target, fed
       		// by the range node, and replaces it as SCALAR_OUTPUT.
       		case 1:ap = setParameters( wave.getStartNumerate(), wave.getEndNumerate() );
                   mathNode = AlgorithmManager.createAlgorithmNode(MathFactory.AVERAGE);
                   set.add(mathNode);
                   mathNode.setPoint(new Point(xy.x +0, xy.y + 100 ));
                   GraphOrganization.getInstance().uniConnect(rangeNode,mathNode);
                   data.putProperty("SCALAR_OUTPUT",mathNode);
            break;
       		// Selection 2 integrates instead, with the method from getIntegrate() turned into a
       		// number by setParameters(String).
       		case 2:ap = setParameters( wave.getStartNumerate(), wave.getEndNumerate() );
                   mathNode = AlgorithmManager.createAlgorithmNode(MathFactory.INTEGRATE);
                   set.add(mathNode);
                   mathNode.setPoint(new Point(xy.x +0, xy.y + 100 ));
                   GraphOrganization.getInstance().uniConnect(rangeNode,mathNode);
                   ((SingleAlgorithm)mathNode).persistParameters(setParameters(wave.getIntegrate()));
                   data.putProperty("SCALAR_OUTPUT",mathNode);
            break;
       		// Any other selection returns before parameters are set, leaving the range node
       		// connected and published without them.
       		default: return;
       	}
        ((SubRange)rangeNode).persistParameters(ap);
       	
            }

    @Override
    public boolean isValid() {

        // Never blocks Next or Finish; nothing entered on this panel is checked here.
        return true;
       }

    @Override
    public void addChangeListener( ChangeListener cl ) {}

    @Override
    public void removeChangeListener( ChangeListener cl ) {}
    
   public Wavelength getSelf() {return this;}
    
    
    /**
     * Builds the start and end values, both visible; with no end the start is repeated, so 500.0
     * and null give "500.0" and "500.0".
     */
    private AlgorithmParameters setParameters( Double value1, Double value2 ) {
    	AlgorithmParameters ap = new AlgorithmParameters();
    	ap.getValue().add(value1.toString());
    	ap.getVisible().add(true);
    	if( null != value2 )
    	{
    		ap.getValue().add(value2.toString());
    		ap.getVisible().add(true);
    	}
    	else
    	{
    		ap.getValue().add(value1.toString());
    		ap.getVisible().add(true);
    	}
    	return ap;
    }
    /**
     * Maps the method name ignoring case: Rectangle to "0", Trapazoid to "1", any other name to
     * "2".
     */
    private AlgorithmParameters setParameters( String value) {
    	String realValue;
    	AlgorithmParameters ap = new AlgorithmParameters();
    	if (value.equalsIgnoreCase("Rectangle"))
    		realValue = "0";
    	else if (value.equalsIgnoreCase("Trapazoid"))
    		realValue = "1";
    	else
    		realValue = "2";
    		
    	ap.getValue().add(realValue);
    	ap.getVisible().add(true);
    	return ap;
    }
    
    @Override
    public void notifyViewComplete(ProcessorNode processorNode)
    {
        // target is updated on the AWT event thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
            	
            	// A CaptureNode is used as is; otherwise the node's cluster is searched and the
            	// last ConversionNode in its algorithm list wins, each match overwriting the one
            	// before.
            	if (processorNode instanceof CaptureNode)
            		target = processorNode;
            	else {
            		ClusterScene scene = ClusterManager.search(processorNode.getID());
            		for (AlgorithmNode node : scene.getAlgorithmIndices()) {
            			if (node instanceof ConversionNode) {
            				target = node;
            			}
            		}
            	}
                // getSelf() is needed because this inside the Runnable is the Runnable;
                // unregistering stops later views from changing target.
                SpectraBoard.removeListener(getSelf());
            }

        });

    }

	
    /**
     * Nodes created by storeSettings, removed from the graph by the next readSettings.
     */
    private List<ProcessorNode> set = new ArrayList<ProcessorNode>();
    private DeviceAcquisitionNode acquire = null;
    /**
     * Non-null once storeSettings has built nodes; reset by readSettings.
     */
    private ProcessorNode rangeNode = null;
    private ProcessorNode target = null;
    /**
     * Guards the absorbance request so it happens only on the first readSettings.
     */
    private boolean builder = false;
}
