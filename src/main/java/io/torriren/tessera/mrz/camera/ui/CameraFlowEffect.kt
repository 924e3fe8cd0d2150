package io.torriren.tessera.mrz.camera.ui

import io.torriren.tessera.mrz.camera.MrzScanResult

/**
 * The outcomes of a camera flow step, as one outlet so the shell has a single thing to map to
 * navigation (rather than several callbacks).
 */
public sealed interface CameraFlowEffect {

    /** A decode leaves the package as an [MrzScanResult.Decoded]. */
    public data class GoDecoded(val decoded: MrzScanResult.Decoded) : CameraFlowEffect

    /** The camera is held by another user. */
    public data object GoCameraInUse : CameraFlowEffect

    /** The camera is unavailable. */
    public data object GoCameraUnavailable : CameraFlowEffect

    /** Keep scanning; [sawText] tells whether any text was recognized in the frame. */
    public data class StayScanning(val sawText: Boolean) : CameraFlowEffect
}
