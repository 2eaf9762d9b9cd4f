package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * Built once and returned by every call to getZeroConstraints.
 */
private val zeroConstraints = Constraints.fixed(0, 0)

/** Return [model] if it is an [ImageRequest], else build a request that loads [model]. */
@Composable
@ReadOnlyComposable
internal inline fun requestOf(model: Any?): ImageRequest {
    // A request passed in is returned unchanged. Any other model, including null, becomes the data
    // of a new request built with the current composition context.
    return if (model is ImageRequest) model else ImageRequest.Builder(LocalContext.current).data(model).build()
}

/** Convert a [Size] to an [IntSize]. This implements rounding. */
internal fun Size.toIntSize() = IntSize(width.roundToInt(), height.roundToInt())

/**
 * Return a [Constraints] instance which fixes the width and height to zero.
 */
internal inline fun getZeroConstraints() = zeroConstraints

/** Convert this [ContentScale] to a [Scale] using a simple heuristic. */
@Stable
internal fun ContentScale.toScale(): Scale {
    return when (this) {
        // Every other scale, including Crop and FillBounds, maps to FILL.
        ContentScale.Fit, ContentScale.Inside -> Scale.FIT
        else -> Scale.FILL
    }
}

/** Clamp the given [width], which is in pixels, to the constraints. */
internal fun Constraints.clampWidth(width: Float): Float {
    // For example, with minWidth 0 and maxWidth 100, a width of 150.4 becomes 100.
    return width.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
}

/** Clamp the given [height], which is in pixels, to the constraints. */
internal fun Constraints.clampHeight(height: Float): Float {
    return height.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
}
