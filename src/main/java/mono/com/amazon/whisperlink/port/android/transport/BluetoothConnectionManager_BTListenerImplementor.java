/*
 * Forwards Bluetooth connection-manager callbacks from Java into managed code. Loading the class
 * registers it with the Mono runtime together with the method table in __md_methods, and the
 * constructor activates the matching managed instance. Each public callback passes its arguments
 * unchanged to a native method that the runtime binds to a managed handler. The reference list
 * holds Java objects that the managed side needs kept reachable until it is cleared.
 */
package mono.com.amazon.whisperlink.port.android.transport;

import com.amazon.whisperlink.port.android.transport.BluetoothConnectionManager;

import mono.android.IGCUserPeer;

public class BluetoothConnectionManager_BTListenerImplementor
	implements
		IGCUserPeer,
		BluetoothConnectionManager.BTListener
{

	/**
	 * Each newline-terminated entry gives the native name, JNI signature, handler getter, and
	 * invoker type with assembly. For example, (ZLandroid/bluetooth/BluetoothDevice;)V takes a
	 * boolean and a BluetoothDevice and returns void. The name and signature must match the native
	 * declaration below for the runtime to bind it.
	 */
	public static final String __md_methods = 
		"n_connected:(ZLandroid/bluetooth/BluetoothDevice;)V:GetConnected_ZLandroid_bluetooth_BluetoothDevice_Handler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_deviceFound:(Landroid/bluetooth/BluetoothDevice;)V:GetDeviceFound_Landroid_bluetooth_BluetoothDevice_Handler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_discoverableFinished:()V:GetDiscoverableFinishedHandler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_discoveryStarted:()V:GetDiscoveryStartedHandler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_discoveryStopped:()V:GetDiscoveryStoppedHandler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_setEnabled:(Z)V:GetSetEnabled_ZHandler:Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager/IBTListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager+IBTListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", BluetoothConnectionManager_BTListenerImplementor.class, __md_methods);
	}


	public BluetoothConnectionManager_BTListenerImplementor ()
	{
		super ();
		// Only a direct instance of this class activates the managed type here; a subclass
		// instance skips this call.
		if (getClass () == BluetoothConnectionManager_BTListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager+IBTListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Passes the flag and the device straight through, without checking either for null.
	 */
	public void connected (boolean p0, android.bluetooth.BluetoothDevice p1)
	{
		n_connected (p0, p1);
	}

	private native void n_connected (boolean p0, android.bluetooth.BluetoothDevice p1);


	public void deviceFound (android.bluetooth.BluetoothDevice p0)
	{
		n_deviceFound (p0);
	}

	private native void n_deviceFound (android.bluetooth.BluetoothDevice p0);


	public void discoverableFinished ()
	{
		n_discoverableFinished ();
	}

	private native void n_discoverableFinished ();


	public void discoveryStarted ()
	{
		n_discoveryStarted ();
	}

	private native void n_discoveryStarted ();


	public void discoveryStopped ()
	{
		n_discoveryStopped ();
	}

	private native void n_discoveryStopped ();


	public void setEnabled (boolean p0)
	{
		n_setEnabled (p0);
	}

	private native void n_setEnabled (boolean p0);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use. Duplicates are kept, so the same object may be held more than
	 * once.
	 */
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
