/*
 * Builds a group output that pairs the incoming result color with the color spaces this node
 * computes through the uvwPrime filter. The constructor reserves six value ids from IdManager in
 * initValues, evaluate stamps them onto the computed entries in order, and close returns them. On
 * each evaluate in the GROUP state, slot 0 gets the input's "ResultColor" entry and the remaining
 * slots get the results of createOutput. The resulting group is then published to every consumer.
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
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.spam.advancedprocessing.colorspaces.uvwPrime;

import java.awt.Image;
import java.util.ConcurrentModificationException;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class uvwPrimeConvert extends ColorAlgorithm {
    public uvwPrimeConvert(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.UVW_PRIME.toString();
        // Only the last two digits of the ID go into the type name, so an ID of 1234 gives "_34 ("
        // followed by the menu name and ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.UVW_PRIME.getMenuName() + ")";
        //
        //  Node property
        //
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_UVWPRIME"));
        //
        //  Set up the values to work with Schematic
        //
        initValues();
    }


    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cie_u'v'w_128px.png", true);
        // The icon is reloaded on every call and scaled to the current schematic node size, so a
        // change in preferences shows up on the next call.
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(),
                Image.SCALE_SMOOTH);
    }


    public Image getOpenedIcon(int i) {
        return (getIcon(0));
    }


    @Override
    public void evaluate() {
        // Only the GROUP state does any work; every other state leaves the output and the
        // consumers untouched.
        switch (current) {
            case GROUP: {
                Data group = lastData;
                if (group instanceof GroupData) {
                    Data[] colorSpaces = createOutput(group);
                    // One slot more than the computed color spaces, because index 0 is kept for
                    // the result color found in the input group.
                    Data[] datas = new Data[colorSpaces.length + 1];
                    // see if there was a result color
                    Data[] dGroup = (Data[]) group.getNamedQuantity(0).getElements();
                    for (Data d : dGroup) {
                        if (d instanceof  CIEColorData) {
                            if (d.getDisplayDescription().equals("ResultColor")) {
                                datas[0] = d;
                                datas[0].setAcquisitionId(acquisitionId);
                                break;
                            }
                        }
                    }
                    // Computed entries are shifted up by one and given the ids reserved in
                    // initValues, in order, so createOutput is expected to yield no more entries
                    // than the six reserved ids.
                    for (int index = 0; index < colorSpaces.length; ++index) {
                        datas[index + 1] = colorSpaces[index];
                        datas[index + 1].setId(sID.get(index));
                        datas[index + 1].setAcquisitionId(acquisitionId);

                    }
                    group = new GroupData(datas, lastTimestamp);
                    group.setAcquisitionId(acquisitionId);
                    // The output is rebuilt only when the last data was a GroupData; otherwise
                    // consumers are notified about the previous output.
                    output = new DataOutput(ID, getDescription(), group);
                }
                for (OutputConsumer output1 : consumers) {
                    try {
                        output1.newOutput();
                    } catch (ConcurrentModificationException ex) {
                        ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
                    }
                }
                break;
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.CIE_UVW_PRIME;
    }

    @Override
    //
    // release control
    //
    public void close() {
        super.close();
        // Returns exactly the NUMBER_OF_DATA ids taken in initValues, so the two loops must use
        // the same count.
        for (int index = 0; index < NUMBER_OF_DATA; ++index) {
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(index));
        }
    }

    //
    // Private methods
    //
    //
    //  Set up the color structure
    //
    private void initValues() {
        for (int index = 0; index < NUMBER_OF_DATA; ++index) {
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }
        // The filter is registered before loadControl runs, so loadControl runs with the filter
        // already in colorFilter.
        colorFilter.add(new uvwPrime());
        loadControl();
    }

    private static final int NUMBER_OF_DATA = 6;
}
