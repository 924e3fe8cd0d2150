package io.torriren.tessera.mrz.camera

import android.content.Context

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import java.io.Closeable
import java.util.concurrent.Executors

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Reads each frame of the back camera with ML Kit and emits on [results] the decodes that
 * [consensus] agreed on. [surfaceRequest] is non-null once the camera is active.
 */
public class CameraXMrzScanner(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val consensus: MrzDecodeConsensus,
) : Closeable {
    private val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    private val provider = ProcessCameraProvider.getInstance(context)
    private val request = MutableStateFlow<SurfaceRequest?>(null)

    // A channel keeps what is agreed before anyone collects.
    private val agreed = Channel<MrzScanResult>(Channel.UNLIMITED)

    public val surfaceRequest: StateFlow<SurfaceRequest?> = request
    public val results: Flow<MrzScanResult> = agreed.receiveAsFlow()

    init {
        // CameraX binds on the main thread.
        provider.addListener({
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider { request.value = it }
            val analysis = ImageAnalysis.Builder().build()
            analysis.setAnalyzer(analysisExecutor, ::analyze)
            provider.get().bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, context.mainExecutor)
    }

    private fun analyze(image: ImageProxy) {
        // Closing the frame lets the next come; this thread may wait, unlike the main one.
        val text = image.use { Tasks.await(recognizer.process(InputImage.fromBitmap(it.toBitmap(), it.imageInfo.rotationDegrees))) }
        consensus.offer(decodeMrz(RecognizedText(text.text.lines()), ParsingMode.STRICT, true) ?: return)?.let(agreed::trySend)
    }

    override fun close() {
        agreed.close()
        provider.get().unbindAll()
        // Behind the frame in hand, so the recognizer is not closed under it.
        analysisExecutor.execute(recognizer::close)
        analysisExecutor.shutdown()
    }
}
