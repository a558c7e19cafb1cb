/*
 * Checks that the options provider named in the manifest gives back exactly the options assigned
 * to GoogleCastOptionsProvider.options, and throws before any are assigned.
 */
package com.norvozo.google_cast

import com.google.android.gms.cast.framework.CastOptions
import com.selroto.android.CastFrameworkSide
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GoogleCastOptionsProviderTest {
    /** As the Cast framework does: the provider that the manifest names, then its options. */
    private fun castOptionsAsTheFrameworkAsks(): CastOptions {
        val context = RuntimeEnvironment.getApplication()
        return CastFrameworkSide.optionsProvider(context).getCastOptions(context)
    }

    @Test
    fun providesTheAssignedOptionsAndThrowsBeforeAny() {
        // Runs before the assignment below, while options is still unassigned, so the read throws.
        assertThrows(UninitializedPropertyAccessException::class.java) { castOptionsAsTheFrameworkAsks() }

        val options = CastOptions.Builder().setReceiverApplicationId("CC1AD845").build()
        GoogleCastOptionsProvider.options = options

        // assertSame: the very instance assigned, not an equal copy.
        assertSame(options, castOptionsAsTheFrameworkAsks())
    }
}
