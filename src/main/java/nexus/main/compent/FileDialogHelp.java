package nexus.main.compent;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileDialogHelp {

    /**
     * Asks for a file to save with a dialog filtered on extension (such as ".png"). The chosen
     * file gets the extension where it lacks it; null when the user cancels.
     */
    public static File GetFilePath(String extension) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(extension, extension.substring(1)));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        return file.getName().endsWith(extension) ? file : new File(file.getPath() + extension);
    }
}
