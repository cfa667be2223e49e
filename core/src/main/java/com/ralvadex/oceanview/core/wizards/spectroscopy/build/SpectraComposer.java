/*
 * Holds one lazily created instance and has no other state or behavior.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

public class SpectraComposer {

	/**
	 *
	 * @return Instance
	 */
	public static SpectraComposer getInstance() {
		return SpectraComposerHolder.INSTANCE;
	}

	private SpectraComposer() {
	}

	private static class SpectraComposerHolder {

		private static final SpectraComposer INSTANCE = new SpectraComposer();
	}
}
