/*
 * Bridges the media player status callback into managed code: loading the class binds its one
 * native method, the constructor creates the paired managed object, and onStatusChange hands each
 * status and long value to that object unchanged. A private list keeps Java objects reachable for
 * the managed side.
 */
package mono.com.amazon.whisperplay.fling.media.service;

public class CustomMediaPlayer_StatusListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.fling.media.service.CustomMediaPlayer.StatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry names a native method and its JNI signature, then the handler
		// and the managed type that implement it; the trailing empty string only closes the
		// concatenation.
		__md_methods = 
			"n_onStatusChange:(Lcom/amazon/whisperplay/fling/media/service/MediaPlayerStatus;J)V:GetOnStatusChange_Lcom_amazon_whisperplay_fling_media_service_MediaPlayerStatus_JHandler:Com.Amazon.Whisperplay.Fling.Media.Service.ICustomMediaPlayerStatusListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Fling.Media.Service.ICustomMediaPlayerStatusListenerImplementor, AmazonFlingSDKXamarinBinding", CustomMediaPlayer_StatusListenerImplementor.class, __md_methods);
	}


	public CustomMediaPlayer_StatusListenerImplementor ()
	{
		super ();
		if (getClass () == CustomMediaPlayer_StatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Fling.Media.Service.ICustomMediaPlayerStatusListenerImplementor, AmazonFlingSDKXamarinBinding", "", this, new java.lang.Object[] {  });
	}


	public void onStatusChange (com.amazon.whisperplay.fling.media.service.MediaPlayerStatus p0, long p1)
	{
		n_onStatusChange (p0, p1);
	}

	private native void n_onStatusChange (com.amazon.whisperplay.fling.media.service.MediaPlayerStatus p0, long p1);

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
