/*
 * Builds one tab-separated row for a group of Data items: local time of day, epoch milliseconds,
 * then one column per item. A StringData item with a StringProvider is written as text, an item
 * with a DoubleScalarProvider goes through the pair's first DecimalFormat, and any other item
 * leaves an empty column.
 */
package com.ralvadex.oceanview.loader.column;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.StringProvider;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ColumnGroupDataWriter
{

    public ColumnGroupDataWriter(Data[] data, DataPair dp)
    {
        this.data = data;
        this.pair = dp;
    }

    public String format(StringBuilder sb)
    {
        //add time and date
        double time = System.currentTimeMillis();
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the same
        // double serves the clock column and, with pattern "#", the whole-number epoch column.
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
            // The tab follows every item, so empty columns keep later values aligned and the row
            // ends with a tab.
            sb.append(DELIMITER);

        }
        sb.append(System.lineSeparator());

        // The returned text includes whatever sb already held, since the row is appended to it.
        return sb.toString();
    }

    private final Data[] data;
    private final DataPair<DecimalFormat, DecimalFormat> pair;
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final DecimalFormat epochFormat = new DecimalFormat("#");
    private static final String DELIMITER = "\t";

}
