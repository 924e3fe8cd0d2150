package io.torriren.tessera.mrz.camera.ui

/**
 * What going back from an overlay should lead to, handed to the navigator once.
 */
public sealed interface BackEffect {

    /** Back collapses the current sheet. */
    public data object Collapse : BackEffect

    /**
     * The user wants to change the input behind the review, so the navigator returns to the
     * source. Carries the [ScannerUiState.Review] the user was looking at.
     */
    public data class ReturnToSource(val review: ScannerUiState.Review) : BackEffect

    /** The navigator re-enters the saved-image pick. */
    public data object ReenterSavedImagePick : BackEffect

    /** The navigator returns to the camera. */
    public data object ReturnToCamera : BackEffect

    /** Going back ends the flow. */
    public data object Cancel : BackEffect
}
