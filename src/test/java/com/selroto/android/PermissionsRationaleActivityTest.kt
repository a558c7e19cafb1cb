/*
 * Checks that Health Connect's rationale intent, resolved through the manifest, opens a screen
 * whose first content view is a TextView showing the permissions_rationale string.
 */
package com.selroto.android

import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionsRationaleActivityTest {
    @Test
    fun healthConnectsRationaleIntentOpensTheScreenWithItsText() {
        val application = RuntimeEnvironment.getApplication()
        val activity = HealthConnectAppSide.openRationaleScreen(application)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The text is compared as a String, since TextView.text is a CharSequence.
        assertEquals(
            application.getString(R.string.permissions_rationale),
            (content!!.getChildAt(0) as TextView).text.toString(),
        )
    }
}
