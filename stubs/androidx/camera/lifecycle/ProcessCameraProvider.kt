// Stand-in for CameraX (not served; no camera here).
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures

class ProcessCameraProvider {
    private val bound = mutableListOf<UseCase>()

    /**
     * Binds at once, ignoring the owner's lifecycle state and the selector, unlike CameraX.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        bound += useCases
        useCases.forEach { it.bind(true) }
    }

    fun unbindAll() = bound.onEach { it.bind(false) }.clear()

    companion object {
        @JvmStatic fun getInstance(context: Context) = Futures.immediateFuture(ProcessCameraProvider())
    }
}
