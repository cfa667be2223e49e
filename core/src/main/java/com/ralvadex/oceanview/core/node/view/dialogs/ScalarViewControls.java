/*
 * A collapsible toolbar for a scalar graph view: the tag button switches between a compact state
 * showing only itself and an expanded state that also shows settings, peaks, clear and strip chart
 * buttons, changing the panel's preferred width to match. The count field holds the expanded
 * state, and buttonExpander applies it to button visibility, the tag icon and the preferred size.
 * The constructor runs the tag handler once so the panel starts expanded and the listener is told.
 * The other buttons delegate to the ScalarViewListener, to OptionPreferences found through the
 * default Lookup and the options dialog, or to a new ScalarChartAction.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ScalarViewListener;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.time.ScalarChartAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.awt.Mnemonics;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * A collection of controls for controlling the graph view
 */
public class ScalarViewControls extends JPanel {
    private JButton clearButton;
    private JPanel fillPanel1;
    private JPanel fillPanel2;
    private JToggleButton peaksButton;
    private JButton settingsButton;
    private JButton stripChartButton;
    private JButton tagButton;
    /**
     * Supplies the view node for the settings button and receives tag, peak and clear
     * notifications.
     */
    private final ScalarViewListener listener;
    /**
     * True while expanded; it starts false and the constructor's call to the tag handler flips it
     * to true.
     */
    private boolean count;

    /** Creates new form ScalarViewControls */
    public ScalarViewControls(ScalarViewListener listener) {
        // initComponents must run first because the tag handler touches the buttons, and the
        // listener must be assigned before that call because the handler calls ScalarViewTag; the
        // null event is harmless since the handler ignores it.
        initComponents();
        this.listener = listener;
        tagButtonActionPerformed(null);
    }

    /**
     * Shows or hides the four action buttons together; the tag icon shows compress while expanded
     * and expander while collapsed. The preferred size is 220 by 42 when expanded and 52 by 42
     * when collapsed, and it replaces the 0 by 0 set in initComponents during construction.
     */
    private void buttonExpander(boolean value) {
        peaksButton.setVisible(value);
        settingsButton.setVisible(value);
        clearButton.setVisible(value);
        stripChartButton.setVisible(value);
        
        if (value) {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/compress_blue_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            setPreferredSize(new Dimension(220, 42));
        } else {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_blue_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            setPreferredSize(new Dimension(52, 42));
        }
    }
  
    private void initComponents() {
        fillPanel1 = new JPanel();
        tagButton = new JButton();
        settingsButton = new JButton();
        peaksButton = new JToggleButton();
        clearButton = new JButton();
        stripChartButton = new JButton();
        fillPanel2 = new JPanel();

        // The 0 by 0 preferred size set below is temporary: the constructor's first tag toggle
        // replaces it through buttonExpander.
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(200, 42));
        setPreferredSize(new Dimension(0, 0));
        setLayout(new GridBagLayout());

        // The fillers are 20 by 42 and placed at columns 0 and 6 with horizontal fill, bracketing
        // the buttons in columns 1 to 5.
        fillPanel1.setMaximumSize(new Dimension(65535, 65535));
        fillPanel1.setMinimumSize(new Dimension(20, 42));
        fillPanel1.setPreferredSize(new Dimension(20, 42));
        fillPanel1.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(fillPanel1, gridBagConstraints);

