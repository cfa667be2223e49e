package com.ralvadex.omnidriver.api.features;

/**
 * Enables communication on the serial peripheral interface (SPI) bus from
 * user space to the resources attached to the SPI bus (such as connected
 * plugin cards).  Some platforms may provide multiple SPI buses, and each
 * bus can contain multiple Chip Selects (CS).
 * 
 * Users of this capability must take care not to perturb spectrometer
 * operation by accessing a chip-select concurrent with the spectrometer's
 * internal use; there is no arbitration API exposed on the SPI bus.
 * 
 */
public interface SPIFeatureInterface extends FeatureInterface {
	/**
	 * Return the number of SPI buses presented by this spectrometer.
	 */
	int getNumberOfSPIBuses();

	/**
	 * Perform a SPI transfer of "data" to the specified chipSelect and return
	 * the resulting bytes.
	 *
	 * @param bus array as per getNumberOfSPIBuses ( >=0)
	 * @param chipSelect integer as per getNumberOfSPIChipSelects(bus)
	 * @param data array of arbitrary data (length > 0)
	 * @param chipSelectDelayUsecs < 255 microseconds delay (0 for no delay) between CS assertion and clock generation
	 */
	byte[] doSPITransfer(int bus, int chipSelect, byte[] data, int chipSelectDelayUsecs);

	/**
	 * Return the number of Chip Selects attached to the SPI bus identified by
	 * 'bus'.
	 *
	 * @param bus
	 * @return >= 0
	 */
	int getNumberOfSPIChipSelects(int bus);
}
