package io.torriren.tessera.mrz.camera.ui

import androidx.compose.runtime.DisposableEffectResult

/**
 * Disposes the permission DisposableEffect: on leaving the composition it reports a cleared
 * (null) permission face to [onPermissionFaceChange].
 */
class PermissionFaceChangeDisposable(
    private val onPermissionFaceChange: (Nothing?) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // Nothing? admits only null, so null is the only value ever reported.
        onPermissionFaceChange(null)
    }
}
