/*
 * Persists a three-place high score table in the record store hs.db. Place p uses two records: ID
 * 2p-1 holds the score as a 4-byte big-endian int, and ID 2p holds the name written with writeUTF.
 * Every public call opens the store, reads or writes one record, then closes it. An empty store is
 * first seeded with score 250 and name "Master" for all three places. Places outside 1 to 3 throw
 * IllegalArgumentException, while storage errors are caught, so reads fall back to the seed
 * values.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores {
    private static RecordStore store = null;

    private HighScores() {
    }

    private static void openStore()
        throws RecordStoreException, IOException
    {
        if(store == null) {
            store = RecordStore.openRecordStore("hs.db", true);
        }

        // Records are added alternately, score then name, so a new store gets IDs 1 to 6 matching
        // the 2p-1 and 2p layout.
        if(store.getNumRecords() == 0) {
            byte[] score = encodeInt(250);
            ByteArrayOutputStream name = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(name);

            dataOut.writeUTF("Master");

            byte[] nameBytes = name.toByteArray();

            for(int i = 0; i < 3; i++) {
                store.addRecord(score, 0, score.length);
                store.addRecord(nameBytes, 0, nameBytes.length);
            }
        }
    }

    private static void closeStore()
        throws RecordStoreException
    {
        if(store != null) {
            store.closeRecordStore();
            // Clearing the field makes the next openStore reopen the store.
            store = null;
        }
    }

    /**
     * DataOutputStream writes the int as 4 big-endian bytes, matching decodeInt's readInt.
     */
    private static byte[] encodeInt(int value)
        throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);

        data.writeInt(value);

        return bytes.toByteArray();
    }

    private static int decodeInt(byte bytes[])
        throws IOException
    {
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        DataInputStream data = new DataInputStream(input);

        return data.readInt();
    }

    public static int getScore(int place) {
        if(place < 1 || place > 3) {
            throw new IllegalArgumentException("Place number out of range: " +
                                               place);
        }

        // Returned when the store can't be opened or read; it equals the seed score.
        int score = 250;

        try {
            openStore();

            byte[] bytes = store.getRecord(place * 2 - 1);
            score = decodeInt(bytes);

            closeStore();
        } catch(Exception e) {}

        return score;
    }

    public static void setScore(int place, int score) {
        if(place < 1 || place > 3) {
            throw new IllegalArgumentException("Place number out of range: " +
                                               place);
        }

        try {
            openStore();

            byte[] bytes = encodeInt(score);

            // Replaces only the score record; the name at 2p is left as it was.
            store.setRecord(place * 2 - 1, bytes, 0, bytes.length);

            closeStore();
        } catch(Exception e) {
        }
    }

    public static String getPlayerName(int place) {
        if(place < 1 || place > 3) {
            throw new IllegalArgumentException("Place number out of range: " +
                                               place);
        }

        // Fallback name, the same as the seeded one.
        String playerName = "Master";

        try {
            openStore();

            byte[] bytes = store.getRecord(place * 2);
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            DataInputStream data = new DataInputStream(input);

            playerName = data.readUTF();

            closeStore();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return playerName;
    }

    public static void setPlayerName(int place, String playerName) {
        if(place < 1 || place > 3) {
            throw new IllegalArgumentException("Place number out of range: " +
                                               place);
        }

        try {
            openStore();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(output);

            // writeUTF adds the 2-byte length prefix that readUTF in getPlayerName expects.
            data.writeUTF(playerName);

            byte[] bytes = output.toByteArray();

            store.setRecord(place * 2, bytes, 0, bytes.length);

            closeStore();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
