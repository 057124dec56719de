/*
 * Draws and measures text from up to three glyph sheets. Each character uses the first sheet that
 * contains it, falling back to sheet 0, and drawing keeps the last sheet used so that runs of
 * characters from one sheet skip the search. After each string the clip is reset to the size
 * stored by setClip, which is 0 by 0 until set.
 */
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
    private GlyphSheet[] glyphSets;
    private int count;
    private GlyphSheet current;
    private static int clipWidth = 0;
    private static int clipHeight = 0;

    public TextRenderer() {
        this.glyphSets = new GlyphSheet[3];
        this.count = 0;
        this.current = null;
    }

    public void addGlyphSet(GlyphSheet glyphSet) {
        // Sheets beyond three are dropped without error.
        if (this.count < this.glyphSets.length) {
            this.glyphSets[this.count++] = glyphSet;
            // Drawing starts from the first sheet again after every add.
            this.current = this.glyphSets[0];
        }
    }

    public static void setClip(int w, int h) {
        TextRenderer.clipWidth = w;
        TextRenderer.clipHeight = h;
    }

    public int charWidth(char ch) {
        int idx = this.glyphSetIndex(ch);
        return this.glyphSets[idx].advance(ch);
    }

    public int charHeight(char ch) {
        int idx = this.glyphSetIndex(ch);
        return this.glyphSets[idx].getCellHeight(ch);
    }

    public int stringWidth(String str) {
        int i = 0;
        int numChars = str.length();
        int width = 0;
        while (numChars-- > 0) {
            width += this.charWidth(str.charAt(i++));
        }
        return width;
    }

    public int lineHeight(String str) {
        // The height comes from the first character only, so an empty string throws from charAt.
        return this.charHeight(str.charAt(0));
    }

    public int maxCharWidth(String str) {
        int numChars = str.length();
        int result = 0;
        int idx = 0;
        while (numChars-- > 0) {
            result = Math.max(
                result, 
                this.charWidth(str.charAt(idx++))
            );
        }
        return result;
    }

    public int stringHeight(String str) {
        // Height of vertical text: the character count times the first character's height, e.g. 3
        // characters of height 7 give 21.
        return str.length() * this.charHeight(str.charAt(0));
    }

    private int glyphSetIndex(char ch) {
        int num = 0;
        while (num < this.count) {
            if (this.glyphSets[num].contains(ch)) {
                return num;
            }
            ++num;
        }
        return 0;
    }

    private void selectGlyphSet(char ch) {
        int num = 0;
        while (num < this.count) {
            if (this.glyphSets[num].contains(ch)) {
                this.current = this.glyphSets[num];
                return;
            }
            ++num;
        }
        this.current = this.glyphSets[0];
    }

    private void drawChar(Graphics g, int x, int y, char ch) {
        if (!this.current.contains(ch)) {
            this.selectGlyphSet(ch);
        }
        this.current.drawChar(g, x, y, ch);
    }

    public void drawString(Graphics g, int x, int y, String str) {
        int numChars = str.length();
        int idx = 0;
        while (idx < numChars) {
            this.drawChar(g, x, y, str.charAt(idx));
            // x advances by the same per-sheet width used for measuring, so drawn text matches
            // stringWidth.
            x += this.charWidth(str.charAt(idx));
            ++idx;
        }
        g.setClip(0, 0, TextRenderer.clipWidth, TextRenderer.clipHeight);
    }

    public void drawStringVertical(Graphics g, int x, int y, String str) {
        int i = 0;
        int numChars = str.length();
        while (i < numChars) {
            this.drawChar(g, x, y, str.charAt(i));
            // y advances by each character's own height.
            y += this.charHeight(str.charAt(i));
            ++i;
        }
        g.setClip(0, 0, TextRenderer.clipWidth, TextRenderer.clipHeight);
    }
}
