package io.torriren.tessera.mrz.camera.ui

/**
 * Why a scan ended without a result.
 */
public enum class DismissReason {

    /** The user backed out of the scanner. */
    USER_DISMISSED,

    /** Nothing decoded in time. */
    TIMED_OUT,

    /** The camera is not available. */
    CAMERA_UNAVAILABLE,

    /** The camera permission was denied. */
    PERMISSION_DENIED,
}
