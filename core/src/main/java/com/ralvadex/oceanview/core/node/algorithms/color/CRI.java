package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.CRISub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorRenderingIndex;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Converts CIE XYZ tristimulus values to color values for use with emissive sources.
 * <br \><br \>
 * Uses a {@link CRISub} control for selecting an illuminant and an observer.
 */
public class CRI extends ColorAlgorithm {

	/** The control for this Node. */
	private SubColorListener controls;

	/** The Constant NUMBER_OF_DATA. */
	private static final int NUMBER_OF_DATA = 18;

	/**
	 * Instantiates a new color rendering index converter (for emissive sources).
	 *
	 * @param ID the id number
	 * @param np the {@link NodeProvider} that this is connected to
	 */
	public CRI(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.CRI.toString();
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CRI"));
		controls = new CRISub();
		// The control is created here because evaluate() reads the illuminant and observer from
		// it. It must be set before initValues runs.
		applyControlParameters(controls);

		typeName = "_" + (ID % 100) + " (" + MathFactory.CRI.getMenuName() + ")";
		setNodeName(name);
		initValues();
	}

	/**
	 * Retrieves the icon for this Node.
	 *
	 * @param i The int value passed in. By default, this value is ignored.
	 * @return The associated icon or image.
	 * @see {@link org.openide.nodes.Node#getIcon(int)}
	 */
	@Override
	public Image getIcon(int i) {
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cri_128px.png", true);
		return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
				Image.SCALE_SMOOTH);
	}

	/**
	 * Retrieves the opened icon for this Node.
	 *
	 * @param i The int value passed in. By default, this value is ignored.
	 * @return The associated icon or image.
	 * @see {@link org.openide.nodes.Node#getOpenedIcon(int)}
	 */
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	/**
	 * Performs the actual computation of the colors. Called whenever there is a new set of data from the input node.
	 * Publishes the computed color data as the output and notifies the consumers.
	 */
	@Override
	public void evaluate() {
		// Without a wavelength axis nothing is computed, output is not replaced, and consumers are
		// not notified.
		if (axis == null) return;

		switch (current) {
		// Only MULTI input is handled. Any other mode leaves output as it was and notifies no one.
		case MULTI:
			GroupData returnDataObject;
			Data[] data;
			data = new Data[1];
			CIEIlluminant illum = controls.getIlluminant();
			CIEColorObserver obs = controls.getObserver();

			// The illuminant and observer are read from the control at each evaluation, so a
			// change in the control applies to the next spectrum.
			CIEColor result = new AdvancedColor().computeEmissiveChromaticity(axis, operands, obs, illum);
			data[0] = new CIEColorData(result, lastTimestamp);
			// This tag is the one GROUP-mode color nodes search for to pick the color entry out of
			// a group.
			data[0].setDisplayDescription("ResultColor");
			
			GroupData store = new GroupData(data, lastTimestamp);
			
			// compute color space data (xyY, uv, xy etc)
			Data[] sampleInfo = createOutput(store);
			Data[] info = new Data[sampleInfo.length + 1]; // adds one because ColorData is also returned

			Data[] dArray = (Data[]) store.getNamedQuantity(0).getElements();
			// The store holds exactly one element, so this always copies data[0] into slot 0.
			for (Data each : dArray) {
				info[0] = each;
				info[0].setAcquisitionId(acquisitionId);
				break;
			}

			for (int i = 0; i < sampleInfo.length; i++) {
				info[i + 1] = sampleInfo[i];
				// Derived entry i takes the i-th of the 18 reserved IDs, so createOutput must
				// return no more than NUMBER_OF_DATA entries.
				info[i + 1].setId(sID.get(i));
				info[i + 1].setAcquisitionId(acquisitionId);
			}

			returnDataObject = new GroupData(info, lastTimestamp);
			returnDataObject.setAcquisitionId(acquisitionId);
			// The result group is tagged with the CRI short name.
			returnDataObject.setDisplayDescription(MathFactory.CRI.getShortName());
			output = new DataOutput(ID, getDescription(), returnDataObject);

			// this should always be the last call in this method.
			Iterator<OutputConsumer> iterator = consumers.iterator();
			while (iterator.hasNext()) {
				try {
					iterator.next().newOutput();
				} catch (ConcurrentModificationException e) {
					ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void persistParameters (AlgorithmParameters values) {
		// The values are written to the parameter control first and then loaded into the node
		// properties.
		paramControl.writeParameters(values);
		properties.loadPersistData(values);
	}
	
	/**
	 * Gets the help context for this module.
	 *
	 * @return The help context.
	 * @see {@link org.openide.util.HelpCtx}
	 */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.COLOR_RENDERING_INDEX;
	}

	/**
	 * Closes the Algorithm and returns the id numbers it holds.
	 */
	@Override
	public void close() {
		super.close();
		// This returns the 18 IDs reserved in initValues. The count must match the one used there.
		for (int i = 0; i < NUMBER_OF_DATA; i++)
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
	}
	
	/**
	 * Method to init values.
	 */
	private void initValues() {
		for (int i = 0; i < NUMBER_OF_DATA; i++) {
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}
		
		// initial parameters: value "0", visible
		AlgorithmParameters initialize = new AlgorithmParameters();
		List<String> restrictValue = new ArrayList<String>();
		List<Boolean> visible = new ArrayList<Boolean>();
		restrictValue.add("0");
		visible.add(true);
		initialize.setValue(restrictValue);
		initialize.setVisible(visible);
		// This writes one parameter, value "0", visible, before loadControl runs.
		persistParameters(initialize);
		
		colorFilter.add(new ColorRenderingIndex());
		loadControl();
	}
}
