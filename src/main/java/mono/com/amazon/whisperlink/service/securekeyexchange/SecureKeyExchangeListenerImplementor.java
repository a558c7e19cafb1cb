/*
 * Relays key-exchange results from Java to managed code. The static block registers the class with
 * the Mono runtime and binds the two native methods listed in __md_methods. The constructor
 * activates the managed peer only for exact instances. onError and onKeyAvailable each forward
 * their single argument to the matching native method and so to a managed handler.
 */
package mono.com.amazon.whisperlink.service.securekeyexchange;

import com.amazon.whisperlink.service.securekeyexchange.SecureKeyExchangeListener;

import mono.android.IGCUserPeer;

public class SecureKeyExchangeListenerImplementor
	implements
		IGCUserPeer,
		SecureKeyExchangeListener
{

	/**
	 * The $ in the onError signature marks the error type as nested in SecureKeyExchangeListener,
	 * matching the parameter type of n_onError.
	 */
	public static final String __md_methods = 
		"n_onError:(Lcom/amazon/whisperlink/service/securekeyexchange/SecureKeyExchangeListener$SecureKeyExchangeError;)V:GetOnError_Lcom_amazon_whisperlink_service_securekeyexchange_SecureKeyExchangeListener_SecureKeyExchangeError_Handler:Com.Amazon.Whisperlink.Service.Securekeyexchange.ISecureKeyExchangeListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"n_onKeyAvailable:(Ljava/lang/String;)V:GetOnKeyAvailable_Ljava_lang_String_Handler:Com.Amazon.Whisperlink.Service.Securekeyexchange.ISecureKeyExchangeListenerInvoker, AmazonFlingSDKXamarinBinding-WhisperPlay\n" +
		"";
	static {
		mono.android.Runtime.register ("Com.Amazon.Whisperlink.Service.Securekeyexchange.ISecureKeyExchangeListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", SecureKeyExchangeListenerImplementor.class, __md_methods);
	}


	public SecureKeyExchangeListenerImplementor ()
	{
		super ();
		if (getClass () == SecureKeyExchangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amazon.Whisperlink.Service.Securekeyexchange.ISecureKeyExchangeListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay", "", this, new java.lang.Object[] {  });
	}


	public void onError (com.amazon.whisperlink.service.securekeyexchange.SecureKeyExchangeListener.SecureKeyExchangeError p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.amazon.whisperlink.service.securekeyexchange.SecureKeyExchangeListener.SecureKeyExchangeError p0);


	/**
	 * No value check is made: the key string goes to the handler as received.
	 */
	public void onKeyAvailable (java.lang.String p0)
	{
		n_onKeyAvailable (p0);
	}

	private native void n_onKeyAvailable (java.lang.String p0);

	private java.util.ArrayList refList;
	/**
	 * Holds strong references, so added objects stay reachable from this peer until
	 * monodroidClearReferences runs.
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
