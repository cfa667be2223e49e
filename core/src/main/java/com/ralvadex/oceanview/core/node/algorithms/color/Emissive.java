/*
 * Emissive color node. It turns an emission spectrum (axis plus operands) into a four-part group:
 * the mode name, the chromaticity computed under the observer and illuminant chosen in its CieSub
 * controls, the white point, and a point to plot. The constructor sets names, creates the controls
 * and then calls initValues. initValues stores two default parameters, adds the XYZ and xyz color
 * filters and loads the control panel. evaluate acts only in MULTI mode; it replaces output and
 * then tells every consumer that new output exists.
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
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Mathematical algorithm used to calculate the color of the spectra from
 * emitting sources.
 */
public class Emissive extends ColorAlgorithm {

    /**
     * Source of the illuminant, observer and white point, read fresh on each evaluate call, so
     * changes in the panel apply to the next evaluation.
     */
    private SubColorListener controls;

    public Emissive(int ID, NodeProvider nodeProvider) {
        super(ID, nodeProvider);

        description = getVisualName() + ":" + ID;
        name = MathFactory.EMISSIVE.toString();
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Emissive"));

        // The CieSub must exist before applyControlParameters hands it to the superclass.
        controls = new CieSub();
        applyControlParameters(controls);

        // Only the last two digits of the ID appear: ID 1234 gives "_34 (" + menu name + ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.EMISSIVE.getMenuName() + ")";

        setNodeName(name);

        initValues();
    }

    @Override
    public Image getIcon(int type) {
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/"
                + "emissive_color_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }

    @Override
    public void evaluate() {
        // With no spectral axis there is nothing to compute; the previous output stays and
        // consumers are not notified.
        if (axis == null) {
            return;
        }
        switch (current) {
            case MULTI:
                // Slots are mode text, result color, white point and plot point; every slot is
                // filled below because the acquisition-id loop touches each element.
                Data[] colorDatas = new Data[4];

                // Set color mode as string
                colorDatas[0] = new StringData(MathFactory.EMISSIVE.getShortName(), lastTimestamp);
                colorDatas[0].setDisplayDescription(NbBundle.getMessage(Emissive.class, "Color_Mode_TXT"));

                CIEIlluminant illum = controls.getIlluminant();
                CIEColorObserver observer = controls.getObserver();
                // The emissive chromaticity is computed from the axis and operand spectra with the
                // panel's current observer and illuminant.
                CIEColor result = new AdvancedColor().computeEmissiveChromaticity(axis, operands, observer, illum);
                colorDatas[1] = new CIEColorData(result, lastTimestamp);
                // HunterLabConvert and LittleXyz pick their source color by this exact
                // description, so renaming it breaks their lookup.
                colorDatas[1].setDisplayDescription("ResultColor");

                // White point
                colorDatas[2] = new CIEColorData(controls.getWhitePoint(),
                        lastTimestamp);

                // draw the line from the white point to intersection with the
                // boundary of the spectral locus for drawing on the color plot
                DominantWavelengthPurity dwp = new DominantWavelengthPurity(result);
                // A nonzero error code means no locus intersection was found; the point falls back
                // to the result's own x,y chromaticity, so slot 3 always holds a point.
                if (dwp.getLastErrorCode() != 0) {
                    xyYColor color = new xyYColor(result);
                    double x = color.getLittleX();
                    double y = color.getLittleY();
                    colorDatas[3] = new Point2dData(new Point2D(x, y), lastTimestamp);
                } else {
                    Point2D intersection = dwp.getIntersection();
                    colorDatas[3] = new Point2dData(intersection, lastTimestamp);
                }

                // Set acquisition id
                for (Data data : colorDatas) {
                    data.setAcquisitionId(acquisitionId);
                }

                // Create group data
                Data group = new GroupData(colorDatas, lastTimestamp);
                group.setAcquisitionId(acquisitionId);
                group.setDisplayDescription(MathFactory.EMISSIVE.getShortName());

                // Set output
                output = new DataOutput(ID, getDescription(), group);
                // Each consumer is told to fetch the new output; a ConcurrentModificationException
                // is reported through ErrorManager instead of ending evaluate.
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
    public void persistParameters(AlgorithmParameters values) {

        // The same values go first to the parameter control and then into the node properties.
        paramControl.writeParameters(values);

        properties.loadPersistData(values);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return CoreHelpContexts.EMISSIVE_COLOR;
    }

    /**
     * The defaults are two parameters, both "0" and both visible, persisted the same way as
     * user-supplied values.
     */
    private void initValues() {
        AlgorithmParameters params = new AlgorithmParameters();
        List<String> values = new ArrayList<String>();
        List<Boolean> visible = new ArrayList<Boolean>();
        values.add("0");
        visible.add(true);
        values.add("0");
        visible.add(true);
        params.setValue(values);
        params.setVisible(visible);
        persistParameters(params);

        // Registers the XYZ and xyz color spaces for this node before the control panel is loaded.
        colorFilter.add(new XYZColor());
        colorFilter.add(new xyz_Color());
        loadControl();
    }
}
