package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.MrzScanResult
import io.torriren.tessera.mrz.camera.RecognizedText

/**
 * Where one decode's text lands.
 */
public sealed interface DecodeRoute {

    /** Decoded with no confirmation needed. */
    public data class ReturnConfirmed(val decoded: MrzScanResult.Decoded) : DecodeRoute

    /** Decoded, but the result is shown for review rather than returned automatically. */
    public data class ShowReview(val decoded: MrzScanResult.Decoded) : DecodeRoute

    /** The text could not be read; carries the [RecognizedText] that was captured. */
    public data class ShowReadFailed(val capturedText: RecognizedText) : DecodeRoute
}
