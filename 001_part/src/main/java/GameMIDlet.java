/*
 * Entry point that holds the display, the main menu and at most one GameCanvas, and switches
 * between screens when menus and forms call back. On first start it shows a splash while assets
 * load; later starts resume a paused game. startGame replaces any running canvas by stopping and
 * joining its thread before creating the next one. onGameEnd sends the player to a high-score form
 * or back to the menu, and showPlaceSelect decides how many places are unlocked.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point responsible for managing screen navigation and game lifecycle events.
 */
public class GameMIDlet extends MIDlet {
    private GameCanvas game = null;
    private Display display = null;
    private MainMenu menu = null;

    public GameMIDlet() {
        display = Display.getDisplay(this);
        // Strings must be loaded before MainMenu is built, because MainMenu's field initializer
        // already calls Strings.lookup.
        Strings.load(this, System.getProperty("microedition.locale"));
        menu = new MainMenu(this);
    }

    /**
     * Called by the application manager to destroy the application.
     * @param unconditional  True if the application must clean up immediately.
     */
    public void destroyApp(boolean unconditional) {
        display = null;
        if (game != null) {
            game.stop();
        }
        SoundPlayer.stopClip();
    }

    public void pauseApp() {
        if (game != null) {
            game.pause();
        }
    }

    /**
     * Called when the application is started (or resumed after being paused).
     */
    public void startApp() {
        // getCurrent is null only before any screen was set, which tells a first launch apart from
        // a resume after pauseApp.
        if (display.getCurrent() != null) {
            if (game != null) {
                game.resume();
            }
        } else {
            // This happens when the app is started for the first time
            SplashCanvas splash = new SplashCanvas(this);
            splash.begin();
            display.setCurrent(splash);
            // Assets load on this call while the splash is showing, and the splash is asked to
            // close once loading returns.
            GameAssets.load(this);
            splash.requestClose();
        }
    }

    private void stopGame() {
        // The thread is read before stop() nulls game.thread, so it can still be joined.
        Thread gameThread = game.thread;
        game.stop();
        try {
            // Wait for the game thread to finish before the canvas is released.
            gameThread.join();
        } catch (InterruptedException ex) {
        }
        // The canvas reference is dropped only after the join, when run has already disposed the
        // scene and buffers.
        game = null;
        System.gc();
    }

    /**
     * Leaves the game screen.
     * @param gameOver  True if the game has ended
     */
    public void onGameEnd(boolean gameOver) {
        System.gc();
        if (gameOver) {
            // A finished round cannot be continued, so the Continue entry is removed.
            SoundPlayer.unmute();
            menu.removeContinue();
            int score = game.world.getScore();
            // Only a strictly higher score reaches the form; a tie goes back to the menu. The
            // early return keeps the menu from replacing the form.
            if (score > HighScores.getScore(game.place)) {
                SoundPlayer.playHighScore();
                HighScoreForm form = new HighScoreForm(this, HighScores.getPlayerName(game.place), score);
                display.setCurrent(form);
                return;
            } else {
                SoundPlayer.playTheme();
            }
        } else {
            // The round is only suspended, so the menu opens with Continue highlighted.
            menu.focusContinue();
        }
        display.setCurrent(menu);
    }

    public void showPlaceSelect() {
        System.gc();
        int openPlaces = 1;
        // A value from the application descriptor overrides unlocking by score, and a value
        // outside 1 to 3 falls back to 1.
        String appProperty = this.getAppProperty("CannonMaster-OpenPlaces");
        if (appProperty != null) {
            openPlaces = Integer.parseInt(appProperty);
            if ((openPlaces < 1) || (openPlaces > 3)) {
                openPlaces = 1;
            }
        } else {
            // Each place scoring at least 1000 unlocks the next: with scores 1200 and 800 for
            // places 1 and 2, openPlaces ends at 2.
            while ((HighScores.getScore(openPlaces) >= 1000) && (openPlaces < 3)) {
                openPlaces++;
            }
        }
        SoundPlayer.playSelect();
        PlaceList list = new PlaceList(this, openPlaces);
        display.setCurrent(list);
    }

    public void resumeGame() {
        display.setCurrent(game);
    }

    public void showInstructions() {
        TextScreen screen = new TextScreen(this, Strings.lookup("instructions"), Strings.lookup("instr_text"), Strings.lookup("back"));
        display.setCurrent(screen);
    }

    public void showAbout() {
        TextScreen screen = new TextScreen(this, Strings.lookup("about"), Strings.lookup("about_text"), Strings.lookup("back"));
        display.setCurrent(screen);
    }

    public void exitGame() {
        destroyApp(false);
        notifyDestroyed();
    }

    public void returnToMenu() {
        display.setCurrent(menu);
    }

    public void showMenu() {
        if (!SoundPlayer.themeMuted) {
            SoundPlayer.playTheme();
        }
        display.setCurrent(menu);
    }

    public void startGame(int place) {
        // Only one canvas exists at a time; stopGame waits for the old loop to exit.
        if (game != null) {
            stopGame();
        }
        try {
            game = new GameCanvas(this, place);
            game.start();
        } catch (Error e) {
            e.printStackTrace();
            // No round to show or continue: the place list stays.
            game = null;
            menu.removeContinue();
            return;
        }
        display.setCurrent(game);
        menu.addContinue();
        SoundPlayer.mute();
    }

    public void showHighScores() {
        StringBuffer buffer = new StringBuffer();
        // Places are numbered 1 to 3, the same numbering as the place keys and HighScores.
        for (int i = 1; i <= 3; i++) {
            buffer.append(Strings.lookup("place_name_" + i));
            buffer.append(":\n   ");
            buffer.append(HighScores.getScore(i));
            buffer.append(' ');
            buffer.append(HighScores.getPlayerName(i));
            buffer.append("\n\n");
        }
        TextScreen screen = new TextScreen(this, Strings.lookup("high_scores"), buffer.toString(), Strings.lookup("back"));
        display.setCurrent(screen);
    }

    public void saveHighScore(String name, int score) {
        // Reads game.place, so this needs the canvas that onGameEnd scored; HighScoreForm calls it
        // after the round.
        HighScores.setPlayerName(game.place, name);
        HighScores.setScore(game.place, score);
        showHighScores();
    }

    public void saveOption(String title, boolean on) {
        // The title is not used; this saves only the sound setting.
        SoundSettings.setSoundOn(on);
        menu.refreshSoundLabel();
        if (!on) {
            SoundPlayer.stopClip();
        }
        showMenu();
    }

    public void showOptionList(String title, boolean on) {
        display.setCurrent(new OptionList(this, title, on));
    }
}