        tagButton.setBackground(new Color(102, 102, 255));
        tagButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        // This icon is replaced by buttonExpander during construction, so expander_tools is not
        // what appears once the constructor has returned.
        tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_tools_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        Mnemonics.setLocalizedText(tagButton, NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.tagButton.text")); // NOI18N
        tagButton.setToolTipText(NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.tagButton.toolTipText")); // NOI18N
        // An empty 1-pixel border with a 2-pixel margin keeps the tag button tight around its
        // icon.
        tagButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tagButton.setBorderPainted(false);
        tagButton.setContentAreaFilled(false);
        tagButton.setMargin(new Insets(2, 2, 2, 2));
        tagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tagButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(tagButton, gridBagConstraints);

        settingsButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/graph_layer_options_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        Mnemonics.setLocalizedText(settingsButton, NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.settingsButton.text"));
        settingsButton.setToolTipText(NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.settingsButton.toolTipText"));
        settingsButton.setBorderPainted(false);
        settingsButton.setContentAreaFilled(false);
        settingsButton.setMargin(new Insets(2, 2, 2, 2));
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(settingsButton, gridBagConstraints);

        // Peaks is the only toggle in this panel; its selected state is not read anywhere here.
        peaksButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/peak_metrics_trans_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        Mnemonics.setLocalizedText(peaksButton, NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.peaksButton.text")); // NOI18N
        peaksButton.setToolTipText(NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.peaksButton.toolTipText")); // NOI18N
        peaksButton.setBorderPainted(false);
        peaksButton.setContentAreaFilled(false);
        peaksButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                peaksButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(peaksButton, gridBagConstraints);

        clearButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/drag_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        Mnemonics.setLocalizedText(clearButton, NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.clearButton.text"));
        clearButton.setToolTipText(NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.clearButton.toolTipText"));
        clearButton.setBorderPainted(false);
        clearButton.setContentAreaFilled(false);
        clearButton.setMargin(new Insets(2, 2, 2, 2));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(clearButton, gridBagConstraints);

        stripChartButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/strip_chart_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        Mnemonics.setLocalizedText(stripChartButton, NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.stripChartButton.text")); // NOI18N
        stripChartButton.setToolTipText(NbBundle.getMessage(ScalarViewControls.class, "ScalarViewControls.stripChartButton.toolTipText")); // NOI18N
        stripChartButton.setBorderPainted(false);
        stripChartButton.setContentAreaFilled(false);
        stripChartButton.setMargin(new Insets(2, 2, 2, 2));
        stripChartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stripChartButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(stripChartButton, gridBagConstraints);

        fillPanel2.setMaximumSize(new Dimension(65535, 65535));
        fillPanel2.setMinimumSize(new Dimension(20, 42));
        fillPanel2.setPreferredSize(new Dimension(20, 42));
        fillPanel2.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(fillPanel2, gridBagConstraints);
    }

    /**
     * Each click inverts count and applies it. Trace: construction takes count from false to true
     * (expanded); the first user click takes it to false (collapsed); the next takes it back to
     * true. The listener receives the new value each time.
     */
    private void tagButtonActionPerformed(ActionEvent evt) {
        count = !count;
        if (count) {
            buttonExpander(true);
        } else {
            buttonExpander(false);
        }
        listener.ScalarViewTag(count);
    }

    /**
     * The Lookup result and the view node are used without null checks. The view's layered graph
     * is stored in the preferences first, so it is already set when the options page with id
     * GraphLayer is opened.
     */
    private void settingsButtonActionPerformed(ActionEvent evt) {
        OptionPreferences preferences = Lookup.getDefault().lookup(OptionPreferences.class);
        preferences.setGraphLayer(listener.getViewNode().getLayeredGraph());
        OptionsDisplayer.getDefault().open("GraphLayer");
    }

    /**
     * A new ScalarChartAction is created on every click and given the listener, so no chart action
     * state is kept by this panel.
     */
    private void stripChartButtonActionPerformed(ActionEvent evt) {
        new ScalarChartAction(listener).actionPerformed();
    }

    /**
     * Clearing is handed entirely to the listener; the peaks toggle's selection is left as it is.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        listener.clearPeaks();
    }

    /**
     * togglePeaks is called on every click without passing the button's new selection, so the
     * listener's peak state and the toggle stay in step only while every click reaches this
     * handler.
     */
    private void peaksButtonActionPerformed(ActionEvent evt) {
        listener.togglePeaks();
    }
}
