/*
 * Stand-in for the phone's Nokia Sound API (no registry serves it): plays the sound's WAV bytes
 * through MicroEmulator's MMAPI. getState answers 0 while the sound plays, 1 otherwise. On a
 * machine with no audio line the sound stays silent, as on a phone with its speaker off.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {
    private final byte[] data;
    private Player player;

    /**
     * The type is ignored; every sound plays as WAV, tones included.
     */
    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        stop();
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public int getState() {
        return player != null && player.getState() == Player.STARTED ? 0 : 1;
    }
}
