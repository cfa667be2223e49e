/*
 * Offers three radio buttons, joined in one ButtonGroup so only one can be selected, for Beer's
 * Law, calibration or absorbance. getChoice maps the selection to a ConcentrateEnum value. The
 * absorbance button starts selected, and the panel is sized around 780 by 400 pixels with a
 * centered titled border.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class ChoicePanel extends JPanel {
    private JRadioButton BeerRadioButton;
    private JRadioButton absorbRadioButton;
    private ButtonGroup buttonGroup1;
    private JRadioButton calibrateRadioButton;

    public ChoicePanel() {
        initComponents();
    }
    @Override
    public String getName(){
        return "Concentration Choice";
    }
    /**
     * Checks absorbance first, then Beer's Law, and falls back to CALIBRATE. Any state where
     * neither of the first two is selected yields CALIBRATE, and with the default selection the
     * result is ABSORBANCE.
     */
    public ConcentrateEnum getChoice() {
        if(absorbRadioButton.isSelected())
            return ConcentrateEnum.ABSORBANCE;
        if(BeerRadioButton.isSelected())
            return ConcentrateEnum.BEERS_LAW;
        return ConcentrateEnum.CALIBRATE;
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        BeerRadioButton = new JRadioButton();
        calibrateRadioButton = new JRadioButton();
        absorbRadioButton = new JRadioButton();
    
        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        setMaximumSize(new Dimension(780, 500));
        setMinimumSize(new Dimension(779, 400));
        setPreferredSize(new Dimension(780, 400));
        setLayout(new GridBagLayout());
    
        buttonGroup1.add(BeerRadioButton);
        BeerRadioButton.setText(NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.BeerRadioButton.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(BeerRadioButton, gridBagConstraints);
    
        buttonGroup1.add(calibrateRadioButton);
        calibrateRadioButton.setText(NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.calibrateRadioButton.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(calibrateRadioButton, gridBagConstraints);
    
        buttonGroup1.add(absorbRadioButton);
        // Because of this default, getChoice returns ABSORBANCE if the user never touches the
        // buttons.
        absorbRadioButton.setSelected(true);
        absorbRadioButton.setText(NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.absorbRadioButton.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // This button gets no gridx or gridy, so GridBagLayout places it by the relative defaults
        // rather than by an explicit row.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(absorbRadioButton, gridBagConstraints);
    }
}
