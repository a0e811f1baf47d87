// Stand-in for the speech player: it speaks nothing and keeps each text it was asked to say.
package com.baidu.navisdk.comapi.tts;

import java.util.ArrayList;
import java.util.List;

public final class TTSPlayerControl {
    private static final List<String> SPOKEN = new ArrayList<>();

    private TTSPlayerControl() {
    }

    public static synchronized void playTTS(String text, int mode) {
        SPOKEN.add(text);
    }

    /** What was asked to be said, oldest first. */
    public static synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(SPOKEN);
    }
}
