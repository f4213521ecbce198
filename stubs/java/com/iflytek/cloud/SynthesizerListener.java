/**
 * Stand-in for the iFlytek SDK's SynthesizerListener (the real SDK is not served from Maven): the
 * progress of one startSpeaking. The stand-in plays no sound and reports no progress, so none of
 * the real callbacks are declared; callers pass null.
 */
package com.iflytek.cloud;

public interface SynthesizerListener {
}
