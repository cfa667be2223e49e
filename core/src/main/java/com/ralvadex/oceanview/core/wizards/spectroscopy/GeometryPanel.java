/*
 * A wizard panel with three exclusive radio options, each tied to an optional text field, that
 * reduces the user's choice to one numeric string. resolveInput reads the current selection. The
 * integrate option gives "1.0", the collect option gives the collect field's text, and the fiber
 * option turns a typed diameter into a circular area. reportWizard goes the other way and restores
 * the selection and collect text from such a string. Both methods rely on the button group created
 * in initComponents, so exactly one option is selected once the panel is built.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.ooiutils.localization.Localization;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class GeometryPanel extends JPanel {

    /** Creates new form GeometryPanel */
    public GeometryPanel() {
        initComponents();
    }

    public String getName() {
        // Overrides Component.getName, so any caller that asks this component for its name gets
        // the localized title from the resource bundle instead of a name set with setName.
        return NbBundle.getMessage(GeometryPanel.class, "TTL_Set_Collection");
    }

    /**
     * Only the exact value "1.0" selects the integrate option; values such as "1.05" do not.
     * Any other value is an area, as resolveInput returns it for both the collect and the fiber
     * option, so it selects the collect option and is copied as typed into the collect field. A
     * null value throws at equals.
     */
    public void reportWizard(String diameter) {
        // The raw string is stored as given, even when it is an area rather than a diameter.
        this.diameter = diameter;
        if (diameter.equals("1.0")) {
            integrateRadio.setSelected(true);
        } else {
            collectRadio.setSelected(true);
            collectText.setText(diameter);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates the form's components and lays them out. The constructor runs it once, before
        // any other method can use the fields.
        buttonGroup = new ButtonGroup();
        integrateRadio = new JRadioButton();
        collectRadio = new JRadioButton();
        fiberRadio = new JRadioButton();
        collectText = new JTextField();
        diameterText = new JTextField();
        collectionLabel = new JLabel();
        fiberLabel = new JLabel();

        setLayout(new GridBagLayout());

        // All three radio buttons join one ButtonGroup, so selecting one deselects the others.
        // resolveInput's if/else chain depends on that.
        buttonGroup.add(integrateRadio);
        // Preselecting the integrate option means a panel that is never touched resolves to "1.0".
        integrateRadio.setSelected(true);
        integrateRadio.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.integrateRadio.text"));  // NOI18N
        integrateRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                integrateRadioActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The large left inset of 121 indents the radio column. The collect and fiber rows use the
        // same left inset, so the three options line up.
        gridBagConstraints.insets = new Insets(76, 121, 0, 0);
        add(integrateRadio, gridBagConstraints);

        buttonGroup.add(collectRadio);
        collectRadio.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.collectRadio.text"));  // NOI18N
        collectRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                collectRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 121, 0, 0);
        add(collectRadio, gridBagConstraints);

        buttonGroup.add(fiberRadio);
        fiberRadio.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.fiberRadio.text"));  // NOI18N
        fiberRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fiberRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(20, 121, 0, 0);
        add(fiberRadio, gridBagConstraints);

        // The field's starting text comes from the resource bundle. If that entry is empty,
        // resolveInput falls back to "1.0" until the user types a value.
        collectText.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.collectText.text"));  // NOI18N
        collectText.setPreferredSize(new Dimension(84, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 6, 0, 0);
        add(collectText, gridBagConstraints);

        diameterText.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.diameterText.text"));  // NOI18N
        diameterText.setPreferredSize(new Dimension(84, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 70;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 8, 109, 0);
        add(diameterText, gridBagConstraints);

        collectionLabel.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.collectionLabel.text"));  // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(24, 4, 0, 0);
        add(collectionLabel, gridBagConstraints);

        fiberLabel.setText(NbBundle.getMessage(GeometryPanel.class, "GeometryPanel.fiberLabel.text"));  // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(24, 6, 0, 128);
        add(fiberLabel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The three selection handlers are empty, because the selection is only read when resolveInput
     * is called.
     */
    private void integrateRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_integrateRadioActionPerformed
    }//GEN-LAST:event_integrateRadioActionPerformed

    private void collectRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_collectRadioActionPerformed
    }//GEN-LAST:event_collectRadioActionPerformed

    private void fiberRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fiberRadioActionPerformed
    }//GEN-LAST:event_fiberRadioActionPerformed

    /**
     * Maps the selected option to a string. Integrate gives "1.0". Collect gives the field text,
     * or "1.0" if the field is empty. Fiber gives pi*(d/10000/2)^2 computed from the typed
     * diameter d, or "1.0" if that field is empty.
     */
    public String resolveInput() {
        // input stays null only if no button in the group is selected when this runs.
        String input = null;
        if (integrateRadio.isSelected()) {
            input = "1.0";
        } else if (collectRadio.isSelected()) {
            // The test is for an exact empty string, so text made only of spaces counts as a value
            // and is returned as typed.
            if (collectText.getText().equals("")) {
                input = "1.0";
            } else {
                input = collectText.getText();
            }
        } else if (fiberRadio.isSelected()) {
            if (diameterText.getText().equals("")) {
                input = "1.0";
            } else {
                // Typing in the fiber field and resolving overwrites the value last stored by
                // reportWizard.
                diameter = diameterText.getText();

                // Parsing follows the local number format, so the text must use the locale's
                // decimal separator. Worked example: "400" becomes 400, then 0.04 after the
                // division by 10000.
                Double d = Localization.parseLocalizedDouble(diameter);
                d = (d / 10000d);

                // Continuing the example, the radius is 0.02 and the area is pi*0.0004, about
                // 0.0012566.
                double radius = d / 2d;

                double area = Math.PI * radius * radius;
                // Concatenating with "" uses Double.toString, not the local format. An area below
                // 0.001, such as about 7.07E-4 for a diameter of 300, comes out in E notation.
                input = "" + area;
            }

        }
        return input;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JRadioButton collectRadio;
    private JTextField collectText;
    private JLabel collectionLabel;
    private JTextField diameterText;
    private JLabel fiberLabel;
    private JRadioButton fiberRadio;
    private JRadioButton integrateRadio;
    // End of variables declaration//GEN-END:variables
    private String diameter;
}
