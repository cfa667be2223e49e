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
import com.ralvadex.spam.advancedprocessing.colorspaces.CIELAB;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Converts the XYZ tristimulus values to CIE LAB color space and displays them
 * on the standard color space charts.
 */
public class CIELabConvert extends ColorAlgorithm {

	/** The Constant NUMBER_OF_DATA. */
	private static final int NUMBER_OF_DATA = 5;

	/**
	 * Instantiates a new CIE Lab converter.
	 *
	 * @param ID the id number
	 * @param np the {@link NodeProvider} that this is connected to
	 */
	public CIELabConvert(int ID, NodeProvider np) {
		super(ID, np);
		// The description joins the visual name and the ID, so two nodes of this type are told
		// apart only by their ID.
		description = getVisualName() + ":" + ID;
		name = MathFactory.CIE_LAB.toString();
		setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CIELAB"));
		// Only the last two decimal digits of the ID are kept. For example, ID 1234 gives "_34 ("
		// + menu name + ")", so IDs 34 and 134 get the same type name.
		typeName = "_" + (ID % 100) + " (" + MathFactory.CIE_LAB.getMenuName() + ")";
		setNodeName(name);
		// This must run after super(), because it fills sID and colorFilter, which evaluate() and
		// close() rely on.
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
		// The image is loaded and rescaled on every call, so a change to the schematic node size
		// preferences shows up the next time the icon is asked for.
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cie_lab_128px.png", true);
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
		// The opened and closed states share one icon.
		return getIcon(0);
	}

	/**
	 * Called whenever there is a new set of data from the input node. Converts
	 * the ColorData to CIE Lab color space data.
	 * @see {@link Data}
	 * @see {@link ColorData}
	 */
	@Override
	public void evaluate() {
		Data data;
		Iterator<OutputConsumer> iterator;
		// Only GROUP input is handled. In any other mode, output is left as it was and no consumer
		// is notified.
		switch (current) {
		case GROUP:
			data = lastData;
			if (data instanceof GroupData) {
				GroupData returnDataObject;
				Data[] sampleInfo = createOutput(data);
				// Slot 0 is kept for the incoming "ResultColor" entry. If no element matches,
				// info[0] stays null and is still published.
				Data[] info = new Data[sampleInfo.length + 1]; // adds one because ColorData is also returned

				// This cast expects named quantity 0 of the group to hold a Data[]. Any other
				// element type throws ClassCastException here.
				Data[] dArray = (Data[]) ((GroupData) data).getNamedQuantity(0).getElements();
				for (Data result : dArray) {
					// The first CIEColorData tagged "ResultColor" wins, and later ones are
					// ignored.
					if (result instanceof CIEColorData && result.getDisplayDescription().equals("ResultColor")) {
						info[0] = result;
						info[0].setAcquisitionId(acquisitionId);
						break;
					}
				}

				for (int i = 0; i < sampleInfo.length; i++) {
					info[i + 1] = sampleInfo[i];
					// Each derived entry i takes the i-th ID reserved in initValues, so
					// createOutput must return no more than NUMBER_OF_DATA (5) entries.
					info[i + 1].setId(sID.get(i));
					info[i + 1].setAcquisitionId(acquisitionId);
				}

				returnDataObject = new GroupData(info, lastTimestamp);
				returnDataObject.setAcquisitionId(acquisitionId);
				output = new DataOutput(ID, getDescription(), returnDataObject);
			}
			// Consumers are notified even when lastData is not a GroupData. In that case they see
			// the previous output unchanged.
			iterator = consumers.iterator();
			while (iterator.hasNext()) {
				try {
					iterator.next().newOutput();
				} catch (ConcurrentModificationException e) {
					// A ConcurrentModificationException is logged as a warning and is not thrown
					// out of evaluate().
					ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gets the help context for this module.
	 *
	 * @return The help context.
	 * @see {@link Algorithm#getHelpCtx()}
	 */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.CIE_LAB;
	}

	/**
	 * Closes this Algorithm and removes all listeners.
	 */
	@Override
	public void close() {
		super.close();
		// This returns exactly the NUMBER_OF_DATA IDs taken in initValues. Both loops must use the
		// same count, or IDs are lost or returned twice.
		for (int i = 0; i < NUMBER_OF_DATA; i++)
			IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
	}
	
	/**
	 * Method to init values.
	 */
	private void initValues() {
		for (int i = 0; i < NUMBER_OF_DATA; i++) {
			// IDs are reserved before loadControl, so they exist before any evaluation can use
			// them.
			sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
		}
		colorFilter.add(new CIELAB());
		
		loadControl();
	}
}
