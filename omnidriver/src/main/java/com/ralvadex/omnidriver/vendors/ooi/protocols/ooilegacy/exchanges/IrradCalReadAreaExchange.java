package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

public class IrradCalReadAreaExchange extends IrradCalExchange {

	public IrradCalReadAreaExchange(int numberOfPixels) {
		super(numberOfPixels);
		setupTransfers();
	}

	/**
	 * This reads one 60-byte block just past the pixel blocks. For example, 2048 pixels take 8192
	 * bytes, which rounds up to 137 blocks, so the address is 8220; zero pixels give address 0.
	 */
	private void setupTransfers() {
		// calculate the total number of bytes required
		int totalBytesRequired = numberOfPixels * BYTES_PER_PIXEL;
		// calculate the number of blocks required (at 60 bytes per block)
		int numberOfBlocks = (int) Math.ceil((double)totalBytesRequired / (double)BLOCK_TRANSFER_SIZE);
		// request a single block at the address following the pixel blocks
		int readoutAddress = numberOfBlocks * BLOCK_TRANSFER_SIZE;
		IrradCalRequestBlockTransfer request = new IrradCalRequestBlockTransfer(readoutAddress);
		IrradCalReadBlockTransfer response = new IrradCalReadBlockTransfer(BLOCK_TRANSFER_SIZE);
		// add both to the transaction
		addTransfer(request);
		addTransfer(response);
	}

}
