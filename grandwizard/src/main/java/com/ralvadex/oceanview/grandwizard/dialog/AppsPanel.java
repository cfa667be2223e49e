/*
 * Builds the Grand Wizard's application launcher: a logo, a bold title and nine icon labels in a
 * three-by-three grid, each wired to its own mouse handlers. The constructor lays out the form
 * through initComponents, then swaps every icon for its disabled image when the bridge does not
 * report a paid version. Each label's entered and exited handlers switch between two images. Its
 * pressed handler builds a command with this panel as first argument and runs it. Six handlers
 * (transmission, reflection, Raman, fluorescence, absolute and relative irradiance) first wrap new
 * SpectroDataImpl data of the matching formula in a node stored in application and pass it to
 * SpectraCommand. Every handler checks Bridge.isPAID_VERSION() again when its event arrives, and
 * the dialog given to setWizard is the one piece of caller state that updateUI uses.
 */
package com.ralvadex.oceanview.grandwizard.dialog;

import com.ralvadex.oceanview.color.ColorCommand;
import com.ralvadex.oceanview.concentrate.ConcentrateCommand;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.grandwizard.IntegratedPhotometricsCommand;
import com.ralvadex.oceanview.spectra.SpectraCommand;
import com.ralvadex.oceanview.spectra.nodes.QuickFluorescenceNode;
import com.ralvadex.oceanview.spectra.nodes.RamanNode;
import com.ralvadex.oceanview.spectra.nodes.TransmissionNode;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.nodes.Node;

/**
 * Panel in the Grand Wizard that displays a menu of available Applications.
 * Hovering over an Application icon changes it to a color icon.  Clicking on
 * the Application icon runs the Application's Command.  Icons are shown
 * disabled and do not react unless the paid version is active.  A call to
 * updateUI() hides the Grand Wizard Dialog set with setWizard().
 */
public class AppsPanel extends javax.swing.JPanel {
    
    /**
     * Dialog that updateUI hides. It stays null until setWizard runs, and no initializer assigns
     * it, so it is certainly null while the JPanel superclass constructor is running.
     */
    private Dialog wizDialog;
    
    /** Creates new form AppsPanel */
    public AppsPanel() {
        // Must come first: the label fields are null until initComponents creates them, so the
        // disabled-icon swap below depends on this call having run.
        initComponents();
        
        // Only the non-paid case changes anything here. In the paid case the labels keep the
        // images from initComponents, which are the same files the exit handlers restore, so
        // moving the mouse in and out returns each icon to its starting look.
        if (!Bridge.isPAID_VERSION()){
            absorbLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absorbance2_disable.png")));
            transLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_transmit2_disable.png")));
            fluorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/fluorescence2_disable.png")));
            reflectLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_reflect2_disable.png")));
            ramanLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/raman2_disable.png")));
            aIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absolute_irrad2_disable.png")));
            relIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_relative_irrad2_disable.png")));
            photoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/molecule2_disable.png")));
            colorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/cie-tongue2-disable.png")));
        }
    }
    
    /**
     * Node built by the latest press on one of the six spectra icons; each such press overwrites
     * it with a new node before handing it to SpectraCommand. The absorbance, photometrics and
     * color handlers leave it untouched, and it is null until the first spectra press.
     */
    private Node application;

    /**
     * Registers the dialog that a later updateUI call hides. Passing null turns that hiding off
     * again, since updateUI checks for null before using it.
     */
    public void setWizard(Dialog wizDialog) {
        this.wizDialog = wizDialog;
    }
        
