// Replacement for the table library, which no registry serves: written from its callers.
package table.std;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import table.data.TSPData;

/**
 * A titled table of two columns, wavelength and value, one row per point.
 */
public class SPDataTablePane extends JPanel {

    private final DefaultTableModel model = new DefaultTableModel(0, 2);
    private Object[] columns = { "Wavelength", "Value" };

    public SPDataTablePane() {
        setLayout(new BorderLayout());
        add(new JScrollPane(new JTable(model)));
        setMinimumSize(new Dimension(220, 0));
        setPreferredSize(new Dimension(220, 300));
    }

    public void SetTitle(String tableName, String valueColumnName) {
        setBorder(BorderFactory.createTitledBorder(tableName));
        columns = new Object[] { columns[0], valueColumnName };
        model.setColumnIdentifiers(columns);
    }

    public void UpdateData(TSPData data) {
        Object[][] rows = new Object[data.x.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] { data.x[i], data.y[i] };
        }
        model.setDataVector(rows, columns);
    }
}
