/*
 * Derives CIE whiteness and tint values from an upstream color group. evaluate handles only GROUP
 * input. It finds the color tagged "ResultColor" in the incoming group and runs createOutput
 * through the whiteness filter. It then groups the source color with the derived values, each
 * stamped with a reserved VALUE ID and the current acquisition ID. IDs are reserved in initValues
 * and returned in close.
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
import com.ralvadex.spam.advancedprocessing.colorspaces.CIEWhitenessTint;

import java.awt.Image;
import java.util.ConcurrentModificationException;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class WhitenessConvert extends ColorAlgorithm {

    /**
     * Number of VALUE IDs reserved and later returned; derived values take them in order, so at
     * most this many can be labelled.
     */
    private static final int NUMBER_OF_DATA = 3;    
    
    public WhitenessConvert(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.WHITENESS.toString();
        typeName = "_" + (ID % 100) + " (" + MathFactory.WHITENESS.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_WHITENESS"));
        initValues();
    }

    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/whiteness_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }
    
    @Override
    public void evaluate() {
        // No axis check is made because only the upstream group in lastData is read.
        Data group = null;
        switch (current) {
            case GROUP:
                group = lastData;
                if (group instanceof GroupData) {
                    Data[] colorSpaces = createOutput(group);
                    Data[] dArray = new Data[colorSpaces.length + 1];
                    // The first quantity's elements are cast straight to a Data array and searched
                    // for the first CIEColorData tagged "ResultColor"; if none matches, slot 0
                    // stays null.
                    Data[] dGroup = (Data[]) group.getNamedQuantity(0).getElements();
                    for (Data d : dGroup) {
                        if(d instanceof CIEColorData && d.getDisplayDescription().equals("ResultColor")){
                            dArray[0] = d;
                            dArray[0].setAcquisitionId(acquisitionId);
                            break;
                        }
                    }
                    for (int index=0; index<colorSpaces.length; index++) {
                        dArray[index+1] = colorSpaces[index];
                        // Derived value n gets reserved ID n, e.g. with two derived values the IDs
                        // sID[0] and sID[1] are used, in slots 1 and 2.
                        dArray[index+1].setId(sID.get(index));
                        dArray[index+1].setAcquisitionId(acquisitionId);
                    }                    
                    group = new GroupData(dArray, lastTimestamp);
                    group.setAcquisitionId(acquisitionId);
                    output = new DataOutput(ID, getDescription(), group);
                }
                break;
            default:
                // Any mode other than GROUP returns before consumers are notified.
                return;
        }
        // Only exceptions thrown inside newOutput are caught and logged as warnings, and the loop
        // continues.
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
        return CoreHelpContexts.WHITENESS;
    }

    @Override
    public void close() {
        // The base close runs first, then each of the three reserved IDs goes back to IdManager.
        super.close();
        for (int index=0; index<NUMBER_OF_DATA; index++){
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(index));
        }
    }
    
    private void initValues() {
        for (int index=0; index<NUMBER_OF_DATA; index++){
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }        
        
        // Registers the whiteness and tint filter and then calls loadControl.
        colorFilter.add(new CIEWhitenessTint());
        loadControl();
    }
}
