// Stand-in for Minecraft's SimpleJsonResourceReloadListener.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** Reads every file, logging and skipping one that is not valid JSON, then applies what was read. */
    public final void reload(ResourceManager manager, ProfilerFiller profiler) {
        // Reads and applies at once on the calling thread, unlike Minecraft, which prepares
        // off-thread and applies afterwards.
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        manager.listJson(directory).forEach((id, path) -> {
            try {
                JsonElement json = gson.fromJson(Files.readString(path), JsonElement.class);
                if (json != null) {
                    files.put(id, json);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, path, e.getMessage());
            }
        });
        apply(files, manager, profiler);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);
}
