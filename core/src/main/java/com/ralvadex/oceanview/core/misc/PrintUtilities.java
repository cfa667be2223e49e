/*
 * Prints one AWT component on a single page. An instance takes a PrinterJob and its default
 * PageFormat at construction; print() applies the stored orientation, shows the print dialog and,
 * if the user accepts, the job calls back print(Graphics, PageFormat, int), which paints the
 * component at 80 percent inside the margins. Each static printComponent helper builds a new
 * instance per call.
 */
package com.ralvadex.oceanview.core.misc;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

import org.openide.ErrorManager;

public class PrintUtilities implements Printable {

    private Component componentToBePrinted;



    public void print() {


         // The orientation field overrides whatever orientation format holds, including one picked
         // in showPageSetupDialog.
         format.setOrientation(orientation);
         printJob.setPrintable(this,format);
        // printDialog returns false when the user cancels, and then nothing is printed.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (PrinterException pe) {
                ErrorManager.getDefault().notify(ErrorManager.ERROR, pe);
            }
        }
    }

    public void print(int orientation) {
        this.orientation = orientation;
        print();
    }
    private int orientation = PageFormat.LANDSCAPE;

    public static void printComponent(Component c, int orientation) {
        new PrintUtilities(c).print(orientation);
    }

    public static void printComponent(Component c) {
        printComponent(c, PageFormat.LANDSCAPE);
    }

    public static void printComponentLandscape(Component c) {
        printComponent(c, PageFormat.LANDSCAPE);
    }

    public static void printComponentPortrait(Component c) {
        printComponent(c, PageFormat.PORTRAIT);
    }

    public static void printComponentReverseLandscape(Component c) {
        printComponent(c, PageFormat.REVERSE_LANDSCAPE);
    }
    private PageFormat format;
     private PrinterJob printJob ;

    public PrintUtilities(Component componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;
        printJob = PrinterJob.getPrinterJob();
        format = printJob.defaultPage();
        format.setOrientation(PageFormat.LANDSCAPE);
    }

    public void setComponentToBePrinted(Component componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void showPageSetupDialog() {
        // pageDialog returns the unchanged format when the dialog is cancelled.
        format = printJob.pageDialog(format);
    }

    public PrinterJob getPrinterJob() {
        return (printJob);
    }

    public PageFormat getPageFormat() {
        return (format);
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only index 0 is a page, so the job stops after one page however large the component is.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        } else {

            Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // At 0.8, a component 700 pixels wide covers 560 units of the page.
            g2d.scale(0.8,0.8);
 
            // Double buffering is off while painting so the component draws straight into the
            // printer graphics; it is then set on again whatever its earlier state.
            disableDoubleBuffering(componentToBePrinted);
            componentToBePrinted.paint(g2d);
            enableDoubleBuffering(componentToBePrinted);
            return PAGE_EXISTS;
        }
    }

    public static void disableDoubleBuffering(Component c) {
        RepaintManager.currentManager(c).setDoubleBufferingEnabled(false);
    }

    public static void enableDoubleBuffering(Component c) {
        RepaintManager.currentManager(c).setDoubleBufferingEnabled(true);
    }
}
