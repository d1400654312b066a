/*
 * Boots the app as the launcher would and saves a picture of the first screen. The launcher
 * activity is found through the manifest's launch intent and created with that intent. The main
 * looper then runs for three seconds, and the decor view is drawn into a bitmap. NATIVE graphics
 * mode is what makes the drawing produce real pixels.
 */
package com.peldarex.clock

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android does, from the launcher intent of the manifest, and saves the screen to target/screen.png.
 * Run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // idleFor moves the main-looper clock ahead 3 s and runs each task that falls due in that
        // span, so work posted with a delay of up to 3 s has run before the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val screen = activity.window.decorView
        // A 360 × 640 dp screen at xhdpi, density 2.0, is 720 × 1280 px. createBitmap throws if
        // the decor view has zero width or height.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value 100 has no effect. The target folder must already
        // exist, or the stream fails to open.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
