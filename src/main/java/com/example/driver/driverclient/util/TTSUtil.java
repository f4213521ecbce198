package com.example.driver.driverclient.util;

import com.example.driver.driverclient.MyApplication;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * Speaks text with iFlytek's SpeechSynthesizer (SpeechUtility is set up in MyApplication.onCreate).
 * One synthesizer for the app; a new play() replaces the text being spoken.
 */
public class TTSUtil {

    private static TTSUtil INSTANCE;

    private SpeechSynthesizer synthesizer;

    private TTSUtil() {
        synthesizer = SpeechSynthesizer.createSynthesizer(MyApplication.getInstance(), new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    Logger.log("语音合成初始化失败，错误码：" + code);
                }
            }
        });
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("volume", "80");
    }

    public static synchronized TTSUtil getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new TTSUtil();
        }
        return INSTANCE;
    }

    public void play(String text) {
        synthesizer.startSpeaking(text, null);
    }

    public void stop() {
        synthesizer.stopSpeaking();
    }
}
