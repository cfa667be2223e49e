package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.DerivativeSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This class represents the derivative algorithm.
 */
public class Derivative extends SingleAlgorithm
{
    /**
     * Constructor assigns the initial ID and name and creates the UI parameters.
     * @param ID related ID to this algorithm
     * @param np node provider reference
     */
    public Derivative(int ID, NodeProvider np)
    {
        super(ID, np);

        // Only the last two digits of the ID appear in the type name, so ID 1234 gives "_34 (…)".
        description = getVisualName() + ":" + ID;
        name = MathFactory.DERIVATIVE.toString();
        typeName = "_" + (ID % 100) + " (" + MathFactory.DERIVATIVE.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Derivative"));

        // inserts all the parameters for algorithm
        SubControlListener controls = new DerivativeSub();
        applyControlParameters(controls);
        initValues();
        // The properties are shown when the node is created; the first output from evaluate hides
        // them.
        properties.setDisplay(true);
    }

    @Override
    public Image getIcon(int index)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/derivative_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int index)
    {
        return getIcon(0);
    }

    /**
     * Creates a derivative of the input data using the input
     * order.
     */
    @Override
    public void evaluate()
    {
        // Only spectrum input is handled; every other input returns without producing output.
        switch (current) {
            case MULTI:
                double[] result = new double[operands.length];
                // rule holds the order minus one, so rule 0 asks for the first derivative and rule
                // 4 for the fifth.
                result = new NumericalMethods().twoSidedDerivative(axis, operands, rule + 1);
                Data arrayData = new SpectrumData(axis, result, lastTimestamp);
                arrayData.setAcquisitionId(acquisitionId);
                setDataAxis(arrayData, result);
                // rules 0 to 2 get superscript digits, rules 3 and 4 plain "4" and "5", and any
                // other value keeps "1".
                String c = "1";
                switch(rule) {
                    case 0: c = "\u00B9"; break;
                    case 1: c = "\u00B2"; break;
                    case 2: c = "\u00B3"; break;
                    case 3: c = "4"; break;
                    case 4: c = "5"; break;
                }

                // For rule 1 the quantity name becomes "(∂/∂λ)² of ", placed before the existing
                // name.
                arrayData.getNamedQuantity(1).getUnitDescriptor().setQuantityName("(\u2202/\u2202\u03BB)" + c + " of ");
                output = new DataOutput(ID, getDescription(), arrayData);
                properties.setDisplay(false);
                // A ConcurrentModificationException from next() or newOutput() is only logged at
                // fine level and never escapes evaluate.
                for( final Iterator<OutputConsumer> iterator = consumers.iterator(); iterator.hasNext();) {
                    try {
                        iterator.next().newOutput();
                    }
                    catch(ConcurrentModificationException ex) {
                        logger.fine(ex.getLocalizedMessage());
                    }

                }
                return;
            default:
                return;
        }
    }

    /**
     * Operation caches the most recent parameter data sent
     * to the algorithm.
     * @param values new algorithm parameters
     */
    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        int temp = 0;
        try {
            // A null entry also throws NumberFormatException and keeps the old rule.
            temp = Integer.parseInt(values.getValue().get(0));       // the rule is always at position 0 of the list
        }
        catch(NumberFormatException e) {
            return;
        }
        // rule changes only after a successful parse, so bad input keeps the previous order.
        rule = temp;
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
     * Initialize the algorithm with default values.
     */
    private void initValues()
    {
        AlgorithmParameters ap = new AlgorithmParameters();

        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();

        // The default rule of 0 selects the first derivative.
        r.add("" + rule);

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
        return CoreHelpContexts.DERIVATIVE_SPATIAL;
    }

    // local variables

    // order of derivative minus one
    private int rule = 0;
}
