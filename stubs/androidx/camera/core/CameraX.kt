// Stand-in for CameraX (not served; no camera here). It sees the image file named by `camera.scene`.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.concurrent.Executor

abstract class UseCase { internal abstract fun bind(bound: Boolean) }

class CameraSelector { companion object { @JvmField val DEFAULT_BACK_CAMERA = CameraSelector() } }

class SurfaceRequest

class Preview : UseCase() {
    fun interface SurfaceProvider { fun onSurfaceRequested(request: SurfaceRequest) }
    private var provider: SurfaceProvider? = null
    fun setSurfaceProvider(provider: SurfaceProvider) { this.provider = provider }
    override fun bind(bound: Boolean) { if (bound) provider?.onSurfaceRequested(SurfaceRequest()) }
    class Builder { fun build() = Preview() }
}

interface ImageInfo { val rotationDegrees: Int }

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
}

// While bound, the analyzer gets frames of the scene, the next once the last is closed.
class ImageAnalysis : UseCase() {
    fun interface Analyzer { fun analyze(image: ImageProxy) }
    private lateinit var frame: (Bitmap) -> Unit
    @Volatile private var scene: Bitmap? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        frame = { bitmap ->
            executor.execute {
                analyzer.analyze(object : ImageProxy, ImageInfo {
                    override val imageInfo = this
                    override val rotationDegrees = 0
                    override fun toBitmap() = bitmap
                    override fun close() { scene?.let(frame) }
                })
            }
        }
    }

    override fun bind(bound: Boolean) {
        // Frames come from the image file named by camera.scene, not a camera, each with rotation
        // 0.
        scene = if (bound) BitmapFactory.decodeFile(System.getProperty("camera.scene")) else null
        scene?.let(frame)
    }

    class Builder { fun build() = ImageAnalysis() }
}
