package io.torriren.tessera.mrz.camera.ui

/** A label/value pair. */
public data class FieldRow(val label: String, val value: String)
