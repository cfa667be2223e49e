package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.PhotoSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubPhotometryListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.spam.advancedprocessing.AdvancedPhotometrics;
import com.ralvadex.spam.constants.observers.CIEPhotometryObserver;

import java.awt.Image;
import java.text.DecimalFormat;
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
 * Takes in Irradiance Data and performs Photometric calculations
 * 
 * @see com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm
 */
public class Photometric extends DualAlgorithm implements TableListener {
	
	///GLOBALS
	private SubPhotometryListener controls;
	
	
	/**
	 * Advanced Photometric Class for calculating the Photometric values
	 */
	private AdvancedPhotometrics ap = new AdvancedPhotometrics();
	
	/**
	 * Observer object for loading the correct CIE Observer
	 */
	private CIEPhotometryObserver obs;

	/**
	 * Precision check for the corresponding data
	 */
	private double precision = 1E-6;

	/**
	 * Simple String for holding the Device Value in the event the node can't be found
	 */
	private String devValue = "unknown";
	
	/**
	 * Solid angle in steradians
	 */
	private Double sterad;
	
	/**
	 * Number of result rows built by construct (source, observer, solid angle, area, flux,
	 * illuminance, intensity, luminance), and also the number of value ids reserved in initValues
	 * and returned in close.
	 */
	private static final int NUMBER_OF_DATA = 8;
	
	
	/**
	 * This constructor allocates memory and initializes variables and needs
	 * a unique ID as well as a graph driving data
	 * 
	 * @param ID Unique identification number for module
	 * @param np Container associated with module
	 */
	 public Photometric(int ID, NodeProvider np) {
		super(ID, np, false);
		
		description = getVisualName() + ":" + ID;
		name = MathFactory.PHOTOMETRIC.toString();
		typeName = "_" + (ID % 100) + " (" + MathFactory.PHOTOMETRIC.getMenuName() + ")";
		this.setNodeName(name);
		this.setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Photometry"));
		
		// Kept as the photometry listener so writeParameters can read the observer and the solid
		// angle from it.
		controls = new PhotoSub();
		applyControlParameters(controls); //GUI shunt
		initValues();
	 	}
	
	
	/**
	 * Returns the icon image
	 * 
	 * @param type Unused
	 * 
	 * @return the specified icon image for the module
	 */
	public Image getIcon(int type) {
		Image im = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/photometry_128px.png", true);
		return im.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}
	
	/**
	 * Returns the icon when viewed in the frame
	 * 
	 * @param type Unused
	 * @return the specified icon image for the module
	 */
	public Image getOpenedIcon(int type) {
		return getIcon(0);
	}
	
	
	/**
	 * Main thread for this module. 
	 * <br> Needs graphDrivingData to be a certain data structure.
	 * <br> Performs Photometric calculations
	 * 
	 */
	public void evaluate() {
		Data arrayData;
		
		// Exactly one operand must be a spectrum and the other a scalar. Either order works and
		// decides which index construct reads as spectrum and which as scale; any other pairing
		// produces no output.
		if(state[0].equals(StateTypes.SCALAR) && state[1].equals(StateTypes.MULTI)) { 
			arrayData = construct(1, 0); 
		}else if(state[0].equals(StateTypes.MULTI) && state[1].equals(StateTypes.SCALAR)) {
			arrayData = construct(0, 1);
		}else {
			return;
		}
		
		if(null == arrayData) {
			return; 
		} 
				
		arrayData.setAcquisitionId(this.acquisitionId); //set ID to help keep things sane		
		output = new DataOutput(this.ID, this.getDescription(), arrayData);
		
		Iterator iterator = this.consumers.iterator();
		while(iterator.hasNext()) {
			try {
				((OutputConsumer)iterator.next()).newOutput();
			} catch(ConcurrentModificationException ex){
				ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
			}
		}
	}


