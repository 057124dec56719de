/*
 * An on/off choice list opened with the current value highlighted. Selecting sends index 0 as on
 * to GameMIDlet.saveOption; Back returns to the main menu without saving.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionList extends List implements CommandListener {
    private GameMIDlet midlet;

    public OptionList(GameMIDlet midlet, String title, boolean on) {
        super(title, List.IMPLICIT);
        this.midlet = midlet;
        this.append(Strings.lookup("on"), null);
        this.append(Strings.lookup("off"), null);
        if (on) {
            this.setSelectedIndex(0, true);
        } else {
            this.setSelectedIndex(1, true);
        }
        addCommand(new Command(Strings.lookup("back"), Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable target) {
        if (command == List.SELECT_COMMAND) {
            // Index 0 is "on" and index 1 is "off", the order in which they were appended.
            midlet.saveOption(this.getTitle(), (this.getSelectedIndex() == 0));
        } else {
            midlet.returnToMenu();
        }
    }
}
