/*
 * Copies data series to the system clipboard as tab-separated text and builds a mirrored view for
 * picking those series. The listener constructor sets the number formats, then copies each
 * producer link of the listener's view onto a new inner view and attaches a ClipboardView to it.
 * inputsResolved takes a map of Data series, lays them out side by side as columns, writes the
 * text to the clipboard, and then posts a notice to the user. The no-argument constructor sets
 * only the formats, so the view fields stay null.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ClipboardView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.data.named.Counts;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ClipboardCopy {
    
    /**
     * Set only by processSources; the panel is given this instance and the cluster scene of the
     * listener's view.
     */
    private ClipboardView viewPanelClipboard;
    private IoListener listener;
    /**
     * Inner view that receives the same producers as the listener's view, through links of its
     * own.
     */
    private ViewNode view;
    private ClusterScene map;
    /**
     * Format for intensity cells.
     */
    private DecimalFormat calFormat;
    /**
     * Format for x-axis cells, which hold wavelength or raw timestamp values.
     */
    private DecimalFormat wlFormat;
    
    /**
     * The listener must be non-null, since processSources reads its view node and uses its
     * toString in the inner view's name.
     */
    public ClipboardCopy(IoListener listener) {
        this.listener = listener;
        //Set formatting for export
        setFormatting();
        //Add sources
        processSources();
    }
    
    public ClipboardCopy() {
        //Set formatting for export
        setFormatting();
    }
    
    /**
     * Each map entry becomes one column group in map iteration order: x value and intensity, plus
     * a formatted clock time for TimeStampData. Shorter series are padded with empty cells so
     * every row lines up. For example, with series of 3 and 5 points, rows 4 and 5 hold only tabs
     * in the first group.
     */
    public void inputsResolved(Map<Integer, Data> clips) {
        //Test if there is data to copy
        if (clips.isEmpty()) {
            return;
        }
        //build arrays
        int[] sample = new int[clips.size()];
        boolean [] isTimeData = new boolean[clips.size()];
        // These are allocated in the sizing loop below, always with one slot per map entry;
        // maxLength ends as the longest buffer size.
        double[][] wavelengths = (double[][]) null;
        double[][] intensities = (double[][]) null;
        String[] names = null;
        int index = 0;
        int length = 0;
        int maxLength = 0;
        
        //Loop map and check/resize to the maximum value
        for (Map.Entry<Integer, Data> entry : clips.entrySet()) {
        Data point = entry.getValue();
          //test size with previous
          if(point instanceof TimeStampData) {
              isTimeData[index] = true;
          }
          length = point.getBufferSize();
          sample[index] = length;
          if(length >= maxLength) {
            wavelengths = new double[sample.length][];
            intensities = new double[sample.length][];
            names = new String[sample.length];
            maxLength = length;
          }
          index++;
        }
        
        //Load data
        index = 0;
        for (Map.Entry<Integer, Data> entry : clips.entrySet()) {
            Data point = entry.getValue();
            if(point instanceof TimeStampData) {
                // Timestamp series store approximate timestamps as doubles and their counts are
                // converted to doubles, so both kinds of series share the same arrays.
                wavelengths[index] = ((TimestampArray)point.getNamedQuantity(0)).getApproximateTimestamps();
                intensities[index] = ((Counts)point.getNamedQuantity(1)).getAsDoubleArray();
            } else {
                wavelengths[index] = (double[])point.getNamedQuantity(0).getElements();
                intensities[index] = (double[])point.getNamedQuantity(1).getElements();
            }
            names[index] = point.getDisplayDescription();
            index++;
        }
                
        // Build the clipboard text
        StringBuilder sb = new StringBuilder(40 * maxLength * index);
        for (int i = 0; i < index; i++) {
          sb.append(names[i]);
          // Header cells match the data columns: two tabs per series, or three for timestamp
          // series because of the extra time column.
          sb.append("\t\t");
          if(isTimeData[i]) {
              sb.append("\t");
          }
        }
        sb.append("\r\n");
        for (int j = 0; j < maxLength; j++) {
          for (int i = 0; i < index; i++) {
            if (j < sample[i]) {
              sb.append(wlFormat.format(wavelengths[i][j]));
              sb.append("\t");
              if(isTimeData[i]) {
                  // DateFormat.format given a Double uses its long value as milliseconds since the
                  // epoch, so the same raw timestamp also appears as HH:mm:ss.SSS text.
                  sb.append(timeFormat.format(wavelengths[i][j]));
                  sb.append("\t");
              }
              sb.append(calFormat.format(intensities[i][j]));
              sb.append("\t");
            } else {
              sb.append("\t\t");
              if(isTimeData[i]) {
                  sb.append("\t");
              }
            }
          }
          sb.append("\r\n");
        }
        //Write content to the clipboard
        String clipboardBuffer = new String(sb);
        java.awt.datatransfer.Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        java.awt.datatransfer.StringSelection contents = new java.awt.datatransfer.StringSelection(clipboardBuffer);
        // No clipboard owner is registered, so nothing is told when other content replaces this
        // text.
        cb.setContents(contents, null);
        //notify user that data is copied
        displayInformation();
    }
    
    private void displayInformation() {
        // The dialog is posted to the Swing event thread, so this method may be called from any
        // thread and returns before the dialog appears.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                
                Icon icon = new ImageIcon(ImageUtilities.loadImage("com/ralvadex/omnidriver/compatibility/resources/caution_triangle.png", true));
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        NbBundle.getMessage(ClipboardCopy.class, "ClipboardCopy.message"),
                        NbBundle.getMessage(ClipboardCopy.class, "ClipboardCopy.title"),
                        JOptionPane.WARNING_MESSAGE, icon);
            }
        });
    }
    
    private void setFormatting() {
        
        // A null preference falls back to the defaults. For example, "0.0000000E0" turns 1234.5
        // into "1.2345000E3", and "0.##" turns 532.126 into "532.13" and 400.0 into "400".
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (null == value)
          calFormat = new DecimalFormat("0.0000000E0");
        else {
          calFormat = new DecimalFormat(value);
        }
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (null == value)
          wlFormat = new DecimalFormat("0.##");
        else {
          wlFormat = new DecimalFormat(value);
        }
        
    }
    
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    
    private void processSources() {
        //retrieve sources
        ViewNode mirror = listener.getViewNode();
        
        view = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        view.setName("InnerView" + listener.toString());
        view.setDisplayName(view.getName());
        //loop sources and add them
        for (InputProducer ip : mirror.getProducers()) {
            // Every producer of the mirrored view is assumed to be a NodeLink whose producer is a
            // ProcessorNode; any other type throws ClassCastException here.
            NodeLink link = (NodeLink) ip;
            ProcessorNode p = (ProcessorNode) link.getProducer();
            // A new link is wired in both directions, so the inner view gets the processor's data
            // and the original view's links stay as they are.
            NodeLink nl = new NodeLink();
            p.addConsumer(nl);
            nl.addProducer(p);
            nl.addConsumer(view);
            view.addProducer(nl);
        }
        
        // The scene is found by the mirrored view's ID, so the clipboard panel shows the same
        // cluster as that view.
        map = ClusterManager.search(mirror.getID());
        viewPanelClipboard = new ClipboardView(this, map);
        //build panel view from view map
        view.setView(viewPanelClipboard);
        
    }
    
}
