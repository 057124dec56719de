/*
 * Lifecycle entry point: builds one canvas on first start, shows and starts it, and forwards
 * pauses to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Bowling extends MIDlet {
	private BowlingCanvas canvas = null;

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
		if (canvas != null) {
			canvas.doPause();
		}
	}

	protected void startApp() {
		// A resume after pause skips this block and keeps the existing canvas.
		if (canvas == null) {
			canvas = new BowlingCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
			canvas.startCanvas();
		}
	}
}
