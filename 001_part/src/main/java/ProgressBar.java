/*
 * Renders a labelled vertical gauge into an off-screen image and blits it each frame. setResources
 * must run first, because the constructor measures the label with the shared font and sizes the
 * buffer from the shared bar image. The buffer holds the label on top and the bar image below,
 * drawn over a fill 2 pixels wide and up to 31 tall. update repaints the buffer only when the
 * value has moved more than about one pixel's worth, so most frames just copy the cached image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProgressBar {
    private int fillHeight;

    private static TextRenderer font;

    private int textX;

    private static Image barImage;

    private int textHeight;

    private int barX;

    private int barY;

    private int x;

    private int y;

    private int minValue;

    private int maxValue;

    private int range;

    private int minStep;

    private int fillColor;

    private int lastValue;

    private Image buffer;

    private Graphics graphics;

    public static void setResources(Image image, TextRenderer f) {
        barImage = image;
        font = f;
    }

    public ProgressBar(String label,
                       int x,
                       int y,
                       int minValue,
                       int maxValue,
                       int fillColor)
    {
        this.x = x;
        this.y = y;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.range = Math.abs(maxValue - minValue);
        // About one pixel of bar in value units: a range of 310 gives minStep 10.
        this.minStep = range / 31;
        this.fillColor = fillColor;

        textX   = MathUtil.midpoint(barImage.getWidth(), font.maxCharWidth(label));
        textHeight = font.stringHeight(label);
        barX    = MathUtil.midpoint(barImage.getWidth(), 2);
        // Bar position is measured from the bottom of the label area.
        barY    = textHeight + MathUtil.midpoint(barImage.getHeight(), 31);

        buffer = Image.createImage(barImage.getWidth(),
                                   textHeight + barImage.getHeight());

        graphics = buffer.getGraphics();
        graphics.setColor(0xa5bde0);
        graphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        font.drawStringVertical(graphics, textX, 0, label);
        redraw(0);
    }

    private void redraw(int value) {
        graphics.setColor(0xa5bde0);
        // Clears only below the label, so the text drawn once in the constructor stays.
        graphics.fillRect(0, textHeight, buffer.getWidth(), buffer.getHeight());

        if(value < minValue)
            value = minValue;
        else if(value > maxValue)
            value = maxValue;

        // the bar is 31 pixels tall; fill from the bottom up
        fillHeight = 31 * (value - minValue) / (maxValue - minValue);
        // With min 0 and max 310, a value of 155 gives fillHeight 15, drawn upward from barY + 31.
        graphics.setColor(fillColor);
        graphics.fillRect(barX, barY + 31 - fillHeight, 2, fillHeight);
        graphics.drawImage(barImage, 0, textHeight, Graphics.TOP | Graphics.LEFT);
        lastValue = value;
    }

    public void update(Graphics graphics, int value) {
        // Skips the repaint for changes of minStep or less; lastValue holds the clamped value last
        // drawn.
        if(Math.abs(value - lastValue) > minStep)
            redraw(value);

        graphics.drawImage(buffer, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
