package io.torriren.tessera.mrz.camera.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The maximum width of the content column, so it caps and centers on large screens; on a
 * narrower screen the cap has no effect.
 */
public val ContentMaxWidth: Dp = 480.dp

/**
 * Centers and caps the column at [ContentMaxWidth]. `fillMaxWidth()` + `widthIn(max)` makes it
 * full width on narrow screens and a centered, bounded column on wide ones.
 */
public fun Modifier.contentMaxWidth(): Modifier = fillMaxWidth()
    .wrapContentWidth(Alignment.CenterHorizontally)
    .widthIn(max = ContentMaxWidth)
