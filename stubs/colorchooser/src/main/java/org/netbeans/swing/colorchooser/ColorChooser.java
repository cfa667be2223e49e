/*
 * Stand-in for the colour chooser component of the same name that core's option panels
 * (ScalarPanel, TrendlinePanel) use; no served package provides it. A swatch of the current
 * colour: a click opens the JDK's colour dialog, and a chosen colour is set and announced to the
 * action listeners.
 */
package org.netbeans.swing.colorchooser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

public class ColorChooser extends JComponent {

    private Color color = Color.BLACK;

    public ColorChooser() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Color chosen = JColorChooser.showDialog(ColorChooser.this, getToolTipText(), color);
                if (chosen != null) {
                    setColor(chosen);
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(new ActionEvent(ColorChooser.this, ActionEvent.ACTION_PERFORMED, "color"));
                    }
                }
            }
        });
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        Color old = this.color;
        this.color = color;
        firePropertyChange("color", old, color);
        repaint();
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
