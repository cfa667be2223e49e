package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openide.windows.WindowManager;

/**
 * Responsible for capturing data from a view into a capture node.
 *
 */
public class CaptureProvider  {

    /**
     * Instance to DataView
     */
    private final DataView parent;

    /**
     * Constructor
     *
     * @param parent 
     */
    public CaptureProvider(DataView parent) {
        this.parent = parent;
    }

    /**
     * Creates a capture node holding the given data and connects it to the view
     *
     * @param trendData as reference
     */
    public void invoke(final Data trendData) {
        // The work is deferred until the window system is ready, so invoke returns before the
        // capture node exists.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            @Override
            public void run() {
                // The pattern "HHmmssSSS" is zero-padded, so 14:05:09.123 gives "cap_140509123".
                // Different times within a day therefore produce different names.
                SimpleDateFormat formatter = new SimpleDateFormat("HHmmssSSS");
                String name = "cap_"  + formatter.format(new Date()); 
                // The name is set before the data input is created, because findByName looks the
                // input up by this name.
                trendData.setDisplayDescription(name);

                // Create a data input for the algorithm
                DataInputManager.createDataInput(trendData, InputType.ANY);

                // Add the data input to the capture node
                AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.CAPTURE);
                GraphOrganization.getInstance().compositeName(node);
                ((CaptureControlListener)node).addInputs(DataInputManager.findByName(name));

                // Connect the capture output node to the selected input node
                int x = parent.getView().getPoint().x + 200;
                int y = parent.getView().getPoint().y;
                // The capture node is placed 200 units to the right of the view's node, at the
                // same height. getView must not return null here.
                node.setPoint(new Point(x, y));
                GraphOrganization.getInstance().reverseConnect(node, parent.getView());

            }
        });

    } // end of invoke()

}
