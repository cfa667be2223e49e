package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.PeakMetricSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Takes in PeakData and outputs PeakMetricData
 *
 * @see com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics
 * @see com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm
 * @see com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener
 */
public class PeakMetric extends SingleAlgorithm implements BlindListener {
	
	///GLOBALS
	/**
	 * Found peaks
	 * 
	 * @see com.ralvadex.spam.advancedprocessing.SpectrumPeak
	 */
	protected SpectrumPeak[] spectrumPeaks;
	/**
	 * One flag per metric, indexed as evaluate reads them: 0 peak X, 1 center wavelength, 2 FWHM,
	 * 3 FWQM, 4 centroid, 5 integrals, 6 enclosing width, 7 peak Y value, 8 rotate text. Any value
	 * above 0 turns that metric on.
	 */
	private int[] rules = new int[PeakMetric.VALUES_TO_PERSIST];
	
	private PeakMetricData pmd;
	
	private SpectrumPeakMetrics spm;
	/**
	 * Set by writeParameters and cleared once evaluate has rebuilt pmd, so the metric data is
	 * rebuilt only after the rules change and is reused otherwise.
	 */
	private boolean changed;
	
	private static final int VALUES_TO_PERSIST = 9;
	/**
	 * 
	 * This constructor allocates memory and variables and needs
	 * a unique ID as well as a graph driving data
	 * 
	 * @param ID Unique identification number for module
	 * @param np Container associated with module
	 */
	public PeakMetric(int ID, NodeProvider np) {
		super(ID, np);
		
		description = getVisualName() + ":" + ID;
		name = MathFactory.PEAK_METRICS.toString();
		// Only the last two digits of the ID appear, e.g. ID 1234 gives "_34 (...)".
		typeName = "_" + (ID % 100) + " (" + MathFactory.PEAK_METRICS.getMenuName() + ")";
		this.setNodeName(name);
		
		this.setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_PeakMetrics"));
		
		SubControlListener controls = new PeakMetricSub(this);
		applyControlParameters(controls); //GUI shunt
		initValues();
		}
	
	/**
	 * 
	 * Return the location/ordering of our rules
	 * 
	 *  @return the location/ordering of our rules
	*/
	public int[] getRules() {
		return rules;
	}

	
	/**
	 * 
	 * Returns the icon image
	 * 
	 * @param type Unused
	 * @see com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm
	 * 
	 * @return the specified icon image for the module
	 */
	public Image getIcon(int type) {
		Image im = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/peak_metrics_128px.png", true);
		return im.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
		
	}
	