	/**
	 * @return algorithm control parameters for GUI
	 */
	public SubControlListener getControls() {
		return controls;
	}
	
	
	/**
	 * Builds the group of photometric result values from the spectrum
	 * operand and the scalar operand (collection area, or 1 for an integrating sphere)
	 */
	private Data construct(int multi, int scale) {
		Data[] valueDatas = new Data[NUMBER_OF_DATA];
		
		int sId = 0;
		//first check for device id
		DeviceAcquisitionNode device = AcquisitionManager.lookupNode(lastData.getAcquisitionId());
		if(null != device) {
			sId = device.getSourceID();
			if(null != SourceManager.lookupNode(sId)) {
				devValue = SourceManager.lookupNode(sId).getDescription();
			}
		}
		
		int subId = 0;
		//now build output
		valueDatas[0] = new StringData(devValue, lastTimestamp);
		valueDatas[0].setDisplayDescription("Source");
		// subId walks the ids reserved in initValues in order, so each row keeps the same id
		// across evaluations.
		valueDatas[0].setId(sID.get(subId++)); //doesn't change
		
		
		
		// obs and sterad are set only in writeParameters, which must run before the first
		// evaluation.
		valueDatas[1] = new StringData(obs.toString(), lastTimestamp);
		valueDatas[1].setDisplayDescription("Observer");
		valueDatas[1].setId(sID.get(subId++)); //doesn't change
		
		String value;
		// Four decimals in scientific form, e.g. 12345.6 prints as "1.2346E4".
		DecimalFormat formatter = new DecimalFormat("0.0000E0");
		
		boolean useIntegratingSphere = false;
		// A scalar within 1E-6 of 1 selects integrating-sphere mode; any other value is read as a
		// collection area in cm².
		if(Math.abs(scalar[scale] - 1) < precision) { 
			//integrating sphere stuff
			useIntegratingSphere = true;
		}
		
		//safety check on region to prevent null pointer error
		if(null == pureAxis) {
			// evaluate treats null as nothing to output.
			return null; 
		}
		
		//copy axis for safety
		axis[multi] = Arrays.copyOf(pureAxis, pureAxis.length); 

		//copy measurement
		double wattPerNm[] = new double[operands[multi].length];
		for(int i = 0; i < wattPerNm.length; i++) {	
			//Apply right scaling and convert from uW to W
			if(useIntegratingSphere) {
				// Input is in microwatts, hence the division by 1e6. Example: 5 uW/nm with an area
				// of 2 cm² becomes 5 * 2 / 1e6 = 1e-5 W/nm; the sphere path leaves out the area
				// factor.
				wattPerNm[i] = operands[multi][i] / (1000.0 * 1000.0);
			}
			else {
				wattPerNm[i] = operands[multi][i] * scalar[scale] / (1000.0 * 1000.0);
			}
		}
		
		
		double collectionAreaSquareMeters = 1;
		Double steradians = sterad; //get current
		//convert the collection area from cm\u00B2 to m\u00B2
		if(!useIntegratingSphere) {
			// e.g. 2 cm² becomes 2 / 10000 = 0.0002 m². In sphere mode the area stays 1 and the
			// solid angle is the full sphere, 4 * pi, about 12.566 sr.
			collectionAreaSquareMeters = (scalar[scale] / (100.0 * 100.0));	
		}
		else {
			steradians = (4.0 * Math.PI);
		}
		
		valueDatas[2] = new StringData(steradians.toString(), lastTimestamp);
		valueDatas[2].setDisplayDescription("Solid Angle (steradians)");
		valueDatas[2].setId(sID.get(subId++));
		
		
		valueDatas[3] = new StringData("" + collectionAreaSquareMeters, lastTimestamp);
		valueDatas[3].setDisplayDescription("Area (m\u00B2)");
		valueDatas[3].setId(sID.get(subId++)); //doesn't change
		
		// Illuminance, intensity and luminance below are all derived from this flux, and luminance
		// from the intensity, so the order of these steps matters.
		double lumen = ap.computeLuminousFluxLumen(axis[multi], wattPerNm, obs.getWavelengths(), obs.getEfficiency(), obs.getK_m());
		value = formatter.format(lumen);
		valueDatas[4] = new StringData(value, lastTimestamp);
		valueDatas[4].setDisplayDescription("Luminous Flux (lumen)");
		valueDatas[4].setId(sID.get(subId++)); //doesn't change
		
		double lux = ap.computeIlluminanceLux(lumen, collectionAreaSquareMeters);
		value = formatter.format(lux);
		valueDatas[5] = new StringData(value, lastTimestamp);
		valueDatas[5].setDisplayDescription("Illuminance (lux)");
		valueDatas[5].setId(sID.get(subId++)); //doesn't change
		
		double candela = ap.computeLuminousIntensityCandela(lumen, steradians);
		value = formatter.format(candela);
		valueDatas[6] = new StringData(value, lastTimestamp);
		valueDatas[6].setDisplayDescription("Luminous intensity (candela)");
		valueDatas[6].setId(sID.get(subId++)); //doesn't change
		
		double candela2 = ap.computeLuminanceCandelaPerSquareMeter(candela,collectionAreaSquareMeters);
		value = formatter.format(candela2);
		valueDatas[7] = new StringData(value, lastTimestamp);
		valueDatas[7].setDisplayDescription("Luminance (candela per m\u00B2)");
		valueDatas[7].setId(sID.get(subId++));
	
		
		// Every row carries this node's acquisition id, the same as the group itself.
		for(Data data : valueDatas) { //to help guarantee data integrity
			data.setAcquisitionId(this.acquisitionId);
		}
		
		//build group data
		Data group = new GroupData(valueDatas, lastTimestamp);
		group.setAcquisitionId(this.acquisitionId);
		group.setDisplayDescription(MathFactory.PHOTOMETRIC.getShortName());
		properties.setDisplay(false);
		
		return group;
	}
	
	/**
	 * Operand order is already resolved in evaluate from state, so nothing is needed here.
	 */
	public void applySwap(boolean order) {
		//does nothing
	}
	
	/**
	 * Modify the core elements of this module
	 * 
	 * @param 	values 	new inputs
	 */
	public void writeParameters(AlgorithmParameters values) {
		
		// values is not read; the settings come from the controls instead.
		this.obs = controls.getObserver();
		this.sterad = controls.getSteradians();
		
	}
	
	public void persistParameters(AlgorithmParameters values) {
		this.paramControl.writeParameters(values);
		this.properties.loadPersistData(values);
	}
	
	@Override
	public void close() {
		super.close();
		for(int i = 0; i < NUMBER_OF_DATA; i++) {
			// Returns the ids reserved in initValues; both loops must cover NUMBER_OF_DATA.
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
		}
	}
	
	private void initValues() {
		
		//get once
		for(int i = 0; i < NUMBER_OF_DATA; i++) {
			// Reserved once per node so that the result rows keep stable ids.
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}
		
		AlgorithmParameters ap = new AlgorithmParameters();
		List<String> r = new ArrayList<String>();
		List<Boolean> v = new ArrayList<Boolean>();
		r.add("0");
		v.add(true);
		r.add("1.00");
		v.add(true);
	
		ap.setValue(r);
		ap.setVisible(v);
		persistParameters(ap);
	}

	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.PHOTOMETRIC;
	}
}
