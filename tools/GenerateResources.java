import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the data files that the cannon game loads from /res, in the layouts that GameAssets and
 * Strings read. The art and sound are blank placeholders: each image one flat colour or a plain
 * outline at the size the code needs, each clip a few bytes of silence.
 * Run by the build: java tools/GenerateResources.java OUTPUT_DIR
 */
public class GenerateResources {
    /** columns, rows, frame width, frame height, colour: one row per sprite, in GameAssets' order. */
    private static final int[][] SPRITES = {
        {10, 2, 16, 12, 0x4A5A3A}, // 0 gun: aim 0..18, then the dead gun in the last cell
        {2, 2, 24, 10, 0xF0F0F0},  // 1 cloud, a row per direction
        {2, 2, 16, 8, 0x505050},   // 2 plane, a row per direction
        {2, 2, 6, 8, 0x806040},    // 3 falling shell, a row per side
        {6, 1, 12, 10, 0xE0E0C0},  // 4 shell body
        {2, 2, 8, 12, 0x806040},   // 5 landed shell, a row per side
        {4, 1, 12, 12, 0xFFC040},  // 6 blast
        {2, 2, 8, 6, 0xA0A0A0},    // 7 smoke, a row per side
        {3, 1, 6, 6, 0xFFFF80},    // 8 muzzle flash
        {11, 2, 24, 6, 0x7A6A4A},  // 9 scoreboards, a row per side
        {6, 1, 14, 16, 0xC04020},  // 10 dying shell
        {4, 1, 8, 8, 0xFF6040},    // 11 hit on the gun
        {4, 2, 8, 12, 0xFF8020},   // 12 landed shell's blast, a row per side
        {1, 1, 3, 3, 0xFFFFFF},    // 13 sparkle
        {4, 2, 6, 6, 0x202020},    // 14 bomb, a row per direction
        {4, 1, 12, 12, 0xFF4000},  // 15 blast on the ground
        {1, 1, 3, 3, 0x303030},    // 16 mortar shell
        {4, 1, 8, 8, 0xD0D0D0},    // 17 shell on the ground
        {2, 2, 16, 8, 0xC0A000},   // 18 bonus plane, a row per direction
    };

    private static final String[] TEXTS = {
        "new_game", "New game",
        "continue", "Continue",
        "high_scores", "High scores",
        "sound", "Sound",
        "on", "On",
        "off", "Off",
        "instructions", "Instructions",
        "instr_text", "Shoot down what drops from the sky before it reaches your gun.\n"
            + "4 or Left, 6 or Right: aim the gun.\n"
            + "5 or Fire: fire. Hold it to keep firing; firing costs points and heats the gun.\n"
            + "2, Up or Down: switch between gun and mortar.\n"
            + "# or *: back to the menu; Continue resumes the round.",
        "about", "About",
        "about_text", "Cannon and Bowling: two small games for MIDP 2.0 phones.",
        "exit", "Exit",
        "back", "Back",
        "select_place", "Select place",
        "place_name_1", "Harbour",
        "place_name_2", "Valley",
        "place_name_3", "City",
        "locked", "Locked",
        "paused", "Paused",
        "game_over", "GAME OVER",
        "congrat", "Congratulations",
        "high_score_title", "New high score:",
        "high_score_name", "Name",
        "save", "Save",
        "points", "Pts ",
        "mode", "Wpn ",
        "gun", "Gun",
        "mortar", "Mortar",
        "life", "Life",
        "heat", "Heat",
    };

    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        dir.mkdirs();

        DataOutputStream out = open(dir, "en.res");
        for (int i = 0; i < TEXTS.length; i++) {
            out.writeUTF(TEXTS[i]);
        }
        out.close();

        out = open(dir, "game.res");
        out.writeInt(257 * 2);
        for (int i = 0; i <= 256; i++) {
            out.writeShort((int) Math.round(32767 * Math.sin(i * Math.PI / 2 / 256)));
        }
        // The frame around each 31-pixel, 2-pixel-wide bar; the bar shows through its inside.
        writeImage(out, barFrame(6, 33));
        for (int i = 0; i < 3; i++) {
            writeImage(out, flat(16, 16, 0x3070C0 + 0x302000 * i));
        }
        for (int i = 0; i < SPRITES.length; i++) {
            int[] s = SPRITES[i];
            out.writeByte(s[0]);
            out.writeByte(s[1]);
            out.writeByte(-1);
            writeImage(out, flat(s[0] * s[2], s[1] * s[3], s[4]));
        }
        writeFont(out, 4, 6, 0x000000);
        writeFont(out, 7, 9, 0xFFFFFF);
        out.close();

        out = open(dir, "sound.res");
        for (int i = 0; i < 10; i++) {
            out.writeByte(1);
            out.writeByte(3);
            out.writeInt(8);
            out.write(new byte[8]);
        }
        out.close();

        int[] colours = {0xFFFFFF, 0x203050, 0x80B0E0, 0x90A8D0, 0xA0A0B0};
        String[] names = {"splash_1", "splash_2", "place_1", "place_2", "place_3"};
        for (int i = 0; i < names.length; i++) {
            out = open(dir, names[i] + ".res");
            out.write(png(flat(128, 128, colours[i])));
            out.close();
        }
    }

    private static DataOutputStream open(File dir, String name) throws IOException {
        return new DataOutputStream(new FileOutputStream(new File(dir, name)));
    }

    private static BufferedImage flat(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /** A transparent image framed one pixel in from the sides, so that a 2-pixel bar fits inside. */
    private static BufferedImage barFrame(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.drawRect(1, 0, width - 3, height - 1);
        g.dispose();
        return image;
    }

    /** One glyph set for 32..126 in 16 columns, each glyph a plain outlined box; space is blank. */
    private static void writeFont(DataOutputStream out, int cellWidth, int cellHeight, int rgb)
        throws IOException
    {
        int first = 32, last = 126, cols = 16, rows = (last - first) / cols + 1;
        BufferedImage sheet = new BufferedImage(cols * cellWidth, rows * cellHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(new Color(rgb));
        for (int c = first + 1; c <= last; c++) {
            int index = c - first;
            g.drawRect(index % cols * cellWidth, index / cols * cellHeight, cellWidth - 2, cellHeight - 2);
        }
        g.dispose();
        out.writeByte(1);
        out.writeShort(first);
        out.writeShort(last);
        out.writeShort(rows);
        out.writeShort(cols);
        for (int c = first; c <= last; c++) {
            out.writeByte(cellWidth);
        }
        writeImage(out, sheet);
    }

    private static void writeImage(DataOutputStream out, BufferedImage image) throws IOException {
        byte[] bytes = png(image);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
