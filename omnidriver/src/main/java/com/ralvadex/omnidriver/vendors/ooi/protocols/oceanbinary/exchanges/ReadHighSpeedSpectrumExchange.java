/*
 * Reads a batch of raw spectra in one transaction. The constructor queues a request transfer
 * followed by a ReadSpectrumExchange response sized by readout length and pixel count. transfer()
 * then runs the transaction's raw transfer once per spectrum. setNumberOfSpectra must be called
 * before transfer(): the count starts at zero, and a zero count yields an empty collection. Each
 * raw reply is checked, copied into a fixed-width row, and the rows are returned together as a
 * ByteArrayCollection.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.data.ByteArrayCollection;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;

/**
 * ReadHighSpeedSpectrumExchange handles the Omnidriver 
 * Serializable obect 'readSpectra(int numSpectra)'.
 * Used only for reading multiple unformatted spectra. 
 * Returns a byte[][] of unformatted spectra. Requires having
 * already called setNumberOfSpectra(int numberOfSpecta).   
 * 
 */
public class ReadHighSpeedSpectrumExchange extends TransactionImpl
{	
	public ReadHighSpeedSpectrumExchange(int readoutLength, int numberOfPixels)
	{
		// Both sizes later set buffer and row widths, so zero or negative values are rejected
		// before any transfer is queued.
		if ((readoutLength <= 0) || (numberOfPixels <= 0))
			throw new IllegalArgumentException("Readout Length and Number of" +
					"Pixels must be greater than zero.");
		this.readoutLength = readoutLength;
		this.numberOfPixels = numberOfPixels;
		Transfer request =  new RequestSpectrumExchange();
		Transfer response = new ReadSpectrumExchange(readoutLength, numberOfPixels);

		addTransfer(request);
		addTransfer(response);
	}
	
	public void setNumberOfSpectra(int numberOfSpectra)
	{
		this.numberOfSpectra = numberOfSpectra;
	}
	
	@Override
	public Data transfer(TransferHelper helper) throws ProtocolException {
		
		// A negative count from setNumberOfSpectra makes this allocation throw
		// NegativeArraySizeException, and each row allocated here is replaced by the matching raw
		// reply below.
		byte spectra[][] = new byte[numberOfSpectra][readoutLength];
		
		// Collect the raw spectra
		for (int i = 0; i < numberOfSpectra; i++)
		{
			spectra[i] = super.rawTransfer(helper);
		}
		
		byte spectraCollection[][] = new byte[numberOfSpectra][readoutLength]; 
		
		// Place collection of _unformatted_ spectra in 
		// returnSpectra byte array:
		for (int i = 0; i < numberOfSpectra; i++)
		{
			if (null == spectra[i])
			{
				throw new ProtocolException(
						"Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. " +
						"Without this data, it is not possible to produce a formatted spectrum."); 
			}
			
			byte[] rawData = spectra[i];
			if (rawData.length < readoutLength)
			{
				throw new ProtocolException("Raw spectral data is shorter than the expected readout length.");
			}
			// Longer replies are trimmed to the row width: with readoutLength 4096, a 4100-byte
			// reply keeps only its first 4096 bytes.
			System.arraycopy(rawData, 0, spectraCollection[i], 0, readoutLength);
		}

		// Pack the byte[][] into a ByteArrayCollection to return:
		ByteArrayCollection retval = new ByteArrayCollection(spectraCollection);

		return retval;
	}
	
	protected int numberOfPixels = 0;
	protected int readoutLength = 0;
	protected int numberOfSpectra = 0;
}
