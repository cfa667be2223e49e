/*
 * Produces TM30 color-rendering values, either from an upstream color group or from a spectrum. In
 * GROUP mode it takes the color tagged "ResultColor" out of the incoming group. In MULTI mode it
 * computes an emissive color from the axis and operands, using the CRISub illuminant and observer.
 * In both modes, createOutput derives the TM30 values through the registered color filter. Each
 * derived value gets one of the VALUE IDs reserved in initValues, and those IDs go back to
 * IdManager in close.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.CRISub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.TM30;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class TM30Convert extends ColorAlgorithm {
    
    /**
     * Supplies the illuminant and observer for MULTI evaluation; assigned once in the constructor
     * to a CRISub.
     */
    private SubColorListener controls;
    /**
     * Number of VALUE IDs reserved in initValues and returned in close; output slots from 1 on
     * take these IDs in order, so createOutput must yield at most this many entries.
     */
    private static final int NUMBER_OF_DATA = 3;
    
    public TM30Convert(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.CIE_TM30.toString();
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_TM30"));
        controls = new CRISub();
        applyControlParameters(controls);
        typeName = "_" + (ID % 100) + " (" + MathFactory.CIE_TM30.getMenuName() + ")";
        setNodeName(name);
        initValues();
    }
    
    @Override
    public Image getIcon(int i) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/tm30_128-px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }
    
    @Override
    public void evaluate() {
        // Checked before the mode switch, so GROUP input is also skipped while axis is null.
        if (axis == null) {
            return;
        }
        Data[] cat = null;
        Data group = lastData;
        switch (current) {
            case GROUP:
                // If lastData is not a GroupData, output is left unchanged, yet consumers are
                // still notified after the break.
                if (group instanceof GroupData) {
                    Data[] colorSpaces = createOutput(group);
                    // Slot 0 holds the source color and the rest hold derived values, e.g. three
                    // derived values give a four-slot array.
                    Data[] dArray = new Data[colorSpaces.length + 1];
                    NamedQuantity nq = group.getNamedQuantity(0);
                    // Only a DataArrayProvider first quantity is searched; otherwise every slot of
                    // dArray stays null when wrapped.
                    if(nq instanceof DataArrayProvider){
                        Data[] dGroup = ((DataArrayProvider) nq).getAsDataArray();
                        for (Data d:dGroup) {
                            // The first CIEColorData tagged "ResultColor" wins; if none matches,
                            // slot 0 stays null.
                            if(d instanceof CIEColorData && d.getDisplayDescription().equals("ResultColor")){
                                dArray[0] = d;
                                dArray[0].setAcquisitionId(acquisitionId);
                                break;
                            }
                        }
                        for (int index=0; index<colorSpaces.length; index++) {
                            dArray[index+1] = colorSpaces[index];
                            // The n-th derived value always receives the n-th reserved ID, so the
                            // same quantity keeps the same ID across evaluations.
                            dArray[index+1].setId(sID.get(index));
                            dArray[index+1].setAcquisitionId(acquisitionId);
                        }      
                    }
                    group = new GroupData(dArray, lastTimestamp);
                    group.setAcquisitionId(acquisitionId);
                    output = new DataOutput(ID, getDescription(), group);
                }
                break;
            case MULTI:
                cat = new Data[1];
                CIEIlluminant illum = controls.getIlluminant();
                CIEColorObserver observer = controls.getObserver();
                // Emissive, not reflective, chromaticity is computed here from the spectrum and
                // the chosen illuminant and observer.
                CIEColor result = new AdvancedColor().computeEmissiveChromaticity(axis, operands, observer, illum);
                cat[0] = new CIEColorData(result, lastTimestamp);
                cat[0].setDisplayDescription("ResultColor");
                // Wrapping the single color in a group gives createOutput the same shape as GROUP
                // input.
                group = new GroupData(cat, lastTimestamp);
                Data[] colorSpaces = createOutput(group);
                Data[] dArray = new Data[colorSpaces.length + 1];
                // The group holds one color, so the loop copies it into slot 0 and breaks on its
                // first pass.
                Data[] dGroup = (Data[]) group.getNamedQuantity(0).getElements();
                for (Data d : dGroup) {
                    dArray[0] = d;
                    dArray[0].setAcquisitionId(acquisitionId);
                    break;
                }
                for (int index = 0; index < colorSpaces.length; index++) {
                    dArray[index + 1] = colorSpaces[index];
                    dArray[index + 1].setId(sID.get(index));
                    dArray[index + 1].setAcquisitionId(acquisitionId);
                }
                group = new GroupData(dArray, lastTimestamp);
                group.setAcquisitionId(acquisitionId);
                // The short-name display description is set only in MULTI mode; the GROUP branch
                // leaves it unset.
                group.setDisplayDescription(MathFactory.CIE_TM30.getShortName());
                output = new DataOutput(ID, getDescription(), group);
                break;
            default:
                return;
        }
        // Only exceptions thrown inside newOutput are caught; each is logged as a warning and the
        // remaining consumers are still notified.
        for (OutputConsumer oc : consumers) {
            try {
                oc.newOutput();
            } catch (ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }
    
    @Override
    public void persistParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.COLOR_RENDERING_INDEX;
    }
    
    @Override
    public void close() {
        // The base close runs first, then the three reserved IDs are handed back to IdManager.
        super.close();
        for (int index=0; index<NUMBER_OF_DATA; index++){
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(index));
        }
    }
    
    private void initValues() {
        // Reserves the IDs before parameters and filters are set up, so evaluate can index sID
        // from the first call.
        for (int index=0; index<NUMBER_OF_DATA; index++){
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }        
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<>();
        List<Boolean> v = new ArrayList<>();
        r.add("0");
        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);
        // One visible parameter with value "0" is persisted before the TM30 filter is added and
        // loadControl runs.
        this.persistParameters(ap);        
        colorFilter.add(new TM30());
        loadControl();
    }
}
