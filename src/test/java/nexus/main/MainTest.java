/*
 * Builds the panel as the start does and checks two things. First, that texts from the loaded
 * language file reach the tabs, a tooltip, a label and the trigger-mode combo box. Second, that
 * the start state shows the single card, hides the double card, shows mode S, enables the three
 * start buttons and disables stop.
 */
package nexus.main;

import static nexus.app.TNP.UITNPAppTest.Get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import nexus.app.TNP.UITNPApp;

import org.junit.Test;

public class MainTest {

    @Test
    public void startShowsTheLanguageFilesTextsAndTheSingleCard() throws Exception {
        UITNPApp[] panel = new UITNPApp[1];
        // The panel is built on the event thread; the one-element array lets the lambda hand it
        // back.
        EventQueue.invokeAndWait(() -> panel[0] = Main.CreatePanel());
        JTabbedPane tabs = Get(panel[0], "ChartTable_TabbedPane");
        assertEquals("原始光谱", tabs.getTitleAt(0));
        // Index 2 is the TN tab; its title states the formula the TN series uses.
        assertEquals("总氮(A220-2A275)", tabs.getTitleAt(2));
        assertEquals("停止采集", ((AbstractButton) Get(panel[0], "Button_StopCollect")).getToolTipText());

        JPanel single = Get(panel[0], "spar_pane");
        assertTrue(single.isVisible());
        assertFalse(((JPanel) Get(panel[0], "dpar_pane")).isVisible());
        assertEquals("积分时间：", ((javax.swing.JLabel) Get(single, "Label_IntergalTime")).getText());
        JComboBox<?> modes = Get(single, "ComboBox_CollectMode");
        String[] items = new String[modes.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) modes.getItemAt(i);
        }
        // The item order is the index order that SingleCollectParTest maps to the trigger-mode
        // constants.
        assertArrayEquals(new String[] { "软件触发", "上升沿触发", "下降沿触发", "高电平触发", "低电平触发" }, items);

        assertEquals("S", ((AbstractButton) Get(panel[0], "ToggleButton_TestMode")).getText());
        for (String name : new String[] { "Button_SingelCollect", "Button_FrequenCollect", "ToggleButton_EnableBase" }) {
            assertTrue(name, ((AbstractButton) Get(panel[0], name)).isEnabled());
        }
        // Stop stays disabled until a command is running.
        assertFalse(((AbstractButton) Get(panel[0], "Button_StopCollect")).isEnabled());
    }
}
