/*
 * Routes the discovery listener's refresh-complete and services-available callbacks to native
 * methods. The Mono runtime binds these through the table registered in the static block, after
 * the constructor activates the managed peer. refList keeps objects handed over by the runtime
 * reachable until monodroidClearReferences empties it.
 */
package mono.com.amazon.whisperplay.discovery;

public class DiscoveryManager_DiscoveryListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.discovery.DiscoveryManager.DiscoveryListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_refreshComplete:()V:GetRefreshCompleteHandler:Com.Amazon.Whisperplay.Discovery.IDiscoveryManagerDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_servicesAvailable:(Ljava/util/List;)V:GetServicesAvailable_Ljava_util_List_Handler:Com.Amazon.Whisperplay.Discovery.IDiscoveryManagerDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Discovery.IDiscoveryManagerDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", DiscoveryManager_DiscoveryListenerImplementor.class, __md_methods);
	}


	public DiscoveryManager_DiscoveryListenerImplementor ()
	{
		super ();
		// The exact-class check means only a direct instance activates this managed type; subclass
		// instances skip it.
		if (getClass () == DiscoveryManager_DiscoveryListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Discovery.IDiscoveryManagerDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void refreshComplete ()
	{
		n_refreshComplete ();
	}

	private native void n_refreshComplete ();


	public void servicesAvailable (java.util.List p0)
	{
		// The list reference is passed through as is, so a null or empty list reaches the native
		// handler unchanged.
		n_servicesAvailable (p0);
	}

	private native void n_servicesAvailable (java.util.List p0);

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
