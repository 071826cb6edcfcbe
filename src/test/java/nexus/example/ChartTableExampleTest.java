/*
 * Checks that TChartTable and RefChartTable draw their snapshot lines from a different quantity
 * than their main line. It fills each pane with values built by ChartTableExample and reads the
 * chart dataset and the data table at pixel index 40.
 */
package nexus.example;

import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import nexus.app.TNP.UITNPAppTest;
import nexus.app.absorbe.TChartTable;
import nexus.app.reflect.RefChartTable;

import org.jfree.data.xy.XYDataset;
import org.junit.Test;

import sps.app.absorbe.SAbsData;
import sps.app.reflect.SRefData;
import table.std.SPDataTablePane;

public class ChartTableExampleTest {

    /**
     * Reads column 1 of the given row from the JTable inside the scroll pane that is the table
     * pane's first child.
     */
    static double TableValue(SPDataTablePane pane, int row) {
        return (Double) ((JTable) ((JScrollPane) pane.getComponent(0)).getViewport().getView()).getValueAt(row, 1);
    }

    @Test
    public void transmittanceSnapshotsComeFromTransmistRate() {
        TChartTable pane = new TChartTable();
        pane.DisplayRateData(ChartTableExample.Rate(0.5));
        SAbsData snapshot = ChartTableExample.Transmittance(0.8);
        // The snapshot's absorbe_rate is set to 0.1, so the 0.2 drawn for SP-0 cannot come from
        // that field.
        snapshot.absorbe_rate = ChartTableExample.Rate(0.1);
        pane.DisplaySRateData(new SAbsData[] { snapshot });
        XYDataset chart = UITNPAppTest.Chart(pane.rateChartPane);
        assertEquals("SP-0", chart.getSeriesKey(1));
        assertEquals(0.2, chart.getYValue(1, 40), 1e-9);
        // The table shows only the main line, not the snapshots.
        assertEquals(0.5, TableValue(pane.rateTablePane, 40), 1e-9);
    }

    @Test
    public void reflectanceSnapshotsComeFromAbsorbeRate() {
        RefChartTable pane = new RefChartTable();
        pane.DisplayRateData(ChartTableExample.Rate(0.3));
        pane.DisplaySRateData(new SRefData[] { ChartTableExample.Reflectance(0.6) });
        XYDataset chart = UITNPAppTest.Chart(pane.rateChartPane);
        // Series 1 is the snapshot line.
        assertEquals(0.4, chart.getYValue(1, 40), 1e-9);
        assertEquals(0.7, TableValue(pane.rateTablePane, 40), 1e-9);
    }
}
