package io.torriren.tessera.mrz.camera.ui

import androidx.compose.runtime.DisposableEffectResult

import io.torriren.tessera.mrz.camera.CameraXMrzScanner

/**
 * Disposes the scanner DisposableEffect: closes the scanner on leaving the composition.
 */
class CameraScannerCloser(
    private val scanner: CameraXMrzScanner,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition or restarts on new keys.
        scanner.close()
    }
}
