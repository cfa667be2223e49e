/*
 * Schematic math node that adds two inputs, each of which can be a scalar, a plain array or a
 * spectrum with an axis. The DualAlgorithm base supplies the kind of each input in state, scalar
 * values in scalar, array values in operands and axes in axis. evaluate picks one of nine kind
 * combinations, builds the sum through ArrayMath, stores it as output and notifies the consumers.
 * applySwap changes only the order flag and the label shown in the properties, because the sum
 * does not depend on input order.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/** 
 * 'Math' array sub type that adds the two incoming arrays. Wraps the SPAM
 * routine addArray within arrayMath.
 */
public class Add extends DualAlgorithm {

	/** Creates a new instance of Add */
	public Add(int ID, NodeProvider np) {
		super(ID, np, false);
		// The order label starts in its A form, which matches the false branch of applySwap.
		properties.setOrderChange(NbBundle.getMessage(Add.class,
				"array.addition.A"));
		description = getVisualName() + ":" + ID;
		name = MathFactory.ADD.toString();
		// Only ID%100 is used, so ID 207 gives "_7 (" plus the menu name and ")".
		typeName = "_" + ID % 100 + " (" + MathFactory.ADD.getMenuName() + ")";
		setNodeName(name);
		setHoverInformation(NbBundle.getMessage(
				MathFactory.class, "TTH_Add"));
	}

	@Override
	public Image getIcon(int type) {
		Image img = ImageUtilities
				.loadImage(
						"com/ralvadex/oceanview/core/resources/icons/schematic/plus_128px.png",
						true);
		return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
				ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
	}

	public Image getOpenedIcon(int type) {
		return getIcon(0);
	}

	@Override
	public void evaluate() {
		Data result;
		// The outer switch is on the first input's kind and the inner switch on the second's. An
		// unknown kind in either returns before output is replaced or any consumer is notified.
		switch (state[0]) {
		case SCALAR:
			switch (state[1]) {
			case SCALAR:
				// Two scalars give a scalar; for example, 2.5 and 4 give 6.5.
				result = new ScalarData(scalar[0] + scalar[1], lastTimestamp);
				break;
			case ARRAY:
				// A scalar with an array adds the constant to each element through addConstant.
				double[] number = new ArrayMath().addConstant(operands[1],
						scalar[0]);
				result = new ArrayData(number, lastTimestamp);
				break;
			case MULTI:
				double[] set = new ArrayMath().addConstant(operands[1], scalar[0]);
				// When a spectrum is involved, the spectrum's own axis is used, here axis[1]
				// because the second input is the spectrum.
				result = new SpectrumData(axis[1], set, lastTimestamp);
				setDataAxis(result, set);
				break;
			default:
				return;
			}
			break;
		case ARRAY:
			switch (state[1]) {
			case SCALAR:
				double[] constant = new ArrayMath().addConstant(operands[0],
						scalar[1]);
				result = new ArrayData(constant, lastTimestamp);
				break;
			case ARRAY:
				// Two arrays are combined element by element by addArray, which is left to handle
				// their lengths.
				double[] array = new ArrayMath()
						.addArray(operands[0], operands[1]);

				result = new ArrayData(array, lastTimestamp);
				break;
			case MULTI:
				double[] group = new ArrayMath()
						.addArray(operands[0], operands[1]);
				// An array plus a spectrum yields a spectrum on the second input's axis.
				result = new SpectrumData(axis[1], group, lastTimestamp);
				setDataAxis(result, group);
				break;
			default:
				return;
			}
			break;
		case MULTI:
			switch (state[1]) {
			case SCALAR:
				double[] add = new ArrayMath().addConstant(operands[0],
						scalar[1]);
				result = new SpectrumData(axis[0], add, lastTimestamp);
				setDataAxis(result, add);
				break;
			case ARRAY:
			case MULTI:
				double[] resultArray = new ArrayMath().addArray(operands[0],
						operands[1]);
				result = new SpectrumData(axis[0], resultArray, lastTimestamp);
				// setDataAxis is called only when both inputs are spectra; a spectrum plus a plain
				// array keeps axis[0] without that call.
				if (state[1].equals(StateTypes.MULTI))
					setDataAxis(result, resultArray);
				break;
			default:
				return;
			}
			break;
		default:
			return;
		}

		// The shared tail copies the acquisition id onto the result, replaces output and then
		// notifies each consumer. Concurrent-modification errors are logged as warnings and do not
		// stop the loop.
		result.setAcquisitionId(acquisitionId);
		output = new DataOutput(ID, getDescription(), result);

		// Notify all the consumers of the algorithm's output
		Iterator<OutputConsumer> outputIterator = consumers.iterator();
		while (outputIterator.hasNext()) {
			try {
				outputIterator.next().newOutput();
			} catch (ConcurrentModificationException e) {
				ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
			}
		}
	}

	@Override
	public void applySwap(boolean order) {
		// The flag is stored first so that isOrder reflects the new choice when the label is
		// picked: true selects the B text and false the A text.
		setOrder(order);
		if (isOrder())
			properties.setOrderChange(NbBundle.getMessage(Subtract.class,
					"array.addition.B"));
		else
			properties.setOrderChange(NbBundle.getMessage(Subtract.class,
					"array.addition.A"));
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public HelpCtx getHelpCtx() {
		return CoreHelpContexts.ADD;
	}
	
}
