/*
 * Scene items report a kind code and a layer number, and draw themselves.
 */
import javax.microedition.lcdui.Graphics;

public interface Renderable {
    abstract public int getKind();
    abstract public int getLayer();
    abstract public void draw(Graphics g);
}
