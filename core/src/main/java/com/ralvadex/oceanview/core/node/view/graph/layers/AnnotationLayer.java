/*
 * Keeps the list of text annotations for a layered chart and places each one as a Swing child
 * centred on the pixel for its data coordinate. newAnnotation creates annotations and rejects
 * duplicate text. Creating or removing one notifies the registered ResizeListeners with a
 * ResizeEvent whose source is this layer. Each paint regenerates the scale factors and moves every
 * annotation, so changes to the axes or to a point show on the next repaint.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class AnnotationLayer extends SSChartLayerBase
        implements ResizeListener
{

    public AnnotationLayer(LayeredGraph graph) {
        super(graph);
    }
    public Component add(Annotation a) {
        updateRenderedLocation(a);
        return super.add(a);
    }

    /**
     *
     * @param a The annotation to update
     */
    private void updateRenderedLocation(Annotation  a) {
        // Centres the label on its point: if the point maps to pixel (200, 100) and the preferred
        // size is 40 by 20, the bounds start at (180, 90).
        Point p = mapDataToPixel(a.getPoint());
        Dimension size = a.getPreferredSize();
        p.x -= (size.width / 2);
        p.y -= (size.height/ 2);
        a.setBounds(p.x, p.y, size.width, size.height);
        a.setLocation(p);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Clip to the chart data area so that none of the annotations fall outside the bounds of the chart
        GraphSpecification gs = graph.getChart().getGraphSpecification();
        Rectangle bounds = gs.getChartDataAreaPixels();
        g.clipRect((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight());

        // Force a regeneration in case the graph has changed
        regenerateXScaleFactors = true;
        regenerateYScaleFactors = true;
        regenerateScaleFactors();
        for(Annotation a : getAnnotations())
            updateRenderedLocation(a);
    }

    @Override
    public String getLayerName() {
        return "Annotation Layer: " + currentResult.getDisplayDescription();
    }

    public Annotation[] getAllAnnotations() {
        return getAnnotations().toArray(new Annotation[0]);
    }
    public int getAnnotationSize() {
        return getAnnotations().size();
    }
    public Annotation findAnnotation(String name)
    {
        for(Annotation a : getAnnotations())
            if(a.getText().equals(name))
                return a;
        return null;
    }
    public Annotation newAnnotation(final String text, OOICoord point) {
        if(point == null)
        {
            // With no point given, the annotation goes at the middle of the data range, cut to an
            // int: x from 0 to 1000 gives 500. A middle of exactly 0, as for -10 to 10, is
            // replaced by 500.
            int x = (int) (dataXMax / 2.0 + dataXMin / 2.0);
            int y = (int) (dataYMax / 2.0 + dataYMin / 2.0);
            if (x == 0)
                x = 500;
            if (y == 0)
                y = 500;
            point = new OOICoord(x, y);
        }
        // Duplicate text, matched exactly, does not create a second annotation: the warning dialog
        // is queued on the event dispatch thread and the existing annotation is returned.
        if(this.contains(text)) {
            EventQueue.invokeLater(new Runnable() {
                public void run()
                {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(AnnotationLayer.class, "AnnotationLayer.msg_message"),
                            NbBundle.getMessage(AnnotationLayer.class, "AnnotationLayer.msg_title"), //NOI18N
                            JOptionPane.WARNING_MESSAGE, null);
                }
            });
            return findAnnotation(text);
        }

        // The constructor already adds the label to this layer as a child component; the list add
        // only records it for lookup and painting.
        Annotation a = new Annotation(this, text, point);
        getAnnotations().add(a);
        fireAnnotateChange();
        return a;
    }

    public int getAnnotationIndex(String text)
    {
        for(Annotation a : getAnnotations())
            if(a.getText().equalsIgnoreCase(text))
                return getAnnotations().indexOf(a);
        return -1;
    }
    public int getAnnotationIndex(Annotation annotation)
    {
        return getAnnotations().indexOf(annotation);
    }
    public void removeAnnotation(String text)
    {
        int i = getAnnotationIndex(text);
        if (i >= 0)
        {
            Annotation a = getAnnotations().get(i);
            getAnnotations().remove(i);
            remove(a);
            a = null;
        }
        // Listeners are notified even when no annotation matched.
        fireAnnotateChange();
    }
    public void removeAnnotation(Annotation annotation)
    {
        getAnnotations().remove(annotation);
        remove(annotation);
        fireAnnotateChange();
    }
    public void removeAllAnnotations()
    {
        // Unlike the single removals, clearing sends no change notification.
        for(Annotation a : getAnnotations())
            remove(a);
        getAnnotations().clear();
    }

    public void setAnnotationColor(Annotation annotation, Color color)
    {
        for(Annotation a : getAnnotations())
            if(a.equals(annotation))
                a.setColor(color);
    }
    public boolean contains(String name)
    {
        for(Annotation a : getAnnotations())
            if(name.equals(a.getText()))
                return true;
        return false;
    }
    public void setAllAnnotationsColor(Color color)
    {
        for(Annotation a : getAnnotations())
            a.setColor(color);
    }

    public String[] getAllAvailableFontFamilyNames() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return ge.getAvailableFontFamilyNames();
    }

    public void fireAnnotateChange()
    {
        // Copies the listeners first so a listener can add or remove listeners during notification
        // without disturbing the loop.
        ResizeListener[] listeners = resizeListeners.toArray(new ResizeListener[0]);

        for(int i=0;i<listeners.length;i++)
        {
            listeners[i].chartResized(new ResizeEvent(this));
        }
    }
    public void addResizeListener(ResizeListener listener) {
        resizeListeners.add(listener);
    }
    public void removeResizeListener(ResizeListener listener) {
        resizeListeners.remove(listener);
    }
    /**
     * Empty: the layer implements ResizeListener but takes no action on resize events.
     */
    public void chartResized(ResizeEvent evt)
    {
    } 
    public List<Annotation> getAnnotations() {
        return annotations;
    }

    private final List<Annotation> annotations = new ArrayList<Annotation>();
    protected Vector<ResizeListener> resizeListeners = new Vector<ResizeListener>();
}
