/*
 * A JLabel that shows a text marker pinned to a chart data coordinate on an AnnotationLayer. The
 * constructor styles the label and hands it to the layer, which places it from its data point.
 * Later changes to text, visibility, color and font go straight into the label. A change to the
 * point only asks the layer to repaint, because the layer moves every annotation while it paints.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.JLabel;

public class Annotation extends JLabel {
    public Annotation(AnnotationLayer annotationLayer,
                              String annotationText, OOICoord annotationPoint) {
        super();
        this.layer = annotationLayer;
        this.text = annotationText;
        this.point = annotationPoint;
        // Order matters: the label is styled and added to the layer before its text is shown, and
        // AnnotationLayer.add places it using the point assigned just above.
        addAnnotationLabel();
        updateDisplay();
    }
    private void addAnnotationLabel() {
        setFont(this.font);
        setForeground(getColor());
        layer.add(this);
    }
    public JLabel getLabel(){
        return this;
    }
    @Override
    public String getText() {
        return text;
    }
    @Override
    public void setText(String newText) {
        // Stores the full text but shows it only while text visibility is on; getText returns the
        // stored text even while the label displays an empty string.
        this.text = newText;
        this.updateDisplay();
    }
    public OOICoord getPoint() {
        return point;
    }
    public void setPoint(OOICoord point) {
        this.point = point;
        layer.repaint();
    }
    public Image getImage() {
        return image;
    }
    public void setImage(Image image) {
        this.image = image;
    }
    public int getImageHeight() {
        return imageHeight;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public int getImageWidth() {
        return imageWidth;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    public Color getColor() {
        return color;
    }
    public void setColor(Color color) {
        super.setForeground(color);
        this.color = color;
    }
    public String getFontFamily() {
        return fontFamily;
    }
    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        this.font = new Font(fontFamily, fontStyle, fontSize);
        this.setFont(font);
    }
    public int getFontStyle() {
        return this.fontStyle;
    }
    public void setFontStyle(int fontStyle) {
        // Adds style bits instead of replacing them, so setFontStyle(Font.BOLD) on an italic font
        // gives BOLD|ITALIC; removeFontStyle clears bits the same way, and each font change
        // rebuilds the Font from the three fields.
        this.fontStyle |= fontStyle;
        this.font = new Font(this.fontFamily, this.fontStyle, this.fontSize);
        this.setFont(font);
    }
    public void removeFontStyle(int fontStyle) {
        this.fontStyle &= ~fontStyle;
        this.font = new Font(this.fontFamily, this.fontStyle, this.fontSize);
        this.setFont(font);
    }
    public int getFontSize() {
        return this.fontSize;
    }
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.font = new Font(this.fontFamily, this.fontStyle, this.fontSize);
        this.setFont(font);
    }
    public boolean isPositionLocked() {
        return positionLocked;
    }
    public void setPositionLocked(boolean positionLocked) {
        this.positionLocked = positionLocked;
    }
    public boolean isTextVisible() {
        return textVisible;
    }
    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
        this.updateDisplay();
    }
    private void updateDisplay() {
        if(textVisible) {
            super.setText(text);
        }
        else {
            super.setText("");
        }
    }
    @Override
    public String toString() {
        return this.text;
    }


    AnnotationLayer layer;
    private String text;
    private OOICoord point = new OOICoord(0, 0);
    private Image image;
    private int imageHeight, imageWidth;
    private Color color = Color.RED;

    private String fontFamily = "Arial";
    private int fontStyle = Font.PLAIN;
    private int fontSize = 16;

    /**
     * Built from the getters of the fields above, so it depends on their declaration order; moved
     * above them, it would be built from a null family and a zero size.
     */
    protected Font font = new Font(getFontFamily(), getFontStyle(), getFontSize());

    private boolean positionLocked = false;
    private boolean textVisible = true;
    protected boolean contains = true;
}
