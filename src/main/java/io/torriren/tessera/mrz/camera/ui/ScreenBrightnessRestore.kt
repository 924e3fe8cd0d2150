/*
 * Effect cleanup that clears the keep-screen-on flag on the view and writes the saved window
 * brightness back.
 */
package io.torriren.tessera.mrz.camera.ui

import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

class ScreenBrightnessRestore(
    private val view: View,
    private val window: Window?,
    private val previousBrightness: Float?,
) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
        // The attributes are reassigned so that the window applies them; a null window skips this
        // step.
        window?.let { w ->
            w.attributes = w.attributes.apply {
                // Null means no brightness was saved, so the override falls back to the system
                // setting.
                screenBrightness = previousBrightness ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
        }
    }
}
