/*
 * Reports abnormal start and abnormal stop events to managed code. Each callback forwards to a
 * private native method that the static block registers with the runtime. Instances are paired
 * with their managed peer on construction.
 */
package mono.com.amazon.whisperlink.platform;

public class AndroidPlatformContext_LifecycleListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperlink.platform.AndroidPlatformContext.LifecycleListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both entries take no arguments and return void. Each names the same nested invoker type
		// that supplies its handler.
		__md_methods = 
			"n_abnormalStart:()V:GetAbnormalStartHandler:Com.Amazon.Whisperlink.Platform.AndroidPlatformContext/ILifecycleListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_abnormalStop:()V:GetAbnormalStopHandler:Com.Amazon.Whisperlink.Platform.AndroidPlatformContext/ILifecycleListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Platform.AndroidPlatformContext+ILifecycleListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", AndroidPlatformContext_LifecycleListenerImplementor.class, __md_methods);
	}


	public AndroidPlatformContext_LifecycleListenerImplementor ()
	{
		super ();
		// A subclass instance skips activation of this managed type.
		if (getClass () == AndroidPlatformContext_LifecycleListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Platform.AndroidPlatformContext+ILifecycleListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void abnormalStart ()
	{
		n_abnormalStart ();
	}

	private native void n_abnormalStart ();


	public void abnormalStop ()
	{
		n_abnormalStop ();
	}

	private native void n_abnormalStop ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is allocated lazily, and duplicate adds are kept as separate entries.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
