/*
 * Turns a sampled spectrum into a reflective CIE color result for the processing graph. In MULTI
 * mode, evaluate computes reflective chromaticity from the inherited axis and operands. It uses
 * the illuminant and observer chosen in the CieSub controls. The result is packed into a
 * four-entry group: a mode label, the result color, the white point and a chromaticity point. That
 * group becomes the node's output, and every registered consumer is then told a new output exists.
 * The constructor builds the controls before initValues runs, and initValues persists default
 * parameters, adds color filters and loads the control last.
 */
package com.ralvadex.oceanview.core.node.algorithms.color;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ColorAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.CieSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.Point2dData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.DominantWavelengthPurity;
import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;
import com.ralvadex.spam.advancedprocessing.colorspaces.XYZColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.xyYColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.xyz_Color;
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

public class Reflective extends ColorAlgorithm {

    /**
     * Source of the illuminant, observer and white point read on every evaluation; assigned once
     * in the constructor to a CieSub.
     */
    private SubColorListener controls;

    public Reflective(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.REFLECTIVE.toString();
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Reflective"));
        controls = new CieSub();
        applyControlParameters(controls);
        // Short type label built from the last two digits of the ID, e.g. ID 1234 gives "_34 ("
        // followed by the menu name and ")".
        typeName = "_" + (ID % 100) + " (" + MathFactory.REFLECTIVE.getMenuName() + ")";
        setNodeName(name);
        initValues();
    }

    @Override
    public Image getIcon(int i) {
        // The true flag asks ImageUtilities for a localized variant of the resource; the image is
        // loaded and rescaled to the current schematic node size on every call, so a changed size
        // preference shows on the next call.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/reflective_color_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    /**
     * Ignores its argument and reuses the schematic icon, so the opened and closed states look the
     * same.
     */
    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    @Override
    public void evaluate() {
        // Without an axis there is nothing to compute, so the method returns before touching
        // output or notifying consumers.
        if (axis == null) {
            return;
        }
        Data[] dArray = null;
        switch (current) {
            // Only MULTI input is handled; any other mode falls to default and returns before
            // consumers are notified, leaving the previous output in place.
            case MULTI:
                dArray = new Data[4];
                dArray[0] = new StringData(MathFactory.REFLECTIVE.getShortName(), lastTimestamp);
                dArray[0].setDisplayDescription(NbBundle.getMessage(Reflective.class, "Color_Mode_TXT"));
                CIEIlluminant illum = controls.getIlluminant();
                CIEColorObserver observer = controls.getObserver();
                // Reads the controls at evaluation time, so a new illuminant or observer choice
                // takes effect on the next evaluate.
                CIEColor result = new AdvancedColor().computeReflectiveChromaticity(
                        axis, operands, observer, illum);
                dArray[1] = new CIEColorData(result, lastTimestamp);
                // "ResultColor" is the tag that the GROUP branches of TM30Convert,
                // WhitenessConvert and XYZ search for when this group reaches them.
                dArray[1].setDisplayDescription("ResultColor");
                // add the white point
                dArray[2] = new CIEColorData(controls.getWhitePoint(), lastTimestamp);
                // add a dominant color wavelength and the purity
                DominantWavelengthPurity dwp = new DominantWavelengthPurity(result);
                // if the dominant wavelength could not be computed then
                // use the x and y of the resulting color itself
                if (dwp.getLastErrorCode() != 0) {
                    xyYColor color = new xyYColor(result);
                    double x = color.getLittleX();
                    double y = color.getLittleY();
                    // Either branch fills slot 3, so all four slots are non-null before the loop
                    // below dereferences each one.
                    dArray[3] = new Point2dData(new Point2D(x,y), lastTimestamp);
                } else {
                    // this is the point where the reflected wavelength intersects 
                    // the x and y values
                    Point2D intersection = dwp.getIntersection();
                    dArray[3] = new Point2dData(intersection, lastTimestamp);
                }
                // Every member and then the group itself get the same current acquisition ID.
                for (Data data : dArray) {
                    data.setAcquisitionId(acquisitionId);
                }
                Data group = new GroupData(dArray, lastTimestamp);
                group.setAcquisitionId(acquisitionId);
                group.setDisplayDescription(MathFactory.REFLECTIVE.getShortName());
                output = new DataOutput(ID, getDescription(), group);
                break;
            default:
                return;
        }
        // Only exceptions thrown inside newOutput are caught; each is logged as a warning and the
        // loop goes on to the next consumer.
        for (OutputConsumer oc:consumers) {
            try {
                oc.newOutput();
            } catch (ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }    
    }

    @Override
    public void persistParameters(AlgorithmParameters values) {
        // Writes the values into the parameter control first, then loads the same values into the
        // node properties.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }
    
    
    /**
     * Persists two visible parameters, both "0", then registers the XYZ and xyz color filters;
     * loadControl runs last, after parameters and filters are set.
     */
    private void initValues() {
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<>();
        List<Boolean> v = new ArrayList<>();
        r.add("0");
        v.add(true);
        r.add("0");
        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);

        this.persistParameters(ap);
        
        colorFilter.add(new XYZColor());
        colorFilter.add(new xyz_Color());
        loadControl();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.REFLECTIVE_COLOR;
    }
 
}
