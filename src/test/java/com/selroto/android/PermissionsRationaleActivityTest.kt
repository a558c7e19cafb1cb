package com.selroto.android

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionsRationaleActivityTest {
    @Test
    fun healthConnectsRationaleIntentOpensTheScreenWithItsText() {
        val application = RuntimeEnvironment.getApplication()
        val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
            .setPackage(application.packageName)

        val screen = application.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(screen.name) as Class<Activity>, intent)
            .setup().get()

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(
            application.getString(R.string.permissions_rationale),
            (content!!.getChildAt(0) as TextView).text.toString(),
        )
    }
}
