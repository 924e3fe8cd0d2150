package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.MrzScanResult

/** What the scanner screen shows. */
public sealed interface ScannerUiState {
    public data class Review(val decoded: MrzScanResult.Decoded, val method: ScanMethod) : ScannerUiState

    public data object SavedImageEmpty : ScannerUiState
}

/** Where a decode came from. */
public enum class ScanMethod { CAMERA, SAVED_IMAGE }

/** What reading a saved image came to. */
internal sealed interface SavedImageOutcome {
    data class SingleDecode(val decoded: MrzScanResult.Decoded) : SavedImageOutcome

    data object Empty : SavedImageOutcome
}

internal fun mapSavedImageResult(result: MrzScanResult.Decoded?): SavedImageOutcome =
    result?.let(SavedImageOutcome::SingleDecode) ?: SavedImageOutcome.Empty
