/*
 * Counts scan time toward `totalMs` and calls the newest `onElapsed` once, when that total is
 * reached. Progress is kept in states the caller holds, so a restarted run resumes from
 * `accumulatedMs`, and a deadline that has already fired is never fired again.
 */
package io.torriren.tessera.mrz.camera.ui

import android.os.SystemClock

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.delay

internal suspend fun RunScanDeadline(
    totalMs: Long,
    fired: MutableState<Boolean>,
    accumulatedMs: MutableState<Long>,
    currentOnElapsed: State<() -> Unit>,
) {
    if (fired.value) return // deadline already fired
    // The start is reset on every run, so time spent while the run is not active is not counted.
    var lastTick = SystemClock.elapsedRealtime()
    // Accumulates elapsed time in 500 ms steps, capped at totalMs, until the deadline is reached.
    var tick = false
    while (true) {
        if (tick) {
            val now = SystemClock.elapsedRealtime()
            // Adds the real elapsed time rather than a flat 500, capped at the total. For example,
            // 9800 + 530 with `totalMs` 10000 gives 10000.
            accumulatedMs.value = (accumulatedMs.value + (now - lastTick)).coerceAtMost(totalMs)
            lastTick = now
            tick = false
        } else if (accumulatedMs.value >= totalMs) break
        else {
            delay(500)
            tick = true
        }
    }
    if (!fired.value) {
        fired.value = true
        currentOnElapsed.value()
    }
}
