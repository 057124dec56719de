/*
 * Shows a sequence of splash images, each centred on a white 128 by 128 buffer; a timer or any key
 * press moves to the next. After the last image the canvas is finished, and the move to the menu
 * happens once it is both finished and asked to close, in either order, releasing the images and
 * the buffer.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {
    private Image buffer;
    private int stage = 0;
    private boolean closeRequested = false;
    private boolean finished = false;
    private Timer timer = null;
    private Image[] splashes = new Image[2];
    private GameMIDlet midlet;
    private Graphics bufferGraphics;

    public SplashCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        int num = 0;
        while (num < this.splashes.length) {
            try {
                ++num;
                // Loads splash_1 and splash_2; a failed load is printed and leaves that slot null.
                this.splashes[num - 1] = GameAssets.loadImage(
                    "splash_" + num
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.buffer = Image.createImage(128, 128);
        this.bufferGraphics = this.buffer.getGraphics();
    }

    private void finish() {
        this.timer.cancel();
        this.timer = null;
        this.midlet.showMenu();
        int num = 0;
        while (num < this.splashes.length) {
            this.splashes[num++] = null;
        }
        this.bufferGraphics = null;
        this.buffer = null;
    }

    public void requestClose() {
        this.closeRequested = true;
        if (this.finished) {
            this.finish();
        }
    }

    private void advance() {
        if (this.timer != null) {
            // Cancelling first keeps a single pending timer even when a key press skips ahead.
            this.timer.cancel();
        }

        if (this.stage < this.splashes.length) {
            ++this.stage;
            this.timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    advance();
                }
            };
            // The first image stays 2 seconds, later ones 10.
            this.timer.schedule(task, (this.stage == 1) ? 2000L : 10000L);
            this.repaint();
            // Forces the new image to paint before returning.
            this.serviceRepaints();
        } else {
            this.finished = true;
            if (this.closeRequested) {
                this.finish();
            }
        }
    }

    public void begin() {
        // Only the first call starts the sequence.
        if (this.stage == 0) {
            this.advance();
        }
    }

    public void keyPressed(int key) {
        if (!this.finished) {
            this.advance();
        } else if (this.closeRequested) {
            this.finish();
        }
    }

    public void paint(Graphics g) {
        // Stage counts from 1, so stage 1 shows splashes[0].
        Image splash = this.splashes[this.stage - 1];
        int width = splash.getWidth();
        int height = splash.getHeight();
        Graphics bg = this.bufferGraphics;
        bg.setColor(0xFFFFFF);
        bg.fillRect(0, 0, 128, 128);
        bg.drawImage(splash, MathUtil.midpoint(128, width), MathUtil.midpoint(128, height), 0);
        g.drawImage(this.buffer, 0, 0, 0);
    }
}
