/*
 * Derives CIE XYZ values from an upstream color group produced elsewhere in the graph. evaluate
 * handles only GROUP input. It searches the group's first quantity for the color tagged
 * "ResultColor" and runs createOutput through the XYZ filter. It then emits a new group with that
 * color first and the derived values after it. Each derived value carries one of four VALUE IDs
 * reserved in initValues and returned in close.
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
import com.ralvadex.spam.advancedprocessing.colorspaces.XYZColor;

import java.awt.Image;
import java.util.ConcurrentModificationException;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class XYZ extends ColorAlgorithm {

    /**
     * Four VALUE IDs are reserved; derived values take them in order, so createOutput must yield
     * at most four entries.
     */
    private static final int NUMBER_OF_DATA = 4;    
        
    public XYZ(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.XYZ_BIG.toString();
        typeName = "_" + (ID % 100) + " (" + MathFactory.XYZ_BIG.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_XYZBIG"));
        initValues();
    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/cie_xyz_caps_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }
    
    @Override
    public void evaluate() {
        Data group = null;
        switch (current) {
            case GROUP:
                // Only lastData, the most recent upstream output, is read; no axis is needed in
                // this mode.
                group = lastData;
                if (group instanceof GroupData) {
                    Data[] colorSpaces = createOutput(group);
                    Data[] dArray = new Data[colorSpaces.length + 1];
                    NamedQuantity nq = group.getNamedQuantity(0);
                    // Only a DataArrayProvider first quantity is searched; otherwise every slot of
                    // dArray stays null in the emitted group.
                    if(nq instanceof DataArrayProvider){
                        Data[] dGroup = ((DataArrayProvider) nq).getAsDataArray();
                        for (Data d:dGroup) {
                            // The first CIEColorData tagged "ResultColor" fills slot 0; later
                            // matches are ignored.
                            if(d instanceof CIEColorData && d.getDisplayDescription().equals("ResultColor")){
                                dArray[0] = d;
                                dArray[0].setAcquisitionId(acquisitionId);
                                break;
                            }
                        }                   
                        for (int index=0; index<colorSpaces.length; index++) {
                            dArray[index+1] = colorSpaces[index];
                            // Derived value n gets reserved ID n, e.g. four derived values fill
                            // slots 1 to 4 with sID[0] to sID[3].
                            dArray[index+1].setId(sID.get(index));
                            dArray[index+1].setAcquisitionId(acquisitionId);
                        }
                    }
                    group = new GroupData(dArray, lastTimestamp);
                    group.setAcquisitionId(acquisitionId);
                    output = new DataOutput(ID, getDescription(), group);
                }
                break;
            default:
                // Any mode other than GROUP returns without notifying consumers.
                return;
        }
        // Only exceptions raised inside newOutput are caught; each is logged as a warning and the
        // next consumer is still notified.
        for (OutputConsumer oc:consumers) {
            try {
                oc.newOutput();
            } catch (ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.CIE_XYZ;
    }

    @Override
    public void close() {
        super.close();
        // The base close runs first, then all four reserved IDs are handed back to IdManager.
        for (int index=0; index<NUMBER_OF_DATA; index++){
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(index));
        }
    }
    
    private void initValues() {
        for (int index=0; index<NUMBER_OF_DATA; index++){
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }    
        // The XYZ filter is registered before loadControl, the last setup step.
        colorFilter.add(new XYZColor());
        loadControl();
    }
}
