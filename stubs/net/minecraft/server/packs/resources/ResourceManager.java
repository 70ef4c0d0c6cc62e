// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's ResourceManager is an interface with no listJson; this stub walks pack folders on
 * disk instead.
 */
public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    /** Every data/NAMESPACE/DIRECTORY/**.json of the packs, by NAMESPACE:path-below-DIRECTORY-without-.json. */
    public Map<ResourceLocation, Path> listJson(String directory) {
        Map<ResourceLocation, Path> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            try (Stream<Path> files = Files.isDirectory(data) ? Files.walk(data) : Stream.empty()) {
                files.forEach(f -> {
                    String path = data.relativize(f).toString().replace('\\', '/');
                    int slash = path.indexOf('/');
                    if (slash > 0 && path.startsWith(directory + "/", slash + 1) && path.endsWith(".json")) {
                        out.put(ResourceLocation.fromNamespaceAndPath(path.substring(0, slash),
                                path.substring(slash + directory.length() + 2, path.length() - 5)), f);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
