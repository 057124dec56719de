/**
 * Integer sine and cosine read from a table supplied through setTable, for angles -256..256; other
 * angles throw NumberFormatException. Negative angles mirror the sine, and cosine reads the table
 * at 256 minus the absolute angle.
 */
public class Trig {
    private static int[] sinTable;

    public static void setTable(int[] table) {
        sinTable = table;
    }

    public static int sin(int angle) throws NumberFormatException {
        if ((angle < -256) || (angle > 256)) throw
        new NumberFormatException("Angle value out of range. Value: " + angle);
        if (angle < 0) {
            return -sinTable[-angle];
        }
        return sinTable[angle];
    }

    public static int cos(int angle) throws NumberFormatException {
        if ((angle < -256) || (angle > 256)) throw
        new NumberFormatException("Angle value out of range. Value: " + angle);
        return sinTable[256 - Math.abs(angle)];
    }
}
