/*
 * Lets managed code handle device picker list events: each public callback passes its arguments
 * unchanged to a private native method that is bound to a managed handler. The static block
 * registers those native methods once, when the class is initialized, before any instance exists.
 * Each new instance is paired with its managed peer, and refList keeps Java objects reachable
 * while this peer holds them.
 */
package mono.com.amazon.whisperlink.devicepicker.android;

public class DeviceListListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amazon.whisperlink.devicepicker.android.DeviceListListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry has four colon-separated fields: the native method, its
		// JNI signature, the handler getter, and the assembly-qualified invoker type. For example,
		// "(Landroid/view/View;Z)V" takes a View and a boolean and returns void.
		__md_methods = 
			"n_onDeviceAvailabilityChanged:(Landroid/view/View;Z)V:GetOnDeviceAvailabilityChanged_Landroid_view_View_ZHandler:Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onDeviceDialogClose:(Landroid/view/View;Ljava/util/List;Ljava/util/List;)V:GetOnDeviceDialogClose_Landroid_view_View_Ljava_util_List_Ljava_util_List_Handler:Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onDeviceSelected:(Landroid/view/View;Lcom/amazon/whisperlink/service/Device;Ljava/lang/String;)V:GetOnDeviceSelected_Landroid_view_View_Lcom_amazon_whisperlink_service_Device_Ljava_lang_String_Handler:Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onDeviceUnselected:(Landroid/view/View;Lcom/amazon/whisperlink/service/Device;Ljava/lang/String;)V:GetOnDeviceUnselected_Landroid_view_View_Lcom_amazon_whisperlink_service_Device_Ljava_lang_String_Handler:Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"n_onPlayNow:(Landroid/view/View;)V:GetOnPlayNow_Landroid_view_View_Handler:Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
			"";
		// Binds every entry above to this class under the managed implementor's type name.
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", DeviceListListenerImplementor.class, __md_methods);
	}


	public DeviceListListenerImplementor ()
	{
		super ();
		// Only an object of exactly this class activates the managed implementor here, with an
		// empty constructor signature and no arguments; a subclass instance skips the call.
		if (getClass () == DeviceListListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void onDeviceAvailabilityChanged (android.view.View p0, boolean p1)
	{
		// Nothing is checked or converted on the Java side, so a null view reaches the native
		// handler as is.
		n_onDeviceAvailabilityChanged (p0, p1);
	}

	private native void n_onDeviceAvailabilityChanged (android.view.View p0, boolean p1);


	public void onDeviceDialogClose (android.view.View p0, java.util.List p1, java.util.List p2)
	{
		n_onDeviceDialogClose (p0, p1, p2);
	}

	private native void n_onDeviceDialogClose (android.view.View p0, java.util.List p1, java.util.List p2);


	public void onDeviceSelected (android.view.View p0, com.amazon.whisperlink.service.Device p1, java.lang.String p2)
	{
		n_onDeviceSelected (p0, p1, p2);
	}

	private native void n_onDeviceSelected (android.view.View p0, com.amazon.whisperlink.service.Device p1, java.lang.String p2);


	public void onDeviceUnselected (android.view.View p0, com.amazon.whisperlink.service.Device p1, java.lang.String p2)
	{
		n_onDeviceUnselected (p0, p1, p2);
	}

	private native void n_onDeviceUnselected (android.view.View p0, com.amazon.whisperlink.service.Device p1, java.lang.String p2);


	public void onPlayNow (android.view.View p0)
	{
		n_onPlayNow (p0);
	}

	private native void n_onPlayNow (android.view.View p0);

	/**
	 * Created on the first add and emptied only by monodroidClearReferences; every entry stays
	 * strongly reachable from this object until then.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Does nothing when no reference was ever added, because the list does not exist before
		// the first add.
		if (refList != null)
			refList.clear ();
	}
}
