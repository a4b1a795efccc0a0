/*
 * Configures the engine after its asynchronous initialization: on SUCCESS, US English at 0.8 times
 * normal speech rate; any other status leaves it unchanged.
 */
package app.speech

import android.speech.tts.TextToSpeech
import java.util.Locale

class TtsInitListener(
    private val manager: TextToSpeechManager
) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val tts = manager.tts
            tts?.language = Locale.US
            tts?.setSpeechRate(0.8f)
        }
    }
}
