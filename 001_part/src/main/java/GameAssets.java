/*
 * Loads every asset once at startup from two packed resource streams, then serves them by index.
 * load reads game.res strictly in sequence: a trig table of shorts, the background, 3 images, 19
 * sprites and 2 fonts. It then reads 10 clips from sound.res, so reader order must match the file
 * layout exactly, and one misread shifts everything after it. Each reader catches its own
 * IOException and leaves a null or partly filled entry instead of failing. load must run before
 * any getter.
 */
import com.samsung.util.AudioClip;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameAssets {
    private static TextRenderer[] fonts = new TextRenderer[2];
    private static Sprite[] sprites = new Sprite[19];
    private static Image[] images = new Image[3];
    private static AudioClip[] clips = new AudioClip[10];
    public static int[] clipVolumes = new int[10];

    public static Image background;

    private GameAssets() {
    }

    public static void load(GameMIDlet midlet) {
        // getResourceAsStream resolves the absolute /res/ path from the root of the application's
        // resources.
        InputStream in = midlet.getClass().getResourceAsStream(resPath("game.res"));
        DataInputStream data = new DataInputStream(in);

        readShortTable(data);

        background = readImage(data);

        readImages(data);

        readSprites(data);

        readFonts(data);

        InputStream soundin = midlet.getClass().getResourceAsStream(resPath("sound.res"));
        DataInputStream sound = new DataInputStream(soundin);
        readSounds(sound);
        
        try {
            data.close();
            sound.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        // Runs after readFonts, since getFont(0) is still null before then.
        ProgressBar.setResources(background, getFont(0));
    }

    /**
     * Loads /res/place_<n>.res on demand, separately from game.res. It prints the stack trace and
     * returns null when the image can't be loaded.
     */
    public static Image getPlaceImage(int place) {
            Image image = null;
                try {
                        image = loadImage("place_" + place);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return image;
        }  
    
    public static String resPath(String filename) {
        return "/res/" + filename;
    }

    /**
     * Returns a buffer of exactly len bytes; if the stream ends early, the tail keeps its zero
     * fill.
     */
    public static byte[] readBytes(DataInputStream data, int len) {
        byte[] buffer = new byte[len];

        try {
            int count = 0;

            // read() may return fewer bytes than requested, so keep reading until full or end of stream
            do {
                int bytesRead = data.read(buffer, count, len - count);
                count += bytesRead;
                if(bytesRead < 0) {
                    break;
                }
            } while(count < buffer.length);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }
   
    /**
     * Reads len signed bytes, one per int, so values lie between -128 and 127. Sprite rects and
     * glyph widths are read this way.
     */
    public static int[] readInts(DataInputStream data, int len) {
        int[] ints = new int[len];

        try {
            for(int i = 0; len-- > 0; i++) {
                ints[i] = data.readByte();
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return ints;
    }

    public static void readShortTable(DataInputStream data) {
        int[] shorts = null;

        try {
            // The length prefix counts bytes, so it is halved to get the number of shorts. The
            // table goes to Trig, which Bomb uses for sin and cos.
            int size = data.readInt() / 2;
            shorts = new int[size];

            for(int i = 0; i < size; i++) {
                shorts[i] = data.readShort();
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        Trig.setTable(shorts);
    }

    public static Image readImage(DataInputStream data) {
        Image image = null;

        try {
            // Each image is stored as an int byte length followed by encoded image bytes that
            // createImage decodes.
            int size = data.readInt();
            image = Image.createImage(readBytes(data, size), 0, size);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    public static Sprite readSprite(DataInputStream data) {
        Sprite sprite = null;

        try {
            // Layout is a rows byte, a columns byte and a marker byte, then the image. When the
            // marker isn't -1, four bytes per row of rectangle data come before the image; a
            // marker of -1 passes null rects to Sprite.
            int rows = data.readByte();
            int cols = data.readByte();
            int[] rects = null;

            if(data.readByte() != -1) {
                rects = readInts(data, rows * 4);
            }

            sprite = new Sprite(readImage(data), rows, cols, rects);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return sprite;
    }

    public static TextRenderer readFont(DataInputStream data) {
        TextRenderer font = new TextRenderer();

        try {
            // Each glyph set holds a character range first..last as shorts, the sheet's grid size,
            // one width byte per character and the sheet image. A set from 'A' to 'Z' reads 26
            // widths.
            int glyphSets = data.readByte();

            while(glyphSets-- > 0) {
                short first = data.readShort();
                short last = data.readShort();
                short rows = data.readShort();
                short cols = data.readShort();
                int[] widths = readInts(data, last - first + 1);

                font.addGlyphSet(new GlyphSheet(readImage(data),
                                                widths,
                                                first,
                                                last,
                                                rows,
                                                cols));
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        return font;
    }

    public static void readFonts(DataInputStream data) {
        fonts[0] = readFont(data);
        fonts[1] = readFont(data);
    }

    public static Image loadImage(String name) throws java.io.IOException {
        return Image.createImage(resPath(name + ".res"));
    }

    private static void readImages(DataInputStream data) {
        // Fills indexes 0 to 2, which getImage maps onto numbers 1 to 3.
        for(int i = 0; i < images.length; i++)
            images[i] = readImage(data);
    }

    public static void readSprites(DataInputStream data) {
        for(int i = 0; i < sprites.length; i++)
            sprites[i] = readSprite(data);
    }

    public static void readSounds(DataInputStream data) {
        // Each clip is a kind byte, a volume byte, an int length and that many bytes. A failure
        // leaves that slot null, and the loop moves on from the current stream position.
        for(int i = 0; i < clips.length; i++) {
            byte kind = 0;
            byte volume = 0;

            try {
                kind = data.readByte();
                volume = data.readByte();

                int length = data.readInt();
                byte[] bytes = readBytes(data, length);

                clips[i] = new AudioClip(kind, bytes, 0, length);
                clipVolumes[i] = volume;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Image getImage(int i) {
        // 1-based: getImage(1) returns images[0].
        return images[i - 1];
    }

    public static TextRenderer getFont(int i) {
        return fonts[i];
    }

    public static Sprite getSpriteCopy(int i) {
        // Callers that set row or frame per instance, such as Bomb, use this. getSprite hands out
        // the shared instance, which Scoreboard changes directly.
        return sprites[i].copy();
    }

    public static Sprite getSprite(int i) {
        return sprites[i];
    }

    public static AudioClip getClip(int i) {
        return clips[i];
    }

    public static int getClipVolume(int i) {
        return clipVolumes[i];
    }
}
