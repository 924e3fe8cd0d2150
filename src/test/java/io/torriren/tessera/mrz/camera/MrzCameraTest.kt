/*
 * Checks MRZ decoding, the decode consensus and the scanner's Compose helpers under Robolectric,
 * rendering specimen zones to PNG files for text recognition to read. Decoding tests pass lines
 * straight to decodeMrz, while the picked-image and camera tests go through recognition of
 * rendered pictures. Camera tests point the camera.scene property at a rendered TD1 zone before
 * the lazily built scanner binds. The main looper moves only when a test idles it, so posted work
 * such as the scanner's bind runs at a chosen moment.
 */
package io.torriren.tessera.mrz.camera

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.provider.Settings.Global.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.unit.*
import androidx.lifecycle.*
import io.torriren.tessera.mrz.camera.ParsingMode.*
import io.torriren.tessera.mrz.camera.ui.*
import java.awt.*
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration.ofMillis
import javax.imageio.ImageIO
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

// ICAO 9303 specimens.
val TD3 = listOf("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")
/**
 * Its first line holds document number D23145890 with check digit 7 at positions 5 to 14, which is
 * what CARD expects.
 */
val TD1 = listOf("I<UTOD231458907<<<<<<<<<<<<<<<", "7408122F1204159UTO<<<<<<<<<<<6", "ERIKSSON<<ANNA<MARIA<<<<<<<<<<")
val PASSPORT = MrzScanResult.Decoded("L898902C3", "740812", "120415")
/**
 * Keeps the specimen dates, so CARD and PASSPORT differ only in the number and the consensus
 * checks can tell them apart.
 */
val CARD = PASSPORT.copy(documentNumber = "D23145890")

/** A PNG of [lines]; antialiased, as OCR drops runs of fillers otherwise. */
fun render(lines: List<String>): File = File.createTempFile("scene", ".png").apply {
    // Each line gets a 45-pixel row below a 60-pixel margin; an empty list gives a blank 900 by 60
    // image with no text.
    val image = BufferedImage(900, 60 + 45 * lines.size, BufferedImage.TYPE_INT_RGB)
    with(image.createGraphics()) {
        fillRect(0, 0, 900, image.height)
        setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        color = Color.BLACK
        font = Font("DejaVu Sans Mono", Font.PLAIN, 28)
        lines.forEachIndexed { i, line -> drawString(line, 30, 60 + 45 * i) }
    }
    ImageIO.write(image, "png", this)
}

/**
 * Ignores every node operation, so a composition here runs only for the values its content reads.
 */
object NoNodes : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}

@RunWith(RobolectricTestRunner::class)
class MrzCameraTest {
    private val context = RuntimeEnvironment.getApplication()
    private val looper = Shadows.shadowOf(Looper.getMainLooper())
    /**
     * createUnsafe skips the registry's main-thread checks, so the test thread may add and remove
     * observers.
     */
    private val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
    private val consensus = MrzDecodeConsensus()

    @Test
    fun animationsEnabledFollowsTheAnimatorScale() {
        // Each pass composes first and only then sets the animator scale to 0, so the first pass
        // sees the default and the second sees 0.
        val enabled = List(2) {
            var on = false
            Composition(NoNodes, Recomposer(Dispatchers.Unconfined)).setContent {
                CompositionLocalProvider(LocalContext provides context) { on = animationsEnabled() }
            }
            putFloat(context.contentResolver, ANIMATOR_DURATION_SCALE, 0f)
            on
        }
        assertEquals(listOf(true, false), enabled)
    }

    @Test
    fun contentMaxWidthFillsCentresAndCaps() {
        // Must be on before the modifier is built, or the chain carries no inspector names or
        // values to compare.
        isDebugInspectorInfoEnabled = true
        // foldIn walks the chain from outer to inner, adding each element's name followed by its
        // property values.
        val chain = Modifier.contentMaxWidth().foldIn(listOf<Any?>()) { acc, it ->
            acc + (it as InspectableValue).nameFallback + it.inspectableElements.map { e -> e.value }
        }
        assertEquals(listOf("fillMaxWidth", 1f, "wrapContentWidth", Alignment.CenterHorizontally, false, "widthIn", Dp.Unspecified, 480.dp), chain)
    }

    @Test
    fun disposablesUndoTheirEffect() {
        val observer = LifecycleEventObserver { _, _ -> }
        for (disposable in listOf(CameraCaptureLifecycleDisposable(owner, observer), ScannerFlowLifecycleDisposable(owner, observer))) {
            owner.lifecycle.addObserver(observer)
            disposable.dispose()
            assertEquals(0, owner.lifecycle.observerCount)
        }
        val faces = mutableListOf<Nothing?>()
        // Disposing must report a face change of null exactly once; the list type admits only
        // null.
        PermissionFaceChangeDisposable { faces += it }.dispose()
        assertEquals(listOf(null), faces)
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        // For 0.3 the earlier brightness must come back; for null it falls to -1, the window's
        // no-override value.
        for (previous in listOf(0.3f, null)) {
            window.decorView.keepScreenOn = true
            ScreenBrightnessRestore(window.decorView, window, previous).dispose()
            assertEquals(false to (previous ?: -1f), window.decorView.keepScreenOn to window.attributes.screenBrightness)
        }
    }

