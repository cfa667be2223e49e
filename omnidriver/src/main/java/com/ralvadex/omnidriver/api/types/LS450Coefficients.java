package com.ralvadex.omnidriver.api.types;

import com.ralvadex.omnidriver.api.constants.LS450CoefficientTypes;

/**
 * Holds the calibration values as plain doubles. Any coefficient never set reads 0.0.
 */
public class LS450Coefficients {
	/** Temperature calibration slope */
	private double temperatureCalibrationSlope;
	/** Temperature calibration intercept */
	private double temperatureCalibrationIntercept;
	
	/** no temperature correction */
	private double o2_IO_NoTemperatureCorrection;
	/** order 0 to 2 */
	private double o2_IO_0;
	/**
	 * Order 1 and 2 terms of the IO group.
	 */
	private double o2_IO_1; 
	private double o2_IO_2;
	
	/** no temperature correction */
	private double o2_K_NoTemperatureCorrection;
	/** order 0 to 2 */
	private double o2_K_0; 
	/**
	 * Order 1 and 2 terms of the K group.
	 */
	private double o2_K_1;
	private double o2_K_2;
	
	/** no temperature correction */
	private double o2_K1_NoTemperatureCorrection;
	/** order 0 to 2 */
	private double o2_K1_0;
	/**
	 * Order 1 and 2 terms of the K1 group.
	 */
	private double o2_K1_1;
	private double o2_K1_2;
	
	/** no temperature correction */
	private double o2_K2_NoTemperatureCorrection;
	/** order 0 to 2 */
	private double o2_K2_0;
	/**
	 * Order 1 and 2 terms of the K2 group.
	 */
	private double o2_K2_1;
	private double o2_K2_2;
	
	
	
	
	/**
	 * contructor
	 */
	public LS450Coefficients()
	{}
	
	
	/**
	 * sets the coefficient based on the type
	 * @param c the type
	 * @param value the value
	 */
	public void setCoefficient (LS450CoefficientTypes c, double value)
	{
		// Switching on a null type throws NullPointerException before any case is tested.
		switch(c)
		{
		// Each case here must match the same case in getCoefficient, so a value set by type reads
		// back by the same type.
		case TEMPERATURE_CALIBRATION_SLOPE:
			setTemperatureCalibrationSlope(value);
			break;
		case TEMPERATURE_CALIBRATION_INTERCEPT:
			setTemperatureCalibrationIntercept(value);
			break;
		// Enum names use IO where the field and setter names use o2_IO. They map one to one.
		case O2_PROBE_IO_NO_TEMPERATURE_CORRECTION:
			setO2_IO_NoTemperatureCorrection(value);
			break;
		case O2_PROBE_IO_0:
			setO2_IO_0(value);
			break;
		case O2_PROBE_IO_1:
			setO2_IO_1(value);
			break;
		case O2_PROBE_IO_2:
			setO2_IO_2(value);
			break;
		case O2_PROBE_K_NO_TEMPERATURE_CORRECTION:
			setO2_K_NoTemperatureCorrection(value);
			break;
		case O2_PROBE_K_0:
			setO2_K_0(value);
			break;
		case O2_PROBE_K_1:
			setO2_K_1(value);
			break;
		case O2_PROBE_K_2:
			setO2_K_2(value);
			break;
		case O2_PROBE_K1_NO_TEMPERATURE_CORRECTION:
			setO2_K1_NoTemperatureCorrection(value);
			break;
		case O2_PROBE_K1_0:
			setO2_K1_0(value);
			break;
		case O2_PROBE_K1_1:
			setO2_K1_1(value);
			break;
		case O2_PROBE_K1_2:
			setO2_K1_2(value);
			break;
		case O2_PROBE_K2_NO_TEMPERATURE_CORRECTION:
			setO2_K2_NoTemperatureCorrection(value);
			break;
		case O2_PROBE_K2_0:
			setO2_K2_0(value);
			break;
		case O2_PROBE_K2_1:
			setO2_K2_1(value);
			break;
		case O2_PROBE_K2_2:
			setO2_K2_2(value);
			break;
		// Reached by any enum constant without a case here. A new constant needs a case in both
		// switches.
		default:
			// Nothing is stored when the type is unsupported.
			throw new IllegalArgumentException ("Unsupported Type");
		}
	}
	
