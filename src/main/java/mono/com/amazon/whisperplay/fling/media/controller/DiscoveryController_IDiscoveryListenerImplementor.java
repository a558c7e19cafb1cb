/*
 * Adapts the fling media controller's discovery listener so that discovery-failure,
 * player-discovered and player-lost events reach the Mono runtime. The static block registers
 * three native methods with their handlers, and the constructor activates the managed peer for
 * this exact class. Each public callback passes its RemoteMediaPlayer, or nothing, straight to its
 * n_ method. refList holds references the runtime asks this peer to keep reachable.
 */
package mono.com.amazon.whisperplay.fling.media.controller;

public class DiscoveryController_IDiscoveryListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperplay.fling.media.controller.DiscoveryController.IDiscoveryListener
{
	public static final String __md_methods;
	static {
		// Entries must match the native declarations below exactly: n_playerDiscovered takes one
		// RemoteMediaPlayer and returns void, as its descriptor (L...RemoteMediaPlayer;)V states.
		__md_methods = 
			"n_discoveryFailure:()V:GetDiscoveryFailureHandler:Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController/IDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"n_playerDiscovered:(Lcom/amazon/whisperplay/fling/media/controller/RemoteMediaPlayer;)V:GetPlayerDiscovered_Lcom_amazon_whisperplay_fling_media_controller_RemoteMediaPlayer_Handler:Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController/IDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"n_playerLost:(Lcom/amazon/whisperplay/fling/media/controller/RemoteMediaPlayer;)V:GetPlayerLost_Lcom_amazon_whisperplay_fling_media_controller_RemoteMediaPlayer_Handler:Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController/IDiscoveryListenerInvoker, AmazonFlingSDKXamarinBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController+IDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding", DiscoveryController_IDiscoveryListenerImplementor.class, __md_methods);
	}


	public DiscoveryController_IDiscoveryListenerImplementor ()
	{
		super ();
		if (getClass () == DiscoveryController_IDiscoveryListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController+IDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding", "", this, new java.lang.Object[] {  });
	}


	public void discoveryFailure ()
	{
		n_discoveryFailure ();
	}

	private native void n_discoveryFailure ();


	public void playerDiscovered (com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer p0)
	{
		// The same player object is forwarded unchanged, and playerLost does likewise, so the
		// managed handler sees the instance the controller passed.
		n_playerDiscovered (p0);
	}

	private native void n_playerDiscovered (com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer p0);


	public void playerLost (com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer p0)
	{
		n_playerLost (p0);
	}

	private native void n_playerLost (com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference allocates
		// none.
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
