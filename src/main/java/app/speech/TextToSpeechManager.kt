/*
 * Creates a TextToSpeech engine for the context, configured by TtsInitListener once ready.
 */
package app.speech

import android.content.Context
import android.speech.tts.TextToSpeech

class TextToSpeechManager(context: Context) {

    val tts: TextToSpeech? = TextToSpeech(context, TtsInitListener(this))

}
