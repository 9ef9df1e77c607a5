/*
 * Plays one Nokia Sound at a time: a new sound cuts in unless the current one is in state 0 and
 * the new priority is lower. pause stops the sound and any vibration, and loadSound turns a
 * resource into a Sound.
 */
package app.soccer;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;

public class SoundPlayer extends Platform {
	private volatile boolean suspended;
	private volatile int playPriority;

	private Sound sound;

	SoundPlayer() {
		this.suspended = true;
		this.playPriority = 0;
		this.sound = null;
		this.setValue(3);
	}

	final void pause() {
		this.setSuspended(true);

		if (this.sound != null) {
			this.sound.stop();
		}
		this.sound = null;

		DeviceControl.stopVibra();
	}

	final void resume() {
		this.setSuspended(false);
	}

	/**
	 * Does nothing while the SETTING_SOUND slot reads 0.
	 */
	final void play(Object value, int priority) {

		SoccerMIDlet midlet = SoccerMIDlet.getInstance();
		if (midlet.getSaveData().readSetting(SettingsStore.SETTING_SOUND) == 0) {
			return;
		}

		// A sound in state 0 keeps playing unless the new one has at least its priority
		if (this.sound != null && this.sound.getState() == 0 && priority < this.playPriority) {
			return;
		}

		this.stopSound();

		this.sound = (Sound)value;

		if (this.sound != null) {
			try {
				this.sound.play(1);
			} catch(Exception e) {
				this.sound = null;
				priority = 0;
			}
			this.playPriority = priority;
		} else {
			this.playPriority = 0;
		}
	}

    final Object loadSound(String file, int type) {
		InputStream stream = null;
		try {
			stream = this.getClass().getResourceAsStream(file);
			byte[] data = new byte[0];
			byte[] buffer = new byte[128];
			int length;
			// Grows the byte array by copying on every read of up to 128 bytes, since the resource
			// length is not known in advance.
			while ((length = stream.read(buffer)) != -1) {
				byte[] temp = new byte[data.length + length];
				System.arraycopy(data, 0, temp, 0, data.length);
				System.arraycopy(buffer, 0, temp, data.length, length);
				data = temp;
			}
		
			// Type 0 maps to Sound format 1 (FORMAT_TONE); any other type maps to 5 (FORMAT_WAV).
			type = (type == 0) ? 1 : 5;
			Sound sound = new Sound(data, type);
			buffer = null;
			data = null;
			System.gc();
			return sound;
		} catch(Exception wtf) {
			// A missing resource or a failed read or decode gives null, which play treats as
			// silence.
			return null;
		} finally {
			try {
				stream.close();
			} catch(Exception wtf) {}
		}
    }

	final void stopSound() {
		try {
			// When no sound is set, the NullPointerException is swallowed, so the fields below are
			// still reset.
			this.sound.stop();
		} catch(Exception wtf) {}

		this.sound = null;
		this.playPriority = 0;
	}

	final void vibrate() {
		try {
			DeviceControl.startVibra(100, 300);
		} catch(Exception wtf) {}
	}

	private synchronized void setSuspended(boolean suspended) {
    	this.suspended = suspended;
  	}
}
