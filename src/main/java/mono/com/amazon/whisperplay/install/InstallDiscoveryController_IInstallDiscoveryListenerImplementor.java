/*
 * Passes install-discovery events to managed code: discovery failures and each remote install
 * service found or lost. The static block registers the three native methods before any instance
 * exists, the constructor pairs the new object with a managed peer, and each public callback
 * forwards its argument unchanged to the matching native method. References added through
 * monodroidAddReference stay reachable from Java until monodroidClearReferences empties the list.
 */
package mono.com.amazon.whisperplay.install;

public class InstallDiscoveryController_IInstallDiscoveryListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.install.InstallDiscoveryController.IInstallDiscoveryListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_discoveryFailure:()V:GetDiscoveryFailureHandler:Com.Amazon.Whisperplay.Install.InstallDiscoveryController/IInstallDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"n_installServiceDiscovered:(Lcom/amazon/whisperplay/install/RemoteInstallService;)V:GetInstallServiceDiscovered_Lcom_amazon_whisperplay_install_RemoteInstallService_Handler:Com.Amazon.Whisperplay.Install.InstallDiscoveryController/IInstallDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"n_installServiceLost:(Lcom/amazon/whisperplay/install/RemoteInstallService;)V:GetInstallServiceLost_Lcom_amazon_whisperplay_install_RemoteInstallService_Handler:Com.Amazon.Whisperplay.Install.InstallDiscoveryController/IInstallDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"";
		// Registration runs once during class initialization, so it is complete before the
		// constructor or any callback can run; the first argument names the managed type this
		// class is bound to.
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Install.InstallDiscoveryController+IInstallDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding", InstallDiscoveryController_IInstallDiscoveryListenerImplementor.class, __md_methods);
	}


	public InstallDiscoveryController_IInstallDiscoveryListenerImplementor ()
	{
		super ();
		if (getClass () == InstallDiscoveryController_IInstallDiscoveryListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Install.InstallDiscoveryController+IInstallDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding", "", this, new java.lang.Object[] {  });
	}


	public void discoveryFailure ()
	{
		n_discoveryFailure ();
	}

	private native void n_discoveryFailure ();


	public void installServiceDiscovered (com.amazon.whisperplay.install.RemoteInstallService p0)
	{
		// A null service is passed through as is; this method neither checks nor keeps it.
		n_installServiceDiscovered (p0);
	}

	private native void n_installServiceDiscovered (com.amazon.whisperplay.install.RemoteInstallService p0);


	public void installServiceLost (com.amazon.whisperplay.install.RemoteInstallService p0)
	{
		n_installServiceLost (p0);
	}

	private native void n_installServiceLost (com.amazon.whisperplay.install.RemoteInstallService p0);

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
