/*
 * Keeps the sound and music switches in the record store gs.db as one single-byte record each: ID
 * 1 for sound and ID 2 for music. Flags are read lazily on the first isSoundOn or setSoundOn call,
 * then cached. setSoundOn updates the cache first and then writes the record through. Each record
 * access opens and closes the store.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SoundSettings {
    private static boolean initialized = false;

    /**
     * Byte 0 is 0 and byte 1 is 1, so offset 1 gives a one-byte record of 1 and offset 0 gives one
     * of 0.
     */
    private static final byte[] flagRecord = { 0, 1 };

    private static boolean soundOn;

    private static boolean musicOn;

    private static RecordStore store = null;

    private SoundSettings() {
    }

    private static void openStore()
        throws RecordStoreException
    {
        if(store == null) {
            store = RecordStore.openRecordStore("gs.db", true);
        }

        // Seeds both records with 1, so both switches start on.
        if(store.getNumRecords() == 0) {
            store.addRecord(flagRecord, 1, 1);
            store.addRecord(flagRecord, 1, 1);
        }
    }

    private static void closeStore()
        throws RecordStoreException
    {
        if(store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    private static void saveFlag(int id, boolean value)
        throws RecordStoreException
    {
        openStore();

        if(id == 1 || id == 2) {
            // value picks the offset into flagRecord: true writes 1, false writes 0.
            store.setRecord(id, flagRecord, value ? 1 : 0, 1);
        } else {
            throw new IllegalArgumentException("Invalid id: " + id);
        }

        closeStore();
    }

    private static boolean loadFlag(int id)
        throws RecordStoreException
    {
        // Stays true when the record is missing or isn't exactly one byte.
        boolean r = true;

        openStore();

        if(id == 1 || id == 2) {
            byte[] record = store.getRecord(id);

            if(record != null && record.length == 1) {
                r = record[0] == 1;
            }
        } else {
            throw new IllegalArgumentException("Invalid id: " + id);
        }

        closeStore();

        return r;
    }

    private static void loadFlags() {
        try {
            soundOn = loadFlag(1);
            musicOn = loadFlag(2);
        } catch(Exception x) {
            System.out.println("Can't get initial state!");
            soundOn = true;
            musicOn = true;
        }

        initialized = true;
    }

    public static boolean isSoundOn() {
        if(!initialized) {
            loadFlags();
        }

        return soundOn;
    }

    public static void setSoundOn(boolean value) {
        if(!initialized) {
            loadFlags();
        }

        // The cached value changes even if the save below fails.
        soundOn = value;

        try {
            saveFlag(1, value);
        } catch(Exception x) {
        }
    }
}
