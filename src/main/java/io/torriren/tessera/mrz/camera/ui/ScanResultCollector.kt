package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.MrzScanResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the scanner's result [Flow][kotlinx.coroutines.flow.Flow] and hands each [MrzScanResult]
 * to [onCameraResult]; [RunCollectCameraResults] drives it from a `LaunchedEffect`.
 */
internal class ScanResultCollector(
    private val onCameraResult: (MrzScanResult) -> Unit,
) : FlowCollector<MrzScanResult> {
    /**
     * onCameraResult runs inline in the collecting coroutine, so the next result waits until it
     * returns.
     */
    override suspend fun emit(value: MrzScanResult) {
        onCameraResult(value)
    }
}
