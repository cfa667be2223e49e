package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.WindowSpanSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.filter.cleanpeaks.CleanPeaks;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This class represents the Clean Peak operation algorithm. It clean peaks
 * of the data when there's outstanding noise.
 */
public class CleanPeak extends SingleAlgorithm
{
    /**
     * Instantiates a new clean peak algorithm.
     * @param ID related ID to this algorithm
     * @param np node provider reference
     */
    public CleanPeak(int ID, NodeProvider np)
    {
        // Only the last two digits of the ID appear in the type name, so ID 1234 gives "_34 (…)"
        // and IDs 34 and 134 look the same.
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.CLEAN_PEAK.toString();
        typeName = "_" + (ID % 100) + " (" + MathFactory.CLEAN_PEAK.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CleanPeaks"));

        // inserts all the parameters for algorithm
        SubControlListener controls = new WindowSpanSub();
        applyControlParameters(controls);
        // Field initializers have run by this point, so the default written here is the declared
        // span of 0.
        initValues();
    }

    @Override
    public Image getIcon(int index)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/high_pass_filter_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int index)
    {
        return getIcon(0);
    }

    /**
     * Method cleans out outstanding, contrasting peaks for an entire spectrum curve.
     */
    @Override
    public void evaluate()
    {
        Data mathData;

        double[] result;
        double[] xresult;

        switch(current) {
            case ARRAY:
                // Full-length copies are separate arrays, so whatever process does to its
                // arguments leaves operands and axis unchanged.
                result = Arrays.copyOfRange(operands, 0, operands.length);
                xresult = Arrays.copyOfRange(axis, 0, axis.length);
                result = cleaned.process(xresult, result, span,2);
                mathData = new ArrayData(result, lastTimestamp);
                break;
            case MULTI:
                result = Arrays.copyOfRange(operands, 0, operands.length);
                xresult = Arrays.copyOfRange(axis, 0, axis.length);
                result = cleaned.process(xresult, result, span,2);
                // The spectrum takes the original axis, not the copy that was handed to process.
                mathData = new SpectrumData(axis, result,lastTimestamp);
                setDataAxis(mathData, result);
                break;
            default:
                // Other input kinds produce no output and leave the properties display as it is.
                return;
        }

        // makes the properties hidden
        properties.setDisplay(false);

        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        // A ConcurrentModificationException from next() or newOutput() is only logged at fine
        // level and never escapes evaluate.
        for( final Iterator<OutputConsumer> iterator = consumers.iterator(); iterator.hasNext();) {
            try {
                iterator.next().newOutput();
            }
            catch(ConcurrentModificationException ex) {
                logger.fine(ex.getLocalizedMessage());
            }

        }
    }

    /**
     * Operation caches the most recent parameter data sent
     * to the algorithm.
     * @param values new parameter values
     */
    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        int temp = 0;
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a null entry keeps
            // the old span as well.
            temp = Integer.parseInt(values.getValue().get(0));       // the span is always at position 0 of the list
        }
        catch(NumberFormatException e) {
            return;
        }
        // span changes only after a successful parse, so bad input leaves the previous value in
        // use.
        span = temp;
    }

    /**
     * Caches settings values which are saved to a
     * project file for later use and duplication.
     * @param values persisted values
     */
    @Override
    public void persistParameters(AlgorithmParameters values)
    {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    /**
     * returns the help id associated with the node
     * @return the help ctx
     */
    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.HIGH_PASS;
    }

    /**
     * Method establishes default values for the algorithm on first use.
     */
    private void initValues()
    {
        AlgorithmParameters ap = new AlgorithmParameters();

        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();

        // Written as text, so the default span appears as "0".
        r.add("" + span);

        // One visible flag for each value in r.
        v.add(true);

        ap.setValue(r);
        ap.setVisible(v);

        persistParameters(ap);
    }

    // local variables

    /** Span integer. */
    private int span = 0;

    /** Clean class */
    private CleanPeaks cleaned = new CleanPeaks(true);
}
