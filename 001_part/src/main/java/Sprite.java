/*
 * A sprite sheet whose columns are animation frames and whose rows are variants, such as facing
 * directions. Each frame may have its own rectangle from frameRects, which both clips drawing and
 * bounds containsPoint and intersects, offset by the position. nextFrame advances the column and
 * raises wrapped on reaching frame 0; stopAtEnd holds the last frame instead. copy gives another
 * sprite over the same image with fresh animation state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animation sprite that composites into the global frame buffer.
 */
public class Sprite {
    /** Whether the sprite stays at the last frame after wrapping (vs looping). */
    public boolean stopAtEnd;
    /** Set to true after nextFrame() wraps past the last frame. */
    public boolean wrapped;

    /** Absolute position in the frame buffer. */
    public int posX;
    public int posY;

    /** Individual frame dimensions. */
    public int frameWidth;
    /**
     * columns counts animation frames, and rows counts variants picked with setRow.
     */
    public int columns;
    public int frameHeight;
    public int rows;

    public int frame;
    public int row;

    private Image image = null;
    /**
     * Four ints per frame, left, top, right and bottom within the cell; null uses the whole cell.
     */
    private int[] frameRects = null;

    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;

    public Sprite(Image image, int columns, int rows, int[] frameRects) {
        this.image = image;
        setup(columns, rows, frameRects);
    }

    private void setup(int columns, int rows, int[] frameRects) {
        wrapped = false;
        stopAtEnd = false;
        this.columns = columns;
        this.rows = rows;
        // Integer division, so the sheet's width and height should be exact multiples of the cell
        // size.
        frameWidth = image.getWidth() / columns;
        frameHeight = image.getHeight() / rows;
        this.frameRects = frameRects;
        posY = posX = 0;
        rewind();
        setRow(0);
        updateClip();
    }

    private void updateClip() {
        if (frameRects == null) {
            clipTop = 0;
            clipLeft = 0;
            clipRight = frameWidth;
            clipBottom = frameHeight;
        } else {
            // frame shifted left by two is frame times 4: frame 2 reads entries 8 to 11.
            int n = frame << 2;
            clipLeft = frameRects[n++];
            clipTop = frameRects[n++];
            clipRight = frameRects[n++];
            clipBottom = frameRects[n];
        }
    }

    public Sprite copy() {
        // The copy shares the image and rectangle array but starts at frame 0, row 0, with
        // stopAtEnd off.
        return new Sprite(getImage(), columns, rows, frameRects);
    }

    public Image getImage() {
        return image;
    }

    public void rewind() {
        frame = 0;
        wrapped = false;
    }

    public void nextFrame() {
        // With 4 columns, frame 3 goes to 0 and sets wrapped. With stopAtEnd, frame is pinned back
        // to 3, and every later call wraps again, so wrapped stays true.
        frame = ++frame % columns;
        wrapped = frame == 0;
        if (wrapped && stopAtEnd) {
            frame = columns - 1;
        }
        updateClip();
    }

    public void setFrame(int frameIndex) throws NumberFormatException {
        // Unlike rewind, setFrame leaves wrapped as it was.
        if ((frameIndex < 0) || (frameIndex > (columns - 1))) {
            throw new NumberFormatException("Image number out of range [0, " + (columns - 1) + "]: " + frameIndex);
        }
        frame = frameIndex;
        updateClip();
    }

    public void setRow(int rowIndex) throws NumberFormatException {
        // The row does not change the clip rectangle, since frameRects is indexed by frame only.
        if ((rowIndex < 0) || (rowIndex > (rows - 1))) {
            throw new NumberFormatException("Image number out of range [0, " + (rows - 1) + "]: " + rowIndex);
        }
        row = rowIndex;
    }

    public boolean containsPoint(int px, int py) {
        // Half-open bounds: a point on the right or bottom edge is outside.
        return (px >= posX + clipLeft) && (py >= posY + clipTop)
                && (px < posX + clipRight) && (py < posY + clipBottom);
    }

    public boolean intersects(Sprite other) {
        return MathUtil.rectOverlaps(
                posX + clipLeft, posY + clipTop, posX + clipRight, posY + clipBottom,
                other.posX + other.clipLeft, other.posY + other.clipTop,
                other.posX + other.clipRight, other.posY + other.clipBottom);
    }

    public boolean intersectsRect(int left, int top, int right, int bottom) {
        return MathUtil.rectOverlaps(
                posX + clipLeft, posY + clipTop, posX + clipRight, posY + clipBottom,
                left, top, right, bottom);
    }

    /**
     * Sets the absolute position in the frame buffer.
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * Draws at the absolute position previously set via setPosition().
     */
    public void paintClipped(Graphics g) {
        // clipRect narrows the current clip, and the later setClip resets it to the whole screen,
        // so any clip the caller set is lost.
        g.clipRect(posX + clipLeft, posY + clipTop, clipRight - clipLeft, clipBottom - clipTop);
        // The whole sheet is drawn shifted so that the current cell lands at posX, posY.
        g.drawImage(image, posX - frameWidth * frame, posY - frameHeight * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public void drawAt(Graphics g, int x, int y) {
        setPosition(x, y);
        paintClipped(g);
    }

    /**
     * The frame advances before drawing, so the first call shows frame 1.
     */
    public void animateAndDraw(Graphics g, int x, int y) {
        nextFrame();
        drawAt(g, x, y);
    }
}
