package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.CameraXMrzScanner

import kotlin.time.Duration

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
