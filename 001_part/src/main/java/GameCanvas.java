/*
 * A 128 by 128 game screen with its own thread. run ticks every 120 ms and updates the GameScene
 * while the screen is shown and not paused. It repaints only when requestRepaint has raised the
 * shared flag. paint composes the background, the scene and any overlay text into an offscreen
 * buffer, then copies it to the screen. Key events become scene direction codes 0 to 3 or leave
 * the game through the midlet. start launches the loop, and stop makes it exit and dispose the
 * scene.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that handles rendering, input, and game loop timing.
 */
public class GameCanvas extends Canvas implements java.lang.Runnable {
    private GameMIDlet midlet;
    public int place;
    private Image buffer;
    private Graphics bufferGraphics;
    public GameScene world;
    public static int screenWidth;
    public static int screenHeight;
    private static boolean repaintPending = false;
    private Image background = null;
    public Thread thread;
    private boolean paused;
    private boolean wasShown;

    public GameCanvas(GameMIDlet midlet, int place) {
        this.midlet = midlet;
        this.place = place;
        // The size is static so Sprite.paintClipped can restore the full-screen clip with it.
        screenWidth = 128;
        screenHeight = 128;
        background = GameAssets.getPlaceImage(place);
        TextRenderer.setClip(screenWidth, screenHeight);
        Difficulty.setStage(place);
        world = new GameScene();
        paused = false;
        wasShown = false;
        buffer = Image.createImage(screenWidth, screenHeight);
        bufferGraphics = buffer.getGraphics();
    }

    /**
     * Any object can set the flag; paint clears it, and the run loop and keyPressed only repaint
     * while it is set.
     */
    public static synchronized void requestRepaint() {
        repaintPending = true;
    }

    private void handleKey(int keyCode, boolean pressed) {
        switch (keyCode) {
            // These four codes leave the screen on press; world.gameOver tells the midlet whether
            // the round ended or can be continued.
            case -7:
            case -6:
            case Canvas.KEY_POUND:
            case Canvas.KEY_STAR:
                if (pressed) {
                    midlet.onGameEnd(world.gameOver);
                }
                break;
            // The number keys give the same codes as the game actions below: 4 and LEFT give 0, 6
            // and RIGHT give 1, 5 and FIRE give 2, 2 and UP or DOWN give 3.
            case Canvas.KEY_NUM2:
                world.handleKey(3, pressed);
                break;
            case Canvas.KEY_NUM4:
                world.handleKey(0, pressed);
                break;
            case Canvas.KEY_NUM5:
                world.handleKey(2, pressed);
                break;
            case Canvas.KEY_NUM6:
                world.handleKey(1, pressed);
                break;
            default:
                try {
                    // getGameAction throws IllegalArgumentException for a code that is not a valid
                    // key, which is swallowed so the key is ignored.
                    switch (getGameAction(keyCode)) {
                        case Canvas.UP:
                        case Canvas.DOWN:
                            world.handleKey(3, pressed);
                            break;
                        case Canvas.LEFT:
                            world.handleKey(0, pressed);
                            break;
                        case Canvas.RIGHT:
                            world.handleKey(1, pressed);
                            break;
                        case Canvas.FIRE:
                            world.handleKey(2, pressed);
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    // key has no game action
                }
                break;
        }
    }

    public synchronized void keyReleased(int keyCode) {
        handleKey(keyCode, false);
    }

    public synchronized void keyPressed(int keyCode) {
        // A press that resumes a paused game is still passed on as input; once the game is over,
        // any key ends it without reaching the scene.
        if (this.paused && isShown()) {
            resume();
        } else if (world.gameOver) {
            midlet.onGameEnd(true);
            return;
        }
        handleKey(keyCode, true);
        if (repaintPending) {
            repaint();
        }
    }

    private static void drawCenteredText(Graphics g, String message) {
        TextRenderer font = GameAssets.getFont(1);

        font.drawString(g, MathUtil.midpoint(screenWidth, font.stringWidth(message)),
                MathUtil.midpoint(screenHeight, font.lineHeight(message)), message);
    }

    public synchronized void paint(Graphics g) {
        // The clip is reset first so drawing always covers the whole buffer.
        bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
        // Bottom-centre anchor: x is screenWidth shifted right by one, 64 here, and y is the
        // bottom edge, 128.
        bufferGraphics.drawImage(background, screenWidth >>> 1, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        world.render(bufferGraphics);
        if (paused) {
            drawCenteredText(bufferGraphics, Strings.lookup("paused"));
        }
        if (world.gameOver) {
            drawCenteredText(bufferGraphics, Strings.lookup("game_over"));
        }
        // The finished frame is copied in one call, so the screen never shows a half-drawn buffer.
        g.drawImage(buffer, 0, 0, 0);
        repaintPending = false;
    }

    public void showNotify() {
        requestRepaint();
    }

    private synchronized void updateWorld() {
        if (!world.gameOver) {
            world.update();
        }
    }

    public synchronized void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Nulling thread ends run's loop at its next check, which can be up to one 120 ms wait later,
     * since nothing notifies the wait.
     */
    public synchronized void stop() {
        thread = null;
        SoundPlayer.stopClip();
    }

    public synchronized void pause() {
        paused = true;
        SoundPlayer.pause();
    }

    public synchronized void resume() {
        paused = false;
        SoundPlayer.resume();
    }

    public void run() {
        Thread runningThread = Thread.currentThread();
        try {
            // The loop keeps going only while this thread is the current one, so stop() or a new
            // start() makes an older loop exit.
            while (thread == runningThread) {
                long startTime = System.currentTimeMillis();

                synchronized (this) {
                    if (!paused) {
                        if (isShown()) {
                            wasShown = true;
                            updateWorld();
                        } else if (wasShown && !world.gameOver) {
                            pause();
                        }
                    }
                }

                if (isShown()) {
                    if (repaintPending) {
                        repaint();
                        serviceRepaints();
                    }
                }

                long elapsed = System.currentTimeMillis() - startTime;
                // Each tick aims at 120 ms in total, so if update and paint took 30 ms the thread
                // waits 90 ms, and if they took 120 ms or more it only yields.
                long sleepTime = 120L - elapsed;

                if (sleepTime > 0) {
                    synchronized (this) {
                        // wait releases the monitor, so key handlers and paint can run during the
                        // pause.
                        this.wait(sleepTime);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException ex) {
            // thread interrupted -- nothing to do
        }
        // Cleanup runs on the game thread after the loop ends; GameMIDlet.stopGame joins this
        // thread before dropping the canvas.
        world.dispose();
        world = null;
        background = null;
        buffer = null;
    }
}
