package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.CameraXMrzScanner
import io.torriren.tessera.mrz.camera.MrzScanResult

/** Forwards every result the scanner emits to [onCameraResult]. */
internal suspend fun RunCollectCameraResults(
    scanner: CameraXMrzScanner,
    onCameraResult: (MrzScanResult) -> Unit,
) {
    // Suspends until the results flow completes or the calling coroutine is cancelled.
    scanner.results.collect(ScanResultCollector(onCameraResult))
}
