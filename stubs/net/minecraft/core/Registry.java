// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<ResourceLocation, List<T>> tags = new HashMap<>();

    public Registry(String name) {
        key = new ResourceKey<>(ResourceLocation.tryParse("root"), ResourceLocation.tryParse(name));
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        byKey.put(new ResourceKey<>(key.location(), id), value);
        ids.put(value, id);
        return value;
    }

    /** Replaces the tags with those of the data packs. */
    public void bindTags(Map<ResourceLocation, List<T>> bound) {
        tags.clear();
        tags.putAll(bound);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byKey.entrySet();
    }

    /**
     * Gives a plain list of holders built anew on each call, where the game returns a named
     * HolderSet.
     */
    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag.location()))
                .map(values -> values.stream().map(v -> (Holder<T>) () -> v).toList());
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byKey.get(new ResourceKey<>(key.location(), id)));
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }
}
