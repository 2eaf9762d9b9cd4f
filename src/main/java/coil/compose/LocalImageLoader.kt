/*
 * Provides the ImageLoader to composables through a static composition local. Reading it with no
 * provider in scope runs the default factory, which throws IllegalStateException.
 */
package coil.compose

import androidx.compose.runtime.staticCompositionLocalOf
import coil.ImageLoader

/**
 * The [ImageLoader] that [AsyncImage] uses. It has no default: callers provide theirs.
 */
val LocalImageLoader = staticCompositionLocalOf<ImageLoader> {
    error("No ImageLoader provided: provide one with CompositionLocalProvider(LocalImageLoader provides imageLoader).")
}
