/*
 * A read-only text page, used for instructions, about and high scores, whose single back command
 * returns through GameMIDlet.showMenu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class TextScreen extends Form implements CommandListener {
    private GameMIDlet midlet;

    public TextScreen(GameMIDlet midlet, String title, String text, String backCmd) {
        super(title);
        this.midlet = midlet;
        append(text);
        addCommand(new Command(backCmd, Command.BACK, 1));
        setCommandListener(this);
    }

    /**
     * Goes through showMenu, so the theme starts again unless it is muted.
     */
    public void commandAction(Command command, Displayable target) {
        midlet.showMenu();
    }
}
