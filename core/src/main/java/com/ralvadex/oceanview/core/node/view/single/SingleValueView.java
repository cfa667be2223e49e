/*
 * Shows the first named quantity of each result as three large labels: the quantity name, the
 * formatted value and the unit abbreviation, placed with a GridBagLayout. display passes the
 * result to showData. showData rebuilds the label layout only while the redraw flag is set, and
 * otherwise only updates the label text. Each font and peak setter sets redraw, so the next result
 * rebuilds the layout with the new settings. getView and getGraph return null, the trendline,
 * capture and scale methods do nothing, and getToolbar and getWindowSize throw
 * UnsupportedOperationException.
 */
package com.ralvadex.oceanview.core.node.view.single;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a single value as large text.
 *
 */


public class SingleValueView extends JPanel implements DataView {
    private String fontName = "Serif";
    private int fontSize = 50;
    private Color fontColor = Color.BLACK;
    private DecimalFormat calFormat;
    /**
     * Set by each font and peak setter; showData clears it after it rebuilds the layout.
     */
    private boolean redraw = true;
    private boolean showPeaks;
    private Data data;
    /**
     * One constraints object is reused for every add, so gridx, gridy, anchor and insets carry
     * over from one label to the next and from one rebuild to the next.
     */
    private final GridBagConstraints c;
    private final int fontStyle = Font.PLAIN;
    private final JLabel lValue = new JLabel();
    private final JLabel lUnit = new JLabel();
    private final JLabel lTitle = new JLabel();
    private final JLabel hiTitle = new JLabel("High");
    private final JLabel loTitle = new JLabel("Low");

        /**
         * initComponents only sets the preferred size and the layout, so no label is added before
         * the first showData.
         */
        public SingleValueView(){
        initComponents();
        c = new GridBagConstraints();
        }

    @Override
    public void display(Data result) {
        showData(result);
    }

    @Override
    public ViewNode getView() {
        return null;
   }

    @Override
    public void removeTrendline(String name) {
    }

    @Override
    public void CaptureUpdate(String stringData) {
    }

    @Override
    public LayeredGraph getGraph()
    {
        return null;
    }

    @Override
    public void scaleGraph() {
    }
    
    /**
     * Takes effect at the next result, because only showData builds fonts from fontName, fontStyle
     * and fontSize.
     */
    public void setFontType(String fontName) {
        this.fontName = fontName;
        redraw = true;
    }
    
     public void setFontColor(Color color) {
        fontColor = color;
        redraw = true;
    }
      
      public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
        redraw = true;
    }
      
      /**
       * A background change applies at once and needs no rebuild, so redraw is left unchanged.
       */
      public void setBkgndColor(Color color) {
        this.setBackground(color);
    }
      
    /**
     * Sets the text of the title, value and unit labels from the first named quantity of the
     * result. The panel layout is rebuilt only while redraw is set. A new view starts with redraw
     * true, so the labels are added on the first call.
     */
    protected void showData(Data result) {
        if (redraw) {
            Font ff = new Font(fontName, fontStyle, fontSize);
            lValue.setFont(ff);
            lValue.setForeground(fontColor);
            
            // Build the title, value and units labels
            lTitle.setFont(ff);
            lTitle.setForeground(fontColor);
            lUnit.setFont(ff);
            lUnit.setForeground(fontColor);

            // Removing all children first stops repeated rebuilds from adding the labels twice.
            this.removeAll();
            this.repaint();
            
            c.gridx         = 0;
            c.gridy         = 0;
            c.anchor        = GridBagConstraints.WEST;
            add(lTitle, c);
            c.gridx         = 0;
            c.gridy         = 1;
            add(lValue, c);
            c.gridx         = 1;
            // The unit label sits to the right of the value in row 1, with 30 pixels of padding on
            // each side. These insets stay in c, so they also apply to the high label.
            c.insets        = new Insets(0, 30, 0, 30);
            add(lUnit, c);
            
            // Add peak data if requested
             if (this.isShowPeaks()) {
                 // Peak labels use half the main font size, truncated to int: 50 gives 25, and 45
                 // gives 22.5, which becomes 22.
                 float fSize    = (float) this.fontSize; 
                 fSize          *= 0.5;
                 Font limits    = new Font(fontName, fontStyle, (int) fSize);
                 hiTitle.setFont(limits);
                 hiTitle.setForeground(Color.RED);
                 // The high label goes in column 2 of row 0, beside the title.
                 c.gridx        = 2;
                 c.gridy        = 0;
                 add(hiTitle, c);
             }
              // Later results skip this block until a setter sets redraw again.
              redraw = false;
        }

        NamedQuantity nq;
        String value;
        Object element;
        
        // Only the first named quantity is shown, so the result must hold at least one. Its unit
        // descriptor supplies the title text and the unit text.
        nq = result.getNamedQuantity(0);
        UnitDescriptor u = nq.getUnitDescriptor();

        element = nq.getElements();
        // The unit descriptor formats Integer elements. calFormat formats Double elements, so it
        // must be set through setCalFormat before a Double arrives. Any other element type uses
        // toString.
        if (element instanceof Integer) {
            Integer temp = (Integer) element;
            value = nq.getUnitDescriptor().format((new Double(temp)).doubleValue());
        }
        else if (element instanceof Double) {
            Double temp = (Double) element;
            value = this.calFormat.format(temp.doubleValue());
        }
        else {
            value = element.toString();
        }

        lTitle.setText(u.getQuantityName());
        lValue.setText(value);
        lUnit.setText(u.getUnitAbbreviation());
        hiTitle.setText("High");
    }

    @Override
    public PanelObserver getToolbar()
    {
      throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Dimension getWindowSize()
    {
      throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Used only for Double elements in showData.
     */
    public void setCalFormat(DecimalFormat calFormat) {
        this.calFormat = calFormat;
    }

    private void initComponents()
    {
        setPreferredSize(new java.awt.Dimension(600, 480));
        this.setLayout(new GridBagLayout());
    }

    /**
     * @return the showPeaks
     */
    public boolean isShowPeaks() {
        return showPeaks;
    }

    /**
     * @param showPeaks the showPeaks to set
     */
    public void setShowPeaks(boolean showPeaks) {
        this.showPeaks = showPeaks;
        redraw = true;
    }
}
