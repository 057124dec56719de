/*
 * The main menu, an implicit list whose selections are sent to the midlet by comparing the chosen
 * label with localized strings. The sound entry is the exception: its label carries an on or off
 * suffix, so it is found by index. An optional Continue entry is inserted at index 0 while a round
 * can be continued, which shifts every later index; hasContinue records this.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener {
    private GameMIDlet midlet;
    private boolean hasContinue = false;
    /**
     * This initializer runs before the constructor body, so Strings must already be loaded.
     */
    private String soundLabel = Strings.lookup("sound");
    private int settingsIndex;

    public MainMenu(GameMIDlet midlet) {
        super(midlet.getAppProperty("MIDlet-Name"), List.IMPLICIT);
        this.midlet = midlet;
        append(Strings.lookup("new_game"), null);
        append(Strings.lookup("high_scores"), null);
        append(formatOption(soundLabel, SoundSettings.isSoundOn()), null);
        // settingsIndex is the sound entry's position without Continue: 2 here, and getSoundIndex
        // turns it into 3 while Continue is present.
        settingsIndex = size() - 1;
        append(Strings.lookup("instructions"), null);
        append(Strings.lookup("about"), null);
        append(Strings.lookup("exit"), null);
        addCommand(new Command(Strings.lookup("exit"), Command.EXIT, 1));
        setCommandListener(this);
    }

    public void addContinue() {
        // The guard keeps repeated startGame calls from inserting a second Continue entry.
        if (!hasContinue) {
            insert(0, Strings.lookup("continue"), null);
            hasContinue = true;
        }
    }

    public void removeContinue() {
        if (hasContinue) {
            delete(0);
            hasContinue = false;
        }
    }

    public void focusContinue() {
        if (hasContinue) {
            setSelectedIndex(0, true);
        }
    }

    public void refreshSoundLabel() {
        set(getSoundIndex(), formatOption(soundLabel, SoundSettings.isSoundOn()), null);
    }

    public static String formatOption(String label, boolean on) {
        return label + " " + Strings.lookup(on ? "on" : "off");
    }

    private int getSoundIndex() {
        return settingsIndex + (hasContinue ? 1 : 0);
    }

    public void commandAction(Command command, Displayable target) {
        if (command == List.SELECT_COMMAND) {
            // Labels are matched in the order new game, continue, high scores, sound by index,
            // instructions, about, exit.
            String selection = this.getString(this.getSelectedIndex());
            if (selection.equals(Strings.lookup("new_game"))) {
                midlet.showPlaceSelect();
            } else if (selection.equals(Strings.lookup("continue"))) {
                midlet.resumeGame();
            } else if (selection.equals(Strings.lookup("high_scores"))) {
                midlet.showHighScores();
            } else if (this.getSelectedIndex() == getSoundIndex()) {
                midlet.showOptionList(soundLabel, SoundSettings.isSoundOn());
            } else if (selection.equals(Strings.lookup("instructions"))) {
                midlet.showInstructions();
            } else if (selection.equals(Strings.lookup("about"))) {
                midlet.showAbout();
            } else if (selection.equals(Strings.lookup("exit"))) {
                midlet.exitGame();
            }
        } else {
            // The only other command on this list is Exit.
            midlet.exitGame();
        }
    }
}
