import com.samsung.util.AudioClip;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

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

    /** Starts the cannon game and skips both splash screens with a key, as a player does. */
    public static MainMenu startToMenu() {
        MIDlet midlet = launch("GameMIDlet");
        SplashCanvas splash = screen(midlet, SplashCanvas.class);
        splash.keyPressed(Canvas.KEY_NUM5);
        splash.keyPressed(Canvas.KEY_NUM5);
        return screen(midlet, MainMenu.class);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 15, condition);
    }

    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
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

    /** The index of the clip in sound.res that is playing, or -1 when none is. */
    public static int playingClip() throws ReflectiveOperationException {
        Field current = SoundPlayer.class.getDeclaredField("current");
        current.setAccessible(true);
        Object clip = current.get(null);
        Field playing = AudioClip.class.getDeclaredField("playing");
        playing.setAccessible(true);
        for (int i = 0; i < 10; i++) {
            if (clip != null && clip == GameAssets.getClip(i) && playing.getBoolean(clip)) {
                return i;
            }
        }
        return -1;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
