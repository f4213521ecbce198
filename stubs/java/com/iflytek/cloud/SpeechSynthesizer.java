/**
 * Stand-in for the iFlytek SDK's SpeechSynthesizer (the real SDK is not served from Maven): text to
 * speech without sound. startSpeaking keeps the text, readable with the static getLastText(), and
 * the synthesizer counts as speaking until stopSpeaking() (there is no audio to end by itself).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    private static volatile String lastText;

    private boolean speaking;

    private SpeechSynthesizer() {
    }

    /**
     * The listener, if any, is told onInit(0) at once, on the calling thread.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    /**
     * The last text any synthesizer was asked to speak, or null.
     */
    public static String getLastText() {
        return lastText;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * Returns 0 (success). A new text replaces the one being spoken.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        lastText = text;
        speaking = true;
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