    @Test
    fun scanDeadlineFiresOnceFromSavedTime() {
        val fired = mutableStateOf(false)
        val accumulatedMs = mutableStateOf(1_000L)
        var elapsed = 0
        val onElapsed = mutableStateOf<() -> Unit>({ elapsed++ })
        val main = CoroutineScope(Dispatchers.Main)
        main.launch { RunScanDeadline(3_000, fired, accumulatedMs, onElapsed) }
        looper.idleFor(ofMillis(1_500))
        assertEquals(0, elapsed)
        // With 1000 ms already saved, the 3000 ms deadline falls 2000 ms in: nothing at 1500, one
        // call at 2000, and the saved time reaches 3000.
        looper.idleFor(ofMillis(500))
        assertEquals(1 to 3_000L, elapsed to accumulatedMs.value)
        // The same fired state is passed again, and a fresh zero time still brings no second call.
        main.launch { RunScanDeadline(3_000, fired, mutableStateOf(0L), onElapsed) }
        looper.idleFor(ofMillis(5_000))
        assertEquals(1, elapsed)
    }

    @Test
    fun pickedImagesRouteTheirZoneOrShowTheEmptyNotice() = runBlocking {
        val uiState = mutableStateOf<ScannerUiState>(ScannerUiState.Review(CARD, ScanMethod.CAMERA))
        val decodeRouted = mutableStateOf(true)
        val routed = mutableListOf<Any>()
        val read = ReadPickedImage(context, consensus, uiState, decodeRouted) { decoded, method -> routed += decoded to method }
        // Primes the consensus with one PASSPORT; had the read left it alone, the PASSPORT offered
        // below would be the second in a row and pass.
        consensus.offer(PASSPORT)
        // The leading lines are not zone text; decodeMrz tries each starting line, so it finds the
        // zone below them.
        read(Uri.fromFile(render(listOf("PASSPORT", "UTOPIA") + TD3)))
        assertEquals(listOf(PASSPORT to ScanMethod.SAVED_IMAGE), routed)
        assertFalse(decodeRouted.value)
        // Reset: one decode is not enough, another starts again.
        assertEquals(listOf(null, null, CARD), listOf(PASSPORT, CARD, CARD).map(consensus::offer))
        // A blank image yields no zone, so the state turns to SavedImageEmpty and nothing more is
        // routed.
        read(Uri.fromFile(render(emptyList())))
        assertEquals(ScannerUiState.SavedImageEmpty to 1, uiState.value to routed.size)
    }

    @Test
    fun decodingRules() {
        // The stray space is stripped before the 36-character length check, so this still matches
        // TD2.
        val td2 = listOf("I<UTOERIKSSON<<ANNA<MARIA <<<<<<<<<<<", "D231458907UTO7408122F1204159<<<<<<<6")
        assertEquals(CARD, decodeMrz(RecognizedText(td2), STRICT, true))
        // Worked: 740812 with weights 7,3,1 sums 49+12+0+56+3+2=122, check 2; O read as 24 at
        // weight 1 gives 146, check 6, so STRICT rejects it, LENIENT maps O to 0, and unchecked
        // STRICT keeps the O.
        val misread = RecognizedText(listOf(TD3[0], TD3[1].replace("7408122", "74O8122")))
        val modes = listOf(STRICT to true, LENIENT to true, STRICT to false)
        assertEquals(listOf(null, PASSPORT, PASSPORT.copy(birthDate = "74O812")), modes.map { (mode, checked) -> decodeMrz(misread, mode, checked) })
    }

    // Lazy, so that only the camera tests start a camera.
    private val scanner by lazy {
        // Set before the scanner exists, because ImageAnalysis loads this file as its frames when
        // bound.
        System.setProperty("camera.scene", render(TD1).path)
        CameraXMrzScanner(context, owner, MrzDecodeConsensus())
    }

    @Test
    fun cameraResultsComeAgreedAndEndOnClose() = runBlocking {
        val results = mutableListOf<MrzScanResult>()
        withTimeout(60_000) {
            // Reading scanner builds it, which posts the bind to the main looper; idling then runs
            // the bind and starts frames.
            RunCollectCameraResults(scanner.also { looper.idle() }) {
                results += it
                // Closing on the first result closes the results channel, which ends the
                // collection.
                CameraScannerCloser(scanner).dispose()
            }
        }
        // The scanner's own consensus needs two equal frames, so the first result is already
        // agreed.
        assertEquals(CARD, results[0])
    }

    @Test
    fun struggleCountsFromCameraActivation() = runBlocking {
        var struggling = false
        // Launched on runBlocking's thread, the watcher runs only while the test is suspended in
        // delay.
        launch { RunWatchCameraStruggle(scanner, 500.milliseconds) { struggling = true } }
        delay(1_000)
        // The camera binds only here, so the first second passes unbound; the 500 ms window then
        // counts from this activation.
        looper.idle()
        delay(100)
        assertFalse(struggling)
        delay(1_000)
        assertTrue(struggling)
        // Unbinding ends the frame loop and stops the analysis thread, which would otherwise keep
        // running after the test.
        scanner.close()
    }
}
