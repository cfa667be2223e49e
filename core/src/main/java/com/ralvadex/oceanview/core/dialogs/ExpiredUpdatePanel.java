/*
 * Displays the build date and the update-subscription end date as read-only text, and lets the
 * user recheck the license status through a refresh button. The constructor builds the Swing form,
 * then overwrites the placeholder texts with any non-null dates, formatted by the shared format
 * field. The refresh handler first checks activation with TurboActivate, then has the LimeLM
 * singleton recheck the license, and writes the end date it then reports into the end-date field.
 * The build-date field is only set in the constructor.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.misc.LimeLM;
import com.ralvadex.oceanview.core.wizards.activation.TurboActivate;
import com.ralvadex.oceanview.core.wizards.activation.TurboActivateException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Shows the build date and the update subscription end date, and lets the
 * user recheck the license status.
 */
public class ExpiredUpdatePanel extends javax.swing.JPanel {
    

     
    /**
     * Null dates are allowed: each field then keeps the placeholder text loaded from the resource
     * bundle.
     */
    public ExpiredUpdatePanel(Date buildDate, Date updateEndDate) {        
        // Must run first, because it creates the text fields and description area that the
        // following lines write to. The format field is already set by this point, since instance
        // field initializers run before the constructor body.
        initComponents();
        
        // With a null build date, formatting is skipped and the placeholder text stays in the
        // field.
        if ( null != buildDate ) {
            buildDateField.setText( format.format( buildDate ) );
        } 

        if ( null != updateEndDate ) { 
            endDateField.setText( format.format( updateEndDate ) );
        }         
        /* Hides the cursor of the description area */
        descriptionArea.getCaret().setVisible( false );
    }    

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {
        // Builds a BorderLayout panel whose centre holds mainPanel. mainPanel is a GridBagLayout
        // grid with the build-date label and field on row 1, the end-date label and field on row
        // 2, the description text spanning two columns, and the refresh button on row 3. All
        // visible strings come from the resource bundle of this class.
        mainPanel = new JPanel();
        buildDateLabel = new JLabel();
        buildDateField = new JTextField();
        endDateLabel = new JLabel();
        endDateField = new JTextField();
        jScrollPane1 = new JScrollPane();
        descriptionArea = new JTextArea();
        refreshButton = new JButton();

        setLayout(new BorderLayout());

        mainPanel.setLayout(new GridBagLayout());

        buildDateLabel.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.buildDateLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        mainPanel.add(buildDateLabel, gridBagConstraints);

        // Not editable and not focusable, so the field works as a display the user can read but
        // not change or tab into.
        buildDateField.setEditable(false);
        buildDateField.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.buildDateField.text")); // NOI18N
        buildDateField.setFocusable(false);
        buildDateField.setPreferredSize(new Dimension(220, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        mainPanel.add(buildDateField, gridBagConstraints);

        endDateLabel.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.endDateLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(endDateLabel, gridBagConstraints);

        endDateField.setEditable(false);
        endDateField.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.endDateField.text")); // NOI18N
        endDateField.setFocusable(false);
        endDateField.setPreferredSize(new Dimension(220, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        mainPanel.add(endDateField, gridBagConstraints);

        jScrollPane1.setBorder(null);

        descriptionArea.setEditable(false);
        // Uses the look-and-feel panel background colour so the read-only text area looks like
        // part of the panel and not like an input box.
        descriptionArea.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        descriptionArea.setColumns(30);
        descriptionArea.setLineWrap(true);
        descriptionArea.setRows(8);
        descriptionArea.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.descriptionArea.text")); // NOI18N
        // With line wrap on, word wrap breaks lines at word boundaries. The 30 columns and 8 rows
        // set the area's preferred size.
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setFocusTraversalKeysEnabled(false);
        descriptionArea.setFocusable(false);
        jScrollPane1.setViewportView(descriptionArea);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        mainPanel.add(jScrollPane1, gridBagConstraints);

        refreshButton.setText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.refreshButton.text")); // NOI18N
        refreshButton.setToolTipText(NbBundle.getMessage(ExpiredUpdatePanel.class, "ExpiredUpdatePanel.refreshButton.toolTipText")); // NOI18N
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        mainPanel.add(refreshButton, gridBagConstraints);

        add(mainPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The activation check comes first and the license recheck second, so the end date read
     * afterwards reflects the fresh status.
     */
    private void refreshButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshButtonActionPerformed
        try {
            // Verify the activation before rechecking the license status.
            TurboActivate.IsGenuine();
        } catch (TurboActivateException ex) {
            // A TurboActivateException is only printed here, so the license recheck below runs
            // whether or not the activation check succeeded.
            Exceptions.printStackTrace(ex);
        }
        LimeLM.getInstance().recheckLicenseStatus();
        // Read only after recheckLicenseStatus, so the field shows the end date that results from
        // this recheck.
        Date subscriptionEndDate = LimeLM.getInstance().getUpdateSubscriptionEndDate();
        endDateField.setText(format.format(subscriptionEndDate));
    }//GEN-LAST:event_refreshButtonActionPerformed


    /**
     * Pattern yields year-month-day, 24-hour time with seconds, and a numeric zone offset such as
     * +0100. It is shared by the constructor and the refresh handler, so both dates render the
     * same way.
     */
    protected SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss Z" );
    private JTextField buildDateField;
    private JLabel buildDateLabel;
    private JTextArea descriptionArea;
    private JTextField endDateField;
    private JLabel endDateLabel;
    private JScrollPane jScrollPane1;
    private JPanel mainPanel;
    private JButton refreshButton;
}
