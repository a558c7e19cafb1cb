/*
 * Forwards preference change notices, each carrying one string, from Java to a managed listener
 * bound to this class when it loads.
 */
package mono.com.urbanairship;

public class PreferenceDataStore_PreferenceChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.PreferenceDataStore.PreferenceChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPreferenceChange:(Ljava/lang/String;)V:GetOnPreferenceChange_Ljava_lang_String_Handler:UrbanAirship.PreferenceDataStore/IPreferenceChangeListenerInvoker, Airship.Net.Android.Core\n" +
			"";
		mono.android.Runtime.register ("UrbanAirship.PreferenceDataStore+IPreferenceChangeListenerImplementor, Airship.Net.Android.Core", PreferenceDataStore_PreferenceChangeListenerImplementor.class, __md_methods);
	}


	public PreferenceDataStore_PreferenceChangeListenerImplementor ()
	{
		super ();
		// Without this check a subclass would also trigger activation of this base peer; here it
		// happens only when the exact runtime type matches.
		if (getClass () == PreferenceDataStore_PreferenceChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("UrbanAirship.PreferenceDataStore+IPreferenceChangeListenerImplementor, Airship.Net.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public void onPreferenceChange (java.lang.String p0)
	{
		// The string, null included, goes to the native method unchanged.
		n_onPreferenceChange (p0);
	}

	private native void n_onPreferenceChange (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// An object added twice is stored twice, since the list does not filter duplicates.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
