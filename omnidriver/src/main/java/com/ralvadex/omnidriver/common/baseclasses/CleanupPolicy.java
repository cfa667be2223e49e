/*
 * Two shared policy objects, KEEP and REMOVE, say whether an item is dropped after finalization.
 * Each one answers removeAfterFinalize() from a boolean fixed at construction.
 */
package com.ralvadex.omnidriver.common.baseclasses;

public abstract class CleanupPolicy 
{
	public abstract boolean removeAfterFinalize();
	
	/**
	 * KEEP answers false and REMOVE answers true.
	 */
	public static final CleanupPolicy KEEP = new KeepAfterFinalize();
	public static final CleanupPolicy REMOVE = new RemoveAfterFinalize();
	
	/**
	 * Trivial classes for
	 * post-finalize cleanup policy.
	 */
	
	private static class Trivial extends CleanupPolicy
	{
		protected Trivial(boolean rem){ remove = rem; }
		
		protected boolean remove;
		@Override
		public boolean removeAfterFinalize(){ return remove; }
	}
	
	private static class KeepAfterFinalize extends Trivial
	{
		KeepAfterFinalize(){ super(false); }
	}
	
	private static class RemoveAfterFinalize extends Trivial
	{
		RemoveAfterFinalize(){ super(true); }
	}
}
