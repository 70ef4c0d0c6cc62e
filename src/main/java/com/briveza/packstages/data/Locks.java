package com.briveza.packstages.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The lock index built from the stage definitions. Callers drop it and build
 * a new one whenever the definitions change.
 *
 * <p>Within one stage:
 * <ul>
 *   <li>an item locked via {@code items} is locked for both crafting and use;</li>
 *   <li>one locked only via {@code craft} is locked for crafting but not for use;</li>
 *   <li>one locked only via {@code use} is locked for use but not for crafting.</li>
 * </ul>
 * Across stages the restrictions stack: the union of everything missing is what counts.
 */
public final class Locks {

    public static final Locks EMPTY = new Locks(List.of());

    private final Map<Item, List<StageDefinition>> craft = new HashMap<>();
    private final Map<Item, List<StageDefinition>> use = new HashMap<>();
    private final Map<Block, List<StageDefinition>> blocks = new HashMap<>();
    private final Map<MenuType<?>, List<StageDefinition>> menus = new HashMap<>();
    private final Map<Item, List<StageDefinition>> jeiHidden = new HashMap<>();

    /**
     * Entries are resolved against the built-in registries here. The index reflects their contents
     * at construction time.
     */
    public Locks(Collection<StageDefinition> definitions) {
        for (StageDefinition def : definitions) {
            String where = "stage " + def.name();
            // items is shorthand for both craft and use lock of every element.
            Set<Item> both = EntryMatcher.resolve(BuiltInRegistries.ITEM, def.items(), where);
            Set<Item> craftOnly = EntryMatcher.resolve(BuiltInRegistries.ITEM, def.craft(), where);
            Set<Item> useOnly = EntryMatcher.resolve(BuiltInRegistries.ITEM, def.use(), where);

            for (Item item : both) {
                add(craft, item, def);
                add(use, item, def);
            }
            craftOnly.forEach(item -> add(craft, item, def));
            useOnly.forEach(item -> add(use, item, def));
            EntryMatcher.resolve(BuiltInRegistries.BLOCK, def.blocks(), where)
                    .forEach(b -> add(blocks, b, def));
            EntryMatcher.resolve(BuiltInRegistries.MENU, def.menus(), where)
                    .forEach(m -> add(menus, m, def));

            // JEI hiding covers all three item lists, but not blocks or menus.
            if (def.jei() == StageDefinition.JeiMode.HIDE) {
                both.forEach(item -> add(jeiHidden, item, def));
                craftOnly.forEach(item -> add(jeiHidden, item, def));
                useOnly.forEach(item -> add(jeiHidden, item, def));
            }
        }
    }

    public boolean isEmpty() {
        // jeiHidden needs no check: every item in it was also added to craft or use.
        return craft.isEmpty() && use.isEmpty() && blocks.isEmpty() && menus.isEmpty();
    }

    /** First missing stage that locks crafting this item, or null. */
    public StageDefinition missingForCraft(Item item, Set<String> stages) {
        // "First" follows the order of the definitions passed in. That order decides which stage
        // is reported when several are missing.
        return firstMissing(craft.get(item), stages);
    }

    /** First missing stage that locks using this item, or null. */
    public StageDefinition missingForUse(Item item, Set<String> stages) {
        return firstMissing(use.get(item), stages);
    }

    public StageDefinition missingForBlock(Block block, Set<String> stages) {
        return firstMissing(blocks.get(block), stages);
    }

    public StageDefinition missingForMenu(MenuType<?> type, Set<String> stages) {
        return firstMissing(menus.get(type), stages);
    }

    /** All missing stages that lock this item or, for a block item, its block. */
    public List<StageDefinition> allMissing(Item item, Set<String> stages) {
        List<StageDefinition> out = new ArrayList<>();
        collect(out, craft.get(item), stages);
        collect(out, use.get(item), stages);
        if (item instanceof BlockItem blockItem) {
            collect(out, blocks.get(blockItem.getBlock()), stages);
        }
        return out;
    }

    /** Items JEI must not show for this player right now. */
    public Set<Item> jeiHidden(Set<String> stages) {
        Set<Item> out = new HashSet<>();
        jeiHidden.forEach((item, defs) -> {
            // An item stays hidden while any of its hiding stages is missing.
            if (firstMissing(defs, stages) != null) out.add(item);
        });
        return out;
    }

    private static StageDefinition firstMissing(List<StageDefinition> defs, Set<String> stages) {
        // No list means nothing locks this key.
        if (defs == null) return null;
        for (StageDefinition def : defs) {
            // A stage counts as missing when its name is not among the completed stages. With an
            // empty set, every listed stage is missing.
            if (!stages.contains(def.name())) return def;
        }
        return null;
    }

    private static void collect(List<StageDefinition> out, List<StageDefinition> defs, Set<String> stages) {
        if (defs == null) return;
        for (StageDefinition def : defs) {
            if (!stages.contains(def.name()) && !out.contains(def)) {
                out.add(def);
            }
        }
    }

    private static <K> void add(Map<K, List<StageDefinition>> map, K key, StageDefinition def) {
        // Most keys are locked by a single stage. The contains check keeps a stage listed once,
        // even when several entries or lists name the same element.
        List<StageDefinition> list = map.computeIfAbsent(key, k -> new ArrayList<>(1));
        if (!list.contains(def)) {
            list.add(def);
        }
    }
}
