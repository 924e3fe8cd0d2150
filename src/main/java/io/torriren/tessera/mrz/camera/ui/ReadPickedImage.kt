/*
 * Turns a picked gallery image into either a routed decode or the empty-image screen state. A new
 * reader and acknowledgement are built for each call, and the same acknowledgement goes to both
 * the reader and its recognizer. The routed flag and the consensus are shared state owned by the
 * caller, and both are cleared only after the read finishes, just before the result is routed.
 */
package io.torriren.tessera.mrz.camera.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import io.torriren.tessera.mrz.camera.MrzDecodeConsensus
import io.torriren.tessera.mrz.camera.MrzScanResult
import io.torriren.tessera.mrz.camera.ParsingMode
import io.torriren.tessera.mrz.camera.SavedImageMrzReader
import io.torriren.tessera.mrz.camera.SavedImageReadingAcknowledgement
import io.torriren.tessera.mrz.camera.mlKitSavedImageRecognizer

/**
 * The gallery-pick read: decodes the picked image with a lenient saved-image reader. The outcome
 * routes like a camera decode; an empty image shows the saved-image notice.
 */
internal class ReadPickedImage(
    private val context: Context,
    private val consensus: MrzDecodeConsensus,
    private val uiState: MutableState<ScannerUiState>,
    private val decodeRouted: MutableState<Boolean>,
    private val routeDecoded: (MrzScanResult.Decoded, ScanMethod) -> Unit,
) : suspend (Uri) -> Unit {
    override suspend fun invoke(uri: Uri) {
        val ack = SavedImageReadingAcknowledgement()
        // `use` closes the reader after its single read, even if `read` throws.
        val result = SavedImageMrzReader(
            ack,
            mlKitSavedImageRecognizer(ack, context),
            ParsingMode.LENIENT,
            false,
        ).use { it.read(uri) }
        // Cleared right before routing, so `routeDecoded` starts with no earlier decode marked as
        // routed and an empty consensus.
        decodeRouted.value = false
        consensus.reset()
        when (val outcome = mapSavedImageResult(result)) {
            is SavedImageOutcome.SingleDecode -> routeDecoded(outcome.decoded, ScanMethod.SAVED_IMAGE)
            // An empty result only changes the UI state and never calls `routeDecoded`.
            SavedImageOutcome.Empty -> uiState.value = ScannerUiState.SavedImageEmpty
        }
    }
}
