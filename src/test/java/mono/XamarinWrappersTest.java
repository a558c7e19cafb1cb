/*
 * Checks the Xamarin wrapper classes by reflection. For each wrapper in WRAPPERS, every method of
 * its SDK interface is invoked with built arguments. The call recorded by a managed-side hook must
 * name the wrapper's managed type, the expected handler name and the same arguments. setUp
 * installs the hook, which records into managedCalls and answers true. sdkCallbacks picks the
 * methods, handlerOf builds the expected handler name, and argumentOf builds one value per
 * parameter type.
 */
package mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mono.android.IGCUserPeer;
import mono.android.Runtime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each Xamarin wrapper hands each SDK callback to its managed peer, as the SDK would call it. */
@RunWith(RobolectricTestRunner.class)
public class XamarinWrappersTest {
  /** Each wrapper with the managed type that it activates. */
  private static final Object[][] WRAPPERS = {
        {
          mono.com.amazon.whisperlink.devicepicker.android.DeviceListListenerImplementor.class,
          "Com.Amazon.Whisperlink.Devicepicker.Android.IDeviceListListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.media.BaseMediaServiceListenerImplementor.class,
          "Com.Amazon.Whisperlink.Media.IBaseMediaServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.platform.AndroidPlatformContext_LifecycleListenerImplementor.class,
          "Com.Amazon.Whisperlink.Platform.AndroidPlatformContext+ILifecycleListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.platform.RemoteSettingsMonitor_ListenerImplementor.class,
          "Com.Amazon.Whisperlink.Platform.IRemoteSettingsMonitorListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.platform.listener.EventListenerImplementor.class,
          "Com.Amazon.Whisperlink.Platform.Listener.IEventListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.port.android.transport.BluetoothConnectionManager_BTListenerImplementor.class,
          "Com.Amazon.Whisperlink.Port.Android.Transport.BluetoothConnectionManager+IBTListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.rcm.RemoteConfiguration_ListenerImplementor.class,
          "Com.Amazon.Whisperlink.Rcm.RemoteConfiguration+IListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.service.securekeyexchange.SecureKeyExchangeListenerImplementor.class,
          "Com.Amazon.Whisperlink.Service.Securekeyexchange.ISecureKeyExchangeListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperlink.services.android.WhisperLinkPlatformListenerImplementor.class,
          "Com.Amazon.Whisperlink.Services.Android.IWhisperLinkPlatformListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperplay.discovery.DiscoveryManager_DiscoveryListenerImplementor.class,
          "Com.Amazon.Whisperplay.Discovery.IDiscoveryManagerDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperplay.fling.media.controller.DiscoveryController_IDiscoveryListenerImplementor.class,
          "Com.Amazon.Whisperplay.Fling.Media.Controller.DiscoveryController+IDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding"
        },
        {
          mono.com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer_FutureListenerImplementor.class,
          "Com.Amazon.Whisperplay.Fling.Media.Controller.IRemoteMediaPlayerFutureListenerImplementor, AmazonFlingSDKXamarinBinding"
        },
        {
          mono.com.amazon.whisperplay.fling.media.service.CustomMediaPlayer_StatusListenerImplementor.class,
          "Com.Amazon.Whisperplay.Fling.Media.Service.ICustomMediaPlayerStatusListenerImplementor, AmazonFlingSDKXamarinBinding"
        },
        {
          mono.com.amazon.whisperplay.hosting.ServiceListenerImplementor.class,
          "Com.Amazon.Whisperplay.Hosting.IServiceListenerImplementor, AmazonFlingSDKXamarinBinding-WhisperPlay"
        },
        {
          mono.com.amazon.whisperplay.install.InstallDiscoveryController_IInstallDiscoveryListenerImplementor.class,
          "Com.Amazon.Whisperplay.Install.InstallDiscoveryController+IInstallDiscoveryListenerImplementor, AmazonFlingSDKXamarinBinding"
        },
        {
          mono.com.amazon.whisperplay.install.RemoteInstallService_FutureListenerImplementor.class,
          "Com.Amazon.Whisperplay.Install.IRemoteInstallServiceFutureListenerImplementor, AmazonFlingSDKXamarinBinding"
        },
        {
          mono.com.urbanairship.PreferenceDataStore_PreferenceChangeListenerImplementor.class,
          "UrbanAirship.PreferenceDataStore+IPreferenceChangeListenerImplementor, Airship.Net.Android.Core"
        },
        {
          mono.com.urbanairship.PrivacyManager_ListenerImplementor.class,
          "UrbanAirship.PrivacyManager+IListenerImplementor, Airship.Net.Android.Core"
        },
        {
          mono.com.urbanairship.analytics.Analytics_EventListenerImplementor.class,
          "UrbanAirship.Analytics.AnalyticsClass+IEventListenerImplementor, Airship.Net.Android.Core"
        },
        {
          mono.com.urbanairship.config.AirshipRuntimeConfig_ConfigChangeListenerImplementor.class,
          "Com.Urbanairship.Config.AirshipRuntimeConfig+IConfigChangeListenerImplementor, Airship.Net.Android.Core"
        },
        {
          mono.com.urbanairship.util.Network_ConnectionListenerImplementor.class,
          "UrbanAirship.Util.Network+IConnectionListenerImplementor, AirshipBindings.Android.Core"
        },
        {
          mono.com.urbanairship.webkit.AirshipWebViewClient_ListenerImplementor.class,
          "UrbanAirship.Webkit.AirshipWebViewClient+IListenerImplementor, Airship.Net.Android.Core"
        },
  };

