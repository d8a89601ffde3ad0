package com.evraria

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.module_main.activity.MainActivity
import com.evraria.stubs.ConversionApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here (mvn -q test -Dtest=StartApp): starts the conversion
 * API stand-in and points the app at it, opens the main screen and saves its picture as
 * target/main-screen.png. Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        ConversionApiServer().use { server ->
            System.setProperty(RetrofitUtils.BASE_URL_PROPERTY, server.baseUrl)
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val lists = listOf(screen.binding.rvMuban, screen.binding.rvArticle)
            idleUntil { lists.all { it.shownImages() } }
            val view = screen.window.decorView
            val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(picture))
            File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Main screen saved as target/main-screen.png; the API stand-in ran at ${server.baseUrl}")
        }
    }

    private fun RecyclerView.shownImages() = childCount > 0 && (0 until childCount).all { index ->
        val row = getChildAt(index) as android.view.ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<android.widget.ImageView>().all { it.drawable != null }
    }
}
