/*
 * Checks that SingleCollectPar, the single-spectrometer card of a freshly built panel, turns its
 * trigger-mode combo box and text fields into an SSDataCollectPar and an interval in milliseconds.
 * It does this by setting each input and reading the parsed values back.
 */
package nexus.app.stander;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import nexus.app.TNP.UITNPAppTest;
import nexus.main.Main;

import org.junit.Test;

import sps.dev.data.SSDataCollectPar;

public class SingleCollectParTest {

    @Test
    public void parsesTheCollectModeByIndexAndTheIntervalInMs() throws Exception {
        SingleCollectPar card = UITNPAppTest.Get(Main.CreatePanel(), "spar_pane");
        JComboBox<?> modes = UITNPAppTest.Get(card, "ComboBox_CollectMode");
        // Combo index i must map to expected[i], so the order of the items and the order of these
        // constants have to agree.
        int[] expected = { SSDataCollectPar.SoftMode, SSDataCollectPar.UpEdge, SSDataCollectPar.DowEdge,
                SSDataCollectPar.HighVolt, SSDataCollectPar.LowVolt };
        for (int i = 0; i < expected.length; i++) {
            modes.setSelectedIndex(i);
            assertEquals(expected[i], card.GetDataCollectPar().collectmode);
        }
        ((JTextField) UITNPAppTest.Get(card, "IntegeralTime_Input")).setText("2.5");
        ((JTextField) UITNPAppTest.Get(card, "Average_Input")).setText("3");
        ((JTextField) UITNPAppTest.Get(card, "IntervalTime_Input")).setText("1.5");
        assertEquals(2.5f, card.GetDataCollectPar().integrationtime, 0);
        assertEquals(3, card.GetDataCollectPar().averagetime);
        // The interval field is read in seconds and multiplied by 1000, so 1.5 gives 1500 ms.
        assertEquals(1500, card.GetIntervalTime());
    }
}
