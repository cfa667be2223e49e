package com.ralvadex.oceanview.api.baseclasses;

public class DataBoard {

	private double wavelength;
	private boolean changed;

	/**
	 * Private so the only instance is the one created in DataBoardHolder.
	 */
	private DataBoard() {
	}

	public static DataBoard getInstance() {
		return DataBoardHolder.INSTANCE;
	}

	/**
	 * This class is loaded, and INSTANCE built, only on the first getInstance call; JVM class
	 * initialization runs that creation once.
	 */
	private static class DataBoardHolder {

		private static final DataBoard INSTANCE = new DataBoard();
	}

	/**
	 * @return the wavelength
	 */
	public double getWavelength() {
		return wavelength;
	}

	/**
	 * @param wavelength
	 *            the wavelength to set
	 */
	public void setWavelength(double wavelength) {
		this.wavelength = wavelength;
		// Marks changed even if the value is the same; only setChanged(false) clears the flag.
		setChanged(true);
	}

	/**
	 * @return the changed
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * @param changed
	 *            the changed to set
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * @return the xUnitConversion
	 */
	public String getxUnitConversion() {
		return xUnitConversion;
	}

	/**
	 * @param xUnitConversion
	 *            the xUnitConversion to set
	 */
	public void setxUnitConversion(String xUnitConversion) {
		this.xUnitConversion = xUnitConversion;
	}

	private String xUnitConversion = "Wavelengths";
}
