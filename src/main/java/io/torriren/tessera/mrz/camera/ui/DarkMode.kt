package io.torriren.tessera.mrz.camera.ui

/**
 * The theme switch: `AUTO` follows the system; `ON`/`OFF` force dark/light regardless of the
 * system default. A three-way enum (not a boolean) so "System" can be offered as a real option.
 */
public enum class DarkMode {
    /**
     * Only AUTO defers to the system; ON and OFF ignore it.
     */
    AUTO,
    ON,
    OFF,
}
