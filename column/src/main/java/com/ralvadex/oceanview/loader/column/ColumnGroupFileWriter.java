/*
 * Appends one block of text per call to a group's output file. On the startup call it first writes
 * a header built from bundle text, the FileHeaderData credentials and properties for the first
 * item's description, and a title row naming each item. It then adds one data row, either from
 * ColumnPeaksWriter for peak-mark groups or as time, epoch and one value per item, and appends the
 * bytes to the file through a FileChannel.
 */
package com.ralvadex.oceanview.loader.column;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.StringProvider;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

public class ColumnGroupFileWriter
{

    public ColumnGroupFileWriter(Data[] data, FileHeaderData headerData, DataPair dp)
    {
        this.data = data;
        this.header = headerData;
        this.pair = dp;
        // Read once from the first item; an empty array fails here. This name selects the
        // credentials and properties in the header.
        nodeName=data[0].getDisplayDescription();
    }

    public void fileTimeWriteNIO(File outFile, boolean startup) throws FileNotFoundException
    {

        StringBuilder sb = new StringBuilder(4096);

        //get the header information i.e title, credentials, properties other
        //also need time series vs array style write
        //need to check for preffered display method if PEAK_MARKS format 
        //differently 
        if(startup)
        {
                  
            // ColumnFileData passes true only on the first save for a name, so the header sits
            // once at the top of each file.
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.header.vname",outFile.getName())).append(System.lineSeparator());
            // Newlines inside each credential or property become spaces so each entry stays on a
            // single header line.
            header.getCredentials(nodeName)
                    .stream()
                    .forEach(creds -> sb.append(creds.replace('\n', ' ').trim()).append(System.lineSeparator()));
            
            
            header.getProperties(nodeName)
                    .stream()
                    .forEach(props -> sb.append(props.replace('\n', ' ').trim()).append(System.lineSeparator()));

            
            //after header instructions
            sb.append(System.lineSeparator());
            //big single<alpha><beta>
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column1"));
  
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column2")).append(System.lineSeparator());
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column2_1"));
            // One tab-prefixed title per item, in the same order as the values in the data rows; a
            // null description is shown as "unknown".
            for (Data d : data)
            {
                sb.append(DELIMITER);
                String title=d.getDisplayDescription();
                if(null==title)
                {
                    title="unknown";
                }
                sb.append(title);
            }

            sb.append(System.lineSeparator());
        }

        // Only the first item's display method decides between the peak row and the plain value
        // row.
        if (data[0].getPreferredDisplayMethod() == DisplayMethod.PEAK_MARKS)
        {
            ColumnPeaksWriter csWriter = new ColumnPeaksWriter(data, pair);
            sb.append(csWriter.format());
        } else
        {
            //add time and date
            double time=System.currentTimeMillis();
            // DateFormat treats the Number as epoch milliseconds; the same value, formatted with
            // "#", becomes the whole-number epoch column.
            sb.append(timeFormat.format(time));
            sb.append(DELIMITER);
            sb.append(epochFormat.format(time));
            sb.append(DELIMITER);
            
            //big double<alpha> loop    
            for (Data d : data)
            {
                if (d instanceof StringData && d.getNamedQuantity(0) instanceof StringProvider)
                {
                    String alpha = ((StringProvider) d.getNamedQuantity(0)).getAsString();
                    sb.append(alpha);
                } else if (d.getNamedQuantity(0) instanceof DoubleScalarProvider)
                {
                    Double intense = ((DoubleScalarProvider) d.getNamedQuantity(0)).getAsDouble();
                    sb.append(pair.getFirst().format(intense.doubleValue()));
                }
                // Every item gets a tab even when no value is written, keeping columns lined up
                // with the titles.
                sb.append(DELIMITER);
            }
            sb.append(System.lineSeparator());
        }
        try
        {
            // getBytes uses the platform's default charset.
            byte[] input = sb.toString().getBytes();
            ByteBuffer buffer = ByteBuffer.wrap(input);
            // Opening in append mode keeps the header and earlier rows; the resources close the
            // channel and stream after the write.
            try (FileOutputStream fos = new FileOutputStream(outFile, true);
                    FileChannel channel = fos.getChannel())
            {
                //channel modifies its position
                channel.write(buffer);
            }
        
        } catch(IOException ex)
        {
            // A FileNotFoundException from opening the stream is an IOException too, so it is
            // logged here rather than thrown to the caller.
            Logger.getLogger(ColumnPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.file.close"), ex);
        }
    }

    private final Data[] data;
    private final FileHeaderData header;
    private final DataPair<DecimalFormat, DecimalFormat> pair;
    private final String nodeName;
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final DecimalFormat epochFormat = new DecimalFormat("#");
    private static final String DELIMITER = "\t";


}
