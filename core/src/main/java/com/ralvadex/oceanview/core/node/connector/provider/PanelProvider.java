/*
 * Shows a JPanel in a non-modal NetBeans dialog with a single exit button, and keeps at most one
 * open dialog per panel hash code through a static list shared by every instance. registerPanel
 * records the panel's key, builds the descriptor and shows the dialog. A property listener on the
 * descriptor waits for a close, cancel or exit value, then drops the key so the panel can be
 * opened again, posts the PLAY trigger on the graph's event bus and, for an AcquisitionConfigure
 * panel, also requests an acquire view of its acquisition.
 */
package com.ralvadex.oceanview.core.node.connector.provider;

import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.node.acquisition.dialogs.AcquisitionConfigure;
import com.ralvadex.oceanview.core.node.acquisition.dialogs.AcquisitionControl;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * 
 * PanelProvider.java
 *
 * Basic creation of Dialog containing a JPanel. Ensures we
 * cannot open more then one instance of the dialog.
 * 
 */
public class PanelProvider {

    /**
     * The flag is only applied when registerPanel shows the dialog; SceneSelectionProvider passes
     * true for device nodes and false otherwise.
     */
    public PanelProvider( boolean resizable )
    {
        this.resizable = resizable;
    }

    private Dialog dialog;
    /**
     * Panel last given to registerPanel; the close listener reads it to find the key to drop and
     * to test for AcquisitionConfigure.
     */
    private JPanel panel;
    private final boolean resizable;

    public void registerPanel(JPanel panel)
    {
        // The key is the panel's hash code as a string, so a second request for a panel whose
        // dialog is still open returns here without opening another.
        String test=""+panel.hashCode();
        if ( ss.contains(test) )
            return;

        // The key is stored before the dialog appears and only leaves the list when the close
        // listener runs.
        ss.add(test);

        this.panel = panel;

        HelpCtx helpContext = null;

        if  ( panel instanceof HelpCtx.Provider )
            helpContext = ((HelpCtx.Provider )panel).getHelpCtx();

        // The exit text is the only option, so it is both the single button and, through
        // setClosingOptions, the one that closes the dialog.
        final String exitText=NbBundle.getMessage( AcquisitionControl.class, "AcquisitionControl.exit");
        Object []options = {exitText};
        final DialogDescriptor dialogDescriptor = new DialogDescriptor( 
                panel,
                panel.getName(), 
                true, 
                options, 
                DialogDescriptor.CANCEL_OPTION, 
                DialogDescriptor.DEFAULT_ALIGN, 
                helpContext, 
                null );
        dialogDescriptor.setClosingOptions(options);

        PropertyChangeListener listener = new PropertyChangeListener() {

            @Override
            public void propertyChange(final PropertyChangeEvent pce) {

                //Listen if the dialog has been closed and remove listener if so
                if ( NotifyDescriptor.CLOSED_OPTION.equals( pce.getNewValue() ) ||
                        NotifyDescriptor.CANCEL_OPTION.equals( pce.getNewValue() ) ||
                        pce.getNewValue().equals(exitText) )
                {
                    // Detaching first means later property changes on the same descriptor cannot
                    // post the triggers a second time.
                    dialogDescriptor.removePropertyChangeListener( this );
                    // Remove the element from the static list
                    if ( !ss.isEmpty() )
                    {
                        int xx = ss.indexOf ( "" + PanelProvider.this.panel.hashCode() );
                        ss.remove(xx);
                    }

                    // Post the PLAY trigger on the event bus
                    GraphOrganization.getInstance().getEventBus().post( FilePlayRecordTrigger.PLAY);

                    // This is a dialog that send something
                    if ( PanelProvider.this.panel instanceof AcquisitionConfigure )
                    {
                        // Upon closing of the dialog this requests an acquire view

                        AcquisitionConfigure ac = (AcquisitionConfigure)PanelProvider.this.panel;

                        // Create the message pair with the acquisition ID
                        DataPair dp = new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), ac.getAcquisition().getID() );

                        // The DataPair pairs the add_ACQUIRE_VIEW message with the acquisition ID
                        // so the bus subscribers know which acquisition to show.
                        GraphOrganization.getInstance().getEventBus().post(dp);
                    }
                }
            }

        };
        dialogDescriptor.addPropertyChangeListener( listener );

        dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
        dialog.setResizable(resizable);
        // The descriptor was built modal, but this turns it off, so setVisible returns at once and
        // closing is handled only by the listener.
        dialog.setModal(false);

        dialog.setVisible( true );
    }
    private static List<String> ss = new ArrayList<>();
    
}
