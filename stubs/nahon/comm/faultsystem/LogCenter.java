// Replacement for the nahon.comm fault system, which no registry serves: written from its callers.
package nahon.comm.faultsystem;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Logs a fault and shows it to the user in a message dialog on the event thread (no dialog where
 * there is no display).
 */
public class LogCenter {

    private static final LogCenter instance = new LogCenter();

    public static LogCenter Instance() {
        return instance;
    }

    public void SendFaultReport(Level level, String info) {
        Report(level, info, null);
    }

    public void SendFaultReport(Level level, Exception ex) {
        Report(level, String.valueOf(ex), ex);
    }

    private void Report(Level level, String info, Exception ex) {
        Logger.getLogger(LogCenter.class.getName()).log(level, info, ex);
        if (!GraphicsEnvironment.isHeadless()) {
            EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(null, info));
        }
    }
}
