/*
 * Converts a CIE color, arriving in a group from an upstream color node, into the Hunter Lab color
 * space. On construction it reserves four VALUE id numbers from IdManager, and close returns the
 * same four. In GROUP mode, evaluate takes the color tagged "ResultColor" from the incoming group
 * and places it first. The converted data from createOutput follows, each item stamped with a
 * reserved id and the current acquisition id. It then publishes the group and notifies consumers.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.spam.advancedprocessing.colorspaces.HunterLab;

import java.awt.Image;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Color Algorithm used to convert a CIEColorData to Hunter Lab color space.
 */
public class HunterLabConvert extends ColorAlgorithm {

    /**
     * Number of id numbers reserved by this node.
     */
    private static final int NUMBER_OF_DATA = 4;

    public HunterLabConvert(int ID, NodeProvider nodeProvider) {
        super(ID, nodeProvider);

        description = getVisualName() + ":" + ID;
        name = MathFactory.HUNTER_LAB.toString();
        typeName = "_" + ID % 100 + " (" + MathFactory.HUNTER_LAB.getMenuName() + ")";

        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_HUNTER"));
        initValues();
    }

    @Override
    public Image getIcon(int type) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/hunter_lab_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }

    @Override
    public void evaluate() {
        switch (current) {
            case GROUP:
                // Data from the CIE color.
                Data group = lastData;

                // Check type of data.
                if (group instanceof GroupData) {
                    // Evaluate color.
                    Data[] colorSpaces = createOutput(group);

                    // Index 0 holds the source color and converted items start at index 1; for
                    // example, one converted item gives an array of length 2.
                    Data[] datas = new Data[colorSpaces.length + 1];

                    // Set id and acquisition id to internal data.
                    NamedQuantity nq = ((GroupData) group).getNamedQuantity(0);
                    // Only a DataArrayProvider is searched; otherwise every slot of datas stays
                    // null and the group is built from it as it is.
                    if (nq instanceof DataArrayProvider) {
                        Data[] dGroup = ((DataArrayProvider) nq).getAsDataArray();
                        for (Data d : dGroup) {
                            // The first CIEColorData described as "ResultColor" wins; if none
                            // matches, slot 0 stays null.
                            if ((d instanceof CIEColorData) && d.getDisplayDescription().equals("ResultColor")) {
                                datas[0] = d;
                                datas[0].setAcquisitionId(acquisitionId);
                                break;
                            }
                        }
                        for (int index = 0; index < colorSpaces.length; index++) {
                            datas[index + 1] = colorSpaces[index];
                            // Each converted item takes the reserved id at its own index, so
                            // createOutput may return at most NUMBER_OF_DATA items before sID.get
                            // runs past the four reserved ids.
                            datas[index + 1].setId(sID.get(index));
                            datas[index + 1].setAcquisitionId(acquisitionId);
                        }
                    }
                    // Group the outputs.
                    group = new GroupData(datas, lastTimestamp);
                    group.setAcquisitionId(acquisitionId);

                    // Set output.
                    output = new DataOutput(ID, getDescription(), group);
                }
                // Consumers are notified even when lastData was not a GroupData; output then still
                // holds the previous result.
                Iterator iterator = consumers.iterator();
                while (iterator.hasNext()) {
                    try {
                        ((OutputConsumer) iterator.next()).newOutput();
                    } catch (ConcurrentModificationException ex) {
                        ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.HUNTER_LAB;
    }

    @Override
    public void close() {
        super.close();
        // Returns exactly the ids reserved in initValues, in the same index order, after the
        // superclass has closed.
        for (int index = 0; index < NUMBER_OF_DATA; index++) {
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(index));
        }
    }

    /**
     * Initialize the Id #'s, the color filter and load the algorithm control
     * panel.
     */
    private void initValues() {
        // Ids are reserved in order, so sID indices 0 to 3 are the ones evaluate assigns to
        // converted data.
        for (int index = 0; index < NUMBER_OF_DATA; index++) {
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }
        // Add to the color filter.
        colorFilter.add(new HunterLab());

        // Load the control panel.
        loadControl();
    }
}
