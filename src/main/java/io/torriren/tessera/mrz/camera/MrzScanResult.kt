package io.torriren.tessera.mrz.camera

/** What a scan yields: a decoded zone, its document number without `<` fillers, its dates as printed. */
public sealed interface MrzScanResult {
    public data class Decoded(val documentNumber: String, val birthDate: String, val expiryDate: String) : MrzScanResult
}

/** The text lines that a recognizer saw, top to bottom. */
public data class RecognizedText(val lines: List<String>)

/** LENIENT mends OCR's letters for digits (O for 0 …) where only digits stand. */
public enum class ParsingMode { STRICT, LENIENT }
