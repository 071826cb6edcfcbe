package nexus.example;

import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JFrame;

import nexus.app.absorbe.TChartTable;
import nexus.app.reflect.RefChartTable;

import sps.app.absorbe.SAbsData;
import sps.app.reflect.SRefData;
import sps.dev.data.SSPData;

/**
 * The README's example for the two chart tables that no screen of this program shows: a
 * TChartTable and a RefChartTable, each with a rate spectrum, two snapshots and its table.
 */
public class ChartTableExample {

    /**
     * A rate over 200-700 nm with a dip of the given depth at 400 nm.
     */
    static SSPData Rate(double depth) {
        double[] wave = new double[101];
        double[] rate = new double[wave.length];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = 200 + 5 * i;
            rate[i] = 1 - depth * Math.exp(-Math.pow((wave[i] - 400) / 60, 2));
        }
        return new SSPData(wave, rate);
    }

    static SAbsData Transmittance(double depth) {
        SAbsData data = new SAbsData();
        data.transmist_rate = Rate(depth);
        return data;
    }

    static SRefData Reflectance(double depth) {
        SRefData data = new SRefData();
        data.absorbe_rate = Rate(depth);
        return data;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            TChartTable tpane = new TChartTable();
            tpane.DisplayRateData(Rate(0.5));
            tpane.DisplaySRateData(new SAbsData[] { Transmittance(0.2), Transmittance(0.8) });
            tpane.SetTableVisible(true);
            RefChartTable refpane = new RefChartTable();
            refpane.DisplayRateData(Rate(0.3));
            refpane.DisplaySRateData(new SRefData[] { Reflectance(0.1), Reflectance(0.6) });
            refpane.SetTableVisible(true);

            JFrame frame = new JFrame("TChartTable / RefChartTable");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setLayout(new GridLayout(2, 1));
            frame.add(tpane);
            frame.add(refpane);
            frame.setSize(900, 700);
            frame.setVisible(true);
        });
    }
}
