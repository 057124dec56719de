/*
 * Plays a sprite animation centred on a point exactly once. draw paints the current frame, then
 * advances it. stopAtEnd holds the last frame, and finished turns true once the animation has
 * passed its end.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A one-shot animation that plays once and stops.
 */
public class OneShotAnimation {
    private Sprite sprite;
    public boolean finished;

    public OneShotAnimation(int spriteId, int centerX, int centerY) {
        sprite = GameAssets.getSpriteCopy(spriteId);
        sprite.stopAtEnd = true;
        // Integer halving centres the frame: a frame 15 pixels wide at centre 40 starts at x 33.
        sprite.setPosition(centerX - sprite.frameWidth / 2,
                centerY - sprite.frameHeight / 2);
        finished = false;
    }

    public void draw(Graphics g) {
        sprite.paintClipped(g);
        sprite.nextFrame();
        finished = sprite.wrapped;
    }
}