    /**
     * This overrides JComponent.updateUI(), which Swing calls on look-and-feel changes and also
     * from the JPanel constructor. It installs the UI delegate and hides the wizard dialog.
     */
    public void updateUI() {
        // Called before the dialog check so the UI delegate is installed whether or not a dialog
        // is registered.
        super.updateUI();
        // Needed because the superclass constructor calls updateUI before setWizard can have run,
        // while wizDialog is still null; without this check, building the panel would fail on the
        // null field.
        if (null != wizDialog) {
            wizDialog.setVisible(false);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every component before any layout work, so the later setIcon, listener and add
        // calls all find non-null fields.
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        absorbLabel = new JLabel();
        transLabel = new JLabel();
        reflectLabel = new JLabel();
        ramanLabel = new JLabel();
        fluorLabel = new JLabel();
        aIrradLabel = new JLabel();
        relIrradLabel = new JLabel();
        photoLabel = new JLabel();
        colorLabel = new JLabel();
        
        // The panel stacks three sub-panels in a single column of a GridBagLayout: the logo at
        // gridy 0, the bold title at gridy 1 and the icon grid at gridy 2.
        setLayout(new GridBagLayout());
        
        jPanel1.setLayout(new BorderLayout());
        
        // The logo label also gets text from the bundle just below; icon and text share one JLabel
        // centered in jPanel1's BorderLayout.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/OceanView-Logo-500px.png"))); // NOI18N
        // Mnemonics.setLocalizedText sets the label text from the bundle string and treats an
        // ampersand in it as a mnemonic marker; NbBundle.getMessage looks the key up in this
        // package's Bundle properties, so each key used here must exist there.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.jLabel1.text")); // NOI18N
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Only the logo gets a 10-pixel margin on all four sides; the title and the icon grid
        // below keep the default zero insets.
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        add(jPanel1, gridBagConstraints);
        
        jPanel2.setLayout(new BorderLayout());
        
        // Derives a new font from the current one with BOLD OR-ed into its style and the size two
        // points larger, so an existing italic style is kept; for example, a plain 12-point font
        // becomes a 14-point bold one.
        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getStyle() | java.awt.Font.BOLD, jLabel2.getFont().getSize()+2));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.jLabel2.text")); // NOI18N
        jPanel2.add(jLabel2, BorderLayout.CENTER);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jPanel2, gridBagConstraints);
        
        // jPanel3 holds the nine icons in a three-by-three GridBagLayout filled row by row:
        // absorbance, transmission, reflection; Raman, fluorescence, absolute irradiance; relative
        // irradiance, photometrics, color.
        jPanel3.setLayout(new GridBagLayout());
        
        absorbLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absorbance2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(absorbLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.absorbLabel.text")); // NOI18N
        absorbLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.absorbLabel.toolTipText")); // NOI18N
        // Each icon's adapter forwards entered, exited and pressed events to the matching private
        // handler. Clicked and released keep MouseAdapter's empty defaults, so a command starts as
        // soon as the button goes down. The listener is attached in the non-paid case too; the
        // handlers' own checks keep it inert.
        absorbLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                absorbLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                absorbLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                absorbLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Insets depend on the column. The left column has no left margin, the right column no
        // right margin, and the middle column 20 pixels on each side, so adjacent icons sit 40
        // pixels apart (20 + 20). With 10 above and below in rows 0 and 1, rows are 20 pixels
        // apart.
        gridBagConstraints.insets = new Insets(10, 0, 10, 20);
        jPanel3.add(absorbLabel, gridBagConstraints);
        
        transLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_transmit2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(transLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.transLabel.text")); // NOI18N
        transLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.transLabel.toolTipText")); // NOI18N
        transLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                transLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                transLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                transLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        jPanel3.add(transLabel, gridBagConstraints);
        reflectLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_reflect2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(reflectLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.reflectLabel.text")); // NOI18N
        reflectLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.reflectLabel.toolTipText")); // NOI18N
        reflectLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                reflectLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                reflectLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                reflectLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 0);
        jPanel3.add(reflectLabel, gridBagConstraints);
        ramanLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/raman2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(ramanLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.ramanLabel.text")); // NOI18N
        ramanLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.ramanLabel.toolTipText")); // NOI18N
        ramanLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                ramanLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                ramanLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                ramanLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 0, 10, 20);
        jPanel3.add(ramanLabel, gridBagConstraints);
        
        fluorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/fluorescence2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(fluorLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.fluorLabel.text")); // NOI18N
        fluorLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.fluorLabel.toolTipText")); // NOI18N
        fluorLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                fluorLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                fluorLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                fluorLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        jPanel3.add(fluorLabel, gridBagConstraints);
        aIrradLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absolute_irrad2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(aIrradLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.aIrradLabel.text")); // NOI18N
        aIrradLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.aIrradLabel.toolTipText")); // NOI18N
        aIrradLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                aIrradLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                aIrradLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                aIrradLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 20, 10, 0);
        jPanel3.add(aIrradLabel, gridBagConstraints);
        relIrradLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_relative_irrad2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(relIrradLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.relIrradLabel.text")); // NOI18N
        relIrradLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.relIrradLabel.toolTipText")); // NOI18N
        relIrradLabel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                relIrradLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                relIrradLabelMousePressed(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                relIrradLabelMouseEntered(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The bottom row uses a 20-pixel bottom inset instead of 10, which leaves extra space
        // under the last row of icons.
        gridBagConstraints.insets = new Insets(10, 0, 20, 20);
        jPanel3.add(relIrradLabel, gridBagConstraints);
        
        photoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/molecule2_128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(photoLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.photoLabel.text")); // NOI18N
        photoLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.photoLabel.toolTipText")); // NOI18N
        // This adapter lists its methods in a different order from the others; that has no effect,
        // since each event type goes to its own method.
        photoLabel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                photoLabelMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                photoLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                photoLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 20, 20, 20);
        jPanel3.add(photoLabel, gridBagConstraints);
        colorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/cie-tongue2-128px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(colorLabel, org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.colorLabel.text")); // NOI18N
        colorLabel.setToolTipText(org.openide.util.NbBundle.getMessage(AppsPanel.class, "AppsPanel.colorLabel.toolTipText")); // NOI18N
        colorLabel.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                colorLabelMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                colorLabelMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                colorLabelMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 20, 20, 0);
        jPanel3.add(colorLabel, gridBagConstraints);
        
        // Puts the finished icon grid in the outer layout's third row, below the title panel; its
        // own constraints use default insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(jPanel3, gridBagConstraints);
    }
    
    /**
     * Runs the absorbance command. Unlike the spectra handlers, it builds no node and passes only
     * this panel to ConcentrateCommand.
     */
    private void absorbLabelMousePressed(MouseEvent evt) {
        // The paid check runs at event time, not only in the constructor, so in a non-paid build a
        // press does nothing even though the listener is attached.
        if (Bridge.isPAID_VERSION()){
            ConcentrateCommand command = new ConcentrateCommand(this);
            command.run();
        }
    }
    
    /**
     * Shows the hover image. The paired exit handler restores the image set in initComponents, so
     * the two handlers and initComponents must name matching files.
     */
    private void absorbLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            absorbLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absorbance_128px.png")));
            // invalidate marks this panel, not just the label, as needing layout after the icon
            // change.
            invalidate();
        }
    }
    
    /**
     * Restores the initComponents image. This is only reached in the paid case, so the disabled
     * image set by the constructor is never replaced when the mouse leaves.
     */
    private void absorbLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            absorbLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absorbance2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Wraps new spectrum data with the TRANSMIT formula in a TransmissionNode, stores it in
     * application and runs SpectraCommand with it. Each press creates fresh data and a fresh node
     * rather than reusing the previous one.
     */
    private void transLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            application = new TransmissionNode(new SpectroDataImpl(SpectroData.Formula.TRANSMIT));
            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    /**
     * Same hover pattern as absorbance: this file name must pair with the one restored in the exit
     * handler below.
     */
    private void transLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            transLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_transmit_128px.png")));
            invalidate();
        }
    }
    
    private void transLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            transLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_transmit2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Same flow as transmission, but with the REFLECT formula and a ReflectionNode. The node
     * replaces whatever an earlier press left in application.
     */
    private void reflectLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            this.application = new ReflectionNode(new SpectroDataImpl(SpectroData.Formula.REFLECT));
            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    private void reflectLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            reflectLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_reflect_128px.png")));
            invalidate();
        }
    }
    
    private void reflectLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            reflectLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_reflect2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Raman uses the RAMAN formula in a RamanNode; the blank line below has no effect on the
     * order, since the node is stored before the command is built.
     */
    private void ramanLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            this.application = new RamanNode(new SpectroDataImpl(SpectroData.Formula.RAMAN));

            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    private void ramanLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            ramanLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/raman_128px.png")));
            invalidate();
        }
    }
    
    private void ramanLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            ramanLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/raman2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Fluorescence pairs the QVFLUORE formula with a QuickFluorescenceNode, then follows the same
     * store-then-run steps as the other spectra handlers.
     */
    private void fluorLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            this.application = new QuickFluorescenceNode(new SpectroDataImpl(SpectroData.Formula.QVFLUORE));
            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    private void fluorLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            fluorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/fluorescence_128px.png")));
            invalidate();
        }
    }
    
    private void fluorLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            fluorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/fluorescence2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Absolute irradiance uses the ABSIRRAD formula in an AirradianceNode, taken from the
     * spectroscopy wizard types rather than the spectra nodes package.
     */
    private void aIrradLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            this.application = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    private void aIrradLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            aIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absolute_irrad_128px.png")));
            invalidate();
        }
    }
    
    private void aIrradLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            aIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_absolute_irrad2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Relative irradiance uses the RELIRRAD formula in a RirradianceNode from the same
     * spectroscopy wizard types package as the absolute case.
     */
    private void relIrradLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            this.application = new RirradianceNode(new SpectroDataImpl(SpectroData.Formula.RELIRRAD));
            SpectraCommand command = new SpectraCommand(this, application);
            command.run();
        }
    }
    
    private void relIrradLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            relIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_relative_irrad_128px.png")));
            invalidate();
        }
    }
    
    private void relIrradLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            relIrradLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/spec_relative_irrad2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * Like absorbance, photometrics builds no node and passes only this panel to
     * IntegratedPhotometricsCommand, leaving application unchanged.
     */
    private void photoLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            IntegratedPhotometricsCommand command = new IntegratedPhotometricsCommand(this);
            command.run();
        }
    }
    
    /**
     * The photometrics label registers entered first in its adapter, but the handler itself
     * follows the same paid-only hover rule as the others.
     */
    private void photoLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            photoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/molecule_128px.png")));
            invalidate();
        }
    }
    
    private void photoLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            photoLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/molecule2_128px.png")));
            invalidate();
        }
    }
    
    /**
     * The color command also takes only this panel and touches no node; like every press handler
     * here, it runs the command immediately on the event thread.
     */
    private void colorLabelMousePressed(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            ColorCommand command = new ColorCommand(this);
            command.run();
        }
    }
    
    /**
     * The hover and rest images for the color icon differ only in their file names; the rest image
     * named in the exit handler must match the one set in initComponents.
     */
    private void colorLabelMouseEntered(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            colorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/cie-tongue-128px.png")));
            invalidate();
        }
    }
    
    /**
     * Restores the color icon's resting image on exit, again only in the paid case.
     */
    private void colorLabelMouseExited(MouseEvent evt) {
        if (Bridge.isPAID_VERSION()) {
            colorLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/cie-tongue2-128px.png")));
            invalidate();
        }
    }
    
    
    // Variables declaration
    private JLabel aIrradLabel;
    /**
     * Fields filled by initComponents. The nine icon labels are also read by the constructor's
     * disabled swap and by the hover handlers, so renaming or replacing one means updating all
     * three places.
     */
    private JLabel absorbLabel;
    private JLabel colorLabel;
    private JLabel fluorLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel photoLabel;
    private JLabel ramanLabel;
    private JLabel reflectLabel;
    private JLabel relIrradLabel;
    private JLabel transLabel;
    // End of variables declaration
    
}