	/**
	 * 
	 * Returns the icon when viewed in the frame
	 * 
	 * @param type Unused
	 * @return the specified icon image for the module
	 */
	public Image getOpenedIcon(int type) {
		
		return getIcon(0);
	}
	
	
	/**
	 * 
	 * Main thread for this module
	 * 
	 */
	public void evaluate() {
		
		if(null == lastData) { 
			return; 
		}
		
		Data valueData = null;
		
		//do we need to respond to lastData being a multi-spectra?
		if(lastData instanceof GroupData) { //test for multi-spectra
			
			//extract all the spectra
			Data[] dGroup = ((Data[])((GroupData)lastData).getNamedQuantity(0).getElements());
			int index=0;
				
			// index advances only for PeakData elements, so the found peaks are packed from the
			// front of the array.
			spectrumPeaks = new SpectrumPeak[dGroup.length];
			for(Data d : dGroup) {
				if(d instanceof PeakData) { //make sure we have the data now
					spectrumPeaks[index++] = (SpectrumPeak)d.getNamedQuantity(0).getElements(); 
				}
			}
			spectrumPeaks = Arrays.copyOf(spectrumPeaks, index);
		
			//now (re)build output structure
			Data[] valueData2 = new Data[spectrumPeaks.length + 1];
			for(index = 0; index < spectrumPeaks.length; index++) {
				valueData2[index] = new PeakData(spectrumPeaks[index], lastTimestamp);
				// Peak outputs take consecutive ids starting at this node's ID.
				valueData2[index].setId(this.ID + index);
			}
			
			
			//now for the fun part -- now that we know what we want to do, build the peak
			if(changed){ //rules have changed, so rebuild PMD
				String xLabel = lastData.getNamedQuantity(0).getUnitDescriptor().getQuantityName();
				boolean pixels = false;
				// A pixel x axis switches to the pixel variants of each metric; center wavelength
				// has no pixel variant and stays off.
				if(xLabel.startsWith("Pixel")){
					pixels = true;
				}
				// These calls only ever switch metrics on; writeParameters supplies a fresh spm so
				// that rules turned off are not carried over from before.
				if(rules[0] > 0) { //PeakX
					if(pixels) {
						spm.setPixelNumber(true);
					} else {
						spm.setPeakXValue(true);
					}
				}
				if(rules[1] > 0) { //center wavelength
					if(!pixels) {
						spm.setCenterWavelength(true);
					}
				}
				if(rules[2] > 0) { //FWHM
					if(pixels) {
						spm.setPixelFWHM(true);
					} else {
						spm.setWavelengthFWHM(true);
					}
				}
				if(rules[3] > 0) { //FWQM
					if(pixels) {
						spm.setPixelFWQM(true);
					} else {
						spm.setWavelengthFWQM(true);
					}
				}
				if(rules[4] > 0) { //Centroid
					spm.setCentroid(true);
				}
				if(rules[5] > 0) { //Integrals
					spm.setIntegral(true);
				}
				if(rules[6] > 0) { //Enclosing Width
					spm.setEnclosingWidth(true);
				}
				if(rules[7] > 0) { //Y Value of Peak
					spm.setPeakYValue(true);
				}
				if(rules[8] > 0) { //rotate text
					spm.setRotateText(true);
				}
				
				pmd = new PeakMetricData(spm, lastTimestamp);
				pmd.setDisplayDescription("MetricData");
				changed=false;
			}
			
			// After the loop index equals spectrumPeaks.length, which is the extra last slot.
			valueData2[index] = pmd;
			
			valueData = new GroupData(valueData2, lastTimestamp);
			
			valueData.setAcquisitionId(this.acquisitionId); //set ID to help keep things sane
			
			output = new DataOutput(this.ID, "PeakData", valueData);
			properties.setDisplay(false);
			
			Iterator iterator = this.consumers.iterator();
			while(iterator.hasNext()) {
				try {
					((OutputConsumer)iterator.next()).newOutput();
				} catch(ConcurrentModificationException ex){
					ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
				}
			}
			
		}
		
	}
	
	
	/**
	 * 
	 * Modify the core elements of this module
	 * 
	 * @param 	values 	new inputs
	 */
	public void writeParameters(AlgorithmParameters values) {
		try{
			for(int i = 0; i < VALUES_TO_PERSIST; i++){
				// Expects at least VALUES_TO_PERSIST string entries. A non-numeric entry stops the
				// loop: entries before it are already stored, but changed and spm stay as they
				// were, so the output is not rebuilt.
				rules[i]=Integer.parseInt(values.getValue().get(i));
			}
			changed = true;
			spm = new SpectrumPeakMetrics();
		}catch(NumberFormatException ex){
			ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
		}
	}
	
	public void persistParameters(AlgorithmParameters values) {
		this.paramControl.writeParameters(values);
		this.properties.loadPersistData(values);
	}

	private void initValues(){
		AlgorithmParameters ap = new AlgorithmParameters();
		List<String> r = new ArrayList<String>();
		List<Boolean> v = new ArrayList<Boolean>();
		// Defaults are peak X and center wavelength on, every other metric off, and every entry
		// visible.
		for(int i = 0; i < PeakMetric.VALUES_TO_PERSIST; i++) {
			if(i<2){
				r.add("1"); //row 0 & 1 true
			} else {
				r.add("0");
			}
			v.add(true);
		}
		
		
		ap.setValue(r);
		ap.setVisible(v);
		persistParameters(ap);
	}
	
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.PEAK_METRICS;
	}

}
