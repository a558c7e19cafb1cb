/*
 * Bridges the platform listener's four connection callbacks into the Mono runtime. The static
 * block registers this class with a method table, and the constructor activates the managed peer.
 * Each public callback passes its argument straight to a matching native n_ method. refList lets
 * the runtime keep Java objects reachable from this peer until it clears them.
 */
package mono.com.amazon.whisperlink.services.android;

public class WhisperLinkPlatformListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperlink.services.android.WhisperLinkPlatformListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives the native name, JNI signature, handler getter and
		// invoker type with assembly; for example "(I)V" marks an int argument and a void return,
		// matching n_onConnectFailed(int).
		__md_methods = 
			"n_onConnectFailed:(I)V:GetOnConnectFailed_IHandler:Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onConnected:()V:GetOnConnectedHandler:Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onDisconnectFailed:(I)V:GetOnDisconnectFailed_IHandler:Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onDisconnected:()V:GetOnDisconnectedHandler:Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", WhisperLinkPlatformListenerImplementor.class, __md_methods);
	}


	public WhisperLinkPlatformListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed type named here; a subclass
		// instance fails this test and skips the call.
		if (getClass () == WhisperLinkPlatformListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void onConnectFailed (int p0)
	{
		n_onConnectFailed (p0);
	}

	private native void n_onConnectFailed (int p0);


	public void onConnected ()
	{
		n_onConnected ();
	}

	private native void n_onConnected ();


	public void onDisconnectFailed (int p0)
	{
		n_onDisconnectFailed (p0);
	}

	private native void n_onDisconnectFailed (int p0);


	public void onDisconnected ()
	{
		n_onDisconnected ();
	}

	private native void n_onDisconnected ();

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
