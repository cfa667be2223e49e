/*
 * Builds a print-preview panel for a graph view, with a separate non-modal dialog that holds a
 * print toolbar and a page-sized print panel. The constructor first builds every widget in
 * initComponents, then finishSetup creates a preview graph, copies the source graph's annotations
 * into it and displays each data clip. It then adds pan/zoom controls and calls setupPrintPanel to
 * size the print panel to the page's imageable area. The title, notes, font-size and grid-line
 * controls update the preview labels and chart as the user edits them. actionPerformed routes the
 * print, print-preview and page-setup commands by comparing against bundle strings, and most
 * pan/zoom callbacks forward straight to the preview graph.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.misc.PrintUtilities;
import com.ralvadex.oceanview.core.node.view.ProcessPrintView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripIoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.Annotation;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Swing panel that receives resize, pan/zoom and button action callbacks. The graph field is set
 * only in loadView, so every handler that forwards to the graph depends on construction having
 * finished.
 */
public class PrintView                                            
    extends JPanel                                            
    implements ResizeListener, PanZoomListener, ActionListener
{

    /**
     * Preview view built in loadView from this panel and the source view; the graph it owns
     * becomes the graph field that all grid-line, mouse and zoom handlers use.
     */
    protected ProcessPrintView viewPanelPrint;
    /**
     * Supplies the node returned by getViewNode; nothing in this class assigns it, so it must be
     * set (it is protected) before getViewNode is called.
     */
    protected StripIoListener listener;

    /**
     * gv and clips must be stored before finishSetup, because loadView reads both; initComponents
     * must run before finishSetup, which adds into gridControlPanel, previewPanel and
     * notesTextArea created there.
     */
    public PrintView(GraphDataView gv, Map<Integer, Data> clips) {
        this.gv = gv;
        this.clips = clips;
        initComponents();
        finishSetup();
    }
    
    /**
     * Creates the preview view, then fills its graph from the source view: annotations first, then
     * data clips. If the map is empty, the preview shows the copied annotations but no data.
     */
    private void loadView() {
        this.viewPanelPrint = new ProcessPrintView(this, gv);
        this.graph = viewPanelPrint.getGraph();
        
        // Each annotation is recreated from its text and point on the preview graph's annotate
        // layer rather than sharing the source Annotation objects.
        for ( Annotation ann : gv.getView().getLayeredGraph().getAnnotateLayer().getAllAnnotations() ) {
            final String text = ann.getText();
            final OOICoord point = ann.getPoint();
            graph.getAnnotateLayer().newAnnotation( text, point );
        }
        
        // Keys are ignored; each value is displayed in the map's iteration order.
        for ( Map.Entry<Integer, Data> entry : clips.entrySet() ) {
            final Data data = entry.getValue();
            viewPanelPrint.display( data);
        }

    }

    /**
     * loadView must run first, because viewPanelPrint has to exist before it is added to
     * previewPanel, and the pan/zoom controls forward to the graph that loadView sets.
     */
    private void finishSetup() {
        loadView();
        
        PrintPanZoomControls gpzc = new PrintPanZoomControls(this);
        gridControlPanel.add(gpzc, BorderLayout.CENTER);
        
        previewPanel.add(viewPanelPrint, BorderLayout.CENTER);
        
        // Seeds the notes editor with the prompt text; notesTextAreaKeyReleased compares against
        // this same string and leaves the visible notes empty while the prompt is unchanged.
        notesTextArea.setText(defaultCommentString);
        setupPrintPanel();
    }
    
     /**
      * PrintUtilities wraps viewPanel, the panel holding the title header, preview, pick panel and
      * notes. The orientation read from its page format is kept in paperOrigin so the page-setup
      * handler can restore it before showing the setup dialog.
      */
     private void setupPrintPanel() {
        // we need this to be a pop up dialog
        printUtilities = new PrintUtilities(viewPanel);
        paperOrigin = printUtilities.getPageFormat().getOrientation();
        printUtilities.setOrientation(paperOrigin);
        printHeaderLabel.setFont(printHeaderLabel.getFont().deriveFont(24.0f));
        // The printed panel gets its own new LayeredGraph built from the source view, separate
        // from the preview graph that the controls change.
        printHolderPanel.add(new LayeredGraph(gv), BorderLayout.CENTER);
        printPanel.add(printHeaderLabel, BorderLayout.NORTH);
        printPanel.add(printHolderPanel, BorderLayout.CENTER);
        printPanel.add(printNotesPanel, BorderLayout.SOUTH);
        // Replaces the placeholder dialog from initComponents with one owned by the main window;
        // the third argument false makes it non-modal, so the rest of the UI stays usable while it
        // is open.
        dialog = new JDialog(WindowManager.getDefault().getMainWindow(), 
                org.openide.util.NbBundle.getMessage(PrintView.class, "PrintView.LBL_print_preview"), false);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(printToolbar, java.awt.BorderLayout.NORTH);
        dialog.getContentPane().add(printPanel, java.awt.BorderLayout.CENTER);
        // Size the print panel to the imageable area of the page.
        int h = (int) printUtilities.getPageFormat().getImageableHeight();
        int w = (int) printUtilities.getPageFormat().getImageableWidth();
        printPanel.setMinimumSize(new Dimension(w,h));
        printPanel.setPreferredSize(new Dimension(w,h));
        printPanel.setMaximumSize(new Dimension(w,h));
        printPanel.setSize(new Dimension(w,h));
        printPanel.revalidate();
        printPanel.repaint();
        // Sizes the dialog around the toolbar and the fixed print panel without showing it; it is
        // shown only on the print-preview command.
        dialog.pack();
    }

    /**
     * Creates all widgets and lays them out. In the left column, graphNotesPanel sits in row 0 and
     * displayPanel in row 1; viewPanel sits in column 1 spanning both rows. It also builds the
     * print panel and toolbar that setupPrintPanel later places in the dialog.
     */
    private void initComponents() {

        // Placeholder only; setupPrintPanel replaces it. The close button reads this field when
        // clicked, so it hides the replacement dialog.
        dialog = new JDialog();
        printPanel = new JPanel();
        printNotesPanel = new JPanel();
        printAnnotationArea = new JTextArea();
        printHolderPanel = new JPanel();
        printHeaderLabel = new JLabel();
        printToolbar = new JToolBar();
        previewPrintButton = new JButton();
        previewPageSetupButton = new JButton();
        previewCloseButton = new JButton();
        graphNotesPanel = new JPanel();
        titleLabel = new JLabel();
        titleTextField = new JTextField();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        notesTextArea = new JTextArea();
        jLabel2 = new JLabel();
        titleSizeSpinner = new JSpinner();
        jLabel3 = new JLabel();
        notesSizeSpinner = new JSpinner();
        gridControlPanel = new JPanel();
        displayPanel = new JPanel();
        jLabel1 = new JLabel();
        lineWidthSpinner = new JSpinner();
        xLinesCheckBox = new JCheckBox();
        yLinesCheckBox = new JCheckBox();
        viewPanel = new JPanel();
        previewPanel = new JPanel();
        titleHeaderPanel = new JPanel();
        titleHeaderLabel = new JLabel();
        addNotesTextArea = new JTextArea();
        pickPanel = new JPanel();

        printPanel.setLayout(new BorderLayout());

        printNotesPanel.setLayout(new BorderLayout());

        printAnnotationArea.setColumns(20);
        printAnnotationArea.setRows(5);
        printNotesPanel.add(printAnnotationArea, BorderLayout.PAGE_START);

        printHolderPanel.setLayout(new BorderLayout());

        printHeaderLabel.setText(NbBundle.getMessage(PrintView.class, "PrintView.printHeaderLabel.text"));

        printToolbar.setRollover(true);

        previewPrintButton.setText(NbBundle.getMessage(PrintView.class, "PrintView.previewPrintButton.text"));
        previewPrintButton.setFocusable(false);
        previewPrintButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previewPrintButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The print and page-setup buttons use GraphIoControls bundle strings as their action
        // commands, the same strings actionPerformed compares against; changing either key breaks
        // the routing.
        previewPrintButton.setActionCommand(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintButton"));
        previewPrintButton.addActionListener(this);
        printToolbar.add(previewPrintButton);

        previewPageSetupButton.setText(NbBundle.getMessage(PrintView.class, "PrintView.previewPageSetupButton.text"));
        previewPageSetupButton.setFocusable(false);
        previewPageSetupButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previewPageSetupButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        previewPageSetupButton.setActionCommand(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintSetupButton"));
        previewPageSetupButton.addActionListener(this);
        printToolbar.add(previewPageSetupButton);

        previewCloseButton.setText(NbBundle.getMessage(PrintView.class, "PrintView.previewCloseButton.text"));
        previewCloseButton.setFocusable(false);
        previewCloseButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previewCloseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Close only hides the dialog, which is kept so the next preview command can show it
        // again.
        previewCloseButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                dialog.setVisible(false);
            }
        });
        printToolbar.add(previewCloseButton);

        setMinimumSize(new Dimension(600, 500));
        setPreferredSize(new Dimension(1037, 545));
        setLayout(new GridBagLayout());

        graphNotesPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PrintView.class, "PrintView.graphNotesPanel.border.title"))); // NOI18N
        graphNotesPanel.setToolTipText(NbBundle.getMessage(PrintView.class, "PrintView.graphNotesPanel.toolTipText")); // NOI18N
        graphNotesPanel.setMinimumSize(new Dimension(180, 200));
        graphNotesPanel.setPreferredSize(new Dimension(337, 400));
        graphNotesPanel.setLayout(new GridBagLayout());

        titleLabel.setText(NbBundle.getMessage(PrintView.class, "PrintView.titleLabel.text"));
        // A new constraints object is made for each component, so settings such as gridwidth or
        // fill never carry over to the next one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        graphNotesPanel.add(titleLabel, gridBagConstraints);

        titleTextField.setText(NbBundle.getMessage(PrintView.class, "PrintView.titleTextField.text"));
        titleTextField.setToolTipText(NbBundle.getMessage(PrintView.class, "PrintView.titleTextField.toolTipText")); // NOI18N
        titleTextField.setPreferredSize(new Dimension(130, 28));
        // The title header in the view panel mirrors this field after every key release.
        titleTextField.addKeyListener(new KeyAdapter() {
            @Override
			public void keyReleased(KeyEvent evt) {
                titleTextFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        graphNotesPanel.add(titleTextField, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PrintView.class, "PrintView.jPanel1.border.title"))); // NOI18N
        jPanel1.setPreferredSize(new Dimension(178, 80));
        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(178, 84));

        notesTextArea.setColumns(20);
        notesTextArea.setRows(5);
        notesTextArea.setToolTipText(NbBundle.getMessage(PrintView.class, "PrintView.notesTextArea.toolTipText")); // NOI18N
        notesTextArea.setPreferredSize(new Dimension(180, 80));

        // After every key release the read-only notes area under the preview is refreshed from
        // this editor.
        notesTextArea.addKeyListener(new KeyAdapter() {
            @Override
			public void keyReleased(KeyEvent evt) {
                notesTextAreaKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(notesTextArea);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.3;
        graphNotesPanel.add(jPanel1, gridBagConstraints);

        jLabel2.setText(NbBundle.getMessage(PrintView.class, "PrintView.jLabel2.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        graphNotesPanel.add(jLabel2, gridBagConstraints);

        // Starts at 14 with step 4 between 2 and 66: stepping up gives 18, 22 and so on, up to 66
        // (14 + 4 × 13); stepping down gives 10, 6, 2.
        titleSizeSpinner.setModel(new SpinnerNumberModel(14, 2, 66, 4));
        titleSizeSpinner.setPreferredSize(new Dimension(56, 28));

        titleSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                titleSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        graphNotesPanel.add(titleSizeSpinner, gridBagConstraints);

        jLabel3.setText(NbBundle.getMessage(PrintView.class, "PrintView.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        graphNotesPanel.add(jLabel3, gridBagConstraints);

        // Starts at 10 with step 4 between 2 and 26: up gives 14, 18, 22, 26; down gives 6, 2.
        notesSizeSpinner.setModel(new SpinnerNumberModel(10, 2, 26, 4));
        notesSizeSpinner.setPreferredSize(new Dimension(56, 28));
        notesSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                notesSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        graphNotesPanel.add(notesSizeSpinner, gridBagConstraints);

        gridControlPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PrintView.class, "PrintView.gridControlPanel.border.title"))); // NOI18N
        gridControlPanel.setToolTipText(NbBundle.getMessage(PrintView.class, "PrintView.gridControlPanel.toolTipText")); // NOI18N
        gridControlPanel.setPreferredSize(new Dimension(178, 76));
        gridControlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.3;
        graphNotesPanel.add(gridControlPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        add(graphNotesPanel, gridBagConstraints);

        displayPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PrintView.class, "PrintView.displayPanel.border.title"))); // NOI18N
        displayPanel.setMinimumSize(new Dimension(180, 200));
        displayPanel.setPreferredSize(new Dimension(337, 145));
        displayPanel.setLayout(new GridBagLayout());

        jLabel1.setText(NbBundle.getMessage(PrintView.class, "PrintView.jLabel1.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 18);
        displayPanel.add(jLabel1, gridBagConstraints);

        // Grid line width from 1 to 10 in steps of 1, pushed to the chart in
        // lineWidthSpinnerStateChanged.
        lineWidthSpinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));
        lineWidthSpinner.setPreferredSize(new Dimension(56, 28));
        lineWidthSpinner.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                lineWidthSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 3, 0, 84);

        displayPanel.add(lineWidthSpinner, gridBagConstraints);

        // Both boxes start selected, but the chart setting is pushed only when the user toggles
        // one, so the chart keeps its own initial grid state until then.
        xLinesCheckBox.setSelected(true);
        xLinesCheckBox.setText(NbBundle.getMessage(PrintView.class, "PrintView.xLinesCheckBox.text"));
        xLinesCheckBox.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                xLinesCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 9, 0, 0);
        displayPanel.add(xLinesCheckBox, gridBagConstraints);

        yLinesCheckBox.setSelected(true);
        yLinesCheckBox.setText(NbBundle.getMessage(PrintView.class, "PrintView.yLinesCheckBox.text"));
        yLinesCheckBox.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                yLinesCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        displayPanel.add(yLinesCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        add(displayPanel, gridBagConstraints);

        viewPanel.setPreferredSize(new Dimension(700, 545));
        viewPanel.setLayout(new GridBagLayout());

        previewPanel.setBackground(new Color(153, 255, 102));
        previewPanel.setPreferredSize(new Dimension(700, 400));

        // Every mouse and motion event on the preview panel is passed on to the preview graph
        // through the previewPanel handlers below.
        previewPanel.addMouseListener(new MouseAdapter() {
            @Override
			public void mousePressed(MouseEvent evt) {
                previewPanelMousePressed(evt);
            }
            @Override
			public void mouseReleased(MouseEvent evt) {
                previewPanelMouseReleased(evt);
            }
            @Override
			public void mouseClicked(MouseEvent evt) {
                previewPanelMouseClicked(evt);
            }
            @Override
			public void mouseExited(MouseEvent evt) {
                previewPanelMouseExited(evt);
            }
            @Override
			public void mouseEntered(MouseEvent evt) {
                previewPanelMouseEntered(evt);
            }
        });
        previewPanel.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
			public void mouseMoved(MouseEvent evt) {
                previewPanelMouseMoved(evt);
            }
            @Override
			public void mouseDragged(MouseEvent evt) {
                previewPanelMouseDragged(evt);
            }
        });
        previewPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        viewPanel.add(previewPanel, gridBagConstraints);

        titleHeaderPanel.setPreferredSize(new Dimension(700, 45));
        titleHeaderPanel.setLayout(new BorderLayout());

        // Size 14 matches the title spinner's initial value, so the first spinner change does not
        // jump unexpectedly.
        titleHeaderLabel.setFont(new Font("Lucida Grande", 0, 14));
        titleHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleHeaderLabel.setText(NbBundle.getMessage(PrintView.class, "PrintView.titleHeaderLabel.text"));
        titleHeaderLabel.setPreferredSize(new Dimension(56, 18));
        titleHeaderPanel.add(titleHeaderLabel, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        viewPanel.add(titleHeaderPanel, gridBagConstraints);

        // Read-only display of the notes, with the panel background and no border so it reads as
        // printed text; the 10-point font matches the notes spinner's initial value.
        addNotesTextArea.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        addNotesTextArea.setColumns(20);
        addNotesTextArea.setEditable(false);
        addNotesTextArea.setFont(new Font("Lucida Grande", 0, 10));
        addNotesTextArea.setRows(5);
        addNotesTextArea.setBorder(null);
        addNotesTextArea.setPreferredSize(new Dimension(700, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 24, 0, 0);
        viewPanel.add(addNotesTextArea, gridBagConstraints);

        // Empty container in row 2, between the preview and the notes, exposed through
        // getPickPanel and setPickPanel.
        pickPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        viewPanel.add(pickPanel, gridBagConstraints);

        // Gives viewPanel full weight in both directions so it takes any extra space, while the
        // left column keeps weights of 0.5.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(viewPanel, gridBagConstraints);
    }

    /**
     * compareTo returns 0 only for an exact match. If the editor still holds the prompt, the
     * visible notes are cleared; otherwise they get the editor's text. The event is unused, so the
     * notes-size handler calls this with null.
     */
    private void notesTextAreaKeyReleased(KeyEvent evt) {
        if (notesTextArea.getText().compareTo(defaultCommentString) != 0) {
            addNotesTextArea.setText(notesTextArea.getText());
        } else {
            addNotesTextArea.setText("");
        }
    }

    /**
     * The event is unused, so titleSizeSpinnerStateChanged can call this with null.
     */
    private void titleTextFieldKeyReleased(KeyEvent evt) {
        titleHeaderLabel.setText(titleTextField.getText());
    }

    /**
     * The model was built from int arguments, so its values are Integer. The label font is
     * rederived at the new size, e.g. 18.0f, and the title text is then set again.
     */
    private void titleSizeSpinnerStateChanged(ChangeEvent evt) {
        int size = ((Integer)titleSizeSpinner.getValue()).intValue();
        titleHeaderLabel.setFont(titleHeaderLabel.getFont().deriveFont((float)size));
        titleTextFieldKeyReleased(null);
    }

    /**
     * Same pattern as the title size: derives the notes font at the spinner value, then refreshes
     * the notes text.
     */
    private void notesSizeSpinnerStateChanged(ChangeEvent evt) {
        int size = ((Integer)notesSizeSpinner.getValue()).intValue();
        addNotesTextArea.setFont(addNotesTextArea.getFont().deriveFont((float)size));
        notesTextAreaKeyReleased(null);
    }

    /**
     * Pushes the checkbox state to the chart and repaints; the y-lines handler below does the same
     * for the other axis.
     */
    private void xLinesCheckBoxActionPerformed(ActionEvent evt) {
        graph.getChart().setXGridLinesEnabled(xLinesCheckBox.isSelected());
        graph.repaint();
    }

    private void yLinesCheckBoxActionPerformed(ActionEvent evt) {
        graph.getChart().setYGridLinesEnabled(yLinesCheckBox.isSelected());
        graph.repaint();
    }

    /**
     * Each preview mouse handler passes the event unchanged to the graph, with coordinates
     * relative to previewPanel.
     */
    private void previewPanelMouseClicked(MouseEvent evt) {
        graph.mouseClicked(evt);
    }

    private void previewPanelMouseDragged(MouseEvent evt) {
        graph.mouseDragged(evt);
    }

    private void previewPanelMouseEntered(MouseEvent evt) {
        graph.mouseEntered(evt);
    }

    private void previewPanelMouseExited(MouseEvent evt) {
        graph.mouseExited(evt);
    }

    private void previewPanelMouseMoved(MouseEvent evt) {
        graph.mouseMoved(evt);
    }

    private void previewPanelMousePressed(MouseEvent evt) {
        graph.mousePressed(evt);
    }

    private void previewPanelMouseReleased(MouseEvent evt) {
        graph.mouseReleased(evt);
    }

    /**
     * Read through Number rather than Integer, then applied to the chart's grid lines and
     * repainted.
     */
    private void lineWidthSpinnerStateChanged(ChangeEvent evt) {
        int lineSize = ((Number)lineWidthSpinner.getValue()).intValue();
        graph.getChart().setGridLineWidth(lineSize);
        graph.repaint();
    }

    /**
     * This view has no associated data view.
     *
     * @return always null
     */
    @Override
	public DataView getDataView() {
        return null;
    } // end getDataView method

    /**
     * Resize events are ignored.
     */
    @Override
    public void chartResized(ResizeEvent event) {

    }

    /**
     * Forwards zoom-out-to-maximum to the preview graph.
     */
    @Override
	public void ZoomOutMaxButtonClicked(ActionEvent evt) {
        graph.ZoomOutMaxButtonClicked(evt);

    }

    /**
     * Forwards the scale-both action to the preview graph.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void ScaleBothButtonClicked(ActionEvent evt) {
        graph.ScaleBothButtonClicked(evt);

    }

    /**
     * Forwards the scale-vertical action to the preview graph.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void ScaleVerticalButtonClicked(ActionEvent evt) {
        graph.ScaleVerticalButtonClicked(evt);
    }

    /**
     * Forwards numerical zoom to the preview graph.
     */
    @Override
	public void ZoomNumericalButtonClicked(ActionEvent evt) {
        graph.ZoomNumericalButtonClicked(evt);
    }

    /**
     * Forwards the zoom-in action to the preview graph.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void ZoomInButtonClicked(ActionEvent evt) {
        graph.ZoomInButtonClicked(evt);
    }

    /**
     * Forwards the zoom-out action to the preview graph.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void ZoomOutButtonClicked(ActionEvent evt) {
        graph.ZoomOutButtonClicked(evt);
    }

    /**
     * Forwards the zoom-by-selection action to the preview graph.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void ZoomSelectionButtonClicked(ActionEvent evt) {
        graph.ZoomSelectionButtonClicked(evt);
    }

    /**
     * Forwards the drag action to the preview graph, then fits the graph to
     * the preview panel and refreshes it.
     *
     * @param evt - ActionEvent. The ActionEvent instance.
     */
    @Override
	public void DragButtonClicked(ActionEvent evt) {
        graph.DragButtonClicked(evt);
        graph.setBounds(previewPanel.getBounds());
        graph.refresh();
    }

    /**
     * Routes by action command against three bundle strings; any other command is ignored.
     */
    @Override
	public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        if (command.equals(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintButton"))) {
            // Printing runs on a new thread after a 100 ms pause, so the event thread returns at
            // once; an interrupted sleep is swallowed and printing still proceeds.
            new Thread() {
                @Override
				public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(100L);
                    } catch (Exception e) {
                    }
                    printUtilities.print();
                }
            }.start();
        } else if (command.equals(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintPrevButton"))) {
            // Packs and shows the dialog centered on the screen (null relative component), then
            // lays out and repaints the print panel once more after a short pause, once the UI is
            // ready.
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                @Override
				public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (InterruptedException ioe) {
                    }
                    printPanel.invalidate();
                    printPanel.validate();
                    printPanel.revalidate();
                    printPanel.repaint();
                }
            });
        } else if (command.equals(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintSetupButton"))) {
            // Reapplies the stored orientation before showing the setup dialog, so the dialog
            // opens with it, then stores the user's choice. The print panel is then resized to the
            // new imageable area, e.g. a 468×648-point portrait area becomes 648×468 in landscape,
            // and the dialog is packed around it.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                @Override
				public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    printUtilities.setOrientation(paperOrigin);
                    printUtilities.showPageSetupDialog();
                    paperOrigin = printUtilities.getPageFormat().getOrientation();
                    printUtilities.setOrientation(paperOrigin);
                    int h = (int) printUtilities.getPageFormat().getImageableHeight();
                    int w = (int) printUtilities.getPageFormat().getImageableWidth();
                    printPanel.setMinimumSize(new Dimension(w,h));
                    printPanel.setPreferredSize(new Dimension(w,h));
                    printPanel.setMaximumSize(new Dimension(w,h));
                    printPanel.setSize(new Dimension(w,h));
                    printPanel.invalidate();
                    printPanel.validate();
                    printPanel.revalidate();
                    printPanel.repaint();
                    if (dialog != null) dialog.pack();
                }
            });
        }
    }

    /**
     * Pan/zoom mode changes are ignored.
     */
    @Override
	public void PanZoomTag(boolean mode) {

    }

    /**
     * Delegates to listener, which must already be set.
     */
    @Override
	public ViewNode getViewNode() {
        return listener.getViewNode();
    }

    /**
     * The view type is not stored, and getViewType below always returns null.
     */
    @Override
	public void setViewType(ViewType viewType) {
    }

    @Override
	public ViewType getViewType() {
        return null;
    }

     /**
      * Returns the panel held in the field; at first this is the one placed in row 2 of viewPanel.
      */
     public JPanel getPickPanel() {
        return pickPanel;
    }

     /**
      * Only replaces the field; the panel already added to viewPanel stays in the layout.
      */
     public void setPickPanel( JPanel pickPanel ) {
        this.pickPanel = pickPanel;
    }
    
    private JDialog dialog;
    /**
     * Preview graph from viewPanelPrint, assigned in loadView; every grid, mouse and zoom handler
     * uses it.
     */
    private LayeredGraph graph;
    /**
     * Assigned in setupPrintPanel; the print and page-setup commands rely on it.
     */
    private PrintUtilities printUtilities;
    /**
     * Page orientation value from the page format, set during setup and after each page-setup
     * dialog.
     */
    private int paperOrigin = 0;

    private JTextArea addNotesTextArea;
    private JPanel displayPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSpinner lineWidthSpinner;
    private JSpinner notesSizeSpinner;
    private JTextArea notesTextArea;
    private JCheckBox xLinesCheckBox;
    private JCheckBox yLinesCheckBox;
    private JButton previewPrintButton;
    private JButton previewPageSetupButton;
    private JButton previewCloseButton;
    private JPanel gridControlPanel;
    private JPanel pickPanel;
    private JPanel graphNotesPanel;
    private JPanel previewPanel;
    private JTextArea printAnnotationArea;
    private JLabel printHeaderLabel;
    private JPanel printHolderPanel;
    private JPanel printNotesPanel;
    private JPanel printPanel;
    private JToolBar printToolbar;
    private JLabel titleHeaderLabel;
    private JPanel titleHeaderPanel;
    private JLabel titleLabel;
    private JTextField titleTextField;
    private JSpinner titleSizeSpinner;
    private JPanel viewPanel;

    /**
     * Source view, used for its annotations and for the separate LayeredGraph shown in the print
     * panel.
     */
    private final GraphDataView gv;
    /**
     * Data clips keyed by integer; only the values are displayed.
     */
    private final Map<Integer, Data> clips;
    /**
     * Field initializers run before the constructor body, so this prompt is ready when
     * initComponents and finishSetup use it.
     */
    private final String defaultCommentString = org.openide.util.NbBundle.getMessage(PrintView.class, "PrintView.add_graph_comment");
}
