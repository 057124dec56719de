/*
 * Loads localized text as key/value pairs into one shared table and looks them up by key. load
 * tries /res/<lang>.res using the locale's first two characters, or en when there is no locale. It
 * falls back to en.res when that resource is absent. Each file is a run of writeUTF key and value
 * pairs, read until end of stream.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Strings {
    private static Hashtable strings = new Hashtable();

    private Strings() {
    }

    public static void load(GameMIDlet midlet, String locale) {
        String lang = (locale != null ? locale.substring(0, 2)
                /* cut off country code */ : "en");

        // loadFile returns false only when the resource is missing, so a file that fails partway
        // still counts as loaded.
        if(!loadFile(midlet, GameAssets.resPath(lang + ".res"))) {
            loadFile(midlet, GameAssets.resPath("en.res"));
        }
    }

    private static boolean loadFile(GameMIDlet midlet, String filename) {
        InputStream in = midlet.getClass().getResourceAsStream(filename);

        if(in == null) {
            return false;
        }

        try {
            DataInputStream data = new DataInputStream(in);
            String key;

            while((key = data.readUTF()) != null) {
                String val = data.readUTF();

                if(val != null) {
                    // A repeated key keeps the later value.
                    strings.put(key, val);
                } else {
                    return true;
                }
            }
        } catch(EOFException e) {
            return true;
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static String lookup(String key) {
        String val = (String) strings.get(key);

        if(val == null) {
            System.err.println("Key not found: " + key);
            // A missing key yields the marker "NOTFOUND" and an error log line, not null.
            return "NOTFOUND";
        }

        return val;
    }
}
