/*
 * Swing panel that shows the current license state and lets the user activate, deactivate, start a
 * trial or register offline. The constructor builds the widgets, writes the status text and sets
 * button visibility from LimeLM's registration state. It also pre-fills the product key from
 * TurboActivate when a stored key validates, then subscribes so that generateText reruns on every
 * license status change. Button handlers check a key first (the typed key for activate and
 * offline, the stored key for deactivate) and only then call register, unregister or
 * offlineActivation. The trialStarted flag is written by addLicenseInfo and read later in the same
 * generateText pass to show or hide the trial button.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.action.LicensingAction;
import com.ralvadex.oceanview.core.interfaces.Licensing;
import com.ralvadex.oceanview.core.misc.LimeLM;
import com.ralvadex.oceanview.core.misc.VersionInformation;
import com.ralvadex.oceanview.core.wizards.activation.PermissionException;
import com.ralvadex.oceanview.core.wizards.activation.TurboActivate;
import com.ralvadex.oceanview.core.wizards.activation.TurboActivateException;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.LifecycleManager;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class LicensingPanel extends javax.swing.JPanel
        implements Licensing.Listener, ActionListener {

    /**
     * Written only in the unregistered branch of addLicenseInfo and read at the end of
     * generateText; while registered it keeps its earlier value, which is false from construction.
     */
    private boolean trialStarted;

    public LicensingPanel() {

        // Must run first, because every later step in the constructor reads or changes the widgets
        // it creates.
        initComponents();
        generateText();

        Licensing lic = LimeLM.getInstance();
        // Registered shows only Deactivate and unregistered shows only Activate; a later
        // generateText call on a status change sets the trial button's visibility again from
        // trialStarted.
        if (lic.isRegistered()) {
            deactivateButton.setVisible(true);
            activateButton.setVisible(false);
            activateTrialButton.setVisible(false);
        }
        else {
            activateButton.setVisible(true);
            deactivateButton.setVisible(false);
        }
        boolean existingKey;
        // Any exception from the stored-key check counts as having no stored key.
        try {
            existingKey = TurboActivate.IsProductKeyValid();
        }
        catch (Exception ex) {
            existingKey = false;
        }
        if ( existingKey ) {
            // The field stays editable only while unregistered, so a stored key can still be
            // replaced until activation succeeds.
            productKeyField.setEditable(false == lic.isRegistered());
            productKeyField.setEnabled(false == lic.isRegistered());

            activateButton.setEnabled(true);
            deactivateButton.setEnabled(true);
            offlineRegistrationButton.setEnabled(true);

            // If reading the stored key throws, the three action buttons are disabled again even
            // though the key validated just above.
            try {
                productKeyField.setText(TurboActivate.GetPKey());
            }
            catch (Exception ex) {
                activateButton.setEnabled(false);
                deactivateButton.setEnabled(false);
                offlineRegistrationButton.setEnabled(false);
            }
        }
        else {
            // With no valid stored key the buttons start disabled, and checkButtonEnables turns
            // them on once the user types or pastes text.
            productKeyField.setEditable(true);

            activateButton.setEnabled(false);
            deactivateButton.setEnabled(false);
            offlineRegistrationButton.setEnabled(false);
        }

        addPasteMechanism();

        // Subscribing last means licenseStatusChanged cannot reach this panel before all its
        // widgets and texts are set up.
        LimeLM.getInstance().addLicenseListener(this);
    }

    /**
     * Gives the key field a right-click menu with a single Paste item; its action command defaults
     * to its text "Paste", which is what actionPerformed matches.
     */
    private void addPasteMechanism() {
        JPopupMenu popup = new JPopupMenu();
        productKeyField.add(popup);
        productKeyField.setComponentPopupMenu(popup);

        JMenuItem paste = new JMenuItem("Paste");
        popup.add(paste);
        paste.addActionListener(this);
    }

    @Override
    public void licenseStatusChanged() {
        generateText();
    }

    /**
     * Rebuilds the status text from scratch: it clears the document, registers the styles, then
     * appends the version, build date and license lines in that order, each at the current end of
     * the document. Clearing first keeps repeated status changes from stacking copies of the text.
     */
    protected final void generateText() {
        StyledDocument doc = licensingTextPane.getStyledDocument();
        try {
            doc.remove(0, doc.getLength());
        }
        catch (BadLocationException ex) {
        }

        setupTextStyles(doc);
        addVersionText(doc);
        addBuildDateText(doc);
        addLicenseInfo(doc);

        // This has to follow addLicenseInfo, which has just updated trialStarted.
        if (trialStarted) {
            activateTrialButton.setVisible(false);
        }
        else {
            activateTrialButton.setVisible(true);
        }
    }

    /**
     * Defines the named styles "regular", based on the default style, and "bold", based on
     * regular; the add methods look these names up, so this must run before them.
     */
    protected final void setupTextStyles(StyledDocument doc) {

        final Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style regular = doc.addStyle("regular", def);
        StyleConstants.setFontFamily(def, "SansSerif");

        Style s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);
    }

    /**
     * Appends a bold "Build Date:" label and the timestamp in regular style, formatted as
     * year-month-day, 24-hour time and a numeric zone offset; nothing is written when no timestamp
     * is available.
     */
    protected final void addBuildDateText(StyledDocument doc) {

        try {
            Date buildDate = VersionInformation.getCoreBuildTimestamp();
            if (null == buildDate) {
                return;
            }
            doc.insertString(doc.getLength(), "Build Date:", doc.getStyle("bold"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            doc.insertString(doc.getLength(), " " + format.format(buildDate) + "\n", doc.getStyle("regular"));
        }
        catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Appends a bold "Version:" label and the version on one line; a null or empty version adds
     * nothing.
     */
    protected final void addVersionText(StyledDocument doc) {

        try {
            String version = VersionInformation.getCoreBuildVersion();
            if (null == version || version.isEmpty()) {
                return;
            }
            doc.insertString(doc.getLength(), "Version:", doc.getStyle("bold"));
            doc.insertString(doc.getLength(), " " + version + "\n", doc.getStyle("regular"));
        }
        catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Builds the whole license paragraph as one string, starting with a newline, and appends it in
     * regular style. When registered it states the license and, if there is a subscription end
     * date, the build cut-off plus a renewal hint once that date has passed. When unregistered,
     * the DirectoryLists getAlpha flag chooses between the free-version text and the trial text,
     * and this method also sets trialStarted.
     */
    protected final void addLicenseInfo(StyledDocument doc) {

        String registered="\n";
        Licensing licensing = LimeLM.getInstance();

        if (licensing.isRegistered()) {
            registered += "OceanView has been licensed to this computer.";
            Date endDate = licensing.getUpdateSubscriptionEndDate();
            if (null != endDate) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                registered += "  This license is valid for any version of " +
                        "OceanView built before " + format.format(endDate) + ".";
                Date now = new Date();
                // before() is true only for an end date strictly in the past, so an end date equal
                // to now adds no renewal line.
                if (endDate.before(now)) {
                    registered += "  To renew access to updates, please contact Ocean Optics.\n";
                }
            }
            registered += "\n";
        }
        else {
            int daysLeft = licensing.getTrialDaysRemaining();
            final Boolean trials = DirectoryLists.getInstance().getAlpha();
            // With getAlpha false, trialStarted is set to false only when trial days remain; with
            // 0 days left it keeps its previous value.
            if (trials == false) {
                registered += "This is an unlicensed free version of OceanView called OceanView Lite.";
                registered += "  To upgrade to the full version, please contact Ocean Optics.";
                if (daysLeft > 0) {
                    trialStarted = false;
                }
            }
            else {
                // With getAlpha true the trial counts as started, which hides the trial button
                // when generateText finishes.
                trialStarted = true;
                if (0 == daysLeft) {
                    registered += "This is an unlicensed free version of " +
                          "OceanView called OceanView Lite.";
                    registered += "  The full version trial period has expired.  " +
                          "To upgrade to the full version, please contact Ocean Optics.";
                }
                else {
                    // Chooses singular or plural: 1 gives "1 day" and 3 gives "3 days"; only
                    // exactly 0 takes the expired branch above, so any other count reaches this
                    // text.
                    String suffix = "s";
                    if(daysLeft == 1){
                        suffix = "";
                    }
                    registered += " The trial period has " + daysLeft + " day" + suffix + " remaining.";
                    registered += "  To avoid using the free version, OceanView must be licensed " +
                            "to operate past the end of the trial period.";
                    registered += "  To obtain a license, please contact Ocean Optics.\n";
                }
            }
        }
        try {
            doc.insertString(doc.getLength(), registered, doc.getStyle("regular"));
        }
        catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Enables all three action buttons when the field holds any text or a stored key validates;
     * the non-short-circuit | makes the stored-key check run every time. Only emptiness is tested
     * here, for example an empty field with no valid stored key disables all three, and the typed
     * key itself is validated only when a button is pressed.
     */
    protected void checkButtonEnables() {
        String pkey = productKeyField.getText();
        boolean validStoredKey;
        try {
            validStoredKey = TurboActivate.IsProductKeyValid();
        } catch (Exception ex) {
            validStoredKey = false;
        }
        boolean en = (!pkey.isEmpty() | validStoredKey);
        activateButton.setEnabled(en);
        deactivateButton.setEnabled(en);
        offlineRegistrationButton.setEnabled(en);
    }

    /**
     * Asks for confirmation; on Yes, and only if the product is currently activated, it
     * deactivates through LimeLM and then exits the application through LifecycleManager. If it is
     * not activated, nothing follows setEcho(false).
     */
    private void unregister() {
        // Version GUID of the licensing service product
        TurboActivate.VersionGUID = "YOUR_VERSION_GUID";
        Object userChose = DialogDisplayer.getDefault().
            notify(new NotifyDescriptor.Confirmation(NbBundle.getMessage(LicensingAction.class, "ActivateAction.message.text"),
                                                     NbBundle.getMessage(LicensingAction.class, "ActivateAction.title.text"),
                                                     NotifyDescriptor.YES_NO_OPTION));
        boolean confirm = NotifyDescriptor.YES_OPTION.equals(userChose);
        if (true == confirm) {
            try {
                DirectoryLists.getInstance().setEcho(false);
                boolean isActivated = TurboActivate.IsActivated();
                if(isActivated){
                    LimeLM.getInstance().deactivate(false);
                    LifecycleManager.getDefault().exit(0);
                }
            }
            catch (Exception ex) {
                Logger.getLogger(ex.getMessage());
                // Any exception, including one from IsActivated, shows this notice pointing to
                // offline registration; the Yes or No answer to it is not read.
                DialogDisplayer.getDefault().notify
                        (new NotifyDescriptor.Confirmation("Failed to deactivate.  It may be necessary to use "
                        + "the Offline Registration option.",
                        "Deactivation Failed",
                        NotifyDescriptor.YES_NO_OPTION));
            }
        }
    }

    /**
     * Activates online with the key that isProductKeyLegal has just checked and saved, has LimeLM
     * recheck the status, and swaps the buttons and key field to the registered layout. Both
     * DirectoryLists flags are then set true and the user is told a restart is needed.
     */
    private void register() {
        try {

            TurboActivate.Activate();
            LimeLM.getInstance().recheckLicenseStatus();
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Activation was successful.", NotifyDescriptor.INFORMATION_MESSAGE));
            activateButton.setVisible(false);
            deactivateButton.setVisible(true);
            productKeyField.setEditable(false);
            productKeyField.setEnabled(false);
            DirectoryLists.getInstance().setAlpha(true);

            DirectoryLists.getInstance().setEcho(true);
            genericMessage("Restart OceanView to take effect.");

        }
        catch (Exception ex) {
            // Every exception in the try lands here, so a failure in any step after Activate is
            // also reported as a failed online activation.
            DialogDisplayer.getDefault().notify(
                    new NotifyDescriptor.Message("Online activation failed.  Please contact Ocean Optics for support.", NotifyDescriptor.ERROR_MESSAGE));
        }
    }

    /**
     * Opens a modal dialog around a new OfflineActivationPanel whose only button is Cancel; the
     * action listener passed in does nothing on button presses.
     */
    private void offlineActivation() {
        final DialogDescriptor dd =
                new DialogDescriptor(new OfflineActivationPanel(),
                                     NbBundle.getMessage(LicensingAction.class, "TTL_OceanViewLicensing"),
                                     true,
                                     new Object[] {  DialogDescriptor.CANCEL_OPTION },
                                     DialogDescriptor.CANCEL_OPTION,
                                     DialogDescriptor.BOTTOM_ALIGN,
                                     HelpCtx.DEFAULT_HELP,
                                     new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                        }
                                  } );
        DialogDisplayer.getDefault().notify(dd);
    }

    /**
     * Checks the key already stored by TurboActivate rather than the text field; any exception
     * counts as invalid.
     */
    private boolean isStoredProductKeyLegal() {
        try {
            boolean validStoredKey = TurboActivate.IsProductKeyValid();
            return validStoredKey;
        }
        catch (Exception ex) {
            return false;
        }
    }
    /**
     * Validates the typed key and saves it when valid; an exception other than
     * PermissionException, or any exception from the retry with flag 2, makes the result false.
     */
    private boolean isProductKeyLegal() {

        String productKey = productKeyField.getText();

        try {

            boolean valid = false;
            // Retry with the other save flag when permission is denied
            try {
                valid = TurboActivate.CheckAndSavePKey(productKey, 1);
            }
            catch(PermissionException pe){
                valid = TurboActivate.CheckAndSavePKey(productKey, 2);
            }
            return valid;

        }
        catch (Exception ex) {
            return false;
        }
    }

    private void showBadProductKeyMessage() {
        DialogDisplayer.getDefault().notify
            (new NotifyDescriptor.Message("Invalid product key.", NotifyDescriptor.ERROR_MESSAGE));
    }

    private void genericMessage(String message) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.INFORMATION_MESSAGE));
    }

    /**
     * Only the popup's Paste item is handled; after pasting, the buttons are re-evaluated only
     * while the field is editable, as in the key-release and Enter handlers.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        final String cmd = ae.getActionCommand();
        if (cmd.equals("Paste")) {
            productKeyField.paste();
            if (productKeyField.isEditable()) {
                checkButtonEnables();
            }
        }
    }

    /**
     * Stacks the read-only status pane above the trial button row, the key label and field row,
     * and the action button row (gridy 1 to 3) in a GridBag panel placed at the top of the
     * BorderLayout.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        licensingTextPane = new javax.swing.JTextPane();
        jPanel3 = new javax.swing.JPanel();
        activateTrialButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        productKeyLabel = new javax.swing.JLabel();
        productKeyField = new javax.swing.JTextField();
        buttonPanel = new JPanel();
        activateButton = new javax.swing.JButton();
        deactivateButton = new javax.swing.JButton();
        offlineRegistrationButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        licensingTextPane.setEditable(false);
        // Giving the pane the panel background color, with editing and focus turned off, makes it
        // read as a label rather than an input.
        licensingTextPane.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        licensingTextPane.setFocusable(false);
        licensingTextPane.setPreferredSize(new java.awt.Dimension(500, 120));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel1.add(licensingTextPane, gridBagConstraints);

        activateTrialButton.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.activateTrialButton.text"));
        activateTrialButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                activateTrialButtonActionPerformed(evt);
            }
        });
        jPanel3.add(activateTrialButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(jPanel3, gridBagConstraints);

        productKeyLabel.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.productKeyLabel.text"));
        jPanel2.add(productKeyLabel);

        productKeyField.setColumns(40);
        // The starting text comes from the resource bundle; the constructor replaces it when a
        // stored key can be read.
        productKeyField.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.productKeyField.text"));
        productKeyField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                productKeyFieldActionPerformed(evt);
            }
        });
        // Key release is used rather than key press so that the typed character is already in the
        // field when checkButtonEnables reads it.
        productKeyField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                productKeyFieldKeyReleased(evt);
            }
        });
        jPanel2.add(productKeyField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(jPanel2, gridBagConstraints);

        activateButton.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.activateButton.text"));
        activateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                activateButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(activateButton);

        deactivateButton.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.deactivateButton.text"));
        deactivateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deactivateButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(deactivateButton);

        offlineRegistrationButton.setText(NbBundle.getMessage(LicensingPanel.class, "LicensingPanel.offlineRegistrationButton.text"));
        offlineRegistrationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                offlineRegistrationButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(offlineRegistrationButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel1.add(buttonPanel, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);
    }

    private void activateButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Validates and saves the typed key before any online activation is attempted.
        if ( isProductKeyLegal() ) {
            register();
        }
        else {
            showBadProductKeyMessage();
        }
    }

    private void deactivateButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Deactivation depends on the stored key, not on what is currently typed in the field.
        if ( isStoredProductKeyLegal() ) {
            unregister();
        }
        else {
            showBadProductKeyMessage();
        }
    }

    private void offlineRegistrationButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Offline registration is allowed with a valid typed key or when already registered;
        // isProductKeyLegal runs first and also saves the key whenever it is valid.
        if ( isProductKeyLegal() || LimeLM.getInstance().isRegistered()) {
            offlineActivation();
        }
        else {
            showBadProductKeyMessage();
        }
    }

    private void productKeyFieldKeyReleased(java.awt.event.KeyEvent evt) {
        if (productKeyField.isEditable()) {
            checkButtonEnables();
        }
    }

    private void productKeyFieldActionPerformed(java.awt.event.ActionEvent evt) {
        if (productKeyField.isEditable()) {
            checkButtonEnables();
        }
    }

    /**
     * Starts the trial: sets both DirectoryLists flags, so the next addLicenseInfo takes the trial
     * branch, hides its own button and calls UseTrial. A failure of UseTrial is only printed, and
     * the restart message is shown either way.
     */
    private void activateTrialButtonActionPerformed(java.awt.event.ActionEvent evt) {
        DirectoryLists.getInstance().setAlpha(true);
        DirectoryLists.getInstance().setEcho(false);
        activateTrialButton.setVisible(false);
        try {
            TurboActivate.UseTrial();
        } catch (TurboActivateException ex) {
            Exceptions.printStackTrace(ex);
        }
        genericMessage("Restart OceanView to take effect.");
    }

    /**
     * Created by initComponents; the constructor and all handlers expect these to exist once it
     * has run.
     */
    private javax.swing.JButton activateButton;
    private javax.swing.JButton activateTrialButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton deactivateButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextPane licensingTextPane;
    private javax.swing.JButton offlineRegistrationButton;
    private javax.swing.JTextField productKeyField;
    private javax.swing.JLabel productKeyLabel;
}
