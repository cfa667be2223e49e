package com.ralvadex.oceanview.loader.spc.grams;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.XYDoubleArrayDataAdapter;

import java.util.Date;

/**
 * Class utilizes the other classes to generate spectral data in the binary SPC
 * format. It can then be exported to disk as a binary file.
 * 
 * Note: currently all types of data exported out only use the XY plane, its also
 * assumed that the units of the graphs are the same as those used in the SPC format
 */
public class GramsSPC {

    private static String nodeName;

    // TO DO:
    // May need a generic version which can be used by shutterless techniques 
    // in addition to many techniques in high pressure methodology too, so right now XYPlane= ( X/Y Data ) 
    // needs to be expanded for other types which is beyond scope at the moment
    public static byte[] getSPCByteStream(Data data, FileHeaderData fileHeader) {
        // generateLogBytes reads this static field, so it must be set before the log is built
        // below.
        nodeName = data.getDisplayDescription();
        XYDoubleArrayDataAdapter adapter = XYDoubleArrayDataAdapter.create(data);
        if (null == adapter) {
            // Data without an XY adapter gives an empty stream.
            return new byte[0];
        }
        double[] xArray = adapter.getValuesAsDoubleArray(0);
        double[] yArray = adapter.getValuesAsDoubleArray(1);
        int length = xArray.length;
        byte version = GramsSPCConstants.VERSION_NEW_LSB;
        // top file value
        GramsSPCHeader header = new GramsSPCHeader(version);
        // this next line may be unnecessary now?
        header.setNumberOfPoints(length);
        // Needs at least one point; an empty X array makes index 0 out of range.
        header.setFirstPointX(xArray[0]);
        header.setLastPointX(xArray[length - 1]);
        header.setXType(GramsSPCUtils.getSPCXUnit(data.getNamedQuantity(0).getUnitDescriptor()));
        header.setYType(GramsSPCUtils.getSPCYUnit(data.getNamedQuantity(1).getUnitDescriptor()));
        header.setDate(new Date());
        header.setSourceDescription("RalvaDex Inc.");
        header.setNumberOfSubfiles(1);
        // TXVALS, matching the explicit X array written after the header.
        header.setFlags((byte) GramsSPCConstants.TXVALS);

        header.setExperiment((byte) GramsSPCConstants.SPC_GENERAL);
        // sub header values
        GramsSPCSubHeader subHeader = new GramsSPCSubHeader(version);
        byte[] subHeaderBytes = subHeader.getByteStream();
        // asserted spaces where data will reside
        byte[] xBytes = GramsSPCUtils.encodeDataArray(xArray, version);
        byte[] yBytes = GramsSPCUtils.encodeDataArray(yArray, version);
        byte[] log = generateLogBytes(fileHeader, version);
        // The log follows header, X, sub header and Y. For example, sizes of 512, 4000, 32 and
        // 4000 bytes put the log at byte 8544. This must be set before getByteStream so the value
        // lands in the header bytes.
        header.setLogOffset(header.getLength() + xBytes.length + subHeaderBytes.length + yBytes.length);
        // create return file
        byte[] headerBytes = header.getByteStream();
        int offset = 0;
        int returnSize = headerBytes.length + subHeaderBytes.length + xBytes.length + yBytes.length + log.length;
        byte[] retval = new byte[returnSize];
        // This write order must match the offset computed above.
        offset = GramsSPCUtils.addToStream(headerBytes, retval, offset);
        offset = GramsSPCUtils.addToStream(xBytes, retval, offset);
        offset = GramsSPCUtils.addToStream(subHeaderBytes, retval, offset);
        offset = GramsSPCUtils.addToStream(yBytes, retval, offset);
        offset = GramsSPCUtils.addToStream(log, retval, offset);
        return retval;
    }

    // builds the log block from the header properties of the current node name
    protected static byte[] generateLogBytes(FileHeaderData head, byte version) {
        StringBuilder sb = new StringBuilder();
        // Properties are joined with no separator.
        for (String props : head.getProperties(nodeName)) {
            sb.append(props);
        }
        GramsSPCLog log = new GramsSPCLog(version);
        log.setTextLog(sb.toString());
        return log.getByteStream();
    }
}
