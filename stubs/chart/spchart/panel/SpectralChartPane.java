// Replacement for the chart library, which no registry serves: written from its callers, drawing
// with JFreeChart.
package chart.spchart.panel;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import chart.data.CSPData;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * An XY line chart of one main line and any number of snapshot lines.
 */
public class SpectralChartPane extends JPanel {

    private final XYSeriesCollection dataset = new XYSeriesCollection();
    private final JFreeChart chart = ChartFactory.createXYLineChart(null, null, null, dataset,
            PlotOrientation.VERTICAL, true, false, false);
    private XYSeries mainline;
    private XYSeries[] snapshots = new XYSeries[0];

    public SpectralChartPane() {
        setLayout(new BorderLayout());
        add(new ChartPanel(chart));
    }

    public void SetTitle(String title) {
        chart.setTitle(title);
    }

    /**
     * Fixes the y axis to min..max.
     */
    public void SetMaxRange(double max, double min) {
        chart.getXYPlot().getRangeAxis().setRange(min, max);
    }

    public void DisplaySPData(String name, CSPData data) {
        mainline = ToSeries(name, data);
        Redraw();
    }

    /**
     * Replaces the snapshot lines; (null, null) clears them.
     */
    public void DisplaySnapShot(String[] names, CSPData[] lines) {
        snapshots = new XYSeries[names == null ? 0 : names.length];
        for (int i = 0; i < snapshots.length; i++) {
            snapshots[i] = ToSeries(names[i], lines[i]);
        }
        Redraw();
    }

    /**
     * The chart at the pane's size, or at 800x400 while the pane has none (a tab not yet shown).
     */
    public BufferedImage GetChartPanePNG() {
        return getWidth() > 0 && getHeight() > 0 ? chart.createBufferedImage(getWidth(), getHeight())
                : chart.createBufferedImage(800, 400);
    }

    private static XYSeries ToSeries(String name, CSPData data) {
        XYSeries series = new XYSeries(name, false, true);
        for (int i = 0; i < data.x.length; i++) {
            series.add(data.x[i], data.y[i], false);
        }
        return series;
    }

    private void Redraw() {
        dataset.removeAllSeries();
        if (mainline != null) {
            dataset.addSeries(mainline);
        }
        for (XYSeries series : snapshots) {
            dataset.addSeries(series);
        }
    }
}
