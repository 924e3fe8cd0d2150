package io.torriren.tessera.mrz.camera

import android.content.Context
import android.net.Uri

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import java.io.Closeable

import kotlinx.coroutines.tasks.await

/** The caller's acknowledgement that a saved image, unlike a live capture, may have been edited. */
public class SavedImageReadingAcknowledgement

/** Recognizes the text lines of a saved image. */
public interface SavedImageTextRecognizer : Closeable {
    public suspend fun recognize(uri: Uri): RecognizedText
}

/** A [SavedImageTextRecognizer] on ML Kit's Latin text recognizer. */
public fun mlKitSavedImageRecognizer(acknowledgement: SavedImageReadingAcknowledgement, context: Context): SavedImageTextRecognizer =
    object : SavedImageTextRecognizer {
        private val client = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        override suspend fun recognize(uri: Uri) =
            RecognizedText(client.process(InputImage.fromFilePath(context, uri)).await().text.lines())

        override fun close() = client.close()
    }

/** Reads the zone of a saved image, or null when it holds none. */
public class SavedImageMrzReader(
    acknowledgement: SavedImageReadingAcknowledgement,
    private val recognizer: SavedImageTextRecognizer,
    private val parsingMode: ParsingMode,
    private val requireCheckDigits: Boolean,
) : Closeable by recognizer {
    public suspend fun read(uri: Uri): MrzScanResult.Decoded? = decodeMrz(recognizer.recognize(uri), parsingMode, requireCheckDigits)
}
