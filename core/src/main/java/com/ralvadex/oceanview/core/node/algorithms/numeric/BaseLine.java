/*
 * Subtracts an estimated baseline from a spectrum, using a fixed threshold, a polynomial
 * regression fit or both, and publishes the corrected SpectrumData. Five fields hold the settings:
 * find type, threshold flag, regression flag, threshold and curve order. writeParameters parses
 * these fields from persisted text at fixed positions. At construction, initValues builds a
 * default parameter set and passes it to persistParameters. Only MULTI input produces output.
 */
package com.ralvadex.oceanview.core.node.algorithms.numeric;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.BaselineSubs;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.numericalmethods.LinearRegression;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * <pre>
 * The <code>BaseLine</code> implements a polyomial baseline fitting on the incoming signal.
 * </pre>
 */
public class BaseLine extends SingleAlgorithm
{
    public BaseLine(int ID, NodeProvider provider)
    {
        super(ID, provider);

        description = getVisualName() + ":" + ID;
        name = MathFactory.BASELINE.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.BASELINE.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_BaseLine"));
        
        // The control is created and paired before initValues runs. Field initializers have
        // already executed after super(), so initValues sees baseThreshhold 0.0 and curveOrder 1
        // and builds the defaults ["0","0","0","0.0","1"].
        controls = new BaselineSubs(this);

        applyControlParameters(controls);
        initValues();
    }

   @Override
    public Image getIcon(int type)
    {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/background_estimation_128px.png", true);

        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type)
    {
        return getIcon(0);
    }

	@Override
    public void evaluate() {
        Data arrayData = null;

        switch (current) {
        case MULTI:
            // The copy leaves operands untouched, because the regression step subtracts from the
            // original values. When findType is not positive, fresh is published as an unmodified
            // copy of the input.
            double[] fresh = Arrays.copyOfRange(operands, 0, operands.length);

            // Subtract the baseline
            if (findType > 0) {
                // Each point is lowered by the threshold and clipped at zero. With a threshold of
                // 2.0, a point of 5.0 becomes 3.0 and a point of 1.5 becomes 0.0.
                if (useTreshold > 0) {
                    for (int index = 0; index < operands.length; index++) {
                        fresh[index] -= baseThreshhold;
                        if (fresh[index] < 0.0) {
                            fresh[index] = 0.0;
                        }
                    }
                }
                // A polynomial of degree curveOrder is fitted to fresh, which may already be
                // thresholded, against the axis. fresh is then overwritten with the fitted curve.
                // When both steps are on, the threshold therefore only shapes the fit.
                if (useRegress > 0) {
                    double[] coeffs = regress.computeLinearRegression(curveOrder, axis, fresh);
                    for (int index = 0; index < fresh.length; index++) {
                        fresh[index] = numeric.evaluatePolynomial(axis[index], coeffs);
                    }
                    // The curve is subtracted from the original operands, not from the thresholded
                    // values, and negatives are clipped. An operand of 10 with a fitted value of 7
                    // gives 3, and with a fitted value of 12 it gives 0.
                    for (int index = 0; index < operands.length; index++) {
                        fresh[index] = operands[index] - fresh[index];
                        if (fresh[index] < 0.0) {
                            fresh[index] = 0.0;
                        }
                    }
                }
            }

            arrayData = new SpectrumData(axis,fresh,lastTimestamp);
            arrayData.setAcquisitionId(acquisitionId);
            setDataAxis(arrayData, fresh);
            output = new DataOutput(ID, getDescription(), arrayData);
            properties.setDisplay(false);

            // A ConcurrentModificationException thrown by one consumer's newOutput is logged at
            // fine level, and the remaining consumers are still notified.
            for (OutputConsumer load : consumers) {
                try {
                    load.newOutput();
                } catch (ConcurrentModificationException ex) {
                    logger.fine(ex.getLocalizedMessage());
                }
            }
            break;

        // SCALAR and ARRAY input fall through here, so neither output nor consumers change.
        default:
            return;
        }
    }
    
    /**
     * </pre>
     * Access the controls.
     * </pre>
     */
    public SubControlListener getControls()
    {
        return controls;
    }

    /**
     * <pre>
     * Take the incoming data and turn it into a value set for the gui controls.
     * </pre>
     * 
     * @param values incoming passed persistent data
     */
	@Override
    public void writeParameters(AlgorithmParameters values) {
        // Fewer than BASELINE_PERSIST_SIZE values leaves all settings unchanged. If one of the
        // Integer.parseInt calls throws, fields assigned before it keep their new values and the
        // rest keep their old ones. For example, a bad order entry updates the first four fields
        // but not curveOrder.
        if (values.getSize() >= BASELINE_PERSIST_SIZE) 
        synchronized (this) {
	        try
	        {
	        	findType = Integer.parseInt(values.getValue().get(FINDXX));
	            useTreshold = Integer.parseInt(values.getValue().get(USETHRESHOLDXX));
	            useRegress = Integer.parseInt(values.getValue().get(USEREGRESSXX));
	            baseThreshhold = Localization.parseLocalizedDouble(values.getValue().get(THRESHXX));
	            curveOrder = Integer.parseInt(values.getValue().get(ORDERXX));
	        }
	        catch (NumberFormatException e)
	        {
	            return;
	        }
        }
    }

    /**
     * <pre>
     * Take the control values and persist them as text.
     * </pre>
     * 
     * @param values text persistent data
     */
	@Override
    public void persistParameters(AlgorithmParameters values) {
        // The values go first to the base class's paramControl and then to the display properties.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    /**
     * <pre>
     * Initialize the parameters of the baseline with default values.
     * </pre>
     */
    private void initValues()
    {
        AlgorithmParameters quickCheck = new AlgorithmParameters();
        List <String> initValues = new ArrayList<String>();
        List <Boolean> visibilty = new ArrayList<Boolean>();

        // Exactly one entry is created per persisted slot. The threshold and order slots take the
        // current field values, the other slots take "0", and every slot is marked visible.
        for (int count = 0; count < BASELINE_PERSIST_SIZE; count++)
        {
        	if(count == THRESHXX)
        	{
        		initValues.add(""+ baseThreshhold);
        	}
        	else if(count == ORDERXX)
        	{
        		initValues.add(""+ curveOrder);
        	}
        	else
        	{
        		initValues.add("0");
        	}
            visibilty.add(true);
        }

        quickCheck.setValue(initValues);
        quickCheck.setVisible(visibilty);

        persistParameters(quickCheck);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.BASELINE;
    }

    private LinearRegression regress = new LinearRegression();
    private NumericalMethods numeric = new NumericalMethods();
    
    /**
     * findType, useTreshold and useRegress act as switches: a value greater than zero turns the
     * step on, and zero or a negative value turns it off.
     */
    private int findType = 0;
    private int useTreshold = 0;
    private int useRegress = 0;
    private int curveOrder = 1;
    
    private double baseThreshhold = 0.0;
    
    private SubControlListener controls; 

    /**
     * writeParameters checks against this size, and initValues fills this many slots, so it must
     * exceed the largest index below.
     */
    private static final int BASELINE_PERSIST_SIZE  = 5;

    // Positions of the persisted values
    private static final int FINDXX = 0;
    private static final int USETHRESHOLDXX = 1;
    private static final int USEREGRESSXX = 2;
    private static final int THRESHXX = 3;
    private static final int ORDERXX = 4;
}
