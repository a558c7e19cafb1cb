/*
 * Drives each of the app's hosted parts the way its host would, under Robolectric, and prints what
 * comes back. CastFrameworkSide and HealthConnectAppSide find their target class through the
 * manifest, so the manifest entries are exercised, not just the classes. ExampleSession calls the
 * parts in turn: the rationale screen, Xamarin wrappers through a managed-side hook, the Cast
 * options provider, and a caught CalendarException.
 */
package com.selroto.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.norvozo.google_cast.GoogleCastOptionsProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import to.bullet.device_calendar_plus_android.CalendarException

/** Plays the Cast framework at its start: it finds the app's options provider through the manifest. */
object CastFrameworkSide {
    /**
     * The meta-data key under which the manifest names the options provider class.
     */
    const val OPTIONS_PROVIDER_CLASS_NAME = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"

    fun optionsProvider(context: Context): OptionsProvider {
        // GET_META_DATA is needed for metaData to be filled in; if the manifest has no such entry,
        // the !! below throws.
        val app = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The named class is built through its no-argument constructor; a class that is not an
        // OptionsProvider fails the cast.
        return Class.forName(app.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME)!!)
            .getDeclaredConstructor().newInstance() as OptionsProvider
    }
}

/** Plays Health Connect's app opening this app's rationale screen, found through the manifest. */
object HealthConnectAppSide {
    fun openRationaleScreen(context: Context): Activity {
        // Setting the package keeps resolution to this app's own activity for the action.
        val rationale = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE").setPackage(context.packageName)
        val screen = context.packageManager.resolveActivity(rationale, 0)!!.activityInfo
        // The class name comes from the manifest, so the cast is unchecked; the intent gets an
        // explicit component, and setup drives the activity to resumed.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(
            Class.forName(screen.name) as Class<Activity>,
            rationale.setClassName(screen.packageName, screen.name),
        ).setup().get()
    }
}

/** The example's session under Robolectric: each hosted part with its host played, and a caller. */
@RunWith(RobolectricTestRunner::class)
class ExampleSession {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        println("Rationale screen, as Health Connect opens it:")
        val activity = HealthConnectAppSide.openRationaleScreen(context)
        println("  screen from the manifest: ${activity.javaClass.name}")
        // The first child of the content frame is the view the activity set; the cast fails if it
        // is not a TextView.
        val text = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        println("  it shows: ${text.text}")

        println("Xamarin wrappers, called as the vendor SDKs call them:")
        mono.android.Runtime.setManagedSide { managedType, handler, args ->
            println("  managed $managedType: $handler ${args.toList()}")
            // onClose returns a boolean, so handlers starting with GetOnClose_ answer true; every
            // other handler gets null.
            if (handler.startsWith("GetOnClose_")) true else null
        }
        mono.com.urbanairship.util.Network_ConnectionListenerImplementor().onConnectionChanged(true)
        mono.com.amazon.whisperlink.media.BaseMediaServiceListenerImplementor().onSeekTo(90_000L)
        val closed = mono.com.urbanairship.webkit.AirshipWebViewClient_ListenerImplementor().onClose(WebView(context))
        println("  onClose answered $closed")

        println("Cast options provider, as the Cast framework asks for it:")
        // Options must be assigned before the provider is asked; unassigned, getCastOptions
        // throws, as GoogleCastOptionsProviderTest checks.
        GoogleCastOptionsProvider.options = CastOptions.Builder().setReceiverApplicationId("4F8B3483").build()
        val provider = CastFrameworkSide.optionsProvider(context)
        println("  provider from the manifest: ${provider.javaClass.name}")
        println("  receiver application id: ${provider.getCastOptions(context).receiverApplicationId}")
        println("  additional session providers: ${provider.getAdditionalSessionProviders(context)}")

        println("CalendarException, as a caller catches it:")
        try {
            throw CalendarException("calendar_not_found", "No calendar with id 7")
        } catch (e: CalendarException) {
            println("  code ${e.code}, message ${e.message}")
        }
    }
}

/** Runs [ExampleSession] and prints what each part gives back. */
object Example {
    @JvmStatic
    fun main(args: Array<String>) {
        // Runs the session through JUnit so Robolectric's runner sets up Android; runSession exits
        // the process and never returns.
        Start.runSession(ExampleSession::class.java)
    }
}
