package io.torriren.tessera.mrz.camera.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Disposes the camera-capture DisposableEffect: removes the lifecycle observer on leaving the
 * composition.
 */
class CameraCaptureLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Must be the same observer instance the effect registered, or nothing is removed.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
