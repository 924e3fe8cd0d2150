// Stand-in for ML Kit, whose model runs only on Android: Tesseract reads instead.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.awt.image.BufferedImage
import java.io.Closeable
import net.sourceforge.tess4j.Tesseract

class Text(val text: String)

object TextRecognition {
    @JvmStatic fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}

/**
 * Reads with Tesseract limited to capitals, digits and <, whereas ML Kit's Latin recognizer reads
 * any Latin text.
 */
class TextRecognizer : Closeable {
    private val tesseract = Tesseract().apply {
        setDatapath("/usr/share/tesseract-ocr/5/tessdata")
        setPageSegMode(6)
        setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<")
    }

    fun process(image: InputImage) = with(image.bitmap) {
        val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        val buffered = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, width, height, pixels, 0, width) }
        Tasks.forResult(Text(tesseract.doOCR(buffered)))
    }

    override fun close() {}
}
