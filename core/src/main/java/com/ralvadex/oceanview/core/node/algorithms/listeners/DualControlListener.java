package com.ralvadex.oceanview.core.node.algorithms.listeners;

/**
 * Sub-control for two-input algorithms. Swap, indicator and order are booleans, while the first
 * and second order values are strings kept separately from them.
 */
public interface DualControlListener extends SubControlListener
{
	/**
	 * </pre>
	 * Apply the swap setting of the inputs.
	 * </pre>
	 * 
	 * @param swap
	 */
	void applySwap(boolean swap);

	/**
	 * </pre>
	 * Get the first order indicator.
	 * </pre>
	 */
	String getFirstOrder();

	/**
	 * </pre>
	 * Set the first order indicator.
	 * </pre>
	 */
	void setFirstOrder(String first);

	/**
	 * </pre>
	 * Get the second order indicator.
	 * </pre>
	 */
	String getSecondOrder();

	/**
	 * </pre>
	 * Set the second order indicator.
	 * </pre>
	 */
	void setSecondOrder(String second);

	/**
	 * </pre>
	 * Get the first order indicator.
	 * </pre>
	 */
	boolean isIndicator();

	/**
	 * </pre>
	 * Set the first order indicator.
	 * </pre>
	 */
	void setIndicator(boolean first);
	
	/**
	 * </pre>
	 * Get the order for plotting only selected input data.
	 * </pre>
	 */
	boolean isOrder();

	/**
	 * </pre>
	 * Set the order for plotting only selected input data. Choices: Normal or Swap.
	 * </pre>
	 */
	void setOrder(boolean first);
}
