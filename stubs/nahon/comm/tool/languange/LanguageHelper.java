// Replacement for the nahon.comm language tool, which no registry serves: written from its callers.
package nahon.comm.tool.languange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import nahon.comm.event.Event;
import nahon.comm.event.EventCenter;

/**
 * The one helper that holds the texts of the loaded language file. Panels register with
 * EventCenter and read their texts with GetText when a language file has been loaded.
 */
public class LanguageHelper {

    private static final LanguageHelper instance = new LanguageHelper();

    public static LanguageHelper getIntance() {
        return instance;
    }

    public final EventCenter EventCenter = new EventCenter();
    private final Properties texts = new Properties();

    /**
     * Loads a UTF-8 properties file from the classpath, then fires EventCenter.
     */
    public void LoadLanguage(String resource) throws IOException {
        try (InputStream in = LanguageHelper.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("language file not found: " + resource);
            }
            texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        EventCenter.FireEvent(new Event());
    }

    /**
     * The text of key in the loaded language file, or the key itself where the file has none.
     */
    public String GetText(String key) {
        return texts.getProperty(key, key);
    }
}
