package com.renvovio.api.audio;

import com.renvovio.api.AvClient;

/**
 * Stand-in for the maker's audio player and intercom, which can't be had. No sound is made: it
 * keeps whether the intercom is on and which voice changer is set.
 */
public class DingDingAudioManager {
    public static final int VOICE_NORMAL = 0;
    public static final int VOICE_UNCLE = 1;
    public static final int VOICE_LOLITA = 2;

    private boolean intercom;
    private int voiceMode = VOICE_NORMAL;

    public DingDingAudioManager(AvClient client) {
    }

    public void rePlay() {
    }

    public void pause() {
    }

    public void release() {
        intercom = false;
    }

    public void startIntercom() {
        intercom = true;
    }

    public void stopIntercom() {
        intercom = false;
    }

    public void openVoiceChanger_Uncle() {
        voiceMode = VOICE_UNCLE;
    }

    public void openVoiceChanger_Lolita() {
        voiceMode = VOICE_LOLITA;
    }

    public void closeVoiceChange() {
        voiceMode = VOICE_NORMAL;
    }

    public boolean isIntercomOn() {
        return intercom;
    }

    public int getVoiceMode() {
        return voiceMode;
    }
}
