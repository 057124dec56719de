import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet in MicroEmulator's Headless host, once per test JVM, and drives its
 * screens the way the emulator does.
 */
public class Emulator {
    public static MIDlet launch(String midletClass) {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", "suite.mf", midletClass});
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the screen of the given type and returns it. */
    public static <T> T screen(MIDlet midlet, Class<T> type) {
        waitFor(type.getName(), () -> type.isInstance(current(midlet)));
        return type.cast(current(midlet));
    }

    /** Selects the entry with this label and chooses it, as the list's select key does. */
    public static void choose(List list, String label) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
                ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        fail("no entry " + label);
    }

    public static String[] entries(List list) {
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        return entries;
    }

    /** Waits for a frame of the running canvas, so that key effects and updates have run. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
