// Stand-in for the Xamarin.Android runtime's Runtime. No Mono VM runs here: register binds each
// n_ native that a wrapper's __md_methods names, with that entry's JNI signature, through the
// native part (monoruntime.c, built into libmonoruntime by the build); a bound call reaches the
// managed side, one callback that the host sets, with the peer's managed type, the entry's
// handler name and the arguments, and the managed side's answer is the native's answer.
package mono.android;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
  /** The managed side: it answers each bound call. */
  public interface ManagedSide {
    Object invoke(String managedType, String handler, Object[] args);
  }

  private static final Map<Class<?>, Map<String, String>> handlers = new ConcurrentHashMap<>();
  private static volatile ManagedSide managedSide;

  static {
    System.loadLibrary("monoruntime");
  }

  private Runtime() {}

  public static void setManagedSide(ManagedSide side) {
    managedSide = side;
  }

  /** Each entry of methods is "n_name:JNI signature:handler:invoker", ended by a newline. */
  public static void register(String managedType, Class<?> type, String methods) {
    Map<String, String> handlerByNative = new HashMap<>();
    for (String entry : methods.split("\n")) {
      if (entry.isEmpty()) {
        continue;
      }
      String[] parts = entry.split(":", 4);
      bind(type, parts[0], parts[1]);
      handlerByNative.put(parts[0], parts[2]);
    }
    handlers.put(type, handlerByNative);
  }

  private static native void bind(Class<?> type, String name, String signature);

  /** Called by the native part; the bound n_ method that called it is the nearest native frame. */
  private static Object dispatch(Object peer, Object[] args) {
    StackWalker.StackFrame caller =
        StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
            .walk(frames -> frames.filter(StackWalker.StackFrame::isNativeMethod).findFirst())
            .orElseThrow();
    String handler = handlers.get(caller.getDeclaringClass()).get(caller.getMethodName());
    return managedSide.invoke(TypeManager.managedTypeOf(peer), handler, args);
  }

  private static boolean dispatchBoolean(Object peer, Object[] args) {
    return (Boolean) dispatch(peer, args);
  }
}
