package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.CaptureState;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a captured result into a capture node next to its view, or registers it as a background or
 * reference spectrum.
 */
public class CaptureFactory {
    public CaptureFactory() {}

    //
    //  This creates the node and inserts it on the view node input
    //
    public void create(CaptureState state, Data lastResult) {
        //
        //  Get the current view assigned to this capture
        //
        state.getId();
        ViewNode vn = state.getViewNode();
        //
        //  Make a unique name based on the time
        //
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmssSSS");
        String name = "cap_" + formatter.format(new Date());
        // The description is set before registering, because findByName below looks the input up
        // by this name.
        lastResult.setDisplayDescription(name);
        //
        //  Set the last result to be a data input
        //
        DataInputManager.createDataInput(lastResult, InputType.ANY);
        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.CAPTURE);
        //
        //  This allows rename to work
        //
        GraphOrganization.getInstance().compositeName(node);
        //
        //  Put the result in this node
        //
        ((CaptureControlListener)node).addInputs(DataInputManager.findByName(name));
        //
        //  place the node
        //
        int x = vn.getPoint().x + 200;
        int y = vn.getPoint().y;
        node.setPoint(new Point(x, y));
        //
        //  Finally connect the nodes
        //
        GraphOrganization.getInstance().reverseConnect(node, vn);
    }

    //
    //  this creates a data input for a reference or background spectrum
    //
    public void createRef(Data lastResult, boolean type) {
        // create a name based on the type
        if (!type){
            lastResult.setDisplayDescription("Background Spectrum");
            //  Register the spectrum as a data input
            DataInputManager.createDataInput(lastResult, InputType.BACKGROUND_SPECTRUM);
        }else{
            lastResult.setDisplayDescription("Ref Spectrum");
            //  Register the spectrum as a data input
            DataInputManager.createDataInput(lastResult, InputType.REFERENCE_SPECTRUM);
        }
    }
}
