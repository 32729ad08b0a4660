/*
 * Registers a client screen factory for a menu type through a static registration method of
 * class_3929, reached by reflection. register locates that method and builds a dynamic proxy
 * implementing the method's second parameter type. It routes the proxy's calls to the caller's
 * Factory, then invokes the registration with the menu type and the proxy. Reflection failures
 * surface as IllegalStateException.
 */
package net.bratadex.bonecraft.client;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_3936;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class MenuScreenRegistration {
  private MenuScreenRegistration() {}

  public static <M extends class_1703, S extends class_437 & class_3936<M>>
      void register(class_3917<? extends M> type, Factory<M, S> factory) {
    try {
      Method registration = findRegistrationMethod();
      // The proxy must implement exactly the interface the registration method expects, so that
      // type is read from its second parameter instead of being named in source.
      Class<?> constructorType = registration.getParameterTypes()[1];
      // The vanilla screen provider interface is implemented through a proxy so that
      // both its factory method (3 arguments) and its open method (4 arguments) are handled.
      Object constructor =
          Proxy.newProxyInstance(
              constructorType.getClassLoader(),
              new Class<?>[] { constructorType },
              (proxy, method, arguments) -> {
                // Three arguments: the menu, the player's inventory and the title are forwarded
                // unchanged to the factory.
                if (arguments != null && arguments.length == 3) {
                  return factory.create(
                      (M) arguments[0], (class_1661) arguments[1], (class_2561) arguments[2]);
                }
                if (arguments != null && arguments.length == 4) {
                  // Four arguments: the title is argument 0, the class_310 instance argument 2 and
                  // an integer id argument 3. The menu is built from the id and the player's
                  // inventory and stored on the player's field_7512 before the screen is created
                  // and shown through method_1507.
                  class_310 client = (class_310) arguments[2];
                  M menu = type.method_17434((Integer) arguments[3], client.field_1724.method_31548());
                  client.field_1724.field_7512 = menu;
                  client.method_1507(
                      factory.create(menu, client.field_1724.method_31548(), (class_2561) arguments[0]));
                  return null;
                }
                // Any other method called on the proxy does nothing and returns null.
                return null;
              });
      // Needed because the registration method found by getDeclaredMethods need not be public.
      registration.setAccessible(true);
      registration.invoke(null, type, constructor);
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Unable to register a Bonecraft menu screen", exception);
    }
  }

  private static Method findRegistrationMethod() {
    // Returns the first declared static two-parameter method whose first parameter is class_3917
    // or a subtype; getDeclaredMethods has no set order, so this depends on only one method
    // matching.
    for (Method method : class_3929.class.getDeclaredMethods()) {
      if (!Modifier.isStatic(method.getModifiers())
          || method.getParameterCount() != 2
          || !class_3917.class.isAssignableFrom(method.getParameterTypes()[0])) {
        continue;
      }
      return method;
    }

    throw new IllegalStateException("Vanilla menu registration method was not found");
  }

  @FunctionalInterface
  @Environment(EnvType.CLIENT)
  public interface Factory<M extends class_1703, S extends class_437 & class_3936<M>> {
    S create(M menu, class_1661 inventory, class_2561 title);
  }
}
