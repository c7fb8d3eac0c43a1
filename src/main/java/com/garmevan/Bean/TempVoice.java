package com.garmevan.Bean;

/**
 * One saved window-to-sound-state pair of the "play_list" "voice" list.
 */
public class TempVoice {

    private Integer window;
    private Integer voice;

    public TempVoice(Integer window, Integer voice) {
        this.window = window;
        this.voice = voice;
    }
}
