/*
 * Publishes a single user-set number as ScalarData. The constructor attaches a one-value control
 * and then runs initValues. initValues sets the value to 1.0 and passes it through
 * persistParameters to the control and the properties panel. writeParameters parses the first
 * parameter string into the value. evaluate wraps the current value with the last timestamp and
 * notifies every consumer.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ConstantAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SingleConstantSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ConstantNode extends ConstantAlgorithm implements BlindListener {


    //
    //  Constructor
    //
    public ConstantNode(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.CONSTANT.toString();
        // Only the last two digits of the ID appear in the type name, so an ID of 207 gives "_7 ("
        // followed by the menu name and ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.CONSTANT.getMenuName() + ")";
        //
        //  Node property
        //
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Constant"));
        //
        //  Apply the control to this node
        //
        SubControlListener controls = new SingleConstantSub();
        // The control is applied before initValues, which relies on the paramControl and
        // properties used by persistParameters.
        applyControlParameters(controls);
        //
        // Initial values
        //
        initValues();
    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/constant_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }


    public Image getOpenedIcon(int i) {
        return (getIcon(0));
    }


    @Override
    public void evaluate() {
        // A new ScalarData is built on every evaluate, so the output always carries the latest
        // value and timestamp.
        output = new DataOutput(ID, getDescription(), new ScalarData(value, lastTimestamp));
        for (OutputConsumer output1 : consumers) {
            try {
                output1.newOutput();
            } catch (ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
            }
        }
    }

    //
    //  Read the constant from the parameters
    //
    @Override
    public void writeParameters(AlgorithmParameters values) {
        double temp = 0.0;
        try {
            // Only the first parameter string is read, and it is parsed with the localized number
            // rules.
            temp = Localization.parseLocalizedDouble(values.getValue().get(0));
        }
        catch (NumberFormatException ex) {
            ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
            // Unparseable text is reported and the method returns, leaving the previous value in
            // place.
            return;
        }
        value = temp;

    }

    //
    //  Persist values for the the control
    //
    @Override
    public void persistParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
        // The same parameters also go to the properties panel so that it shows the persisted
        // value.
        properties.loadPersistData(values);
    }

    public double getConstant(){
        return value;
    }

    //
    // Private methods
    //
    private void initValues() {
        // The default constant is 1.0, so a new node outputs 1.0 until the user changes it.
        value = 1.0;
        //
        //  Build a parameter list
        //
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<>();
        List<Boolean> v = new ArrayList<>();
        // Double.toString formats the default, so the list holds "1.0", with one visible flag for
        // that single entry.
        r.add("" + value);
        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);
        persistParameters(ap);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.CONSTANT;
    }
}
