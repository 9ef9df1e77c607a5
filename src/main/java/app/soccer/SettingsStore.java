/*
 * Persists one-byte game settings in a record store, opening and closing it around each read or
 * write. Setting keys are numbered 1 to 11 in declaration order. The first open of an empty store
 * adds one default record per setting in that same order, so each key serves directly as its
 * record ID. Store errors are swallowed: a failed read returns 0 and a failed write is dropped.
 */
package app.soccer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore {
    static final int SETTING_MOVE_CONTROL;
    static final int SETTING_GAME_MODE;
    static final int SETTING_HINTS;
    static final int SETTING_KEEPER_MOVE;
    static final int SETTING_DEFENSE_MOVE;
    static final int SETTING_ATTACK_MOVE;
    static final int SETTING_KEEPER_SHOOT;
    static final int SETTING_DEFENSE_SHOOT;
    static final int SETTING_ATTACK_SHOOT;
    static final int SETTING_DIFFICULTY;
    static final int SETTING_SOUND;

    private static int nextKey;

    static {
        // Numbering starts at 1 because record IDs in a new record store start at 1. Keeping this
        // order in step with writeDefaults is what maps each key to its record.
        nextKey = 1;
        SETTING_MOVE_CONTROL = nextKey++;
        SETTING_GAME_MODE = nextKey++;
        SETTING_HINTS = nextKey++;
        SETTING_KEEPER_MOVE = nextKey++;
        SETTING_DEFENSE_MOVE = nextKey++;
        SETTING_ATTACK_MOVE = nextKey++;
        SETTING_KEEPER_SHOOT = nextKey++;
        SETTING_DEFENSE_SHOOT = nextKey++;
        SETTING_ATTACK_SHOOT = nextKey++;
        SETTING_DIFFICULTY = nextKey++;
        SETTING_SOUND = nextKey++;
    }

    private RecordStore store;

    SettingsStore() {
    }

    final byte readSetting(int key) {
        byte value = 0;
        try {
            openStore();
            // Only byte 0 is read. That is the low byte of a 4-byte default record and the whole
            // of a 1-byte saved record.
            value = store.getRecord(key)[0];
            closeStore();
        } catch (Exception e) {
        }
        return value;
    }

    private final void writeByte(int key, byte value) {
        try {
            openStore();
            byte[] data = new byte[]{value};
            store.setRecord(key, data, 0, 1);
            closeStore();
        } catch (Exception e) {
        }
    }

    final void saveSetting(int key, int value) {
        // The cast keeps the low 8 bits, so 300 is stored and read back as 44.
        writeByte(key, (byte) value);
    }

    public final void saveDefaults() {
        saveSetting(SETTING_MOVE_CONTROL, 0);
        saveSetting(SETTING_GAME_MODE, 0);
        saveSetting(SETTING_HINTS, 1);
        saveSetting(SETTING_KEEPER_MOVE, 0);
        saveSetting(SETTING_DEFENSE_MOVE, 0);
        saveSetting(SETTING_ATTACK_MOVE, 0);
        saveSetting(SETTING_KEEPER_SHOOT, 0);
        saveSetting(SETTING_DEFENSE_SHOOT, 0);
        saveSetting(SETTING_ATTACK_SHOOT, 0);
        saveSetting(SETTING_DIFFICULTY, 0);
        saveSetting(SETTING_SOUND, 1);
    }

    private void openStore() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
        // Seeding runs on any open that finds no records, so a later saveDefaults rewrites
        // existing records rather than adding new ones.
        if (store.getNumRecords() == 0) {
            writeDefaults();
        }
    }

    private void writeDefaults() throws RecordStoreException {
        appendRecord(SETTING_MOVE_CONTROL, 0);
        appendRecord(SETTING_GAME_MODE, 0);
        appendRecord(SETTING_HINTS, 1);
        appendRecord(SETTING_KEEPER_MOVE, 0);
        appendRecord(SETTING_DEFENSE_MOVE, 0);
        appendRecord(SETTING_ATTACK_MOVE, 0);
        appendRecord(SETTING_KEEPER_SHOOT, 0);
        appendRecord(SETTING_DEFENSE_SHOOT, 0);
        appendRecord(SETTING_ATTACK_SHOOT, 0);
        appendRecord(SETTING_DIFFICULTY, 0);
        appendRecord(SETTING_SOUND, 1);
    }

    private void appendRecord(int key, int value) throws RecordStoreException {
        store.addRecord(toBytes(value), 0, 4);
    }

    private void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            // Clearing the reference makes the next openStore reopen the store.
            store = null;
        }
    }

    private static byte[] toBytes(int value) {
        // The bytes are little-endian: 1 becomes {1, 0, 0, 0}.
        return new byte[]{(byte) (value & 0xff), (byte) ((value & 0xff00) >> 8), (byte) ((value & 0xff0000) >> 16), (byte) ((value & -16777216) >> 24)};
    }
}
