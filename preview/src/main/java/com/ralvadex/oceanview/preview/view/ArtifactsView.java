/*
 * Swing panel that previews a saved data file. A left panel holds header info and editable notes,
 * and a right area holds a timestamp, a scale checkbox, an overlay button and a swappable view. As
 * a FileSearchListener it receives selected Data, switching to a digit view for scalars and to a
 * PlayBackView graph otherwise, and feeds the data through a ViewNode made by ViewManager. Notes
 * are kept in a sibling file whose extension is swapped for ttx: headerSelect loads that file, and
 * headerClear writes the edited text back before clearing. The overlay button posts the last
 * selected file name on the GraphOrganization event bus.
 */
package com.ralvadex.oceanview.preview.view;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.preview.FileSearchListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ArtifactsView extends JPanel implements FileSearchListener {

    /**
     * Creates new form ArtifactsView
     */
    public ArtifactsView() {
        initComponents();
        finishSetup();
    }
    
    
// FileSearchListener interface methods
    
    @Override
    public void fileSelect(Data target) {

    	// The view is swapped before newData is called, so the data reaches the node bound to the
    	// current view.
    	if (target instanceof ScalarData) {
            setScalarView();
        } else if (target instanceof SnRIGroupData) {
        	
        	// Remove all old trends before setting the new data.
        	if (preview instanceof PlayBackView) {
        		((PlayBackView)preview).getGraph().removeAllTrends();
        	}

        	// Set the view to be a graph.
        	setGraphView();

        } else {
        	
			// Remove the score panel from the view.
        	if(preview instanceof PlayBackView){
        		((PlayBackView)preview).removeScorePanel();
        	}

        	// Covers every non-scalar, non-group type: the score panel is removed from a graph
        	// left over from an earlier selection.
        	setGraphView();
        }
        
		// Pass the new data.
		vNode.newData(target);
    }

    @Override
    public void headerSelect(String prop, String fullFile) {
        infoText.setText(prop);
        StringBuilder sb = new StringBuilder();
        try {
            // Drops the last three characters and appends ttx, so run1.txt becomes run1.ttx. A
            // path shorter than three characters throws StringIndexOutOfBoundsException, which is
            // not caught here.
            String nFile = fullFile.substring(0, fullFile.length()-3);
            File file = new File(nFile +"ttx");
            // Cleared before the lookup, so a file without notes shows an empty area.
            noteText.setText(null);
            if (file.exists()) {
                BufferedReader input;
                input = new BufferedReader(new FileReader(file));
                String line = null;
                int index = 0;
                try {
                    while ((line = input.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                        ++index;
                    }
                } finally {
                    input.close();
                }
                // An empty notes file also leaves the area empty.
                if (index > 0) {
                    noteText.setText(sb.toString());
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ArtifactsView.class.getName()).log(Level.SEVERE, "file read", ex);
        }
    }

    @Override
    public void headerClear(String path) {
        // The overlay stays disabled until fileSelectionChanged receives a non-empty name again.
        useOverlayButton.setEnabled(false);
        if (null != path && !path.equals("")) {
            String txt = noteText.getText();
            if (!txt.equals("")) {
                txt.replace("\\n", System.getProperty("line.separator"));
                try {
                    // The notes file is written only when the note area is non-empty, so emptying
                    // the notes leaves any existing ttx file unchanged.
                    String nFile = path.substring(0, path.length()-3);
                    File wFile = new File(nFile +"ttx");
                    // The false argument overwrites the notes file instead of appending to it.
                    this.writer = new PrintWriter(new FileWriter(wFile, false));
                    writer.print(txt);
                    writer.flush();
                    writer.close();
                } catch (IOException ex) {
                    Logger.getLogger(ArtifactsView.class.getName()).log(Level.SEVERE, "file write", ex);
                }
            }
        }
        infoText.setText(null);
        noteText.setText(null);
    }
    
    @Override
    public void fileSelectionChanged(String fileName) {
        // An empty name disables the overlay but keeps the previous fileTag.
        if (!fileName.equals("")) {
            fileTag = fileName;
            useOverlayButton.setEnabled(true);
        } else {
            useOverlayButton.setEnabled(false);
        }
    }
    
// Private methods

    private void setScalarView() {
        // Acts only while the graph is installed (refresh is true), so the cast to PlayBackView
        // matches the current preview; each switch creates a new ViewNode.
        if (refresh) {
            scaleCheckBox.setEnabled(false);
            viewPanel.remove((PlayBackView) preview);
            preview = new ScalarDigitView();
            vNode = ViewManager.createViewNode("InnerViewObserver",
                    DisplayMethod.SINGLE_VALUE_DISPLAY);
            viewPanel.add((ScalarDigitView) preview, BorderLayout.CENTER);
            vNode.setView(preview);
            refresh = false;
        }
    }
    
    private void setGraphView() {
        // The graph is rebuilt only when coming from the scalar view; removeAll clears whatever
        // the scalar switch added.
        if (!refresh) {
            scaleCheckBox.setEnabled(true);
            viewPanel.removeAll();
            preview = new PlayBackView();
            vNode = ViewManager.createViewNode("InnerViewObserver",
                    DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanel.add((PlayBackView) preview, BorderLayout.CENTER);
            vNode.setView(preview);
            refresh = true;
        }
        // The checkbox is read here, on each graph selection, rather than when it is clicked.
        if (scaleCheckBox.isSelected()) {
            ((PlayBackView) preview).scaleGraph();
        }
    }

    /**
     * The preview field initializer has already created a PlayBackView before the constructor
     * runs, so the cast holds. The text panel stays hidden until showMatch(false) adds it.
     */
    private void finishSetup() {
        vNode = ViewManager.createViewNode("InnerViewObserver",
                DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        viewPanel.add((PlayBackView) preview, BorderLayout.CENTER);
        vNode.setView(preview);
        remove(this.textPanel);
        refresh = true;
    }

    @Override
    public void setTimeStamp(String string) {
        timesLabel.setText(string);
    }

    @Override
    public void showMatch(boolean resultsHit) {
        // True hides the text panel and false adds it on the west; updateUI then refreshes the
        // layout.
        if (resultsHit) {
            remove(this.textPanel);
        } else {
            add(this.textPanel, BorderLayout.WEST);
        }
        updateUI();
    }
    
    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textPanel = new JPanel();
        infoPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        infoText = new JTextArea();
        notePanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        noteText = new JTextArea();
        dataPanel = new JPanel();
        tStampPanel = new JPanel();
        jLabel1 = new JLabel();
        timesLabel = new JLabel();
        scaleCheckBox = new JCheckBox();
        useOverlayButton = new JButton();
        viewPanel = new JPanel();

        setLayout(new BorderLayout());

        textPanel.setPreferredSize(new Dimension(180, 400));
        textPanel.setLayout(new GridBagLayout());

        infoPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.infoPanel.border.title"))); // NOI18N
        infoPanel.setLayout(new BorderLayout());

        infoText.setColumns(20);
        infoText.setRows(5);
        jScrollPane1.setViewportView(infoText);

        infoPanel.add(jScrollPane1, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The two text boxes split the extra height equally.
        gridBagConstraints.weighty = 0.5;
        textPanel.add(infoPanel, gridBagConstraints);

        notePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.notePanel.border.title"))); // NOI18N
        notePanel.setLayout(new BorderLayout());

        noteText.setColumns(20);
        noteText.setRows(5);
        jScrollPane2.setViewportView(noteText);

        notePanel.add(jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        textPanel.add(notePanel, gridBagConstraints);

        add(textPanel, BorderLayout.WEST);

        dataPanel.setPreferredSize(new Dimension(400, 400));
        dataPanel.setLayout(new BorderLayout());

        tStampPanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        tStampPanel.add(jLabel1, gridBagConstraints);

        timesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(timesLabel, NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.timesLabel.text")); // NOI18N
        timesLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        tStampPanel.add(timesLabel, gridBagConstraints);

        scaleCheckBox.setFont(scaleCheckBox.getFont());
        scaleCheckBox.setSelected(true);
        Mnemonics.setLocalizedText(scaleCheckBox, NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.scaleCheckBox.text")); // NOI18N
        scaleCheckBox.setMaximumSize(new Dimension(110, 26));
        scaleCheckBox.setMinimumSize(new Dimension(110, 26));
        scaleCheckBox.setPreferredSize(new Dimension(110, 26));
        scaleCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                scaleCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        tStampPanel.add(scaleCheckBox, gridBagConstraints);

        Mnemonics.setLocalizedText(useOverlayButton, NbBundle.getMessage(ArtifactsView.class, "ArtifactsView.useOverlayButton.text")); // NOI18N
        // Starts disabled, because fileTag is unset until a non-empty fileSelectionChanged.
        useOverlayButton.setEnabled(false);
        useOverlayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                useOverlayButtonActionPerformed(evt);
            }
        });
        tStampPanel.add(useOverlayButton, new GridBagConstraints());

        dataPanel.add(tStampPanel, BorderLayout.PAGE_START);

        viewPanel.setPreferredSize(new Dimension(400, 400));
        viewPanel.setLayout(new BorderLayout());
        dataPanel.add(viewPanel, BorderLayout.CENTER);

        add(dataPanel, BorderLayout.CENTER);
    }
    // </editor-fold>//GEN-END:initComponents

    private void scaleCheckBoxActionPerformed(ActionEvent evt) {
    }

    private void useOverlayButtonActionPerformed(ActionEvent evt) {
        // Sends the last selected file name, paired with the transfer-overlay message, to the
        // event bus.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(fileTag, EventBusMessage.getTRANSFER_OVERLAY()));
    }
    // <editor-fold defaultstate="collapsed" desc="Variable declaration">
    private JPanel dataPanel;
    private JPanel infoPanel;
    private JTextArea infoText;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel notePanel;
    private JTextArea noteText;
    private JCheckBox scaleCheckBox;
    private JPanel tStampPanel;
    private JPanel textPanel;
    private JLabel timesLabel;
    private JButton useOverlayButton;
    private JPanel viewPanel;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    private DataView preview = new PlayBackView();
    private ViewNode vNode;
    /**
     * True while the graph view is installed and false while the scalar view is; the two
     * view-switch methods test it to avoid rebuilding the view.
     */
    private boolean refresh;
    private String fileTag;
    private PrintWriter writer = null;

}
