package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.spam.constants.PhysicalConstants;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * This class converts the units and data of the graph.
 */
public class UnitConversions {

    private String units;
    private Data data;

    /**
     * The default constructor leaves units and data unset.
     */
    public UnitConversions() {
    }

    /**
     * Sets the desired unit for the graph and the data object in order to
     * convert both units and data.
     *
     * @param units desired unit
     * @param data passed in data object
     */
    public UnitConversions(String units, Data data) {
        this.units = units;
        this.data = data;
    }

    /**
     * Converts the x axis data to pixels.
     *
     * @param pixels pixel data
     * @return pixel number data
     */
    public double[] processPixel(double[] pixels) {
        //Pixel = x axis data
        double[] pixelNumber = new double[pixels.length];
        //converts the x axis data to pixel number
        for (int i = 0; i < pixelNumber.length; i++) {
            // Only the length of the input is used: element i becomes pixel index i, so {400, 401,
            // 402} gives {0, 1, 2}.
            pixelNumber[i] = i;
        }
        return pixelNumber;
    }

    /**
     * Converts the x axis data to frequency.
     *
     * @param wavelengths wavelength in nm
     * @return frequency data in GigaHertz
     */
    public double[] processFrequency(double wavelengths[]) {
        // Returns frequency in Gigahertz
        double[] gigahertz = new double[wavelengths.length];

        //convert x axis data into frequency
        for (int i = 0; i < wavelengths.length; i++) {
            // Each x value is the speed-of-light constant divided by the wavelength. A zero
            // wavelength gives Infinity, not an exception.
            gigahertz[i] = PhysicalConstants.SPEED_OF_LIGHT_c.getValue() / wavelengths[i];
        }
        return gigahertz;
    }

    /**
     * Converts the x axis data to micron.
     *
     * @param wavelengths wavelength in nm
     * @return microns
     */
    public double[] processMicrons(double[] wavelengths) {
        double[] microns = new double[wavelengths.length];
        //Converts the x axis data (wavelength) to micrometer
        //1 nm = (1/1000) micron
        for (int i = 0; i < wavelengths.length; i++) {
            // For example, 500 nm becomes 0.5 µm.
            microns[i] = (wavelengths[i]) / 1000.00;
        }
        return microns;
    }

    /**
     * Converts the x axis data to wave number.
     *
     * @param wavelengths unconverted wavelength data
     * @return wavenumber of each wavelength
     */
    public double[] processWavenumber(double[] wavelengths) {
        double[] wavenumbers = new double[wavelengths.length];
        //Converts x axis data(wavelength) to wavenumber in cm^-1
        //1 nm = (1/10,000,000) centimeters
        for (int i = 0; i < wavenumbers.length; i++) {
            // 1e7 / λ(nm) gives cm⁻¹, so 500 nm becomes 20000 cm⁻¹. A zero wavelength gives
            // Infinity.
            wavenumbers[i] = (1e7) / wavelengths[i];
        }
        return wavenumbers;
    }

    /**
     * Converts x axis data to Raman shift in wave numbers.
     * 
     * @param laserWavelength the laser wavelength to compute the Raman spectra
     * @param wavelengths unconverted wavelength data
     * @return Raman shift of each wavelength
     */
    public double[] processRaman(double laserWavelength, double[] wavelengths){
        double[] shifts = new double[wavelengths.length];
        for (int i = 0; i < wavelengths.length; i++){
            // Shift = laser wavenumber minus sample wavenumber, in cm⁻¹. With a 785 nm laser and
            // an 800 nm sample, 12738.85 − 12500 ≈ 238.85. Wavelengths longer than the laser give
            // positive shifts.
            shifts[i] = nmToCounts(laserWavelength) - 1.0 / (wavelengths[i]*.0000001);
        }
        return shifts;
    }
    
    private double nmToCounts(double nm){
        // Converts nm to cm⁻¹ (nm × 1e-7 = cm), so 785 nm gives about 12738.85.
        return 1.0 / (nm*.0000001);
    }
    /**
     * Converts and sets the units of the graph.
     *
     * @return value of converted units
     */
    public Data getResult() {

        //gets the first NamedQuantity object (xaxis) of the data object
        //Here wave is short form for wavelength(nm)
        NamedQuantity wave = data.getNamedQuantity(0);
        //gets the elements of the xAxis (wavelength)
        double[] xunits = (double[]) wave.getElements();

        // units must equal the localized display name from the bundle. Any other string leaves the
        // data unchanged. The x quantity must hold a double[] and implement
        // XunitConversionCompatable, or the casts throw.
        if (units.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Pixel.name"))) {
            xunits = processPixel(xunits);

            //sets the xAxis to the new pixel number
            ((XunitConversionCompatable) wave).setElementArray(xunits);
            wave.getUnitDescriptor().setQuantityName(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Pixel.name"));
            wave.getUnitDescriptor().setUnitAbbreviation(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Pixel.unit"));
            wave.getUnitDescriptor().setFormat(new DecimalFormat(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Pixel.format")));
        } else if (units.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Micron.name"))) {
            xunits = processMicrons(xunits);

            //sets the xAxis to the new microns number
            ((XunitConversionCompatable) wave).setElementArray(xunits);
            // The micron branch keeps the wavelength quantity name and the existing number format.
            // Only the unit abbreviation changes.
            wave.getUnitDescriptor().setQuantityName(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Wavelength.name"));
            wave.getUnitDescriptor().setUnitAbbreviation(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Micron.unit"));
        } else if (units.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.GigaHertz.name"))) {
            xunits = processFrequency(xunits);

            //sets the xAxis to the new frequency number
            ((XunitConversionCompatable) wave).setElementArray(xunits);
            wave.getUnitDescriptor().setQuantityName(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.GigaHertz.name"));
            wave.getUnitDescriptor().setUnitAbbreviation(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.GigaHertz.unit"));
            wave.getUnitDescriptor().setFormat(new DecimalFormat(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.GigaHertz.format")));

        } else if (units.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.WaveNumber.name"))) {
            xunits = processWavenumber(xunits);
            //sets the xAxis to the new waveNumber
            ((XunitConversionCompatable) wave).setElementArray(xunits);
            wave.getUnitDescriptor().setQuantityName(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.WaveNumber.name"));
            wave.getUnitDescriptor().setUnitAbbreviation(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.WaveNumber.unit"));
            wave.getUnitDescriptor().setFormat(new DecimalFormat(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.WaveNumber.format")));

        }
        // The same Data object is returned, with its x axis converted in place. Callers holding
        // that object also see the change.
        return data;

    }
}
