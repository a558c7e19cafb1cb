/*
 * Lets managed code stand in as a Java EventListener: loading the class registers it with the Mono
 * runtime, the constructor creates the matching managed peer, and the reference list keeps Java
 * objects reachable for that peer.
 */
package mono.com.amazon.whisperlink.platform.listener;

import com.amazon.whisperlink.platform.listener.EventListener;

import mono.android.IGCUserPeer;

public class EventListenerImplementor
	implements
		IGCUserPeer,
		EventListener
{

	/**
	 * Empty, so registration binds no native methods for this class.
	 */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Platform.Listener.IEventListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", EventListenerImplementor.class, __md_methods);
	}


	public EventListenerImplementor ()
	{
		super ();
		if (getClass () == EventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Platform.Listener.IEventListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}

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
