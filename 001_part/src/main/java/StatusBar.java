/*
 * Draws the top status strip, 6 pixels high. Labels and background are rendered once into an
 * offscreen image; the points and weapon texts are redrawn into it only when their values change,
 * and each draw copies the image to the screen before the heat and life bars update over it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusBar {
    private TextRenderer font;
    private ProgressBar heatBar;
    private ProgressBar lifeBar;
    private Image image;
    private Graphics graphics;
    private int pointsX;
    private int pointsWidth;
    private int modeX;
    private int weaponWidth;
    private int textY;
    private int lineHeight;
    private int points;
    private int weapon;
    private String pointsLabel;
    private String modeLabel;
    private String[] weaponNames = new String[2];

    public static int getHeight() {
        return 6;
    }

    public StatusBar(TextRenderer font, int barWidth, int points, int weapon, int life, int heat) {
        this.font = font;
        pointsLabel = Strings.lookup("points");
        modeLabel = Strings.lookup("mode");
        weaponNames[0] = Strings.lookup("gun");
        weaponNames[1] = Strings.lookup("mortar");
        lineHeight = font.lineHeight(pointsLabel);
        // Centres the text line within the strip's height.
        textY = MathUtil.midpoint(getHeight(), lineHeight);

        int leftMargin = 2;
        int labelGap = font.stringWidth(pointsLabel);
        pointsX = leftMargin + labelGap;
        // The space cleared for the number is the width of "99999" in this font.
        pointsWidth = font.stringWidth("99999");

        int modeLabelWidth = font.stringWidth(modeLabel);
        weaponWidth = Math.max(
            font.stringWidth(weaponNames[0]),
            font.stringWidth(weaponNames[1])
        );
        int rightMargin = barWidth - leftMargin;

        // Right-aligns the mode label and a weapon field as wide as the longer name, so the field
        // ends 2 pixels from the edge: barWidth 128, weapon width 30 and label width 20 give label
        // x 76 and name x 96.
        int modeLabelX = rightMargin - weaponWidth - modeLabelWidth;
        modeX = modeLabelX + modeLabelWidth;
        image = Image.createImage(barWidth, getHeight());
        graphics = image.getGraphics();
        graphics.setColor(0xA5BDE0);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        font.drawString(graphics, leftMargin, textY, pointsLabel);
        font.drawString(graphics, modeLabelX, textY, modeLabel);

        lifeBar = new ProgressBar(
            Strings.lookup("life"), 0, 20, 0, life, 0xFF0000
        );
        heatBar = new ProgressBar(
            Strings.lookup("heat"), barWidth - 6, 20, 0, heat, 0xFF9600
        );
        drawWeapon(weapon);
        drawPoints(points);
    }

    private void drawWeapon(int weapon) {
        graphics.setColor(0xA5BDE0);
        // The image persists, so the old text is painted over with the background before the new
        // text goes on.
        graphics.fillRect(modeX, textY, weaponWidth, lineHeight);
        font.drawString(graphics, modeX, textY, weaponNames[weapon]);
        this.weapon = weapon;
    }

    private void drawPoints(int points) {
        graphics.setColor(0xA5BDE0);
        graphics.fillRect(pointsX, textY, pointsWidth, lineHeight);
        font.drawString(graphics, pointsX, textY, Integer.toString(points));
        this.points = points;
    }

    public void draw(Graphics g, int points, int weapon, int life, int heat) {
        // The cached values let unchanged frames skip redrawing the text.
        if (weapon != this.weapon) {
            drawWeapon(weapon);
        }
        if (points != this.points) {
            drawPoints(points);
        }
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        heatBar.update(g, heat);
        lifeBar.update(g, life);
    }
}
