package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.features.LightDeviceFeatureInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Light source feature control panel
 *
 */
public class LightDeviceControl extends FeatureControlPanel {
    /**
     * Creates a new instance of <code>LightDeviceControl</code>.
     *
     * @param feature The light device feature implementation
     * @param ctx The light device context
     * @param master Whether this panel owns the feature and context
     * @param model This is a model1 or not
     */
    public LightDeviceControl(LightDeviceFeature feature, LightDeviceContext ctx, boolean master, boolean model) {
        // Only a master control keeps the feature and the context. Otherwise both stay null,
        // applyContext only refreshes the display, and getCurrentContext creates a fresh context.
        if (master) {
            lightFeature = feature;
            context = ctx;
        }
        this.model = model;
        initComponents();
        // This must follow initComponents, because finishSetup places the panels into
        // lightSplitPane.
        finishSetup(feature, ctx);
    }

    private void finishSetup(LightDeviceFeature feature, LightDeviceContext ctx) {
        // true selects the single-lamp ControlPanel, and false selects DualControlPanel.
        if (model) {
            cpanel = new ControlPanel(this);
        } else {
            cpanel = new DualControlPanel(this);
        }
        spanel = new StatusPanel();
        // The field is typed by the interface, so it is cast to be placed in the split pane.
        lightSplitPane.setLeftComponent((Component) cpanel);
        //these statements are very important.  We may get the feature before the
        //panel is created.
        lightSplitPane.setRightComponent(spanel);
        //force the feature control to display it's components
        invalidate();
    }
    // no java docs for code generated methods
    private void initComponents() {
        lightSplitPane = new JSplitPane();
        this.setToolTipText(NbBundle.getMessage(LightDeviceControl.class, "LightDeviceControl.toolTipText"));
        this.setMinimumSize(new Dimension(35, 46));
        this.setPreferredSize(new Dimension(212, 200));
        this.setLayout(new BorderLayout());
        lightSplitPane.setDividerLocation(200);
        lightSplitPane.setDividerSize(10);
        lightSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        lightSplitPane.setPreferredSize(new Dimension(91, 150));
        this.add(lightSplitPane, BorderLayout.CENTER);
    }

