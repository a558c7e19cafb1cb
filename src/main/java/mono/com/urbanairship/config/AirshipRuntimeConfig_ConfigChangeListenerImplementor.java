/*
 * Relays Airship runtime config-update callbacks from Java to a managed .NET listener. Loading the
 * class registers its single native method with the Mono runtime. Construction binds the instance
 * to its managed counterpart, and onConfigUpdated then forwards each call to the native entry
 * point.
 */
package mono.com.urbanairship.config;

public class AirshipRuntimeConfig_ConfigChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.config.AirshipRuntimeConfig.ConfigChangeListener
{

	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onConfigUpdated:()V:GetOnConfigUpdatedHandler:Com.Urbanairship.Config.AirshipRuntimeConfig/IConfigChangeListenerInvoker, Airship.Net.Android.Core\n" +
			"";
		mono.android.Runtime.register ("Com.Urbanairship.Config.AirshipRuntimeConfig+IConfigChangeListenerImplementor, Airship.Net.Android.Core", AirshipRuntimeConfig_ConfigChangeListenerImplementor.class, __md_methods);
	}


	public AirshipRuntimeConfig_ConfigChangeListenerImplementor ()
	{
		super ();
		// The exact-class check skips activation whenever a subclass is being constructed.
		if (getClass () == AirshipRuntimeConfig_ConfigChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Urbanairship.Config.AirshipRuntimeConfig+IConfigChangeListenerImplementor, Airship.Net.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public void onConfigUpdated ()
	{
		n_onConfigUpdated ();
	}

	private native void n_onConfigUpdated ();


	/**
	 * Created lazily on the first add; clearing empties the list but keeps the list object.
	 */
	private java.util.ArrayList refList;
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
