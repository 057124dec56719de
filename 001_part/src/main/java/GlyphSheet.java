/*
 * Draws characters from one contiguous range out of a sheet image laid out as a grid, filled row
 * by row. Cell size comes from dividing the sheet by its grid, while each character's drawn width
 * is its own advance. drawChar clips to the glyph's cell and draws the whole sheet shifted so only
 * that cell shows. index, row and column are left holding the last drawn glyph.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GlyphSheet {
    private Image sheet;

    private int[] advances;

    private int firstChar;

    private int lastChar;

    private int rows;

    private int columns;

    private int cellWidth;

    private int cellHeight;

    public int index;

    public int row;

    public int column;

    public GlyphSheet(Image sheet,
                      int[] advances,
                      int firstChar,
                      int lastChar,
                      int rows,
                      int columns)
    {
        this.sheet = sheet;
        this.firstChar = firstChar;
        this.lastChar = lastChar;
        this.rows = rows;
        this.columns = columns;
        this.advances = advances;
        this.cellWidth = sheet.getWidth() / columns;
        this.cellHeight = sheet.getHeight() / rows;
    }

    public boolean contains(char ch) {
        return ch >= firstChar && ch <= lastChar;
    }

    public int advance(char ch) {
        if(ch < firstChar || ch > lastChar) {
            // Characters outside the range advance half a cell width, though drawChar draws
            // nothing for them.
            return cellWidth >>> 1;
        } else {
            return advances[ch - firstChar];
        }
    }

    public int getCellHeight(char ch) {
        return cellHeight;
    }

    public void drawChar(Graphics graphics, int x, int y, char ch) {
        if(ch >= firstChar && ch <= lastChar) {
            // With 10 columns, index 13 lands on row 1, column 3, and the sheet is shifted left
            // and up by that many cells.
            index = ch - firstChar;
            row = index / columns;
            column = index % columns;

            // The clip stays set after drawing, so callers must reset it before unrelated drawing.
            graphics.setClip(x, y, advance(ch), getCellHeight(ch));
            graphics.drawImage(sheet,
                               x - column * cellWidth,
                               y - row * cellHeight,
                               Graphics.TOP | Graphics.LEFT);
        }
    }
}
