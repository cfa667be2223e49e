package com.ralvadex.oceanview.core.options;

import java.awt.Color;

/**
 * A chart colour (grid lines or background) as the chart options store it: the colour itself and
 * its red, green and blue channels, which are saved as separate preference values.
 */
public final class ChartColor {

    private final Color color;

    public ChartColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public int getRed() {
        return color.getRed();
    }

    public int getGreen() {
        return color.getGreen();
    }

    public int getBlue() {
        return color.getBlue();
    }
}