	/**
	 * Gets the coefficient based on the type
	 * @param c the type
	 * @return the value of the coefficient
	 */
	public double getCoefficient (LS450CoefficientTypes c)
	{
		// Mirror of setCoefficient. The two switches must list the same types, or a stored value
		// cannot be read back by type.
		switch(c)
		{
		case TEMPERATURE_CALIBRATION_SLOPE:
			return getTemperatureCalibrationSlope();
		case TEMPERATURE_CALIBRATION_INTERCEPT:
			return getTemperatureCalibrationIntercept();
		case O2_PROBE_IO_NO_TEMPERATURE_CORRECTION:
			return getO2_IO_NoTemperatureCorrection();
		case O2_PROBE_IO_0:
			return getO2_IO_0();
		case O2_PROBE_IO_1:
			return getO2_IO_1();
		case O2_PROBE_IO_2:
			return getO2_IO_2();
		case O2_PROBE_K_NO_TEMPERATURE_CORRECTION:
			return getO2_K_NoTemperatureCorrection();
		case O2_PROBE_K_0:
			return getO2_K_0();
		case O2_PROBE_K_1:
			return getO2_K_1();
		case O2_PROBE_K_2:
			return getO2_K_2();
		case O2_PROBE_K1_NO_TEMPERATURE_CORRECTION:
			return getO2_K1_NoTemperatureCorrection();
		case O2_PROBE_K1_0:
			return getO2_K1_0();
		case O2_PROBE_K1_1:
			return getO2_K1_1();
		case O2_PROBE_K1_2:
			return getO2_K1_2();
		case O2_PROBE_K2_NO_TEMPERATURE_CORRECTION:
			return getO2_K2_NoTemperatureCorrection();
		case O2_PROBE_K2_0:
			return getO2_K2_0();
		case O2_PROBE_K2_1:
			return getO2_K2_1();
		case O2_PROBE_K2_2:
			return getO2_K2_2();
		// Same rule as setCoefficient: an unlisted type throws rather than returning 0.0.
		default:
			throw new IllegalArgumentException ("Unsupported Type");
		}
	}

	
	/**
	 * @return the o2_IO_0
	 */
	public double getO2_IO_0() {
		// The plain accessors below have no range checks, so any double, including NaN, is kept as
		// given.
		return o2_IO_0;
	}

	/**
	 * @param o2_IO_0 the o2_IO_0 to set
	 */
	public void setO2_IO_0(double o2_IO_0) {
		this.o2_IO_0 = o2_IO_0;
	}

	/**
	 * @return the o2_IO_1
	 */
	public double getO2_IO_1() {
		return o2_IO_1;
	}

	/**
	 * @param o2_IO_1 the o2_IO_1 to set
	 */
	public void setO2_IO_1(double o2_IO_1) {
		this.o2_IO_1 = o2_IO_1;
	}

	/**
	 * @return the o2_IO_2
	 */
	public double getO2_IO_2() {
		return o2_IO_2;
	}

	/**
	 * @param o2_IO_2 the o2_IO_2 to set
	 */
	public void setO2_IO_2(double o2_IO_2) {
		this.o2_IO_2 = o2_IO_2;
	}

	/**
	 * @return the o2_IO_NoTemperatureCorrection
	 */
	public double getO2_IO_NoTemperatureCorrection() {
		return o2_IO_NoTemperatureCorrection;
	}

	/**
	 * @param o2_IO_NoTemperatureCorrection the o2_IO_NoTemperatureCorrection to set
	 */
	public void setO2_IO_NoTemperatureCorrection(
			double o2_IO_NoTemperatureCorrection) {
		this.o2_IO_NoTemperatureCorrection = o2_IO_NoTemperatureCorrection;
	}

	/**
	 * @return the o2_K1_0
	 */
	public double getO2_K1_0() {
		return o2_K1_0;
	}

	/**
	 * @param o2_K1_0 the o2_K1_0 to set
	 */
	public void setO2_K1_0(double o2_K1_0) {
		this.o2_K1_0 = o2_K1_0;
	}

	/**
	 * @return the o2_K1_1
	 */
	public double getO2_K1_1() {
		return o2_K1_1;
	}

	/**
	 * @param o2_K1_1 the o2_K1_1 to set
	 */
	public void setO2_K1_1(double o2_K1_1) {
		this.o2_K1_1 = o2_K1_1;
	}

	/**
	 * @return the o2_K1_2
	 */
	public double getO2_K1_2() {
		return o2_K1_2;
	}

	/**
	 * @param o2_K1_2 the o2_K1_2 to set
	 */
	public void setO2_K1_2(double o2_K1_2) {
		this.o2_K1_2 = o2_K1_2;
	}

