/*
 * Forwards service start and stop notifications to a managed peer, with both native methods bound
 * when the class loads and the peer activated in the constructor.
 */
package mono.com.amazon.whisperplay.hosting;

public class ServiceListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.hosting.ServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_serviceStarted:()V:GetServiceStartedHandler:Com.Amazon.Whisperplay.Hosting.IServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_serviceStopped:()V:GetServiceStoppedHandler:Com.Amazon.Whisperplay.Hosting.IServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Hosting.IServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", ServiceListenerImplementor.class, __md_methods);
	}


	public ServiceListenerImplementor ()
	{
		super ();
		// The check is false for subclasses, so the managed peer is activated here only for an
		// exact instance; the empty signature and argument array select a parameterless managed
		// constructor.
		if (getClass () == ServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Hosting.IServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void serviceStarted ()
	{
		n_serviceStarted ();
	}

	private native void n_serviceStarted ();


	public void serviceStopped ()
	{
		n_serviceStopped ();
	}

	private native void n_serviceStopped ();

	/**
	 * Stays null until the first monodroidAddReference call; clearing before that does nothing.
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
