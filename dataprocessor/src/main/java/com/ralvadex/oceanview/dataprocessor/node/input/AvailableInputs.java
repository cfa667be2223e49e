package com.ralvadex.oceanview.dataprocessor.node.input;

/**
 * Describes how many inputs a ProcessorNode accepts, as returned by getAvailableInputs.
 * 
 */
public enum AvailableInputs {

	/**
	 * A source: devices, constants, captures and file nodes take no outside input.
	 */
	NONE,

	/**
	 * One input, e.g. an acquisition or a single-input algorithm.
	 */
	SINGLE,

	/**
	 * Two inputs, used by the dual algorithms.
	 */
	DOUBLE,

	/**
	 * Several inputs, used by the multi-input algorithms and the multiplexer.
	 */
	DUALQUAD,

	/**
	 * As many inputs as the node is given, e.g. spectrum views and output controls.
	 */
	MAX
}
