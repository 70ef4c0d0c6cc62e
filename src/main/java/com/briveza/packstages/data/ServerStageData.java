package com.briveza.packstages.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.briveza.packstages.PackStages;
import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * The loaded and merged stage definitions and the lock index on the server.
 */
public final class ServerStageData {

    private static final Gson GSON = new GsonBuilder().create();

    private static volatile Map<String, StageDefinition> definitions = Map.of();
    private static volatile Locks locks;

    private ServerStageData() {}

    public static Collection<StageDefinition> definitions() {
        return definitions.values();
    }

    public static StageDefinition definition(String name) {
        return definitions.get(name);
    }

    public static Locks locks() {
        Locks l = locks;
        if (l == null) {
            // Built lazily and cached until invalidate or a reload clears it.
            l = new Locks(definitions.values());
            locks = l;
        }
        return l;
    }

    public static void invalidate() {
        locks = null;
    }

    /** Drops the lock index and builds it again right away. */
    public static void rebuild() {
        invalidate();
        // Forces the build now rather than on the first locks() call.
        locks();
    }

    /** Datapack listener for {@code data/<namespace>/pack_stages/stages/**.json}. */
    public static final class StagesLoader extends SimpleJsonResourceReloadListener {

        private final HolderLookup.Provider registries;

        public StagesLoader(HolderLookup.Provider registries) {
            super(GSON, "pack_stages/stages");
            this.registries = registries;
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
            // Registry-aware ops, so codecs that refer to registry contents can resolve them while
            // parsing.
            RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
            Map<String, StageDefinition> out = new LinkedHashMap<>();
            files.forEach((id, json) -> {
                // The stage name is the file path with subdirectories dotted.
                String name = id.getPath().replace('/', '.');
                StageDefinition.BODY.codec().parse(ops, json)
                        .resultOrPartial(err -> PackStages.LOGGER.error("[pack_stages] stage file {}: {}", id, err))
                        .ifPresent(def -> out.merge(name, def.withName(name), (a, b) -> {
                            // a holds the files merged so far and b the new one. merge keeps a's
                            // present display and a's jei, so the winner depends on file iteration
                            // order.
                            if ((a.display().isPresent() && b.display().isPresent() && !a.display().equals(b.display()))
                                    || a.jei() != b.jei()) {
                                PackStages.LOGGER.warn("[pack_stages] stage {} is defined in several files with different "
                                        + "\"display\" or \"jei\"; which one wins is not fixed (latest: {})", name, id);
                            }
                            return a.merge(b);
                        }));
            });
            // Definitions are published before the index is dropped. Otherwise a locks() call in
            // between could rebuild from the old definitions and cache that result. The view keeps
            // the load order, which decides the first missing stage in Locks.
            ServerStageData.definitions = Collections.unmodifiableMap(out);
            invalidate();
            PackStages.LOGGER.info("[pack_stages] loaded {} stage definition(s)", out.size());
        }
    }
}
