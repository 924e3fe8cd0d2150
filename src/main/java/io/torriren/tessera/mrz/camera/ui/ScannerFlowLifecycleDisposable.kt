/*
 * Effect cleanup that unregisters the observer from the owner's lifecycle when the effect leaves
 * composition, so the observer gets no further lifecycle events.
 */
package io.torriren.tessera.mrz.camera.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ScannerFlowLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