  /**
   * Each recorded call as [managed type, handler name, argument list].
   */
  private final List<List<Object>> managedCalls = new ArrayList<>();
  /**
   * Robolectric's application, used to build View and Bluetooth arguments.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // Installed before each test, so every wrapper call the test makes is recorded.
    Runtime.setManagedSide(
        (managedType, handler, args) -> {
          // Arrays.asList(args) makes the recorded arguments compare element by element with the
          // expected list.
          managedCalls.add(Arrays.asList(managedType, handler, Arrays.asList(args)));
          // This true is what each boolean callback must hand back, checked below.
          return true;
        });
  }

  @Test
  public void eachCallbackReachesTheActivatedManagedPeer() throws Exception {
    // Counts the invoked callbacks over all 22 wrappers. The total is pinned at 48 below, so a
    // wrapper that gains or loses a method fails the test.
    int callbacks = 0;
    for (Object[] wrapper : WRAPPERS) {
      Class<?> type = (Class<?>) wrapper[0];
      // Each wrapper needs a public no-argument constructor; one instance serves all of its
      // callbacks.
      Object peer = type.getConstructor().newInstance();
      for (Method callback : sdkCallbacks(type)) {
        Object[] args = Arrays.stream(callback.getParameterTypes()).map(this::argumentOf).toArray();
        // Clearing here drops anything recorded earlier, including anything from constructing the
        // peer, so the list holds this callback's calls only.
        managedCalls.clear();

        Object answer = callback.invoke(peer, args);

        // Exactly one managed call is expected: the wrapper's managed type, handlerOf's name, and
        // the very arguments passed. For example, onConnectionChanged(true) on the network
        // listener wrapper must record GetOnConnectionChanged_ZHandler with [true].
        assertEquals(
            List.of(Arrays.asList(wrapper[1], handlerOf(callback), Arrays.asList(args))),
            managedCalls);
        // Boolean callbacks must return the hook's true; invoke returns null for void callbacks,
        // and those are not checked.
        if (callback.getReturnType() == boolean.class) {
          assertEquals(true, answer);
        }
        callbacks++;
      }
    }
    assertEquals(48, callbacks);
  }

  @Test
  public void aSubclassLeavesActivationToItsOwnConstructor() {
    // An anonymous subclass of the network listener wrapper, built through the wrapper's own
    // constructor.
    Object peer =
        new mono.com.urbanairship.util.Network_ConnectionListenerImplementor() {};

    ((com.urbanairship.util.Network.ConnectionListener) peer).onConnectionChanged(false);

    // The first recorded entry is the callback itself, so construction recorded nothing; its
    // managed type is null, unlike the wrapper's entry in WRAPPERS, while the handler name is
    // unchanged.
    assertNull(managedCalls.get(0).get(0));
    assertEquals("GetOnConnectionChanged_ZHandler", managedCalls.get(0).get(1));
  }

  /** The methods of the SDK interfaces that the wrapper implements. */
  private static List<Method> sdkCallbacks(Class<?> type) {
    List<Method> callbacks = new ArrayList<>();
    // Every interface except IGCUserPeer counts as an SDK interface; getMethods on an interface
    // also returns methods inherited from its superinterfaces.
    for (Class<?> sdkInterface : type.getInterfaces()) {
      if (sdkInterface != IGCUserPeer.class) {
        callbacks.addAll(Arrays.asList(sdkInterface.getMethods()));
      }
    }
    // Each wrapper must implement exactly two interfaces; a failure is labelled with the wrapper's
    // class name.
    assertTrue(type.getName(), type.getInterfaces().length == 2);
    return callbacks;
  }

