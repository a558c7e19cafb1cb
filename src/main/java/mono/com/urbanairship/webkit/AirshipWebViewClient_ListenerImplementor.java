/*
 * Bridges three Airship web view client events, namely close requests, finished page loads and
 * load errors, from Java to a managed .NET listener. The static block registers all three native
 * methods with the Mono runtime. The constructor activates the managed peer. Each public callback
 * passes its arguments unchanged to its native counterpart, and onClose returns whatever boolean
 * the managed side produces. refList holds the objects passed to monodroidAddReference so they
 * stay reachable from Java until monodroidClearReferences empties it.
 */
package mono.com.urbanairship.webkit;

public class AirshipWebViewClient_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.webkit.AirshipWebViewClient.Listener
{

	public static final String __md_methods;
	static {
		// The JVM signature ending in Z declares n_onClose as returning boolean, while the two
		// entries ending in V return nothing.
		__md_methods = 
			"n_onClose:(Landroid/webkit/WebView;)Z:GetOnClose_Landroid_webkit_WebView_Handler:UrbanAirship.Webkit.AirshipWebViewClient/IListenerInvoker, Airship.Net.Android.Core\n" +
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler:UrbanAirship.Webkit.AirshipWebViewClient/IListenerInvoker, Airship.Net.Android.Core\n" +
			"n_onReceivedError:(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V:GetOnReceivedError_Landroid_webkit_WebView_Landroid_webkit_WebResourceRequest_Landroid_webkit_WebResourceError_Handler:UrbanAirship.Webkit.AirshipWebViewClient/IListenerInvoker, Airship.Net.Android.Core\n" +
			"";
		mono.android.Runtime.register ("UrbanAirship.Webkit.AirshipWebViewClient+IListenerImplementor, Airship.Net.Android.Core", AirshipWebViewClient_ListenerImplementor.class, __md_methods);
	}


	public AirshipWebViewClient_ListenerImplementor ()
	{
		super ();
		if (getClass () == AirshipWebViewClient_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("UrbanAirship.Webkit.AirshipWebViewClient+IListenerImplementor, Airship.Net.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public boolean onClose (android.webkit.WebView view)
	{
		// The result is returned unchanged from the native call, with no default applied on the
		// Java side.
		return n_onClose (view);
	}

	private native boolean n_onClose (android.webkit.WebView view);


	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);


	public void onReceivedError (android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error)
	{
		n_onReceivedError (view, request, error);
	}

	private native void n_onReceivedError (android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error);


	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is only created on first use, monodroidClearReferences checks it for
		// null before clearing.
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
