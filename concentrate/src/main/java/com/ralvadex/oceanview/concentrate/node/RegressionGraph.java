/*
 * Plots calibration samples as cross markers, with concentration on the x axis and absorbance on
 * the y axis, together with the fitted polynomial curve. updateView redraws the chart from a
 * FitCalibration, and setConcentrationNames sets the x axis title.
 */
package com.ralvadex.oceanview.concentrate.node;

import com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.OOIChart;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.MarkerStyles;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsorbUnitDescriptor;

import org.openide.util.NbBundle;

public class RegressionGraph extends OOIChart {

    public RegressionGraph() {
        setupGraph();
    }

    /**
     * With no samples, the points are cleared and the method returns, leaving the earlier curve
     * and axis ranges unchanged. Otherwise both axes run from zero to 10% above the largest value,
     * so a maximum concentration of 5 gives an x range of 0 to 5.5. The coefficients are passed on
     * as returned, which may be null while the fit is not valid.
     */
    public void updateView(FitCalibration cal) {
        double[] abs = cal.getSampleAbsorbances();
        double[] conc = cal.getSampleConcentrations();

        if (null == abs || abs.length == 0 || null == conc || conc.length == 0) {
            // clear out the data points
            setDataPoints(new double[0], new double[0]);
            return;
        }

        double maxConc = -Double.MAX_VALUE;
        double maxAbs = -Double.MAX_VALUE;
        for (int i = 0; i < conc.length; i++) {
            if (maxConc < conc[i]) {
                maxConc = conc[i];
            }
            if (maxAbs < abs[i]) {
                maxAbs = abs[i];
            }
        }
        maxConc = maxConc * 1.1;
        maxAbs = maxAbs * 1.1;

        double[] coeffs = cal.getCoefficients();
        setPolynomialCoefficients(coeffs);
        setDataPoints(conc, abs);

        setXAxisVisibleRange(0, maxConc);
        setYAxisVisibleRange(0, maxAbs);

        revalidate();
        repaint();
    }

    /**
     * The given name and units are used only when both are non-empty; otherwise the bundle
     * defaults label the axis.
     */
    public void setConcentrationNames(String name, String units) {
        if (name.length() > 0 && units.length() > 0) {
            concUnit = name;
            setXAxisTitle(name + " (" + units + ")");
        } else {
            setXAxisTitle(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundField.text")
                    + " (" + NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundUnits.text") + ")");
        }
    }

    /**
     * Runs from the constructor, after the field initializers have already set the default
     * concentration labels. An empty coefficient array means no curve is drawn until updateView
     * supplies one.
     */
    private void setupGraph() {
        setLargePreview(true);
        setYAxisMin(0);

        AbsorbUnitDescriptor absDesc = new AbsorbUnitDescriptor();
        setYAxisTitle(absDesc.getQuantityName() + " (" + absDesc.getUnitAbbreviation() + ")");
        setXAxisTitle(concName + " (" + concUnit + ")");

        setDataPointSymbol(MarkerStyles.CROSS);
        enableDataPointPlotting(true);

        setPolynomialCoefficients(new double[0]);
        enablePolynomialPlotting(true);
    }

    private String concName = NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundField.text");

    private String concUnit = NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundUnits.text");
}
