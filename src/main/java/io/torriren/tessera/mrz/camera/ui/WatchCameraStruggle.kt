package io.torriren.tessera.mrz.camera.ui

import androidx.camera.core.SurfaceRequest

import io.torriren.tessera.mrz.camera.CameraXMrzScanner

import kotlin.time.Duration

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Waits for the camera to become active, then calls [onStruggling] once [struggleTimeout]
 * has passed.
 */
internal suspend fun RunWatchCameraStruggle(
    scanner: CameraXMrzScanner,
    struggleTimeout: Duration,
    onStruggling: () -> Unit,
) {
    // Timing starts after activation, so slow camera startup does not count toward
    // struggleTimeout.
    awaitCameraActiveThenTimeout(scanner.surfaceRequest, struggleTimeout, onStruggling)
}

/** Calls [onTimeout] once [timeout] passed after [surfaceRequest] became non-null. */
internal suspend fun awaitCameraActiveThenTimeout(
    surfaceRequest: StateFlow<SurfaceRequest?>,
    timeout: Duration,
    onTimeout: () -> Unit,
) {
    surfaceRequest.first { it != null }
    delay(timeout)
    onTimeout()
}
