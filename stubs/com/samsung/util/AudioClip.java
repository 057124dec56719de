package com.samsung.util;

/**
 * Stand-in for the sound clip API of Samsung phones, which no registry serves and the emulator
 * lacks. It takes the place of the phone's sound device: it keeps its slice of the clip data and
 * whether the clip is playing, and makes no sound. It ships in the suite jar.
 */
public class AudioClip {
    private byte[] data;
    private boolean playing = false;

    public AudioClip(int type, byte[] data, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);
    }

    public void play(int volume, int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
