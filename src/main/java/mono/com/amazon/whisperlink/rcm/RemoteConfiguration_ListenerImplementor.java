/*
 * Delivers configuration-update notifications from Java to managed code. Loading the class
 * registers it and its single native method with the Mono runtime, and the constructor activates
 * the managed peer. onConfigurationUpdated then hands its string to the native method, which is
 * bound to the managed handler.
 */
package mono.com.amazon.whisperlink.rcm;

import com.amazon.whisperlink.rcm.RemoteConfiguration;

import mono.android.IGCUserPeer;

public class RemoteConfiguration_ListenerImplementor
	implements
		IGCUserPeer,
		RemoteConfiguration.Listener
{

	public static final String __md_methods = 
		"n_onConfigurationUpdated:(Ljava/lang/String;)V:GetOnConfigurationUpdated_Ljava_lang_String_Handler:Com.Amazon.Whisperlink.Rcm.RemoteConfiguration/IListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Rcm.RemoteConfiguration+IListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", RemoteConfiguration_ListenerImplementor.class, __md_methods);
	}


	public RemoteConfiguration_ListenerImplementor ()
	{
		super ();
		if (getClass () == RemoteConfiguration_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Rcm.RemoteConfiguration+IListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The string, null included, reaches the managed handler unchanged.
	 */
	public void onConfigurationUpdated (java.lang.String p0)
	{
		n_onConfigurationUpdated (p0);
	}

	private native void n_onConfigurationUpdated (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves a never-created list null; otherwise it empties the list, so the held objects are no
	 * longer referenced from here.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
