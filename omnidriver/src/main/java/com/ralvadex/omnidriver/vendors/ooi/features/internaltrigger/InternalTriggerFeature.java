package com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.Set;

/**
 * The InternalTriggerFeature interface describes a feature that manages setting
 * detector internal trigger source and period characteristics.
 *
 */
public interface InternalTriggerFeature extends Feature, FeatureInterfaceProvider
{
	/**
	 * Retrieves the number of trigger source selectors for the detector.
	 *
	 * @return Number of trigger source selectors.
	 */
	int getNumberOfTriggerSourceSelectors();

	/**
	 * Retrieves the set of possible TriggerSource for this detector
	 *
	 * @param protocol
	 *            The protocol to use to communicate with the hardware.
	 * @param bus
	 *            The bus this request applies to.
	 * @param singleIntegrationModeIndex
	 *            Index of the detector to query for info. This is used if the
	 *            detector supports multiple trigger sources.
	 * @return Set of possible TriggerSources
	 * @throws FeatureException
	 */
	Set<TriggerSource> getAllTriggerSources(Protocol protocol, Bus bus, int singleIntegrationModeIndex)
			throws FeatureException;

	/**
	 * Retrieves the current trigger source for a detector.
	 *
	 * @param protocol
	 *            The protocol to use to communicate with the hardware.
	 * @param bus
	 *            The bus this request applies to.
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @return Trigger source.
	 * @throws FeatureException
	 *             If an error occurs or if the trigger source is unsupported.
	 */
	TriggerSource getTriggerSource(Protocol protocol, Bus bus, int triggerSourceIndex) throws FeatureException;

	/**
	 * Sets the current trigger source for a detector.
	 *
	 * @param protocol
	 *            The protocol to use to communicate with the hardware.
	 * @param bus
	 *            The bus this request applies to.
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @param triggerSource
	 *            The trigger source.
	 * @throws FeatureException
	 *             If an error occurs or if the trigger source is unsupported.
	 */
	void setTriggerSource(Protocol protocol, Bus bus, int triggerSourceIndex, TriggerSource triggerSource)
			throws FeatureException;

	/**
	 * Sets the internal trigger period in microseconds.
	 *
	 * @param protocol
	 *            The protocol to use to communicate with the hardware.
	 * @param bus
	 *            The bus this request applies to.
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @param microseconds
	 *            Trigger period in microseconds.
	 * @throws FeatureException
	 *             If an error occurs.
	 */
	void setInternalTriggerPeriodMicroseconds(Protocol protocol, Bus bus, int triggerSourceIndex, int microseconds)
			throws FeatureException;

	/**
	 * Retrieves the internal trigger period in microseconds.
	 *
	 * @param protocol
	 *            The protocol to use to communicate with the hardware.
	 * @param bus
	 *            The bus this request applies to.
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @return Trigger period in microseconds.
	 * @throws FeatureException
	 *             If an error occurs.
	 */
	int getInternalTriggerPeriodMicroseconds(Protocol protocol, Bus bus, int triggerSourceIndex)
			throws FeatureException;

	/**
	 * Retrieves the minimum amount of time allowed for an internal trigger
	 * period.
	 *
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @return Minimum trigger period in microseconds.
	 * @throws FeatureException
	 *             If an error occurs.
	 */
	int getInternalTriggerPeriodMinimumMicroseconds(int triggerSourceIndex) throws FeatureException;

	/**
	 * Retrieves the maximum amount of time allowed for an internal trigger
	 * period.
	 *
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @return Maximum trigger period in microseconds.
	 * @throws FeatureException
	 *             If an error occurs.
	 */
	int getInternalTriggerPeriodMaximumMicroseconds(int triggerSourceIndex) throws FeatureException;

	/**
	 * Retrieves the increment / decrement that can be used for internal trigger
	 * periods. A minimum of 1 microsecond should be returned in the event the
	 * resolution for the internal trigger period is a value less than one
	 * microsecond.
	 *
	 * @param triggerSourceIndex
	 *            Index of the detector to query for info. Some detectors
	 *            support multiple trigger sources.
	 * @return Increment / decrement value in microseconds. This should be
	 *         greater than or equal to 1 microsecond.
	 * @throws FeatureException
	 *             If an error occurs.
	 */
	int getInternalTriggerPeriodIncrementMicroseconds(int triggerSourceIndex) throws FeatureException;

}
