/*
 * Negates a single node input and passes the result downstream. evaluate branches on the input
 * kind in current, as supplied by SingleAlgorithm. A SCALAR negates doubleValue, while ARRAY and
 * MULTI negate the whole operands array through ArrayMath, and MULTI keeps the input axis. The
 * scalar display is shown only for a scalar result. The result is tagged with acquisitionId,
 * stored in output and announced to each consumer.
 */
package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class Negate extends SingleAlgorithm
{
    
    /**
     * The constructor sets the visible labels. The type label keeps only ID % 100, so ID 342 shows
     * as "_42 (" followed by the menu name.
     */
    public Negate(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        typeName = "_" + ID % 100 + " (" + MathFactory.NEGATE.getMenuName() + ")";
        name = MathFactory.NEGATE.toString();
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Negate"));
    }
    
    @Override
    public Image getIcon(int i)
    {
        // The icon is loaded from the classpath and scaled to the schematic node size from
        // ImagePreferences.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/negative_128px.png",true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * The opened state shows the same icon, whatever the index.
     */
    public Image getOpenedIcon(int i)
    {
        return getIcon(0);
    }
    
    @Override
    public void evaluate()
    {
        Data mathData;
        switch(current)
        {
            case SCALAR:
                // Unary minus flips the sign bit, so 0.0 becomes -0.0 and NaN stays NaN. For
                // example, 2.5 becomes -2.5.
                double single = -doubleValue;
                mathData = new ScalarData(single, lastTimestamp);
                // The scalar display is turned on only here; the array branches turn it off, so
                // the display always matches the kind of the last result.
                properties.setDisplay(true);
                break;
            case ARRAY:
                double[] result = new ArrayMath().negateArray(operands);
                mathData = new ArrayData(result, lastTimestamp);
                properties.setDisplay(false);
                break;
            case MULTI:
                result = new ArrayMath().negateArray(operands);
                // The input axis is passed through unchanged, and setDataAxis is then applied to
                // the negated values.
                mathData = new SpectrumData(axis, result, lastTimestamp);
                setDataAxis(mathData, result);
                properties.setDisplay(false);
                break;
            default:
                // Any other input kind returns without changing output or notifying consumers.
                return;
        }
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        // A ConcurrentModificationException raised while notifying consumers is reported as a
        // warning and does not propagate from evaluate.
        for (Iterator<OutputConsumer> it1 = consumers.iterator(); it1.hasNext();)
        {
            try
            {
                OutputConsumer consumer = it1.next();
                consumer.newOutput();
            }
            catch (ConcurrentModificationException exc)
            {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, exc);
            }
        }
    }
    
    @Override
    public HelpCtx getHelpCtx() 
    {
        return CoreHelpContexts.NEGATE;
    }
    
}
