import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * One game of ten-pin bowling for one player. The ball runs straight up the lane from where it
 * was aimed; a pin that the ball touches falls, and a falling pin knocks over the pin behind it on
 * the side it was pushed to (both pins behind it when pushed straight back).
 */
public class BowlingCanvas extends Canvas implements Runnable, CommandListener {
	/** Pin columns in half pin spacings from the lane's centre, and rows from the head pin back. */
	private static final int[] PIN_COLUMN = { 0, -1, 1, -2, 0, 2, -3, -1, 1, 3 };
	private static final int[] PIN_ROW = { 0, 1, 1, 2, 2, 2, 3, 3, 3, 3 };
	private static final int HALF_SPACING = 6;
	private static final int ROW_GAP = 10;
	private static final int PIN_RADIUS = 2;
	private static final int BALL_RADIUS = 4;
	private static final int LANE_HALF_WIDTH = 21;
	private static final int GUTTER_WIDTH = 6;
	private static final int AIM_STEP = 3;
	private static final int BALL_SPEED = 8;

	private static final int AIMING = 0;
	private static final int ROLLING = 1;
	private static final int SETTLING = 2;
	private static final int OVER = 3;

	/** A pin is standing, knocked over by the ball in play, or cleared away. */
	private static final int STANDING = 0;
	private static final int DOWN = 1;
	private static final int CLEARED = 2;

	private MIDlet midlet;
	private Image buffer;
	private Graphics bufferGraphics;
	private Font font;
	private Thread thread;
	private boolean paused;

	private int state;
	private int ballX;
	private int ballY;
	private int settleTimer;
	int[] pins = new int[10];
	private int knocked;
	/** Pins felled by each ball, with the mark shown for it (X, /, - or a digit). */
	int[] rolls = new int[21];
	private char[] marks = new char[21];
	int rollCount;
	private int[] frameStart = new int[10];
	private int frame;
	private int ball;
	int[] totals = new int[10];
	private int scored;

	private int laneTop;
	private int footY;

	public BowlingCanvas(MIDlet midlet) {
		this.midlet = midlet;
		buffer = Image.createImage(getWidth(), getHeight());
		bufferGraphics = buffer.getGraphics();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The score sheet takes two text lines at the top; the pins stand just below it.
		laneTop = 2 * font.getHeight() + 4 + ROW_GAP;
		footY = getHeight() - BALL_RADIUS - 2;
		addCommand(new Command("Exit", Command.EXIT, 1));
		setCommandListener(this);
		newGame();
	}

	void newGame() {
		rollCount = 0;
		scored = 0;
		frame = 0;
		ball = 0;
		frameStart[0] = 0;
		ballX = 0;
		setRack();
	}

	private void setRack() {
		for (int i = 0; i < 10; i++) {
			pins[i] = STANDING;
		}
		state = AIMING;
		ballY = footY;
	}

