package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

/**
 * ReadUnformattedSpectrum32AndMetadataExchange handles retrieving the unformatted data product for a spectrometer acquisition.
 * This is the set of ADC values produced by the device hardware without any adjustment for
 * spectrometer-specific features that are normally controlled by user settings such as software electric dark 
 * values, wavelength calibration coefficients, etc. 
 * 
 * This variant reads spectra with 4 bytes per pixel plus metadata. 
 * 
 */
public class ReadUnformattedSpectrum32AndMetadataExchange extends TransferImpl
{	
    /**
     * Bytes of metadata in each response. They are counted in the receive buffer size.
     */
    protected static final int METADATA_LENGTH = 32;

	public ReadUnformattedSpectrum32AndMetadataExchange(int pixels)
	{
		super();

		if (pixels <= 0)
		{
			throw new IllegalArgumentException("Number of pixels must be greater than zero.");
		}
		
		hints.add(new OBPSpectrumHint());
		direction = TransferDirection.FROM_DEVICE;

		setNumberOfPixels(pixels);
	}
	
    @Override
	public Data transfer(TransferHelper helper) throws ProtocolException
	{
        Data xferResult = null;
        xferResult = super.transfer(helper);

        if (null == xferResult)
        {
            throw new ProtocolException(
                    "Unable to obtain raw spectral data."); 
        }
        
        OceanBinaryProtocolMessage message = OceanBinaryProtocolMessage.parseByteStream(
                ((ByteArray)xferResult).getByteArray());
        
        // Any other message type is rejected rather than decoded.
        if (message.getMessageType() != 1050920)
        {
            String text = "Got unexpected message type response for spectrum read (" +
                    message.getMessageType() + ")";
            throw new ProtocolException(text);
        }
        
        // Only the message payload is returned, without the OBP header and footer.
        byte data[] = message.getData();
        ByteArray byteArray = new ByteArray(data);
        
		return byteArray;
	}
	
	protected int       numberOfPixels = 0;
    
    /**
     * Final because the constructor calls it, so a subclass cannot override it mid-construction.
     * For example, 1024 pixels need 1024 * 4 + 64 + 32 = 4192 bytes.
     */
    public final void setNumberOfPixels(int pixels) {
        this.numberOfPixels = pixels;
        // Pixel data plus the OBP header/footer (64 bytes) and the metadata.
        this.buffer = new byte[numberOfPixels * 4 + 64 + METADATA_LENGTH];
        this.length = this.buffer.length;
        checkBufferSize();
    }
}
