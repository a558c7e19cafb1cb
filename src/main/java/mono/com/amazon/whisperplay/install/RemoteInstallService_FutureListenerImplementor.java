/*
 * Relays a Future-ready callback to managed code, registering its single native method when the
 * class loads and activating a managed peer in the constructor.
 */
package mono.com.amazon.whisperplay.install;

public class RemoteInstallService_FutureListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.install.RemoteInstallService.FutureListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_futureIsNow:(Ljava/util/concurrent/Future;)V:GetFutureIsNow_Ljava_util_concurrent_Future_Handler:Com.Amazon.Whisperplay.Install.IRemoteInstallServiceFutureListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Install.IRemoteInstallServiceFutureListenerImplementor, AmazonFlingSDKXamarinBinding", RemoteInstallService_FutureListenerImplementor.class, __md_methods);
	}


	public RemoteInstallService_FutureListenerImplementor ()
	{
		super ();
		if (getClass () == RemoteInstallService_FutureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Install.IRemoteInstallServiceFutureListenerImplementor, AmazonFlingSDKXamarinBinding", "", this, new java.lang.Object[] {  });
	}


	public void futureIsNow (java.util.concurrent.Future p0)
	{
		// The Future is handed over without being queried, so whether it has completed is left to
		// the managed handler.
		n_futureIsNow (p0);
	}

	private native void n_futureIsNow (java.util.concurrent.Future p0);

	/**
	 * Holds strong Java references so objects the managed peer depends on are not collected; it is
	 * created lazily and cleared in place, never set back to null.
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