	public void startCanvas() {
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void doPause() {
		paused = true;
		repaint();
	}

	public void commandAction(Command command, Displayable target) {
		thread = null;
		midlet.notifyDestroyed();
	}

	/**
	 * Running totals after each frame whose score is known: a strike adds the next two balls, a
	 * spare the next one. Returns how many frames are scored.
	 */
	public static int scoreFrames(int[] rolls, int count, int[] totals) {
		int total = 0;
		int frames = 0;
		int i = 0;
		while (frames < 10 && i < count) {
			int balls = 2;
			int step = 2;
			if (rolls[i] == 10) {
				balls = 3;
				step = 1;
			} else if (i + 1 < count && rolls[i] + rolls[i + 1] == 10) {
				balls = 3;
			}
			if (i + balls > count) {
				break;
			}
			for (int j = 0; j < balls; j++) {
				total += rolls[i + j];
			}
			totals[frames++] = total;
			i += step;
		}
		return frames;
	}

	private boolean inGutter() {
		return Math.abs(ballX) > LANE_HALF_WIDTH;
	}

	/** Fells pin i, pushed to the side d (-1 left, 1 right, 0 straight back), and what it hits. */
	private void knock(int i, int d) {
		if (pins[i] != STANDING) {
			return;
		}
		pins[i] = DOWN;
		++knocked;
		for (int j = 0; j < 10; j++) {
			int side = PIN_COLUMN[j] - PIN_COLUMN[i];
			if (PIN_ROW[j] == PIN_ROW[i] + 1 && (side == d || (d == 0 && Math.abs(side) == 1))) {
				knock(j, side);
			}
		}
	}

	private int pinY(int i) {
		return laneTop + (3 - PIN_ROW[i]) * ROW_GAP;
	}

	private void update() {
		if (state == ROLLING) {
			ballY -= BALL_SPEED;
			for (int i = 0; i < 10; i++) {
				int offset = PIN_COLUMN[i] * HALF_SPACING - ballX;
				if (!inGutter() && ballY <= pinY(i) && Math.abs(offset) < BALL_RADIUS + PIN_RADIUS) {
					knock(i, (offset > 0) ? 1 : ((offset < 0) ? -1 : 0));
				}
			}
			if (ballY < laneTop - ROW_GAP) {
				state = SETTLING;
				settleTimer = 8;
			}
		} else if (state == SETTLING && --settleTimer <= 0) {
			finishBall();
		}
	}

	private void finishBall() {
		int standing = 0;
		for (int i = 0; i < 10; i++) {
			if (pins[i] == DOWN) {
				pins[i] = CLEARED;
			} else if (pins[i] == STANDING) {
				++standing;
			}
		}
		if (standing == 0) {
			marks[rollCount] = (knocked == 10) ? 'X' : '/';
		} else {
			marks[rollCount] = (knocked == 0) ? '-' : (char) ('0' + knocked);
		}
		rolls[rollCount++] = knocked;
		knocked = 0;
		ballY = footY;
		state = AIMING;
		++ball;
		if (frame < 9) {
			if (standing == 0 || ball == 2) {
				++frame;
				ball = 0;
				frameStart[frame] = rollCount;
				setRack();
			}
		} else if (ball == 3 || (ball == 2 && rolls[rollCount - 2] + rolls[rollCount - 1] < 10)) {
			// The tenth frame gives a third ball only after a strike or a spare.
			state = OVER;
		} else if (standing == 0) {
			setRack();
		}
		scored = scoreFrames(rolls, rollCount, totals);
	}

	private void handleKey(int keyCode) {
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException ex) {
			// key has no game action
		}
		if (state == OVER) {
			newGame();
		} else if (state == AIMING) {
			if (keyCode == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
				ballX = Math.max(ballX - AIM_STEP, -LANE_HALF_WIDTH - GUTTER_WIDTH);
			} else if (keyCode == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
				ballX = Math.min(ballX + AIM_STEP, LANE_HALF_WIDTH + GUTTER_WIDTH);
			} else if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE) {
				state = ROLLING;
			}
		}
	}

	public synchronized void keyPressed(int keyCode) {
		// A key press on a paused game resumes it and is still handled as input.
		paused = false;
		handleKey(keyCode);
		repaint();
	}

	private void drawSheet(Graphics g) {
		int cell = (getWidth() - 2) / 10;
		int lineHeight = font.getHeight();
		g.setFont(font);
		for (int f = 0; f < 10; f++) {
			int x = 1 + f * cell;
			g.setColor(0xFFFFFF);
			g.fillRect(x, 1, cell, 2 * lineHeight + 2);
			g.setColor(0x000000);
			g.drawRect(x, 1, cell, 2 * lineHeight + 2);
			if (f <= frame) {
				int end = (f < frame) ? frameStart[f + 1] : rollCount;
				g.drawString(new String(marks, frameStart[f], end - frameStart[f]), x + 1, 2, Graphics.TOP | Graphics.LEFT);
			}
			if (f < scored) {
				g.drawString(Integer.toString(totals[f]), x + cell - 1, 2 + lineHeight, Graphics.TOP | Graphics.RIGHT);
			}
		}
	}

	private void drawCentered(Graphics g, String text, int y) {
		g.setColor(0x000000);
		g.fillRect(0, y - 1, getWidth(), font.getHeight() + 2);
		g.setColor(0xFFFFFF);
		g.drawString(text, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	public synchronized void paint(Graphics g) {
		Graphics b = bufferGraphics;
		int centerX = getWidth() / 2;
		b.setColor(0x204020);
		b.fillRect(0, 0, getWidth(), getHeight());
		b.setColor(0x808080);
		b.fillRect(centerX - LANE_HALF_WIDTH - GUTTER_WIDTH, 0, 2 * (LANE_HALF_WIDTH + GUTTER_WIDTH), getHeight());
		b.setColor(0xD8B070);
		b.fillRect(centerX - LANE_HALF_WIDTH, 0, 2 * LANE_HALF_WIDTH, getHeight());
		for (int i = 0; i < 10; i++) {
			int x = centerX + PIN_COLUMN[i] * HALF_SPACING;
			if (pins[i] == STANDING) {
				b.setColor(0xFFFFFF);
				b.fillArc(x - PIN_RADIUS - 1, pinY(i) - PIN_RADIUS - 1, 2 * PIN_RADIUS + 2, 2 * PIN_RADIUS + 2, 0, 360);
				b.setColor(0xC00000);
				b.drawArc(x - PIN_RADIUS - 1, pinY(i) - PIN_RADIUS - 1, 2 * PIN_RADIUS + 2, 2 * PIN_RADIUS + 2, 0, 360);
			} else if (pins[i] == DOWN) {
				b.setColor(0xA0A0A0);
				b.fillRect(x - PIN_RADIUS - 2, pinY(i) - 1, 2 * PIN_RADIUS + 4, 2);
			}
		}
		if (state != OVER) {
			b.setColor(0x202060);
			b.fillArc(centerX + ballX - BALL_RADIUS, ballY - BALL_RADIUS, 2 * BALL_RADIUS, 2 * BALL_RADIUS, 0, 360);
		}
		drawSheet(b);
		if (paused) {
			drawCentered(b, "Paused", getHeight() / 2);
		} else if (state == OVER) {
			drawCentered(b, "Game over: " + totals[9], getHeight() / 2);
		}
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		Thread runningThread = Thread.currentThread();
		try {
			while (thread == runningThread) {
				long startTime = System.currentTimeMillis();
				synchronized (this) {
					if (!paused) {
						update();
					}
				}
				if (isShown()) {
					repaint();
					serviceRepaints();
				}
				// Frames are 50 ms; wait() releases the lock so keys and paint can run meanwhile.
				long sleepTime = 50L - (System.currentTimeMillis() - startTime);
				if (sleepTime > 0) {
					synchronized (this) {
						this.wait(sleepTime);
					}
				} else {
					Thread.yield();
				}
			}
		} catch (InterruptedException ex) {
			// thread interrupted -- nothing to do
		}
	}
}
