/*
 * Builds a read-only, word-wrapped text area in a scroll pane with a right-aligned OK button
 * beneath it. showDialog places this same panel in a fresh JDialog owned by the main window on
 * each call, and rewires the OK button to dispose that dialog. Subclasses can set the text first
 * and then call showDialog.
 */
package com.ralvadex.oceanview.core.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.openide.windows.WindowManager;

/**
 * A message shown in its own non-modal window with an OK button, so the work that raised it
 * goes on. Closing the window disposes it, which the caller hears through the WindowListener
 * (windowClosed).
 */
public class MessagePanel extends JPanel {

    public MessagePanel() {
        initComponents();
    }

    /**
     * Shows the message in a new window with the given title.
     */
    public void displayMe(String title, String message, WindowListener listener) {
        setText(message);
        showDialog(title, listener);
    }

    /**
     * Replaces the message text.
     */
    public void setText(String message) {
        jTextArea1.setText(message);
        // Moving the caret to the start keeps the view at the top of a long message instead of
        // following the caret to the end of the inserted text.
        jTextArea1.setCaretPosition(0);
    }

    /**
     * Brings the message window to the front.
     */
    @Override
    public void grabFocus() {
        // The ancestor is null before the panel is placed in a dialog; then only the focus request
        // is made.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (null != window) {
            window.toFront();
        }
        okButton.requestFocusInWindow();
    }

    protected void showDialog(String title, WindowListener listener) {
        final JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), title, false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if (null != listener) {
            dialog.addWindowListener(listener);
        }
        // Listeners from earlier calls are dropped so OK disposes only the current dialog and
        // listeners do not pile up.
        for (ActionListener old : okButton.getActionListeners()) {
            okButton.removeActionListener(old);
        }
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        // A Swing component has one parent, so adding the panel here takes it out of any earlier
        // dialog.
        dialog.getContentPane().add(this);
        dialog.getRootPane().setDefaultButton(okButton);
        // pack must come first because centering uses the window's size.
        dialog.pack();
        DialogUtilities.centerDialog(dialog);
        dialog.setVisible(true);
    }

    private void initComponents() {
        jTextArea1 = new JTextArea();
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setOpaque(false);
        JScrollPane scrollPane = new JScrollPane(jTextArea1);
        scrollPane.setBorder(null);
        // The fixed 400 by 120 preferred size sets the packed size whatever the text length;
        // longer text scrolls.
        scrollPane.setPreferredSize(new Dimension(400, 120));

        // The label comes from the look and feel's option pane text, so it matches the platform's
        // OK button.
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);

        setLayout(new BorderLayout(5, 5));
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.PAGE_END);
    }

    private JTextArea jTextArea1;
    private JButton okButton;
}
