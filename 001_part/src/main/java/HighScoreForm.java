/*
 * A form that shows a new high score and a name field filled with the place's stored name. Its
 * single Save command hands the edited name and the score back to GameMIDlet.saveHighScore, which
 * stores both for the current place.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class HighScoreForm extends Form implements CommandListener {
    private GameMIDlet midlet;
    private TextField nameField;
    private int score;

    public HighScoreForm(GameMIDlet midlet, String name, int score) {
        super(Strings.lookup("congrat"));
        this.midlet = midlet;
        this.score = score;
        append(Strings.lookup("high_score_title") + "\n   " + score);
        // The name is limited to 8 characters.
        nameField = new TextField(Strings.lookup("high_score_name"), name, 8, TextField.ANY);
        append(nameField);
        addCommand(new Command(Strings.lookup("save"), Command.CANCEL, 1));
        setCommandListener(this);
    }

    /**
     * Only one command is added, so any command saves.
     */
    public void commandAction(Command command, Displayable target) {
        midlet.saveHighScore(nameField.getString(), score);
    }
}
