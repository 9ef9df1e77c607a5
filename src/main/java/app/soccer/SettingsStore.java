package app.soccer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore {
    static final int SETTING_SOUND;
    static final int SETTING_MUSIC;
    static final int SETTING_HINTS;
    static final int SETTING_INVERT_Y;
    static final int SETTING_5;
    static final int SETTING_6;
    static final int SETTING_FULLSCREEN;
    static final int SETTING_8;
    static final int SETTING_9;
    static final int SETTING_CAMERA;
    static final int SETTING_LEFT_HANDED;

    private static int nextKey;

    static {
        nextKey = 1;
        SETTING_SOUND = nextKey++;
        SETTING_MUSIC = nextKey++;
        SETTING_HINTS = nextKey++;
        SETTING_INVERT_Y = nextKey++;
        SETTING_5 = nextKey++;
        SETTING_6 = nextKey++;
        SETTING_FULLSCREEN = nextKey++;
        SETTING_8 = nextKey++;
        SETTING_9 = nextKey++;
        SETTING_CAMERA = nextKey++;
        SETTING_LEFT_HANDED = nextKey++;
    }

    private RecordStore store;

    SettingsStore() {
    }

    final byte readSetting(int key) {
        byte value = 0;
        try {
            openStore();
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
        writeByte(key, (byte) value);
    }

    public final void saveDefaults() {
        saveSetting(SETTING_SOUND, 0);
        saveSetting(SETTING_MUSIC, 0);
        saveSetting(SETTING_HINTS, 1);
        saveSetting(SETTING_INVERT_Y, 0);
        saveSetting(SETTING_5, 0);
        saveSetting(SETTING_6, 0);
        saveSetting(SETTING_FULLSCREEN, 0);
        saveSetting(SETTING_8, 0);
        saveSetting(SETTING_9, 0);
        saveSetting(SETTING_CAMERA, 0);
        saveSetting(SETTING_LEFT_HANDED, 1);
    }

    private void openStore() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
        if (store.getNumRecords() == 0) {
            writeDefaults();
        }
    }

    private void writeDefaults() throws RecordStoreException {
        appendRecord(SETTING_SOUND, 0);
        appendRecord(SETTING_MUSIC, 0);
        appendRecord(SETTING_HINTS, 1);
        appendRecord(SETTING_INVERT_Y, 0);
        appendRecord(SETTING_5, 0);
        appendRecord(SETTING_6, 0);
        appendRecord(SETTING_FULLSCREEN, 0);
        appendRecord(SETTING_8, 0);
        appendRecord(SETTING_9, 0);
        appendRecord(SETTING_CAMERA, 0);
        appendRecord(SETTING_LEFT_HANDED, 1);
    }

    private void appendRecord(int key, int value) throws RecordStoreException {
        store.addRecord(toBytes(value), 0, 4);
    }

    private void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    private static byte[] toBytes(int value) {
        return new byte[]{(byte) (value & 0xff), (byte) ((value & 0xff00) >> 8), (byte) ((value & 0xff0000) >> 16), (byte) ((value & -16777216) >> 24)};
    }
}
