// Stand-in for Minecraft's ResourceLocation: Minecraft can't be had here.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.ResourceLocationException;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    public static final char NAMESPACE_SEPARATOR = ':';
    /**
     * Minecraft's CODEC also calls stable() on this codec, and this one does not.
     */
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!isValidNamespace(namespace)) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!isValidPath(path)) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath(DEFAULT_NAMESPACE, path); }

    public static ResourceLocation parse(String id) { return bySeparator(id, NAMESPACE_SEPARATOR); }

    public static ResourceLocation bySeparator(String id, char sep) {
        int i = id.indexOf(sep);
        if (i >= 0) {
            String path = id.substring(i + 1);
            return i == 0 ? withDefaultNamespace(path) : fromNamespaceAndPath(id.substring(0, i), path);
        }
        return withDefaultNamespace(id);
    }

    public static ResourceLocation tryParse(String id) {
        if (id == null) return null;
        try {
            return parse(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    public static ResourceLocation tryBuild(String namespace, String path) {
        return isValidNamespace(namespace) && isValidPath(path) ? new ResourceLocation(namespace, path) : null;
    }

    public static DataResult<ResourceLocation> read(String id) {
        try {
            return DataResult.success(parse(id));
        } catch (ResourceLocationException e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }

    public static boolean isValidNamespace(String ns) {
        for (int i = 0; i < ns.length(); i++) {
            char c = ns.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static boolean isValidPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public String getNamespace() { return this.namespace; }
    public String getPath() { return this.path; }
    public ResourceLocation withPath(String path) { return fromNamespaceAndPath(this.namespace, path); }
    public ResourceLocation withPath(java.util.function.UnaryOperator<String> f) { return this.withPath(f.apply(this.path)); }
    public ResourceLocation withPrefix(String prefix) { return this.withPath(prefix + this.path); }
    public ResourceLocation withSuffix(String suffix) { return this.withPath(this.path + suffix); }
    public String toLanguageKey() { return this.namespace + "." + this.path; }
    public String toLanguageKey(String type) { return type + "." + this.toLanguageKey(); }
    public String toShortLanguageKey() { return this.namespace.equals(DEFAULT_NAMESPACE) ? this.path : this.toLanguageKey(); }
    public String toDebugFileName() { return this.toString().replace('/', '_').replace(':', '_'); }

    @Override public String toString() { return this.namespace + ":" + this.path; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation r && this.namespace.equals(r.namespace) && this.path.equals(r.path));
    }

    @Override public int hashCode() { return 31 * this.namespace.hashCode() + this.path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = this.path.compareTo(o.path);
        return c != 0 ? c : this.namespace.compareTo(o.namespace);
    }
}