    /**
     * This creates an empty context when none is held. Every call then blocks the calling thread
     * for 500 ms before applying it.
     */
    public LightDeviceContext getCurrentContext() {
        if (null == context) {
            context = new LightDeviceContext();
        }
        try {
            // An interrupt ends the pause early and the interrupt flag is kept set.
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        try {
            applyContext(context);
        } catch (CommunicationException ex) {
            // Communication failures are only printed. The context is still returned with whatever
            // state was reached.
            Exceptions.printStackTrace(ex);
        }
        return (context);
    }

    /**
     * Applies the LightDeviceContext to the feature.
     *
     * @param ctx LightDeviceContext provided by the upper layers or
     * locally controlled
     * by the feature
     */
    public void applyContext(LightDeviceContext ctx) throws CommunicationException {
        // if in local feature mode
        if (null != lightFeature) {
            boolean value = false;
            // get the local copy of the feature
            LightDeviceFeatureInterface ld = lightFeature.getFeature();
            // The bulb count is queried once per control, on the first pass that has a feature.
            // Later changes to it are not seen.
            if (chkOnce) {
                noBulbs = ld.getNumberOfBulbs(model);
                chkOnce = false;
            }
            // ------------------------------------------------------------------
            // halogen
            // ------------------------------------------------------------------
            // if controller made a change then set the feature
            if (ctx.isHaloToggle()) {
                // Slots in updated are 0 halogen, 1 deuterium, 2 high power, 3 shutter and 4 lock.
                // Attenuation has no slot.
                updated[0] = ctx.isHaloState();
                ld.setBulbEnable(0, updated[0]);
            // feature expects valid value
            } else {
                // get the halogen lamp status
                ctx.setHaloState(ld.isBulbEnable(0));
                // any changes?
                value = ctx.isHaloState();
                // if so set feature
                if (value != updated[0]) {
                    ld.setBulbEnable(0, value);
                    updated[0] = value;
                }
            }
            // ------------------------------------------------------------------
            // deuterium
            // ------------------------------------------------------------------
            // a model 2?
            if (noBulbs > 1) {
                // changes from controller?
                if (ctx.isDeutToggle()) {
                    updated[1] = ctx.isDeutState();
                    ld.setBulbEnable(1, updated[1]);
                // feature driven change
                } else {
                    ctx.setDeutState(ld.isBulbEnable(1));
                    value = ctx.isDeutState();
                    if (value != updated[1]) {
                        ld.setBulbEnable(1, value);
                        updated[1] = value;
                    }
                }
            }
            // is this a model1 or halogen pip adaptor
            if (model) {
                // ------------------------------------------------------------------
                // high power mode
                // ------------------------------------------------------------------
                // user toggled check box
                if (ctx.isHipwrToggle()) {
                    updated[2] = ctx.isHipwrState();
                    ld.setHiPwrMode(updated[2]);
                    // need to get state from pip adaptor
                } else {
                    ctx.setHipwrState(ld.isHiPwrMode());
                    // any changes?
                    value = ctx.isHipwrState();
                    if (value != updated[2]) {
                        ld.setHiPwrMode(value);
                        updated[2] = value;
                    }
                }
            }
            // ------------------------------------------------------------------
            // shutter
            // ------------------------------------------------------------------
            // top toggle the shutter?
            if (ctx.isShutterToggle()) {
                updated[3] = ctx.isShutterState();
                ld.setShutterEnable(updated[3]);
                // else feature got a change from the pip adaptor
            } else {
                ctx.setShutterState(ld.isShutterEnable());
                value = ctx.isShutterState();
                if (value != updated[3]) {
                    ld.setShutterEnable(value);
                    updated[3] = value;
                }
            }
            // ------------------------------------------------------------------
            // attenuation
            // ------------------------------------------------------------------
            // if controller toggled any attenuation include it
            if (ctx.isAttnToggle()) {
                // Attenuation is a step command: it is sent only when toggled and is never read
                // back.
                value = ctx.isAttnState();
                ld.setAttenuate(value);
            }
            // ------------------------------------------------------------------
            // internal e-lock
            // ------------------------------------------------------------------
            // user toggled the lock state
            if (ctx.isLockToggle()) {
                updated[4] = ctx.isLockState();
                ld.setLockEnable(updated[4]);
                // get the real state
            } else {
                ctx.setLockState(ld.isLockEnable());
                value = ctx.isLockState();
                if (value != updated[4]) {
                    ld.setLockEnable(value);
                    updated[4] = value;
                }
            }
            // without a feature just refresh the display panels
        } else {
            // Without a feature, the context is only shown. ctx must be non-null, and so must
            // cpanel and spanel, which the constructor always creates.
            cpanel.updateBulbStatus(ctx);
            spanel.updateTable(ctx);
        }
    }

    /**
     * Updates control panel items after the lower layers have fetched new data
     * from the instrument. Note: that the context is null unless there is no
     * feature
     */
    public void applyAfterContext() {
        // This passes the owned context, which is null for a non-master control until
        // getCurrentContext creates one.
        cpanel.finalUpdate(context);
    }
    // get the local context
    public LightDeviceContext getFeatureLessContext() {
        return (context);
    }
    private JSplitPane lightSplitPane;
    // our reference to the light source implementation
    private LightDeviceFeature lightFeature = null;
    // we also need a reference to the context implementation if there's no feature for it
    private LightDeviceContext context;
    // the model type system
    private final boolean model;
    // control panel for either model
    private ControlPanelFeature cpanel;
    private StatusPanel spanel;
    // update the the number of bulbs that we have to contend with
    private int noBulbs = 1;
    // ensure this is only checked once
    private boolean chkOnce = true;
    // keep track of the last known states
    private boolean[] updated = new boolean[5];
}
