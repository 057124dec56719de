/*
 * Lists the three places and labels those beyond unlockedCount as locked, each still showing its
 * place image. Choosing an unlocked entry starts that place through the midlet, a locked entry is
 * ignored, and Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class PlaceList extends List implements CommandListener {
    private GameMIDlet midlet;
    private int unlockedCount;

    public PlaceList(GameMIDlet midlet, int unlockedCount) {
        super(Strings.lookup("select_place"), List.IMPLICIT);
        this.midlet = midlet;
        this.unlockedCount = unlockedCount;
        for (int i = 1; i <= 3; i++) {
            append((i <= unlockedCount)
                    ? Strings.lookup("place_name_" + i)
                    : Strings.lookup("locked"), GameAssets.getImage(i));
        }
        setSelectedIndex(0, true);
        addCommand(new Command(Strings.lookup("back"), Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable target) {
        if (command == List.SELECT_COMMAND) {
            // List indices start at 0 and places at 1, so index 0 is place 1.
            int place = getSelectedIndex() + 1;
            if (place <= unlockedCount) {
                midlet.startGame(place);
            }
        } else {
            midlet.showMenu();
        }
    }
}
