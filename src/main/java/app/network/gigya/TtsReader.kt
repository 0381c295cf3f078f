/*
 * Reads text aloud through Android TextToSpeech one sentence at a time. It keeps a character
 * offset into the accumulated pending text, so pause and resume restart from the current sentence.
 * The engine initialises asynchronously, and until onInit succeeds with the default locale, speak
 * only stores text. Each finished utterance advances the offset and starts the next sentence. When
 * the offset reaches the end, the finish listener runs and the pending text is cleared.
 */
package app.network.gigya

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import java.util.UUID

class TtsReader(context: Context) : TextToSpeech.OnInitListener {

    private var tts: TextToSpeech? = null
    private var initialized = false
    private var pendingText = ""
    private var charOffset = 0
    private var lastSpokenText = ""
    private var speaking = false
    private var paused = false
    private var onFinished: (() -> Unit)? = null

    init {
        tts = TextToSpeech(context.applicationContext, this)
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val lang = tts?.setLanguage(Locale.getDefault())
            // Only LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE count as ready. Any other result
            // leaves the reader disabled.
            initialized = (lang == TextToSpeech.LANG_AVAILABLE) || (lang == TextToSpeech.LANG_COUNTRY_AVAILABLE)
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) {
                    // While paused, the offset is not advanced, so resume() re-speaks the sentence
                    // that was cut off.
                    if (paused) return
                    // For example, with "Hi. Bye.", the first sentence "Hi." moves the offset to
                    // 3. The second sentence, " Bye.", moves it to 8, which equals the length, so
                    // the text is finished.
                    charOffset += lastSpokenText.length
                    lastSpokenText = ""
                    speaking = false
                    // speakRemaining does nothing once the offset is at the end, so the check
                    // below fires only after the last sentence.
                    speakRemaining()
                    if (charOffset >= pendingText.length) {
                        onFinished?.invoke()
                        clearPending()
                    }
                }
                override fun onError(utteranceId: String?) {}
            })
        } else {
            initialized = false
        }
    }

    private fun firstSentence(s: String): String {
        // Cuts after the first '.', '!' or '?' and keeps that mark; text with none of these is
        // returned whole.
        val idx = s.indexOfAny(charArrayOf('.', '!', '?'))
        return if (idx != -1) s.substring(0, idx + 1) else s
    }

    fun speak(text: String, flush: Boolean = false) {
        // New text is joined with ". ", and the offset restarts at 0, so reading begins again from
        // the start of the combined text.
        pendingText = if (pendingText.isEmpty()) text else "$pendingText. $text"
        charOffset = 0
        paused = false
        // If an utterance is in progress, QUEUE_FLUSH drops it so the restart does not overlap
        // queued audio.
        speakRemaining(flush || speaking)
    }

    private fun speakRemaining(flush: Boolean = false) {
        if (!initialized || paused) return
        if (charOffset >= pendingText.length) return

        val remaining = pendingText.substring(charOffset)
        val sentence = firstSentence(remaining)
        lastSpokenText = sentence
        speaking = true
        // The utterance id is random, and onDone ignores it, relying on lastSpokenText instead.
        tts?.speak(sentence,
            if (flush) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD,
            null,
            UUID.randomUUID().toString())
    }

    fun clearPending() {
        pendingText = ""
    }

    fun isSpeaking(): Boolean = tts?.isSpeaking == true
    fun pause() {
        paused = true
        tts?.stop()
    }
    fun resume() {
        if (paused) {
            paused = false
            // Flushing clears anything left in the engine queue before the sentence at charOffset
            // is spoken again.
            speakRemaining(flush = true)
        }
    }
    fun setOnFinished(listener: () -> Unit) {
        onFinished = listener
    }

    fun stop() {
        tts?.stop()
        clearPending()
    }

}
