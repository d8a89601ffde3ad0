package com.evraria

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main thread's work until condition holds, letting background work (Glide, network) finish. */
fun idleUntil(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met in time")
}

/** Starts the screen that activity asked for last, as the system would. */
fun <T : Activity> Activity.startNext(screen: Class<T>): T {
    val intent: Intent = shadowOf(this).nextStartedActivity
    org.junit.Assert.assertEquals(screen.name, intent.component?.className)
    return Robolectric.buildActivity(screen, intent).setup().get()
}
