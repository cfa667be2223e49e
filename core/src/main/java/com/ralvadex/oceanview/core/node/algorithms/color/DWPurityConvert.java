package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.spam.advancedprocessing.colorspaces.DominantWavelengthPurity;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Converts the input color data to Dominant Wavelength Purity (DWPurity) values.
 */
public class DWPurityConvert extends ColorAlgorithm {

	/** The Constant NUMBER_OF_DATA. */
	private static final int NUMBER_OF_DATA = 4;

	/**
	 * Instantiates a new DWPurity color converter.
	 *
	 * @param ID the id number
	 * @param np the NodeProvider that this is connected to
	 */
	public DWPurityConvert(int ID, NodeProvider np) {
		super(ID, np);
		description = getVisualName() + ":" + ID;
		name = MathFactory.DW_PURITY.toString();
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_DWPURITY"));
		// Only the last two decimal digits of the ID are kept. For example, ID 207 gives "_7 (" +
		// menu name + ")".
		typeName = "_" + (ID % 100) + " (" + MathFactory.DW_PURITY.getMenuName() + ")";
		setNodeName(name);
		// This must run after super(), because it fills sID and colorFilter.
		initValues();
	}

	/**
	 * Retrieves the icon for this Node.
	 *
	 * @param i The int value passed in. By default, this value is ignored.
	 * @return The associated icon or image.
	 * @see {@link Node#getIcon(int)}
	 */
	@Override
	public Image getIcon(int i) {
		// The icon is reloaded and rescaled to the current schematic node size on every call.
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/dominant_wavelength_purity_128px.png", true);
		return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
				Image.SCALE_SMOOTH);
	}

	/**
	 * Retrieves the opened icon for this Node.
	 *
	 * @param i The int value passed in. By default, this value is ignored.
	 * @return The associated icon or image.
	 * @see {@link Node#getOpenedIcon(int)}
	 */
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	@Override
	public void evaluate() {
		Data data;
		Iterator<OutputConsumer> iterator;
		switch (current) {
		// Only GROUP input is handled. Other modes publish nothing and notify no one.
		case GROUP:
			data = lastData;
			if (data instanceof GroupData) {
				GroupData returnDataObject;
				Data[] sampleInfo = createOutput(data);
				// Slot 0 is kept for the incoming "ResultColor" entry. It stays null if none is
				// found.
				Data[] info = new Data[sampleInfo.length + 1]; // adds one because ColorData is also returned

				// This cast expects named quantity 0 to hold a Data[]. Any other element type
				// throws ClassCastException.
				Data[] dArray = (Data[]) ((GroupData) data).getNamedQuantity(0).getElements();
				for (Data result : dArray) {
					if (result instanceof CIEColorData && result.getDisplayDescription().equals("ResultColor")) {
						info[0] = result;
						info[0].setAcquisitionId(acquisitionId);
						break;
					}
				}

				for (int i = 0; i < sampleInfo.length; i++) {
					info[i + 1] = sampleInfo[i];
					// Derived entry i takes the i-th of the 4 reserved IDs, so createOutput must
					// return no more than NUMBER_OF_DATA entries.
					info[i + 1].setId(sID.get(i));
					info[i + 1].setAcquisitionId(acquisitionId);
				}
				returnDataObject = new GroupData(info, lastTimestamp);
				returnDataObject.setAcquisitionId(acquisitionId);
				output = new DataOutput(ID, getDescription(), returnDataObject);
			}
			// Consumers are notified even when lastData is not a GroupData, in which case they see
			// the previous output.
			iterator = consumers.iterator();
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
	
	/**
	 * Gets the help context.
	 *
	 * @return the help context
	 */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.DOMINANT_WAVELENGTH_PURITY;
	}
	
	/**
	 * Close.
	 */
	@Override
	public void close() {
		super.close();
		// This returns exactly the NUMBER_OF_DATA IDs reserved in initValues.
		for (int i = 0; i < NUMBER_OF_DATA; i++)
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
	}
	
	/**
	 * Method to init values.
	 */
	private void initValues() {
		for (int i = 0; i < NUMBER_OF_DATA; i++) {
			// IDs are reserved before loadControl, so they exist before the first evaluation.
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}
		colorFilter.add(new DominantWavelengthPurity());
		
		loadControl();
	}
}
