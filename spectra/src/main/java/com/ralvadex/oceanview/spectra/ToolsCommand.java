/*
 * Runs on its own thread and shows the combine-calibration tool panel in a dialog that is modal
 * (the true argument) and has one localized close button.
 */
package com.ralvadex.oceanview.spectra;

import com.ralvadex.oceanview.spectra.dialog.CombineCalibrationTool;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

public class ToolsCommand extends Thread
{
    public void run()
    {
        CombineCalibrationTool tool = new CombineCalibrationTool();

        final Object[] options = new Object[]{new JButton(NbBundle.getMessage(
                CombineCalibrationTool.class, "CalibrationTool.close"))};
        final Object[] closer = new Object[]{options[0]};
        DialogDescriptor dialog = new DialogDescriptor(tool, NbBundle.getMessage(
                CombineCalibrationTool.class, "CalibrationTool.title"), true, options, DialogDescriptor.CANCEL_OPTION, 
                0, null, null);
        // Listing the button as a closing option makes a press on it dismiss the dialog.
        dialog.setClosingOptions(closer);
        DialogDisplayer.getDefault().notify(dialog);
    }
}
