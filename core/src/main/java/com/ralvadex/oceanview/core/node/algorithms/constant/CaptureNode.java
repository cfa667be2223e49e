/*
 * Holds one captured Data as its only input and republishes it as its output, converting the x
 * axis when asked. addInputs installs the data, reads its axis unit and calls applyContext.
 * applyContext does nothing while input is blocked. Otherwise it performs any pending axis
 * conversion, rebuilds the output and notifies the consumers. Event bus messages toggle the block
 * and, for the matching acquisition id, request a new unit. renameNode rewrites the name
 * references held by downstream nodes.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.CaptureControls;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.GenericDataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.driverlayer.utility.XAxisContext;
import com.ralvadex.oceanview.driverlayer.utility.XAxisFunction;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ConcurrentModificationException;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class CaptureNode extends AlgorithmNode implements
    CaptureControlListener,
    PropertyChangeListener {


    public CaptureNode(int ID, NodeProvider np) {
        super(ID, np);
        inputs = new DataInput[1];
        // A placeholder input with no data until addInputs installs the captured data.
        inputs[0] = new GenericDataInput(ID, null);
        properties = new CaptureControls(this);
        description = getVisualName() + ":" + ID;
        name = MathFactory.CAPTURE.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.CAPTURE.getMenuName() + ")";
        //
        //  Node property
        //
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CaptureNode"));
        //
        //  Register for the Guava EventBus
        //
        GraphOrganization.getInstance().getEventBus().register(this);

    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/capture_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }


    public Image getOpenedIcon(int i) {
        return (getIcon(0));
    }


    //
    //  Register for a Block message
    //
    @Subscribe
    public void processRequest(String name) {
        // Only the block and unblock capture messages change state; any other string posted on the
        // bus is ignored.
        if (name.equals(EventBusMessage.getBLOCK_CAPTURES()))
            blockInput = true;
        else if (name.equals(EventBusMessage.getUNBLOCK_CAPTURES()))
            blockInput = false;
    }

    //
    //  Register for XAxis change
    //
    @Subscribe
    public void processRequest(XAxisContext context) {
        //
        //  Once in Raman shift the unit is kept
        //
        if (context.getId() == acquisitionID) {
            // Once the unit is Raman shift, later contexts cannot change it; they still flag a
            // conversion, though.
            if (unit != XAxisUnit.Ramanshift) {
                unit = context.getUnit();
            }
            // The conversion is deferred to the next applyContext, and only contexts whose id
            // matches the acquisition id recorded there are accepted.
            requestXaxisChange = true;
        }
    }

    //
    //  Applies the acquisition context and notifies the consumers
    //
    @Override
    public void applyContext(int acquisitionID) {
        //
        //  Check if we should ignore input
        //
        if (blockInput)
            return;
        // Recorded before any conversion so that later XAxisContext messages for this acquisition
        // are recognised.
        this.acquisitionID = acquisitionID;
        if (requestXaxisChange) {
            NamedQuantity wave = inputs[0].getData().getNamedQuantity(0);
            // Outside Raman shift, the axis elements are first restored from the input's pure
            // axis, so each conversion starts from that array.
            if (unit != XAxisUnit.Ramanshift) {
                ((XunitConversionCompatable) wave).setElementArray(inputs[0].getPureAxis());
            }
            XAxisFunction xa = XAxisFunction.getInstance(this.toString());
            // The converter instance is looked up by this node's string form and given the target
            // unit name together with the current data.
            Data retval = xa.apply(new DataPair(unit.name(), inputs[0].getData()));
            wave.getUnitDescriptor().setAxisAdjust(true);
            //
            //  Update data input
            //
            inputs[0] = new DataInput(inputs[0].getID(), retval);
            output = new DataOutput(ID, description, inputs[0].getData());
            requestXaxisChange = false;
        }
            // Consumers are notified on every unblocked call, whether or not a conversion
            // happened.
            for (OutputConsumer output : consumers) {
                try {
                    output.newOutput();
                } catch (ConcurrentModificationException ex) {
                    ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
                }
            }
    }

    //
    //  Override to return the DataInput
    //
    @Override
    public DataInput[] getInputs() {
        return inputs;
    }


    //
    //  Nothing to evaluate; the output is set in applyContext
    //
    @Override
    public void evaluate() {
    }

    //
    //  Listens for a format change
    //
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        //
        //  Get the latest format string
        //
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (value == null)
            cntFormat = new DecimalFormat("0.0000000E0");
        else
            cntFormat = new DecimalFormat(value);
        //
        //  Get the latest format string
        //
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (value == null)
            wlFormat = new DecimalFormat("0.##");
        else
            wlFormat = new DecimalFormat(value);
    }

    @Override
    public void newInput() {
    }

    @Override
    public JPanel getProperties() {
        return properties;
    }

    @Override
    public AvailableInputs getAvailableInputs() {
        return AvailableInputs.NONE;
    }

    @Override
    public void updateView() {
        properties.loadViewData(true);
    }

    @Override
    public void close() {
        super.close();
        properties.removeDisplay();
    }

    @Override
    public void renameNode(String name) {
        //
        //  Block input while renaming
        //
        boolean wasBlocked = blockInput;
        blockInput = true;
        // Downstream operations refer to this node by "name:ID", so the old composite name is
        // built to be replaced.
        String previous = getPreviousName() + ":" + getID();
        for (OutputConsumer oc : getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            // A link without a consumer is skipped.
            if (right == null) continue;
            //
            //  views are skipped
            //
            if (!(right instanceof ViewNode) && right.getOriginator() != null)
                right.attachOperations(previous, name + ":" + getID());
        }
        setVisualName(name);
        setDescription(name + ":" + getID());
        node.changeName(name);
        Data data = inputs[0].getData();
        // The output is rebuilt from the current input so it carries the new description.
        output = new DataOutput(ID, description, data);
        blockInput = wasBlocked;
    }

    @Override
    public void setNodeName(String name) {
        properties.setRenameLabel(name);
    }

    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    @Override
    public Connector getScene() {
        return scene;
    }

    //
    //  Sets the captured data as this node's input
    //
    @Override
    public void addInputs(DataInput process) {
        // Blocks input while the slot is replaced, then clears the flag unconditionally, so a
        // block set by an event bus message is dropped here.
        blockInput = true;
        inputs[0] = process;
        //
        //  take the x axis unit from the data
        //
        NamedQuantity wave = inputs[0].getData().getNamedQuantity(0);
        // The unit comes from the captured data's first named quantity, and the flag forces the
        // applyContext call below to convert and build the output.
        unit = XAxisUnit.fromString(wave.getUnitDescriptor().getUnitName());
        requestXaxisChange = true;
        blockInput = false;
        // Uses the acquisition id of the captured input, so later axis changes for that
        // acquisition reach this node.
        applyContext(process.getAcquireId());
    }


    @Override
    public DataInput getInput() {
        return inputs[0];
    }


    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.DATA_SOURCE;
    }

    private CaptureControls properties;
    private int acquisitionID;
    private XAxisUnit unit;
    /**
     * Starts true so that the first applyContext converts and builds an output.
     */
    private boolean requestXaxisChange = true;
    private boolean blockInput = false;
}
