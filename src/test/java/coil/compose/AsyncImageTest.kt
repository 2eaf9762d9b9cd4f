/*
 * Robolectric tests that compose AsyncImage inside a ComposeView, with an ImageLoader provided
 * through LocalImageLoader, and record every painter state it reports. load launches the activity,
 * sets the composable as its content, then idles the main looper until the last recorded state is
 * Success or Error, or until 200 rounds pass. The tests check the first and last states.
 */
package coil.compose

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView

import coil.ImageLoader

import com.pz.life.android.idleMainLooper
import com.pz.life.android.launchActivity

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncImageTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun loadsAFileWithTheProvidedImageLoader() {
        val file = folder.newFile("image.png")
        // Writes a real 6 by 4 PNG, so the decoded drawable's intrinsic size can be compared with
        // it.
        ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", file)

        val states = load(file)
        // If loading ended in any other state, this cast throws and the test fails here.
        val drawable = (states.last() as AsyncImagePainter.State.Success).result.drawable

        // Loading must come first, before the result.
        assertTrue(states.first() is AsyncImagePainter.State.Loading)
        // The drawable must keep the file's 6 by 4 pixel size.
        assertEquals(listOf(6, 4), listOf(drawable.intrinsicWidth, drawable.intrinsicHeight))
    }

    @Test
    fun aMissingFileEndsInError() {
        // This file is never created in the temporary folder, so loading must end in Error.
        assertTrue(load(File(folder.root, "missing.png")).last() is AsyncImagePainter.State.Error)
    }

    private fun load(file: File): List<AsyncImagePainter.State> {
        val activity = launchActivity().get()
        val states = mutableListOf<AsyncImagePainter.State>()
        // The activity shows only this ComposeView, replacing its previous content.
        activity.setContentView(ComposeView(activity).apply {
            setContent {
                // Each composition gets a new ImageLoader built on the activity, provided only
                // around this AsyncImage.
                CompositionLocalProvider(LocalImageLoader provides ImageLoader(activity)) {
                    AsyncImage(file, null, onState = { states += it })
                }
            }
        })
        // Up to 200 rounds of idling plus a 20 ms sleep, about 4 s, give the background decode
        // time to post its result to the main thread.
        repeat(200) {
            idleMainLooper()
            val last = states.lastOrNull()
            if (last is AsyncImagePainter.State.Success || last is AsyncImagePainter.State.Error) return states
            Thread.sleep(20)
        }
        // On timeout the states so far are returned, so the callers' checks on the last state
        // fail; with no states at all, last() throws.
        return states
    }
}
