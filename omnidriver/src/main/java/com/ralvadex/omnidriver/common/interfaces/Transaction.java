package com.ralvadex.omnidriver.common.interfaces;

/** a list of individual Transfer objects containing representations 
 * of Protocol-like data sequences.
 */
public
interface Transaction extends Exchange, Transferable
{
	/**
	 * Each added Transfer is itself Transferable and carries its own protocol hints.
	 */
	public void addTransfer (Transfer transfer);
}