	/**
	 * @return the o2_K1_NoTemperatureCorrection
	 */
	public double getO2_K1_NoTemperatureCorrection() {
		return o2_K1_NoTemperatureCorrection;
	}

	/**
	 * @param o2_K1_NoTemperatureCorrection the o2_K1_NoTemperatureCorrection to set
	 */
	public void setO2_K1_NoTemperatureCorrection(
			double o2_K1_NoTemperatureCorrection) {
		this.o2_K1_NoTemperatureCorrection = o2_K1_NoTemperatureCorrection;
	}

	/**
	 * @return the o2_K2_0
	 */
	public double getO2_K2_0() {
		return o2_K2_0;
	}

	/**
	 * @param o2_K2_0 the o2_K2_0 to set
	 */
	public void setO2_K2_0(double o2_K2_0) {
		this.o2_K2_0 = o2_K2_0;
	}

	/**
	 * @return the o2_K2_1
	 */
	public double getO2_K2_1() {
		return o2_K2_1;
	}

	/**
	 * @param o2_K2_1 the o2_K2_1 to set
	 */
	public void setO2_K2_1(double o2_K2_1) {
		this.o2_K2_1 = o2_K2_1;
	}

	/**
	 * @return the o2_K2_2
	 */
	public double getO2_K2_2() {
		return o2_K2_2;
	}

	/**
	 * @param o2_K2_2 the o2_K2_2 to set
	 */
	public void setO2_K2_2(double o2_K2_2) {
		this.o2_K2_2 = o2_K2_2;
	}

	/**
	 * @return the o2_K2_NoTemperatureCorrection
	 */
	public double getO2_K2_NoTemperatureCorrection() {
		return o2_K2_NoTemperatureCorrection;
	}

	/**
	 * @param o2_K2_NoTemperatureCorrection the o2_K2_NoTemperatureCorrection to set
	 */
	public void setO2_K2_NoTemperatureCorrection(
			double o2_K2_NoTemperatureCorrection) {
		this.o2_K2_NoTemperatureCorrection = o2_K2_NoTemperatureCorrection;
	}

	/**
	 * @return the o2_K_0
	 */
	public double getO2_K_0() {
		return o2_K_0;
	}

	/**
	 * @param o2_K_0 the o2_K_0 to set
	 */
	public void setO2_K_0(double o2_K_0) {
		this.o2_K_0 = o2_K_0;
	}

	/**
	 * @return the o2_K_1
	 */
	public double getO2_K_1() {
		return o2_K_1;
	}

	/**
	 * @param o2_K_1 the o2_K_1 to set
	 */
	public void setO2_K_1(double o2_K_1) {
		this.o2_K_1 = o2_K_1;
	}

	/**
	 * @return the o2_K_2
	 */
	public double getO2_K_2() {
		return o2_K_2;
	}

	/**
	 * @param o2_K_2 the o2_K_2 to set
	 */
	public void setO2_K_2(double o2_K_2) {
		this.o2_K_2 = o2_K_2;
	}

	/**
	 * @return the o2_K_NoTemperatureCorrection
	 */
	public double getO2_K_NoTemperatureCorrection() {
		return o2_K_NoTemperatureCorrection;
	}

	/**
	 * @param o2_K_NoTemperatureCorrection the o2_K_NoTemperatureCorrection to set
	 */
	public void setO2_K_NoTemperatureCorrection(double o2_K_NoTemperatureCorrection) {
		this.o2_K_NoTemperatureCorrection = o2_K_NoTemperatureCorrection;
	}

	/**
	 * @return the temperatureCalibrationIntercept
	 */
	public double getTemperatureCalibrationIntercept() {
		return temperatureCalibrationIntercept;
	}

	/**
	 * @param temperatureCalibrationIntercept the temperatureCalibrationIntercept to set
	 */
	public void setTemperatureCalibrationIntercept(
			double temperatureCalibrationIntercept) {
		this.temperatureCalibrationIntercept = temperatureCalibrationIntercept;
	}

	/**
	 * @return the temperatureCalibrationSlope
	 */
	public double getTemperatureCalibrationSlope() {
		return temperatureCalibrationSlope;
	}

	/**
	 * @param temperatureCalibrationSlope the temperatureCalibrationSlope to set
	 */
	public void setTemperatureCalibrationSlope(double temperatureCalibrationSlope) {
		this.temperatureCalibrationSlope = temperatureCalibrationSlope;
	}
	
	
}
