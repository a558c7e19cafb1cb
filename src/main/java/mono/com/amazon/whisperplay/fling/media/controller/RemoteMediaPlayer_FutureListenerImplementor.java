/*
 * Forwards the remote media player's futureIsNow callback, which carries a
 * java.util.concurrent.Future, to a native method. The Mono runtime binds that method to a managed
 * handler through the registered table. The constructor activates the managed peer only for this
 * exact class, and refList keeps runtime-supplied objects reachable until cleared.
 */
package mono.com.amazon.whisperplay.fling.media.controller;

public class RemoteMediaPlayer_FutureListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer.FutureListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_futureIsNow:(Ljava/util/concurrent/Future;)V:GetFutureIsNow_Ljava_util_concurrent_Future_Handler:Com.Amazon.Whisperplay.Fling.Media.Controller.IRemoteMediaPlayerFutureListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Fling.Media.Controller.IRemoteMediaPlayerFutureListenerImplementor, AmazonFlingSDKXamarinBinding", RemoteMediaPlayer_FutureListenerImplementor.class, __md_methods);
	}


	public RemoteMediaPlayer_FutureListenerImplementor ()
	{
		super ();
		if (getClass () == RemoteMediaPlayer_FutureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Fling.Media.Controller.IRemoteMediaPlayerFutureListenerImplementor, AmazonFlingSDKXamarinBinding", "", this, new java.lang.Object[] {  });
	}


	public void futureIsNow (java.util.concurrent.Future p0)
	{
		// The Future is passed on as received; this method neither waits on it nor reads its
		// result.
		n_futureIsNow (p0);
	}

	private native void n_futureIsNow (java.util.concurrent.Future p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing leaves the list allocated for later adds; with no prior add there is nothing to
		// clear.
		if (refList != null)
			refList.clear ();
	}
}
