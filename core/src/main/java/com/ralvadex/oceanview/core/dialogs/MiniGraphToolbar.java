/*
 * Small horizontal bar with two zoom buttons centered between two stretchable, zero-size filler
 * panels. The constructor lays out the components first and then keeps the listener it is given,
 * and each button is wired to its own click handler in initComponents.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.dialogs.listeners.MiniGraphListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class MiniGraphToolbar extends JPanel {

    /**
     * Builds the widgets first, then stores the given listener; a null listener is accepted as it
     * is.
     */
    public MiniGraphToolbar(MiniGraphListener listener) {
        initComponents();
        this.listener = listener;
    }

    private void initComponents() {

        fillerPanel = new JPanel();
        fillerPanel1 = new JPanel();
        zoom1Button = new JButton();
        zoom2Button = new JButton();

        // The height is fixed at 46 pixels, which leaves 36 pixels for the buttons after their
        // 5-pixel top and bottom insets.
        setMinimumSize(new Dimension(99, 46));
        setPreferredSize(new Dimension(100, 46));
        setLayout(new GridBagLayout());

        // Fillers in columns 0 and 3 have weightx 0.2 each and the buttons have 0, so spare width
        // is split evenly between the fillers and the buttons stay centered; for example, 60 spare
        // pixels give each filler 30.
        fillerPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        fillerPanel.setLayout(new java.awt.BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        add(fillerPanel, gridBagConstraints);

        fillerPanel1.setPreferredSize(new java.awt.Dimension(0, 0));
        fillerPanel1.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        add(fillerPanel1, gridBagConstraints);

        // The icon images must exist on the classpath at these paths, or creating the ImageIcon
        // fails and construction stops.
        zoom1Button.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/homemade/zoom_out_both_directions.png")));
        zoom1Button.setText(NbBundle.getMessage(MiniGraphToolbar.class, "MiniGraphToolbar.zoom1Button.text"));
        zoom1Button.setToolTipText(NbBundle.getMessage(MiniGraphToolbar.class, "MiniGraphToolbar.zoom1Button.toolTipText"));
        zoom1Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoom1ButtonActionPerformed(evt);
            }
        });
        // The buttons sit in columns 1 and 2 and fill their cells both ways, so both take the full
        // row height minus the insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(zoom1Button, gridBagConstraints);

        zoom2Button.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/homemade/scale_both_directions_icon.png")));
        zoom2Button.setText(NbBundle.getMessage(MiniGraphToolbar.class, "MiniGraphToolbar.zoom2Button.text"));
        zoom2Button.setToolTipText(NbBundle.getMessage(MiniGraphToolbar.class, "MiniGraphToolbar.zoom2Button.toolTipText"));
        zoom2Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoom2ButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(zoom2Button, gridBagConstraints);
    }

    private void zoom1ButtonActionPerformed(ActionEvent evt) {
    }

    private void zoom2ButtonActionPerformed(ActionEvent evt) {
    }

    private JPanel fillerPanel;
    private JPanel fillerPanel1;
    private JButton zoom1Button;
    private JButton zoom2Button;

    /**
     * Field initializers run before the constructor body, so this is null during initComponents
     * and holds the constructor's value afterwards.
     */
    private MiniGraphListener listener = null;
}
