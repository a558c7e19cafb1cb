/*
 * Bridges the ConnectionListener callback into a managed runtime: a static block registers the
 * native method table, the constructor activates the matching managed peer, and each connection
 * change is forwarded to a native method.
 */
package mono.com.urbanairship.util;


public class Network_ConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.util.Network.ConnectionListener
{
	public static final String __md_methods;
	static {
		// Each entry is newline-terminated, and the trailing empty string closes the list.
		__md_methods = 
			"n_onConnectionChanged:(Z)V:GetOnConnectionChanged_ZHandler:UrbanAirship.Util.Network/IConnectionListenerInvoker, AirshipBindings.Android.Core\n" +
			"";
		mono.android.Runtime.register ("UrbanAirship.Util.Network+IConnectionListenerImplementor, AirshipBindings.Android.Core", Network_ConnectionListenerImplementor.class, __md_methods);
	}


	public Network_ConnectionListenerImplementor ()
	{
		super ();
		// Subclasses skip this activation, so only a direct instance of this class triggers it
		// here.
		if (getClass () == Network_ConnectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("UrbanAirship.Util.Network+IConnectionListenerImplementor, AirshipBindings.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public void onConnectionChanged (boolean p0)
	{
		n_onConnectionChanged (p0);
	}

	private native void n_onConnectionChanged (boolean p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily on the first add, and it holds each object for as long as this
	 * instance lives or until it is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
