/*
 * Notifies a managed listener whenever enabled features change, through a native method registered
 * at class load; the callback carries no arguments.
 */
package mono.com.urbanairship;

public class PrivacyManager_ListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.PrivacyManager.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onEnabledFeaturesChanged:()V:GetOnEnabledFeaturesChangedHandler:UrbanAirship.PrivacyManager/IListenerInvoker, Airship.Net.Android.Core\n" +
			"";
		// Registration happens in the static initializer, so every construction and callback sees
		// the native method already bound.
		mono.android.Runtime.register ("UrbanAirship.PrivacyManager+IListenerImplementor, Airship.Net.Android.Core", PrivacyManager_ListenerImplementor.class, __md_methods);
	}


	public PrivacyManager_ListenerImplementor ()
	{
		super ();
		if (getClass () == PrivacyManager_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("UrbanAirship.PrivacyManager+IListenerImplementor, Airship.Net.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public void onEnabledFeaturesChanged ()
	{
		n_onEnabledFeaturesChanged ();
	}

	private native void n_onEnabledFeaturesChanged ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Only empties the list; later additions reuse the same list object.
		if (refList != null)
			refList.clear ();
	}
}
