package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.FilterSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.advancedprocessing.filter.HighPassFilter;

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
 * This class represents the High Pass operation algorithm, applied to
 * array and spectrum input data.
 */
public class HighPass extends SingleAlgorithm
{
    /**
     * Instantiates a new high pass algorithm.
     * @param ID current ID related to this algorithm
     * @param np node provider reference
     */
    public HighPass(int ID, NodeProvider np)
    {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.HIGH_PASS.toString();
        // Only the last two digits of the ID appear in the type name, so ID 1234 gives "_34 (…)".
        typeName = "_" + (ID % 100) + " (" + MathFactory.HIGH_PASS.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_HighPass"));

        // inserts all the parameters for algorithm
        SubControlListener controls = new FilterSub();
        applyControlParameters(controls);
        // The default coefficient is 0.5.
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
     * Method accepts the input array and performs the high
     * pass operation on it.
     */
    @Override
    public void evaluate()
    {
        Data mathData;

        double[] result;

        switch(current) {
            case ARRAY:
                // A full-length copy is a separate array, so process cannot change operands
                // through it.
                result = Arrays.copyOfRange(operands, 0, operands.length);
                // Requires hp, which only writeParameters assigns; until a coefficient has parsed
                // there, it is null.
                result = hp.process(result);
                mathData = new ArrayData(result, lastTimestamp);
                break;
            case MULTI:
                result = Arrays.copyOfRange(operands, 0, operands.length);
                result = hp.process(result);
                // The spectrum keeps the input axis unchanged.
                mathData = new SpectrumData(axis, result,lastTimestamp);
                setDataAxis(mathData, result);
                break;
            default:
                // A ConcurrentModificationException from next() or newOutput() is only logged at
                // fine level and never escapes evaluate.
                return; // ignoring data which is not an array
        }

        // makes the properties hidden
        properties.setDisplay(false);

        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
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
     * Operation caches the most recent parameter data sent to the algorithm.
     * @param values new parameter values
     */
    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        try {
            // alpha is assigned only when parsing succeeds, so a NumberFormatException leaves both
            // alpha and hp unchanged.
            alpha = Localization.parseLocalizedDouble(values.getValue().get(0));
        }
        catch(NumberFormatException e) {
            return;
        }
        // Each accepted coefficient builds a new filter, and the previous instance is dropped.
        hp = new HighPassFilter(alpha);
    }

    /**
     * Caches settings values which are saved to a
     * project for later use and duplication.
     * @param values persisted values
     */
    @Override
    public void persistParameters(AlgorithmParameters values)
    {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    /**
     * Method establishes default values for the algorithm on first use.
     */
    private void initValues()
    {
        AlgorithmParameters ap = new AlgorithmParameters();

        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();

        // The default coefficient is sent as the text "0.5".
        r.add("" + 0.5);

        v.add(true);

        ap.setValue(r);
        ap.setVisible(v);

        persistParameters(ap);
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

    // local variables

    /** High pass filtering */
    private HighPassFilter hp;

    /** High pass filter coefficient */
    private double alpha;
}
