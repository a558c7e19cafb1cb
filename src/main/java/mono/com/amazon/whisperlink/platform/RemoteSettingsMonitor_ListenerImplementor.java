/*
 * Delivers retrieved remote setting values to managed code. The single callback forwards its
 * namespace and two strings to a private native method registered by the static block.
 * Construction links the instance to its managed peer, and refList keeps added objects reachable.
 */
package mono.com.amazon.whisperlink.platform;

public class RemoteSettingsMonitor_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperlink.platform.RemoteSettingsMonitor.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// "$" in the signature is the JNI form of the nested Namespace class. The entry takes a
		// Namespace and two Strings and returns void.
		__md_methods = 
			"n_onValueRetrieved:(Lcom/amazon/whisperlink/platform/RemoteSettingsMonitor$Namespace;Ljava/lang/String;Ljava/lang/String;)V:GetOnValueRetrieved_Lcom_amazon_whisperlink_platform_RemoteSettingsMonitor_Namespace_Ljava_lang_String_Ljava_lang_String_Handler:Com.Amazon.Whisperlink.Platform.IRemoteSettingsMonitorListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Platform.IRemoteSettingsMonitorListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", RemoteSettingsMonitor_ListenerImplementor.class, __md_methods);
	}


	public RemoteSettingsMonitor_ListenerImplementor ()
	{
		super ();
		// Activation runs only for exactly this class, with no constructor arguments.
		if (getClass () == RemoteSettingsMonitor_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Platform.IRemoteSettingsMonitorListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void onValueRetrieved (com.amazon.whisperlink.platform.RemoteSettingsMonitor.Namespace p0, java.lang.String p1, java.lang.String p2)
	{
		// The namespace and both strings are forwarded without checks, including null values.
		n_onValueRetrieved (p0, p1, p2);
	}

	private native void n_onValueRetrieved (com.amazon.whisperlink.platform.RemoteSettingsMonitor.Namespace p0, java.lang.String p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing releases every held reference at once but keeps the list for later adds.
		if (refList != null)
			refList.clear ();
	}
}
