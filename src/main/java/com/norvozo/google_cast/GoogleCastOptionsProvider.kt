/*
 * Hands the Cast framework a CastOptions value kept in a shared companion field, which must be
 * assigned before the framework asks for it, and offers no extra session providers.
 */
package com.norvozo.google_cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * Options provider used by Cast SDK during framework initialization.
 */
class GoogleCastOptionsProvider : OptionsProvider {
    /**
     * Reading options before it has been assigned throws UninitializedPropertyAccessException,
     * because it is lateinit.
     */
    override fun getCastOptions(context: Context): CastOptions = options

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? =
        null

    companion object {
        lateinit var options: CastOptions
        var initialized: Boolean = false
    }
}
