/*
 * Writes a calibration held by a CalibrationPanel to a plain-text file. The compound, units, fit
 * order, zero-crossing setting and notes come first, one per line, followed by a tab-separated
 * sample table between begin and end marker lines. openFile must run before writeOutput and close,
 * because all three use the PrintWriter field that only openFile assigns.
 */
package com.ralvadex.oceanview.concentrate.file;

import com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class ConcentrateFileWriter {

    private PrintWriter concentrateOutput;

    public void openFile(File outfile) throws FileNotFoundException {
        String fName = "";
        String path = outfile.getAbsolutePath();
        // Only an exact lowercase or uppercase ".con" suffix is kept as given, so "data.Con"
        // becomes "data.Con.con".
        if (!path.endsWith(".con") && !path.endsWith(".CON")) {
            fName = path + ".con";
        } else {
            fName = path;
        }

        // FileOutputStream creates the file, or truncates it if it already exists.
        concentrateOutput = new PrintWriter(new FileOutputStream(fName));
    }

    public void close() throws IOException {
        concentrateOutput.flush();
        // PrintWriter swallows IOExceptions, so the error flag is read after the flush and before
        // close. A write failure then surfaces as an IOException once the stream has been closed.
        boolean failed = concentrateOutput.checkError();
        concentrateOutput.close();
        if (failed) {
            throw new IOException("Error writing concentration file");
        }
    }

    public void writeOutput(CalibrationPanel data) {

        writeHeaderInfo(data);
    }

    private void writeHeaderInfo(CalibrationPanel data) {
        concentrateOutput.println(data.getCompoundField().getText());
        concentrateOutput.println(data.getUnitsField().getText());
        concentrateOutput.println(data.getOrder());
        concentrateOutput.println(data.getZeroCrossing());
        concentrateOutput.println(data.getNotesArea().getText());
        concentrateOutput.println("<BEGIN TABLE DATA>");
        // Row i pairs entry i of the three arrays; the fit builds each array from the same sample
        // list, so each has size entries.
        int size = data.getFit().getNumberOfSamples();
        double[] concs = data.getFit().getSampleConcentrations();
        double[] absorb = data.getFit().getSampleAbsorbances();
        double[] residual = data.getFit().getSampleResiduals();
        
        for (int index = 0; index < size; index++) {
            concentrateOutput.println("" + concs[index] + "\t" + absorb[index] + "\t" + residual[index]);
        }
        
        concentrateOutput.println("<END TABLE DATA>");
    }
}
