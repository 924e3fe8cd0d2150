// Stand-in for ML Kit, whose model runs only on Android.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

class InputImage(internal val bitmap: Bitmap) {
    companion object {
        /**
         * Drops rotationDegrees, which ML Kit keeps for recognition.
         */
        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap)

        @JvmStatic fun fromFilePath(context: Context, uri: Uri) =
            InputImage(context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) ?: throw IOException("$uri"))
    }
}
