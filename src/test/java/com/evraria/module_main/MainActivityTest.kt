package com.evraria.module_main

import android.os.Looper
import com.evraria.module_main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun mainScreenShowsItsParts() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, activity.binding.rvArticle.adapter!!.itemCount)
        assertEquals(18, activity.binding.rvMuban.adapter!!.itemCount)
    }
}
