/*
 * Receives Airship analytics event-added callbacks in Java and passes each one to a managed .NET
 * listener through a native method. The static block registers the class and its method table with
 * the Mono runtime when the class loads, before any instance exists. The constructor then binds
 * each new object to its managed peer, and refList keeps added objects reachable from Java until
 * they are cleared.
 */
package mono.com.urbanairship.analytics;

public class Analytics_EventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.urbanairship.analytics.Analytics.EventListener
{

	public static final String __md_methods;
	static {
		// Each entry holds the native method name, its JVM signature, the managed handler getter
		// and the invoker type, separated by colons and ended by a newline.
		__md_methods = 
			"n_onEventAdded:(Lcom/urbanairship/analytics/Event;Ljava/lang/String;)V:GetOnEventAdded_Lcom_urbanairship_analytics_Event_Ljava_lang_String_Handler:UrbanAirship.Analytics.AnalyticsClass/IEventListenerInvoker, Airship.Net.Android.Core\n" +
			"";
		mono.android.Runtime.register ("UrbanAirship.Analytics.AnalyticsClass+IEventListenerImplementor, Airship.Net.Android.Core", Analytics_EventListenerImplementor.class, __md_methods);
	}


	public Analytics_EventListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is built, so a subclass instance skips this
		// call.
		if (getClass () == Analytics_EventListenerImplementor.class)
			mono.android.TypeManager.Activate ("UrbanAirship.Analytics.AnalyticsClass+IEventListenerImplementor, Airship.Net.Android.Core", "", this, new java.lang.Object[] {  });
	}


	public void onEventAdded (com.urbanairship.analytics.Event event, java.lang.String value)
	{
		n_onEventAdded (event, value);
	}

	private native void n_onEventAdded (com.urbanairship.analytics.Event event, java.lang.String value);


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
