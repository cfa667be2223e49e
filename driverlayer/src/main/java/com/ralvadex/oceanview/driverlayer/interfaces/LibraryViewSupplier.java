package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * It has one abstract method, so a lambda or method reference can implement it.
 */
public interface LibraryViewSupplier {

	/**
	* 	Supplies the library view for the given selection.
	*/
	public void supplyView(String selectedBox);
	
}
