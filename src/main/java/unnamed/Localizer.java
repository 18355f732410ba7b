package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Strings of the app from /lang/<locale>.txt (key=value lines, UTF-8), English when there is no
 * file for the locale.
 */
public final class Localizer {
    private static Localizer instance;
    private final Hashtable strings = new Hashtable();

    private Localizer(String locale) {
        InputStream in = getClass().getResourceAsStream("/lang/" + locale + ".txt");
        // Any locale without its own file uses English.
        if (in == null) {
            in = getClass().getResourceAsStream("/lang/en.txt");
        }
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            // All bytes are read before decoding, so UTF-8 characters are not cut apart.
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            String text = new String(data.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                // Split on '\n'; trim removes the '\r' of CRLF files.
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                // Lines without '=', or with an empty key, are skipped. The value keeps any later
                // '='. A repeated key keeps its last value.
                if (eq > 0) {
                    strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
                start = end + 1;
            }
        } catch (Exception ex) {
            // A read failure keeps the strings loaded so far; getString returns the key for the
            // rest.
            ex.printStackTrace();
        }
    }

    /**
     * The one instance; the locale of its first call is kept, null meaning the device's.
     */
    public static synchronized Localizer getInstance(String locale) {
        if (instance == null) {
            // The locale of any later call is ignored.
            instance = new Localizer(locale != null ? locale : System.getProperty("microedition.locale"));
        }
        return instance;
    }

    /**
     * The string for the key, or the key itself when the file lacks it.
     */
    public final String getString(String key) {
        String value = (String) strings.get(key);
        return value != null ? value : key;
    }
}
