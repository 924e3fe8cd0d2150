// Stand-in for ML Kit, whose model runs only on Android.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions { companion object { @JvmField val DEFAULT_OPTIONS = TextRecognizerOptions() } }
