/*
 * Forwards media transport callbacks (play, pause, stop, next, previous and seek) from Java to
 * managed code. Each public method calls a private native method, and the static block registers
 * those methods with the mono.android runtime. The constructor links each instance to its managed
 * peer, and refList holds objects that must stay reachable from it.
 */
package mono.com.amazon.whisperlink.media;

public class BaseMediaServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperlink.media.BaseMediaServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Every entry but the seek entry has signature "()V", meaning no arguments and a void
		// return. The seek entry's "(J)V" takes a single long.
		__md_methods = 
			"n_onNext:()V:GetOnNextHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onPause:()V:GetOnPauseHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onPlay:()V:GetOnPlayHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onPrev:()V:GetOnPrevHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onSeekTo:(J)V:GetOnSeekTo_JHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onStop:()V:GetOnStopHandler:Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", BaseMediaServiceListenerImplementor.class, __md_methods);
	}


	public BaseMediaServiceListenerImplementor ()
	{
		super ();
		// The exact-class check keeps a subclass instance from activating this managed type.
		if (getClass () == BaseMediaServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void onNext ()
	{
		n_onNext ();
	}

	private native void n_onNext ();


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onPlay ()
	{
		n_onPlay ();
	}

	private native void n_onPlay ();


	public void onPrev ()
	{
		n_onPrev ();
	}

	private native void n_onPrev ();


	public void onSeekTo (long p0)
	{
		// The long position is passed through unchanged, so any value, including negative ones,
		// reaches the handler.
		n_onSeekTo (p0);
	}

	private native void n_onSeekTo (long p0);


	public void onStop ()
	{
		n_onStop ();
	}

	private native void n_onStop ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holding the object in this list keeps it alive on the Java side until the list is
		// cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
