package com.ralvadex.omnidriver.api.types;

public class BluetoothPin {
	/** The pin bytes */
	private byte[] pin;
	
	
	
	public BluetoothPin(byte[] pin) {
		// Keeps the caller's array itself, so later changes to it show here.
		this.pin = pin;
	}


	/**
	 * Returns the pin bytes
	 * @return the pin
	 */
	public byte[] getPin() {
		return pin;
	}
}
