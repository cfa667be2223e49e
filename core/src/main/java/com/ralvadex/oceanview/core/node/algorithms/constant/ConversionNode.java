/*
 * Relabels the data flowing through one processing node and passes it downstream, optionally
 * remapping the x axis to Raman shift. The node's input handler sorts each input by type and
 * preferred display method into x values, y values or a scalar, then calls evaluate. Evaluate
 * wraps those values in a new data object of the kind selected by applyAxis. It then applies the
 * user's axis names and units and hands the result to every consumer. The label state is shared
 * with a ConversionControl dialog and a label sub-control through AlgorithmParameters lists. The
 * four values in those lists are always ordered x unit, y unit, x label, y label.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.ConversionControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.LabelSub;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.AbsIrradianceData;
import com.ralvadex.oceanview.driverlayer.data.AbsorbanceData;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.RadiantFluxData;
import com.ralvadex.oceanview.driverlayer.data.RamanData;
import com.ralvadex.oceanview.driverlayer.data.ReflectionData;
import com.ralvadex.oceanview.driverlayer.data.RelIrradianceData;
import com.ralvadex.oceanview.driverlayer.data.RelativeData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.data.TransmissionData;
import com.ralvadex.oceanview.driverlayer.data.named.TextString;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ConversionNode extends AlgorithmNode implements ConversionListener {

	/*--- numerics ------------------------------------------------------------- */

	protected double[] operands;
	/**
	 * X values of the last graph or strip-chart input; operands holds the matching y values or
	 * table values.
	 */
	protected double[] axis;
	/**
	 * Laser wavelength for the Raman shift; -1 is not above zero, so setConstant leaves the laser
	 * controls disabled until a positive value arrives.
	 */
	protected double constant = -1.0;
	/**
	 * Value of the last scalar input, unboxed from its Double element.
	 */
	protected double doubleValue;
	
	/*--- controls ------------------------------------------------------------- */

	private 			ConversionControl properties;
	private 			String xLabel, yLabel;
	private 			String xUnitLabel, yUnitLabel;
	/**
	 * Label sub-control that owns the four label values; applyControlParameters can replace it.
	 */
	protected 			SubControlListener paramControl;

	/*--- flags ------------------------------------------------------------------- */

	protected boolean change = true;
	/**
	 * True until the first evaluation that builds a data object; the first Raman output uses it to
	 * force a label refresh.
	 */
	protected boolean	initialUse = true;
	/**
	 * Set when the x unit of the input changes, so the next evaluation refreshes the x labels from
	 * the data.
	 */
	protected boolean	xAxis;

	/*--- raman shifting -------------------------------------------------------- */

	private 			SpectraEnum spectra = SpectraEnum.PassThru;
	private 			AxisShift   axisShift;
	/**
	 * Marks the current evaluation as Raman so the shifted x descriptor is not overwritten with
	 * the input's; it is reset at the end of each evaluation.
	 */
	private 			boolean     ramanshift;

	/**
	 * Unit descriptor of the last x axis seen, compared by unit name to detect a change of input
	 * unit.
	 */
	private 			UnitDescriptor ud = new WavelengthUnitDescriptor();

	public ConversionNode(int aID, NodeProvider aProvider) {
		super(aID, aProvider);

		description = getVisualName() + ":" + ID;
		name        = MathFactory.CONVERSION.toString();
		// Suffix built from the last two digits of the ID, e.g. ID 1203 gives "_3 (" plus the menu
		// name and ")".
		typeName    = "_" + ((aID)%100) + " (" + MathFactory.CONVERSION.getMenuName() + ")";

		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Converter")); // NOI18N

		properties = new ConversionControl(this);
		paramControl = new LabelSub();

		setNodeName(name);
		// The dialog and the sub-control must exist before they are linked here, and initValues
		// needs that link to push its defaults.
		applyControlParameters(paramControl);

		// The label fields are still null here, so the defaults "msec", "counts", "Time" and
		// "Intensity" are shown.
		initValues(xUnitLabel,yUnitLabel,xLabel,yLabel);
	}

	public Image getIcon(int param) {
		// Loads the 128px icon and scales it to the schematic node size; the param argument is
		// ignored.
		Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/unit_conversion_128px.png",true);
		img = img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),java.awt.Image.SCALE_SMOOTH);
		return img;
	}

	public Image getOpenedIcon(int param) {
		return getIcon(0);
	}

	public String getName () {
	    return MathFactory.CONVERSION.toString();
	}

	public DataInput[] getInputs() {
		return inputs;
	}

	/*--- parameter management ------------------------------------------------- */

	public void writeParameters(AlgorithmParameters params) {
		// Reads positions 0 to 3 in the same order initValues writes them, so the list must hold
		// at least four values.
		xUnitLabel = params.getValue().get(0);
		yUnitLabel = params.getValue().get(1);
		xLabel = params.getValue().get(2);
		yLabel = params.getValue().get(3);		
		// Makes the next output request an x axis adjustment.
		change = true;
	}

	public void persistParameters(AlgorithmParameters params) {
		paramControl.writeParameters(params);

		// Loads the values into the dialog, then shows them read-only in the sub-control.
		properties.loadPersistData(params);
		((SubControl)paramControl).enableParameters(false);
		((SubControl)paramControl).updateControlView();
	}

	public AlgorithmParameters readParameters(boolean isPersist) {
		// Returns null when no label control is attached.
		return null != paramControl ? paramControl.readParameters(isPersist) : null;
	}

	/**
	 * Expects four labels in the order x unit, y unit, x label, y label; any null is shown with
	 * its default but the field itself stays null.
	 */
	private void initValues(String... xyLabels) {
		AlgorithmParameters parameterObject = new AlgorithmParameters();

		List<String>  values  = new ArrayList<String>();
		List<Boolean> visible = new ArrayList<Boolean>();
		
		values.add(xyLabels[0] == null ? "msec" : xyLabels[0]); 			// NOI18N
		values.add(xyLabels[1] == null ? "counts" : xyLabels[1]);			// NOI18N
		values.add(xyLabels[2] == null ? "Time" : xyLabels[2]);  			// NOI18N
		values.add(xyLabels[3] == null ? "Intensity" : xyLabels[3]);

		visible.add(true);
		visible.add(true);
		visible.add(true);
		visible.add(true);

		parameterObject.setValue(values);
		parameterObject.setVisible(visible);

		persistParameters(parameterObject);
	}

	/**
	 * Rebuilds the label list with the x unit and x name taken from the output data for Raman,
	 * because its x axis is now wave numbers, and from the input otherwise.
	 */
	private void updateSpectra(Data di, boolean raman) {
		AlgorithmParameters parameterObject = new AlgorithmParameters();

		List<String>  values  = new ArrayList<String>();
		List<Boolean> visible = new ArrayList<Boolean>();
		
		if (raman) {
			xUnitLabel = di.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();		
		} else {
			xUnitLabel = lastData.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();		
		}
		
		values.add(getxUnitLabel());
		values.add(getyUnitLabel());  

		if (raman) {
			xLabel = di.getNamedQuantity(0).getUnitDescriptor().getQuantityName();					// get quantity name
		} else {
			xLabel = lastData.getNamedQuantity(0).getUnitDescriptor().getQuantityName();			// get quantity name
		}

		values.add(getxLabel());
		values.add(getyLabel());

		visible.add(true);
		visible.add(true);
		visible.add(true);
		visible.add(true);

		parameterObject.setValue(values);
		parameterObject.setVisible(visible);

		persistParameters(parameterObject);
	}

	/*--- algorithmic evaluation ----------------------------------------------- */

	public void evaluate() {
	    Data di = null;
		
		// A CRI string input skips all numeric handling and only gets a new display description.
		if (!criStringDataFound)  {
			if (lastData instanceof ScalarDataType) {
				// A scalar keeps only the y label and unit; it has no x axis.
				di = new ScalarData(doubleValue,lastTimestamp);
				di.getNamedQuantity(0).getUnitDescriptor().setQuantityName(getyLabel());
				di.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation(getyUnitLabel());
			}
	
			else {
				NamedQuantity xOrigin = lastData.getNamedQuantity(0);
				UnitDescriptor uDesc = xOrigin.getUnitDescriptor();
	
				/*--------------------------------------------------------------------
				/* which spectra is this data. Did we just change spectra and how
				 * would we know it.
				/*--------------------------------------------------------------------*/
	
				if (!ud.getUnitName().equals(uDesc.getUnitName())) {
					xAxis = true;
					ud = uDesc;
				}
	
				switch (spectra) {
				case PassThru :
				case Intensity :
					// PassThru and Intensity both give plain spectrum data.
					di = new SpectrumData(axis, operands, lastTimestamp);
					break;
				case Reflection :
					di = new ReflectionData(axis, operands, lastTimestamp);
					break;
				case Transmission :
					di = new TransmissionData(axis, operands, lastTimestamp);
					break;
				case Relative :
					di = new RelativeData(axis, operands, lastTimestamp);
					break;
				case Absorbance :
					di = new AbsorbanceData(axis, operands, lastTimestamp);
					break;
				case Array :
					// Array data carries only the y values, without the x axis.
					di = new ArrayData(operands, lastTimestamp);
					break;
				case RelativeIrradiance :
					di = new RelIrradianceData(axis, operands, lastTimestamp);
					break;
				case AbsoluteIrradiance :
					di = new AbsIrradianceData(axis, operands, lastTimestamp);
					break;
				case AbsoluteRadiantFlux  :
					di = new RadiantFluxData(axis, operands, lastTimestamp);
					break;
	
				case RamanShift :
	
					di = new RamanData(axis, operands, lastTimestamp);
					// The shift is built once per laser wavelength, because setConstant clears
					// axisShift. The dialog is given the first and last x values as its range,
					// e.g. x from 200.0 to 1100.0 gives a range of 200 to 1100.
					if (null == axisShift) {
						double[] wLengths = (double[]) di.getNamedQuantity(0).getElements();
						properties.setMinMaxWavelength(wLengths[0],wLengths[wLengths.length-1]);
						axisShift = new AxisShift().createShift(axis, constant);
					}	
	
					((XunitConversionCompatable) di.getNamedQuantity(0)).setElementArray(axisShift.getWaveNums());
	
					if (initialUse) {
						xAxis = true;					
					}
					ramanshift = true;
	
					break;
	
				case TimeSeries : 

					// Without timestamps on the x axis, time-series mode falls back to a plain
					// spectrum.
					if (!(lastData.getNamedQuantity(0) instanceof TimestampArray)) {
						di = new SpectrumData(axis, operands, lastTimestamp);
						break;
					}
	
					// The preferred y bounds of the input are read first so they can be copied
					// onto the new time-stamp data.
					double yMaxRange = lastData.getNamedQuantity(1).getUnitDescriptor().getPreferredBoundMax();		// set to axis bounds
					double yMinRange = lastData.getNamedQuantity(1).getUnitDescriptor().getPreferredBoundMin();		// set to axis bounds
	
					di = new TimeStampData(
							((TimestampArray)lastData.getNamedQuantity(0)).getTimestamps(), 
								((TimestampArray)lastData.getNamedQuantity(0)).getApproximateTimestamps(), 
										operands, 
												lastData.getBufferSize());
	
					di.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(yMaxRange);
					di.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMin(yMinRange);
	
					break;
	
				default : 
					// An unhandled spectra type sends no output at all.
					return;
				}
	
				NamedQuantity xConvert = di.getNamedQuantity(0);
				NamedQuantity yConvert = di.getNamedQuantity(1);
	
				if (!ramanshift) {
					// A non-Raman output takes the input's x unit descriptor, so axis names match
					// the source.
					xConvert.setUnitDescriptor(uDesc);										// set the real axis name
				}
	
				if (xAxis) {
					// Must run after the descriptor is set above, because non-Raman relabeling
					// reads the unit of the input.
					updateSpectra(di, ramanshift);
					xAxis = false;
				}
	
				xConvert.getUnitDescriptor().setAxisAdjust(change);
	
				// Only multi-array inputs get the user's y name and unit here.
				if (lastData instanceof MultiArrayDataType) {					
					yConvert.getUnitDescriptor().setQuantityName(getyLabel());
					yConvert.getUnitDescriptor().setUnitAbbreviation(getyUnitLabel());
				} 
	
				change = false;
	
				// Copies the origin lengths of the input across so that later x unit conversions
				// of the output still work.
				if ((null != xOrigin) && (xConvert instanceof XunitConversionCompatable)) {
					((XunitConversionCompatable)xConvert).setOriginLengths(((XunitConversionCompatable)xOrigin).getOriginLengths());
				}
	
				ramanshift = false;
				initialUse = false;
			}
		} else {
			// The y label is appended after the "=newDispDesc=" marker and becomes the node
			// description.
			String displayDesc = ((StringData)lastData).getDisplayDescription()+
										"=newDispDesc="+getyLabel(); 
			
			StringData di1 = (StringData)lastData;
			
			di = new StringData(((TextString) di1.getNamedQuantity(0)).getAsString(),
														di1.getTimestamp());

			setDescription(displayDesc);									
		}
		
		/*---okay, we have data. send it down the chain ---------------------------- */
		
		di.setAcquisitionId(acquisitionId);
		
		// The capture is taken once for this output, then cleared.
		if (captured) {
			new CaptureFactory().create(capState, di);
			captured = false;
		}	
	
		// Each consumer is told about the new output; a ConcurrentModificationException is logged
		// as a warning instead of stopping the evaluation.
		output = new DataOutput(ID,getDescription(),di);
		Iterator iterator = consumers.iterator();
		while (iterator.hasNext()) {
			try {
				((OutputConsumer) iterator.next()).newOutput();
			} catch (ConcurrentModificationException cme) {
				ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
			}
		}
	}

	public void applyContext(int id) {}

	/*--- node bus notifications---------------------------------------------- */

	public void newInput() { 
	    // Synchronized so that concurrent inputs cannot interleave their updates to axis, operands
	    // and the flags.
	    synchronized(this) {
			// Cleared for every input, so the CRI path applies only to the current string.
			criStringDataFound = false;
			super.newInput();
			
			if (null == lastData) {
				return;
			}
			
			acquisitionId = lastData.getAcquisitionId();
				
			// Group data is consumed and dropped with no output.
			if (lastData instanceof GroupData) {
				producer.removeData();
				return;
			}
			
			else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY)) {
				// A 2D graph input supplies x from quantity 0 and y from quantity 1.
				axis = (double[]) lastData.getNamedQuantity(0).getElements();					// x elements  
				operands = (double[]) lastData.getNamedQuantity(1).getElements();				// y elements  
			} 
	
			else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
	
				NamedQuantity namedX = lastData.getNamedQuantity(0);
	
				if (namedX instanceof TimestampArray) {
					// Strip-chart x values come from approximate timestamps or from a double array
					// provider; otherwise the previous axis is kept.
					axis = ((TimestampArray)namedX).getApproximateTimestamps();
				} else if (namedX instanceof DoubleArrayProvider) {
					axis = ((DoubleArrayProvider)namedX).getAsDoubleArray();
				}	
				
				operands = (double[]) lastData.getNamedQuantity(1).getElements();								// data 
				// Forces time-series mode, which stays in effect for later inputs until applyAxis
				// changes it.
				spectra = SpectraEnum.TimeSeries;
	
			} 	
	
			else if (lastData.getPreferredDisplayMethod().equals(DisplayMethod.TABLE_VALUE_DISPLAY)) {
				// Table inputs are accepted only with double array values; the axis from an
				// earlier input is left as it is.
				if (lastData.getNamedQuantity(0).getElements() instanceof double []) {
					operands = (double[]) lastData.getNamedQuantity(0).getElements();				// y elements 
				} else {
					producer.removeData();
					return;
				}
			} 	
	
			else if (lastData instanceof ScalarDataType) {
				doubleValue = (Double) lastData.getNamedQuantity(0).getElements();
			} 	
	
			else if (lastData instanceof StringData) {
				if (((StringData)lastData).getDisplayDescription()!=null) {	
					// Only strings whose description starts with "CRI" or "DC<5.4E-3" pass
					// through; every other string is consumed with no output.
					if (((StringData)lastData).getDisplayDescription().startsWith("CRI") 
							|| ((StringData)lastData).getDisplayDescription().startsWith("DC<5.4E-3")){
						criStringDataFound = true;
					}else {
						producer.removeData();
						return;			
					}
				}else {
					producer.removeData();
					return;			
				}
			}else {
				producer.removeData();
				return;
			}
			
			// Each accepted input is removed from the producer before evaluate runs.
			producer.removeData();
			evaluate();
		}
	}

	/*--- view management ------------------------------------------------------ */

	public JPanel getProperties() {
		return properties;
	}

	public void updateView() {
		properties.updateView();
	}

	public AvailableInputs getAvailableInputs() {
		return AvailableInputs.SINGLE;
	}

	/*--- control delegation --------------------------------------------------- */

	public void applyAxis(SpectraEnum ax) {
		spectra = ax;
	}

	public SpectraEnum getAxis() {
		return spectra; 
	}

	/**
	 * Reads the laser wavelength from the dialog, not from the constant field.
	 */
	public double getConstant() {
		return properties.getLaserWl();
	}

	/**
	 * Clearing axisShift makes the next Raman evaluation rebuild the shift with the new
	 * wavelength.
	 */
	public void setConstant(double value) {
		constant = value;
		axisShift = null;
		
		if (constant > 0) {
			properties.setLaserControls(true);
			properties.setLaserWl(value);
		}
	}

	public void attachOperations(String previous, String current) {
		super.attachOperations(previous, current);
		properties.setLabelSelectionA(current);
	}

	/*--- scene name management ------------------------------------------------ */

	public void renameNode(String newName) {
		// Rebuilds the old "name:ID" key so downstream nodes can swap it for the new one.
		String previousName = getPreviousName() + ":" + getID();		// NOI18N
		for (OutputConsumer consumer : getConsumers()) {
			NodeLink link = (NodeLink) consumer;
			ProcessorNode pn = (ProcessorNode) link.getConsumer();
			// View nodes and nodes without an originator are skipped.
			if ((null != pn) && !(pn instanceof ViewNode) && (null != pn.getOriginator())) {
				pn.attachOperations(previousName, newName + ":" + getID());		// NOI18N
			} 
		}

		setVisualName(newName);
		setUserName(newName);
		setDescription(newName + ":" + getID());		// NOI18N
		node.changeName(newName);
	}

	private void setUserName(String name) {
		properties.setRenameLabel(name);
	}

	public void applyControlParameters(SubControlListener parameterControl) {
		paramControl = parameterControl;
		properties.addParameterControls(parameterControl);
	}

	public void setNodeName(String aName) {
		properties.setRenameLabel(aName + typeName);
	}

	public AlgorithmNode getSourceNode() {
		return this;
	}

	public Connector getScene() {
		return scene;
	}

	/**
	 * Stores the x labels and pushes all four labels to the controls again; a null label shows its
	 * default.
	 */
	public void setXaxisLabels(String xLabel, String xUnitLabel) {
		this.xLabel = xLabel;
		this.xUnitLabel = xUnitLabel;
		
		
		initValues(xUnitLabel,yUnitLabel,xLabel,yLabel);
	}

	public void setYaxisLabels(String yLabel, String yUnitLabel) {
		this.yLabel = yLabel;
		this.yUnitLabel = yUnitLabel;
		initValues(xUnitLabel,yUnitLabel,xLabel,yLabel);
	}

	public String getxLabel() {
		return xLabel;
	}

	public String getyLabel() {
		return yLabel;
	}

	public String getxUnitLabel() {
		return xUnitLabel;
	}

	public String getyUnitLabel() {
		return yUnitLabel;
	}

	public void close() {
		super.close();
	}

	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.UNIT_LABELS;
	}

	/**
	 * Set by newInput for accepted CRI strings and read by evaluate to select the string path.
	 */
	private boolean criStringDataFound = false;	
}
