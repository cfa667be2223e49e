package com.ralvadex.oceanview.loader.spc.grams;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsIrradUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsorbUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.CountsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.DegreesCelsiusUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.FrequencyUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicronUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PPMUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PercentUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PixelUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ReflectUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelIrradUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelativeUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMillisecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeSecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TransmitUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.VoltageUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WaveNumberUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helpers shared by the SPC blocks: unit codes, data encoding and stream assembly.
 */
public class GramsSPCUtils {

    /**
     * Maps the unit of an X axis to its SPC X unit code. Units without an SPC code, and a missing
     * descriptor, give X_ARBITRARY.
     */
    public static byte getSPCXUnit(UnitDescriptor unit) {
        int code = GramsSPCConstants.X_ARBITRARY;
        if (unit instanceof WavelengthUnitDescriptor) {
            code = GramsSPCConstants.X_NANOMETERS;
        } else if (unit instanceof RamanUnitDescriptor) {
            code = GramsSPCConstants.X_RAMAN_SHIFTS;
        } else if (unit instanceof WaveNumberUnitDescriptor) {
            code = GramsSPCConstants.X_WAVENUMBER;
        } else if (unit instanceof MicronUnitDescriptor) {
            code = GramsSPCConstants.X_MICRONS;
        } else if (unit instanceof PixelUnitDescriptor) {
            code = GramsSPCConstants.X_DATA_POINTS;
        } else if (unit instanceof FrequencyUnitDescriptor) {
            code = GramsSPCConstants.X_GIGAHERTZ;
        } else if (unit instanceof TimeSecondsUnitDescriptor) {
            code = GramsSPCConstants.X_SECONDS;
        } else if (unit instanceof TimeMillisecondsUnitDescriptor) {
            code = GramsSPCConstants.X_MILLISECONDS;
        } else if (unit instanceof TimeMicrosecondsUnitDescriptor) {
            code = GramsSPCConstants.X_MICROSECONDS;
        } else if (unit instanceof PPMUnitDescriptor) {
            code = GramsSPCConstants.X_PPM;
        } else if (unit instanceof DegreesCelsiusUnitDescriptor) {
            code = GramsSPCConstants.X_DEGREES_C;
        }
        return (byte) code;
    }

    /**
     * Maps the unit of a Y axis to its SPC Y unit code. Units without an SPC code, and a missing
     * descriptor, give Y_ARBITRARY.
     */
    public static byte getSPCYUnit(UnitDescriptor unit) {
        int code = GramsSPCConstants.Y_ARBITRARY;
        if (unit instanceof CountsUnitDescriptor) {
            code = GramsSPCConstants.Y_COUNTS;
        } else if (unit instanceof AbsorbUnitDescriptor) {
            code = GramsSPCConstants.Y_ABSORBANCE;
        } else if (unit instanceof TransmitUnitDescriptor) {
            code = GramsSPCConstants.Y_TRANSMISSION;
        } else if (unit instanceof ReflectUnitDescriptor) {
            code = GramsSPCConstants.Y_REFLECTION;
        } else if (unit instanceof RelIrradUnitDescriptor || unit instanceof RelativeUnitDescriptor) {
            code = GramsSPCConstants.Y_RELATIVE_INTENSITY;
        } else if (unit instanceof AbsIrradUnitDescriptor) {
            code = GramsSPCConstants.Y_INTENSITY;
        } else if (unit instanceof PercentUnitDescriptor) {
            code = GramsSPCConstants.Y_PERCENT;
        } else if (unit instanceof VoltageUnitDescriptor) {
            code = GramsSPCConstants.Y_VOLTS;
        } else if (unit instanceof DegreesCelsiusUnitDescriptor) {
            code = GramsSPCConstants.Y_DEGREES_C;
        }
        return (byte) code;
    }

    /**
     * Encodes the values as 4 byte IEEE floats, the form SPC uses for X arrays and for Y values
     * when the exponent is 0x80. For example, 3 values give 12 bytes.
     */
    public static byte[] encodeDataArray(double[] values, byte version) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(getByteOrder(version));
        for (double value : values) {
            buffer.putFloat((float) value);
        }
        return buffer.array();
    }

    /**
     * Copies source into target at offset and returns the offset just after it.
     */
    public static int addToStream(byte[] source, byte[] target, int offset) {
        System.arraycopy(source, 0, target, offset, source.length);
        return offset + source.length;
    }

    // VERSION_NEW_MSB files store numbers most significant byte first, every other version least
    // significant byte first
    static ByteOrder getByteOrder(byte version) {
        if (version == GramsSPCConstants.VERSION_NEW_MSB) {
            return ByteOrder.BIG_ENDIAN;
        }
        return ByteOrder.LITTLE_ENDIAN;
    }

    private GramsSPCUtils() {
        // Prevent instantiation by private constructor.
    }
}
