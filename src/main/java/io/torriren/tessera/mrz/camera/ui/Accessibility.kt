package io.torriren.tessera.mrz.camera.ui

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Whether the system animations are enabled (`ANIMATOR_DURATION_SCALE != 0`).
 *
 * Reads the system animator duration scale, which is 0 when the user has turned animations
 * off in the accessibility settings.
 */
@Composable
public fun animationsEnabled(): Boolean {
    val context = LocalContext.current
    // Read once per context; recomposition does not query the setting again.
    return remember(context) {
        // A missing setting falls back to 1f, so animations count as enabled.
        Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) != 0f
    }
}
