/*
 * Plays one clip from GameAssets at a time, with each named method mapped to a fixed clip index. A
 * clip starts only while sound is on in SoundSettings and playback isn't paused, and starting one
 * stops the previous. pause stops the current clip and blocks new ones until resume, mute or
 * unmute clears the flag.
 */
import com.samsung.util.AudioClip;

public class SoundPlayer {
    private static boolean paused = false;

    public static volatile boolean themeMuted = false;

    private static AudioClip current = null;

    private SoundPlayer() {
    }

    /**
     * Pausing also stops whatever is playing, and resuming doesn't restart it.
     */
    private static void setPaused(boolean value) {
        paused = value;

        if(value) {
            stopClip();
        }
    }

    /**
     * mute and unmute both clear the pause and stop the current clip. They differ only in the
     * value left in themeMuted.
     */
    public static synchronized void mute() {
        setPaused(false);
        themeMuted = true;
        stopClip();
    }

    public static synchronized void unmute() {
        setPaused(false);
        themeMuted = false;
        stopClip();
    }

    public static synchronized void stopClip() {
        if(current != null) {
            current.stop();
        }
    }

    public static synchronized void pause() {
        setPaused(true);
    }

    public static synchronized void resume() {
        setPaused(false);
    }

    /**
     * Synchronized like the public controls, so the stop, swap and play steps can't interleave
     * with pause or stopClip on another thread.
     */
    private static synchronized void playClip(int i) {
        if(SoundSettings.isSoundOn() && !paused) {
            if(current != null) {
                current.stop();
            }

            current = GameAssets.getClip(i);
            int volume = GameAssets.getClipVolume(i);
            // Plays at the volume byte that GameAssets.load stored for the same index.
            current.play(volume, 5);
        }
    }

    public static void playSelect() {
        playClip(9);
    }

    public static void playTheme() {
        playClip(8);
    }

    public static void playGunShot() {
        playClip(1);
    }

    public static void playMortarShot() {
        playClip(2);
    }

    public static void playBlast() {
        playClip(0);
    }

    public static void playShellLanded() {
        playClip(3);
    }

    public static void playHit() {
        playClip(4);
    }

    public static void playTargetFire() {
        playClip(5);
    }

    public static void playGameOver() {
        playClip(6);
    }

    public static void playHighScore() {
        playClip(7);
    }
}
