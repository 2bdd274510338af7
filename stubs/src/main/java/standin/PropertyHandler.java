// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.HorseInventory;

/**
 * A mob, a dropped item or a horse's inventory: each setX keeps its value under X, each getX or
 * isX gives it back (false, the first value of an enum, 0 or null until set). A mob stands in the
 * world at its location.
 */
public class PropertyHandler implements InvocationHandler {
    final Map<String, Object> properties = new TreeMap<>();
    private final Class<?> kind;
    private final StandInWorld world;
    private Location location;

    private PropertyHandler(Class<?> kind, StandInWorld world, Location location) {
        this.kind = kind;
        this.world = world;
        this.location = location;
    }

    static <T> T create(Class<T> kind, StandInWorld world, Location location) {
        PropertyHandler handler = new PropertyHandler(kind, world, location);
        for (Method method : kind.getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() == 0 && name.startsWith("is") && method.getReturnType() == boolean.class) {
                handler.properties.put(name.substring(2), false);
            } else if (method.getParameterCount() == 0 && name.startsWith("get") && method.getReturnType().isEnum()) {
                handler.properties.put(name.substring(3), method.getReturnType().getEnumConstants()[0]);
            }
        }
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, handler));
    }

    /** The properties of a mob, an item or an inventory made here. */
    static Map<String, Object> properties(Object proxy) {
        return ((PropertyHandler) Proxy.getInvocationHandler(proxy)).properties;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "getLocation":
                return location.clone();
            case "getWorld":
                return world;
            case "teleport":
                location = ((Location) args[0]).clone();
                return true;
            case "getNearbyEntities":
                return world.nearby((Entity) proxy, (double) args[0], (double) args[1], (double) args[2]);
            case "setAdult":
                // Only Baby changes here, so Age keeps its old value, while on the server setAdult
                // also resets the age of a baby.
                properties.put("Baby", false);
                return null;
            case "getInventory":
                return properties.computeIfAbsent("Inventory", k -> create(HorseInventory.class, world, null));
            case "equals":
                // Identity decides equality here, while the server compares entities by their
                // entity id.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return (location == null ? "" : kind.getSimpleName() + " at " + location + " ") + describe();
            default:
                break;
        }
        if (name.startsWith("set") && args != null && args.length == 1) {
            properties.put(name.substring(3), args[0]);
            return method.getReturnType() == boolean.class ? true : null;
        }
        Object value = properties.get(name.substring(name.startsWith("is") ? 2 : 3));
        // A spawned mob's Health therefore reads 0 until it is set, while the server gives a new
        // mob full health.
        if (value == null && method.getReturnType().isPrimitive()) {
            return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
        }
        return value;
    }

    private String describe() {
        StringBuilder text = new StringBuilder();
        properties.forEach((key, value) -> text.append(text.length() == 0 ? "" : ", ").append(key).append('=')
                .append(value instanceof org.bukkit.entity.Player ? ((org.bukkit.entity.Player) value).getName() : value));
        return "{" + text + "}";
    }
}
