package nexus.app.TNP;

import nexus.app.absorbe.AbsChartTable;

import sps.dev.data.SSPData;

/**
 * The TN tab: the absorbance chart and table, titled for A220 - 2·A275 against the frame's
 * number.
 */
public class NPChartTable extends AbsChartTable {

    public NPChartTable() {
        rateTablePane.SetTitle("TNTable", "A220-2A275");
        rateChartPane.SetTitle("A220-2A275");
    }

    public void DisplayTNData(SSPData data) {
        DisplayRateData(data);
    }
}