  /** Xamarin's handler name: Get, the method, its JNI parameter types mangled, Handler. */
  private static String handlerOf(Method callback) {
    StringBuilder parameters = new StringBuilder();
    for (Class<?> type : callback.getParameterTypes()) {
      parameters.append(
          type == boolean.class ? "Z"
              : type == int.class ? "I"
              : type == long.class ? "J"
              : "L" + type.getName().replace('.', '_').replace('$', '_') + "_");
    }
    String name = callback.getName();
    // For example, onSeekTo(long) gives GetOnSeekTo_JHandler; a method without parameters gets no
    // underscore: Get, the capitalised name, then Handler.
    return "Get"
        + Character.toUpperCase(name.charAt(0))
        + name.substring(1)
        + (parameters.length() == 0 ? "" : "_" + parameters)
        + "Handler";
  }

  /** A distinct, real value of each parameter type. */
  private Object argumentOf(Class<?> type) {
    try {
      // Fixed values for the simple types; each equals itself, so the recorded arguments match the
      // ones passed.
      if (type == boolean.class) {
        return true;
      } else if (type == int.class) {
        return 7;
      } else if (type == long.class) {
        return 42L;
      } else if (type == String.class) {
        return "value";
      } else if (type == List.class) {
        return List.of("item");
      } else if (View.class.isAssignableFrom(type)) {
        // Views are built through their Context constructor, so a View parameter type needs one.
        return type.getConstructor(Context.class).newInstance(context);
      } else if (type == BluetoothDevice.class) {
        // A remote device from the application's Bluetooth adapter, at a fixed hardware address.
        return context
            .getSystemService(BluetoothManager.class)
            .getAdapter()
            .getRemoteDevice("00:11:22:33:44:55");
      } else if (type == WebResourceError.class) {
        // WebResourceError is abstract, so an anonymous subclass supplies a timeout code and a
        // description.
        return new WebResourceError() {
          @Override
          public int getErrorCode() {
            return android.webkit.WebViewClient.ERROR_TIMEOUT;
          }

          @Override
          public CharSequence getDescription() {
            return "timeout";
          }
        };
      } else if (type.isInterface()) {
        // Any other interface gets a dynamic proxy. equals is identity and hashCode is the
        // identity hash, so the recorded argument equals the one passed. Every other method
        // answers the interface's simple name.
        return Proxy.newProxyInstance(
            type.getClassLoader(),
            new Class<?>[] {type},
            (proxy, method, args) ->
                switch (method.getName()) {
                  case "equals" -> proxy == args[0];
                  case "hashCode" -> System.identityHashCode(proxy);
                  default -> type.getSimpleName();
                });
      }
      // Any other type must be a concrete class; it is built through its no-argument constructor,
      // which is made accessible even if it is not public.
      assertTrue(type.getName(), !Modifier.isAbstract(type.getModifiers()));
      Constructor<?> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (ReflectiveOperationException e) {
      // A reflection failure becomes an AssertionError that names the type, so the test fails with
      // that type named.
      throw new AssertionError(type.getName(), e);
    }
  }
}
