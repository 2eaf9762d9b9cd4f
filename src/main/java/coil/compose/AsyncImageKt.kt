package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale

/**
 * A composable that executes an [ImageRequest] asynchronously and renders the result,
 * using the image loader from [LocalImageLoader].
 *
 * @param model Either an [ImageRequest] or the [ImageRequest.data] value.
 * @param contentDescription Text used by accessibility services to describe what this image
 *  represents.
 * @param modifier Modifier used to adjust the layout or draw content.
 * @param transform A callback to transform a new [AsyncImagePainter.State] before it's applied to
 *  the [AsyncImagePainter].
 * @param onState Called when the state of this painter changes.
 * @param alignment Optional alignment parameter used to place the [AsyncImagePainter] in the given
 *  bounds defined by the width and height.
 * @param contentScale Optional scale parameter used to determine the aspect ratio scaling to be
 *  used if the bounds are a different size from the intrinsic size of the [AsyncImagePainter].
 * @param alpha Optional opacity to be applied to the [AsyncImagePainter] when it is rendered
 *  onscreen; the default renders the [AsyncImagePainter] at full opacity.
 * @param colorFilter Optional color filter to apply for the [AsyncImagePainter] when it is
 *  rendered onscreen.
 * @param filterQuality Sampling algorithm applied to a bitmap when it is scaled and drawn into
 *  the destination.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {
    // The loader is read from the composition local here, so providing a different
    // LocalImageLoader higher in the tree changes which loader this call uses.
    val imageLoader = LocalImageLoader.current
    // Arguments are passed by position, so their order must match the overload that takes an
    // explicit image loader. Reordering its parameters would fail to compile, or bind the wrong
    // value where two types coincide.
    AsyncImage(model, contentDescription, imageLoader, modifier, transform, onState,
        alignment, contentScale, alpha, colorFilter, filterQuality)
}
