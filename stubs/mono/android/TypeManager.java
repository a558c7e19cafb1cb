// Stand-in for the Xamarin.Android runtime's TypeManager. No Mono VM runs here: activating a
// Java peer records the managed type that stands behind it, and each bound call of that peer
// reaches the managed side under that type.
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class TypeManager {
  private static final Map<Object, String> managedTypes =
      Collections.synchronizedMap(new WeakHashMap<>());

  private TypeManager() {}

  public static void Activate(String typeName, String signature, Object instance, Object[] args) {
    managedTypes.put(instance, typeName);
  }

  static String managedTypeOf(Object instance) {
    return managedTypes.get(instance);
  }
}
