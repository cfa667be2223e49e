package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IrradCalProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IrradCalReadAreaExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IrradCalReadExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IrradCalWriteAreaExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IrradCalWriteExchange;

/**
 * Reads, writes and deletes the irradiance calibration and the collection area over the legacy
 * protocol.
 */
public class OOILegacyIrradCalProtocol extends ProtocolHelperImpl implements
		IrradCalProtocolInterface {

	/**
	 * @param pixelCount
	 *            the number of pixels covered by the calibration
	 */
	public OOILegacyIrradCalProtocol(int pixelCount) {
		super(new OOIProtocol());
		// Fixed at construction. It sizes every calibration exchange and caps how many values
		// readIrradCal returns.
		this.numberOfPixels = pixelCount;
	}

	/**
	 * Returns whether the spectrometer has a stored irradiance calibration
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer for the calibration
	 * @return true if the calibration data is available via the bus
	 */
	@Override
	public boolean hasIrradCal(Bus bus) throws ProtocolException {
		// Create an exchange
		IrradCalReadExchange exchange = new IrradCalReadExchange(1);
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		// The exchange is built for one value, which is enough to test the first four bytes.
		Data result = exchange.transfer(helper);
		if (null != result && result instanceof ByteArray) {
			// Unpack the calibration
			byte[] bytes = ((ByteArray) result).getByteArray();
			// Fewer than four bytes cannot hold one value, so the calibration counts as absent.
			if (bytes.length < 4) {
				return (false);
			}
			// Four 0xFF bytes mean the storage was never written. Any other byte in the first four
			// marks a stored calibration.
			boolean unprogrammed = true;
			for (int i = 0; i < 4 && i < bytes.length; i++) {
				if ((bytes[i] & 0xFF) != 0xFF) {
					unprogrammed = false;
					break;
				}
			}
			return (!unprogrammed);
		}
		// A null or non-ByteArray reply counts as no calibration, not as an error.
		return (false);
	}

	/**
	 * Returns an irradiance calibration from a spectrometer
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer for the calibration
	 * @return the calibration data; throws if it is not available
	 */
	@Override
	public double[] readIrradCal(Bus bus) throws ProtocolException {
		// Create an exchange
		IrradCalReadExchange exchange = new IrradCalReadExchange(
				this.numberOfPixels);
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		Data result = exchange.transfer(helper);
		if (null != result && result instanceof ByteArray) {
			// Unpack the calibration
			byte[] bytes = ((ByteArray) result).getByteArray();
			if (bytes.length < 4) {
				throw new ProtocolException("Unable to read calibration data.");
			}
			boolean unprogrammed = true;
			for (int i = 0; i < 4 && i < bytes.length; i++) {
				if ((bytes[i] & 0xFF) != 0xFF) {
					unprogrammed = false;
					break;
				}
			}
			if (unprogrammed) {
				throw new ProtocolException(
						"Calibration not stored on device.");
			}

			// Each value takes four bytes, and a short reply yields fewer values instead of
			// failing. For example, 2048 pixels with a 4000-byte reply gives 1000 values.
			int calLength = Math.min(numberOfPixels, bytes.length / 4);
			double[] retval = new double[calLength];
			for (int i = 0; i < calLength; i++) {
				int offset = i * 4;
				// Decoded as a big-endian IEEE 754 float, so bytes 3F 80 00 00 give 1.0.
				int raw = ((bytes[offset] & 0xFF) << 24)
						| ((bytes[offset + 1] & 0xFF) << 16)
						| ((bytes[offset + 2] & 0xFF) << 8)
						| (bytes[offset + 3] & 0xFF);
				float value = Float.intBitsToFloat(raw);
				// Widening a float to double is exact, so no precision is lost here.
				retval[i] = value;
			}

			return (retval);
		}

		throw new ProtocolException("Calibration not stored on device.");
	}

	/**
	 * Writes an irradiance calibration to a spectrometer
	 * 
	 * 
	 * @param bus
	 *            the bus on which to write the calibration
	 * @param cal
	 *            the calibration coefficients.
	 */
	@Override
	public void writeIrradCal(Bus bus, double[] cal)
			throws ProtocolException {

		// Create an exchange
		IrradCalWriteExchange exchange = new IrradCalWriteExchange(
				numberOfPixels);
		// Set the calibration
		exchange.setCalibration(cal);
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		// Transfer the payload with no response expected
		exchange.transfer(helper);

	}

	/**
	 * Deletes an irradiance calibration from an instrument
	 * 
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer to clear the irrad cal
	 */
	@Override
	public void deleteIrradCal(Bus bus) throws ProtocolException {
		// Create an exchange
		IrradCalWriteExchange exchange = new IrradCalWriteExchange(
				numberOfPixels);
		// Set the exchange to perform a deletion
		exchange.deleteCalibration();
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		// Transfer the payload with no response expected
		exchange.transfer(helper);

	}

	/**
	 * Returns whether the spectrometer has a stored collection area
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer for the given collection
	 * @return true if a positive collection area is available via the bus
	 */
	@Override
	public boolean hasCollectionArea(Bus bus) throws ProtocolException {
		try {
			// Any ProtocolException from the read turns into false. A zero or negative area also
			// counts as absent.
			return (readCollectionArea(bus) > 0);
		} catch (ProtocolException pe) {
			return (false);
		}
	}

	/**
	 * Returns an irradiance collection area from a spectrometer
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer for the given collection
	 * @return the collection area; throws if it is not available
	 */
	@Override
	public double readCollectionArea(Bus bus) throws ProtocolException {
		// Create an exchange
		IrradCalReadAreaExchange exchange = new IrradCalReadAreaExchange(
				this.numberOfPixels);
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		Data result = exchange.transfer(helper);
		if (null != result && result instanceof ByteArray) {
			// Unpack the calibration
			byte[] bytes = ((ByteArray) result).getByteArray();
			// Uses the same unwritten-storage test as the calibration: four 0xFF bytes.
			boolean unprogrammed = true;
			for (int i = 0; i < 4 && i < bytes.length; i++) {
				if (0xFF != (bytes[i] & 0xFF)) {
					unprogrammed = false;
				}
			}
			if (unprogrammed) {
				throw new ProtocolException(
						"Collection area not stored on device.");
			}

			if (bytes.length < 4) {
				throw new ProtocolException("Failed to read collection area.");
			}

			// Same big-endian float layout as each calibration value.
			int raw = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16)
					| ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);

			// An all-zero word would decode to 0.0, so it is reported as missing rather than
			// returned.
			if (0 == raw) {
				throw new ProtocolException("Collection area is zero");
			}
			double retval = Float.intBitsToFloat(raw);
			return (retval);
		}

		throw new ProtocolException("Failed to read collection area.");

	}

	/**
	 * Writes an collection area calibration to a spectrometer
	 * 
	 * 
	 * @param bus
	 *            the bus on which to write the collection area
	 * @param area
	 *            the collection area.
	 */
	@Override
	public void writeCollectionArea(Bus bus, double area)
			throws ProtocolException {

		// Create an exchange
		IrradCalWriteAreaExchange exchange = new IrradCalWriteAreaExchange(
				numberOfPixels);
		// Set the calibration
		exchange.setCollectionArea(area);
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		// Transfer the payload with no response expected
		exchange.transfer(helper);

	}

	/**
	 * Deletes a collection area from an instrument
	 * 
	 * 
	 * @param bus
	 *            the bus on which to ask spectrometer to clear the collection area
	 */
	@Override
	public void deleteCollectionArea(Bus bus) throws ProtocolException {
		// Create an exchange
		IrradCalWriteAreaExchange exchange = new IrradCalWriteAreaExchange(
				numberOfPixels);
		// Set the exchange to perform a deletion
		exchange.deleteCollectionArea();
		// Get the appropriate helpers for the exchange
		TransferHelper helper = bus.getHelper(exchange.getHints());

		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge the given protocol and bus.");
		}

		// Transfer the payload with no response expected
		exchange.transfer(helper);

	}

	private final int numberOfPixels;

}
