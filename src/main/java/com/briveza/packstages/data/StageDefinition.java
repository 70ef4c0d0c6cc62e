package com.briveza.packstages.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

/**
 * One stage file: a named set of lock lists. The stage name is the dotted file
 * path below {@code data/<namespace>/pack_stages/stages/}.
 *
 * <p>All list entries may be plain ids, {@code #namespace:tag}, {@code @modid}
 * or wildcard ids; the expansion to concrete registry elements happens when the
 * definitions are indexed into {@link Locks}, never here.
 *
 * @param display    name shown for the stage; defaults to the stage name
 * @param items      lock crafting AND use of every element
 * @param craft      lock crafting but not use
 * @param use        lock only using the item
 * @param blocks     blocks locked by this stage
 * @param menus      menu types locked by this stage
 * @param jei        how JEI shows the item lock
 */
public record StageDefinition(
        String name,
        Optional<Component> display,
        List<String> items,
        List<String> craft,
        List<String> use,
        List<String> blocks,
        List<String> menus,
        JeiMode jei
) {

    /** Body of a stage file — the name comes from the path, not the JSON. */
    public static final MapCodec<StageDefinition> BODY = RecordCodecBuilder.mapCodec(i -> i.group(
            ComponentSerialization.CODEC.optionalFieldOf("display").forGetter(StageDefinition::display),
            Codec.STRING.listOf().optionalFieldOf("items", List.of()).forGetter(StageDefinition::items),
            Codec.STRING.listOf().optionalFieldOf("craft", List.of()).forGetter(StageDefinition::craft),
            Codec.STRING.listOf().optionalFieldOf("use", List.of()).forGetter(StageDefinition::use),
            Codec.STRING.listOf().optionalFieldOf("blocks", List.of()).forGetter(StageDefinition::blocks),
            Codec.STRING.listOf().optionalFieldOf("menus", List.of()).forGetter(StageDefinition::menus),
            JeiMode.CODEC.optionalFieldOf("jei", JeiMode.SHOW).forGetter(StageDefinition::jei)
    ).apply(i, (display, items, craft, use, blocks, menus, jei) ->
            new StageDefinition("", display, items, craft, use, blocks, menus, jei)));

    /** The full definition with the name attached. */
    public static final Codec<StageDefinition> NETWORK_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(StageDefinition::name),
            BODY.forGetter(d -> d)
    ).apply(i, (name, body) -> body.withName(name)));

    /**
     * Returns a copy with the name replaced. Loading attaches the path-derived name this way, and
     * so does network decoding.
     */
    public StageDefinition withName(String newName) {
        return new StageDefinition(newName, display, items, craft, use, blocks, menus, jei);
    }

    /** Another file defining the same stage: lock lists are additive, scalars are not duplicated. */
    public StageDefinition merge(StageDefinition other) {
        // This display wins when present, and this jei always wins. Lists are concatenated without
        // removing repeats: ["a"] + ["b","a"] gives ["a","b","a"]. Repeats are harmless because
        // resolved sets and Locks.add collapse them.
        return new StageDefinition(name,
                display.isPresent() ? display : other.display,
                concat(items, other.items),
                concat(craft, other.craft),
                concat(use, other.use),
                concat(blocks, other.blocks),
                concat(menus, other.menus),
                jei);
    }

    /** Never null. */
    public Component displayName() {
        // Falls back to the dotted stage name as literal text, for example "tier.one".
        return display.orElseGet(() -> Component.literal(name));
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        // The result is unmodifiable, like the lists produced by the codec defaults.
        return List.copyOf(out);
    }

    public enum JeiMode {
        /** The item is removed from JEI while the stage is missing. */
        HIDE,
        /** JEI shows the item as usual. */
        SHOW;

        /**
         * Parsing ignores case, so "HIDE" and "Hide" both work. Encoding always writes lower case,
         * so a round trip yields "hide".
         */
        public static final Codec<JeiMode> CODEC = Codec.STRING.comapFlatMap(
                s -> switch (s.toLowerCase(Locale.ROOT)) {
                    case "hide" -> DataResult.success(HIDE);
                    case "show" -> DataResult.success(SHOW);
                    // Any other value is an error, which the stages loader logs with the file id.
                    default -> DataResult.error(() -> "\"jei\" must be \"hide\" or \"show\", got \"" + s + "\"");
                },
                m -> m.name().toLowerCase(Locale.ROOT));
    }
}
