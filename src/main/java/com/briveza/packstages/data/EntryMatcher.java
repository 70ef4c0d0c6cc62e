/*
 * Turns stage file entry strings into an ordered set of elements of one registry. The first
 * character or a '*' picks the form: "@" selects every element in a namespace, "#" selects a tag's
 * members, a '*' runs a glob over full ids, and anything else is a single id. Entries that cannot
 * be parsed log a warning with the caller's where label and are skipped. Valid ids or tags that
 * are absent add nothing.
 */
package com.briveza.packstages.data;

import com.briveza.packstages.PackStages;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Collects registry elements from stage file entries: ids, #tags, @modid, wildcards. */
public final class EntryMatcher {

    private EntryMatcher() {}

    public static <T> Set<T> resolve(Registry<T> registry, Collection<String> entries, String where) {
        Set<T> out = new LinkedHashSet<>();
        for (String raw : entries) {
            String entry = raw.trim();
            // Blank entries are skipped without a warning.
            if (entry.isEmpty()) continue;
            if (entry.startsWith("@")) {
                String namespace = entry.substring(1);
                for (Map.Entry<ResourceKey<T>, T> e : registry.entrySet()) {
                    if (e.getKey().location().getNamespace().equals(namespace)) {
                        out.add(e.getValue());
                    }
                }
            } else if (entry.startsWith("#")) {
                ResourceLocation id = ResourceLocation.tryParse(entry.substring(1));
                if (id == null) { warn(where, entry); continue; }
                registry.getTag(TagKey.create(registry.key(), id))
                        .ifPresent(set -> set.forEach(h -> out.add(h.value())));
            } else if (entry.indexOf('*') >= 0) {
                Pattern pattern = glob(entry);
                for (Map.Entry<ResourceKey<T>, T> e : registry.entrySet()) {
                    // Matched against the full "namespace:path" id. For example, "*_ore" becomes
                    // the pattern minecraft:.*_ore, so minecraft:iron_ore matches but ores from
                    // other namespaces do not.
                    if (pattern.matcher(e.getKey().location().toString()).matches()) {
                        out.add(e.getValue());
                    }
                }
            } else {
                ResourceLocation id = ResourceLocation.tryParse(entry);
                if (id == null) { warn(where, entry); continue; }
                registry.getOptional(id).ifPresent(out::add);
            }
        }
        return out;
    }

    /** "*" matches any run of characters; without a namespace, minecraft: is implied. */
    private static Pattern glob(String entry) {
        // A colon anywhere in the entry counts as an explicit namespace.
        String full = entry.indexOf(':') >= 0 ? entry : "minecraft:" + entry;
        // The limit of -1 keeps trailing empty parts, so "stone*" splits into "minecraft:stone"
        // and "", and the pattern ends in ".*". Without it, the trailing star would be lost.
        String[] parts = full.split("\\*", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            regex.append(".*").append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(regex.toString());
    }

    private static void warn(String where, String entry) {
        PackStages.LOGGER.warn("[pack_stages] {}: '{}' is not a valid id, #tag, @modid or wildcard id", where, entry);
    }
}
