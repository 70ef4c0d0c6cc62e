// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Registers only a handful of items, blocks and menus, a small part of the game's.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<Block> BLOCK = new Registry<>("block");
    public static final Registry<MenuType<?>> MENU = new Registry<>("menu");

    static {
        for (String id : List.of("stone", "stone_bricks", "cobblestone", "crafting_table", "furnace", "anvil", "chest")) {
            ITEM.register(ResourceLocation.tryParse(id), new BlockItem(BLOCK.register(ResourceLocation.tryParse(id), new Block())));
        }
        for (String id : List.of("diamond", "iron_pickaxe", "diamond_sword", "ender_pearl")) {
            ITEM.register(ResourceLocation.tryParse(id), new Item());
        }
        // Furnace and generic_9x3 build a CraftingMenu here, where the game gives them their own
        // menus.
        for (String id : List.of("crafting", "furnace", "generic_9x3")) {
            MENU.register(ResourceLocation.tryParse(id), new MenuType<>(CraftingMenu::new));
        }
        MENU.register(ResourceLocation.tryParse("anvil"), new MenuType<>(AnvilMenu::new));
        MENU.register(ResourceLocation.tryParse("grindstone"), new MenuType<>(GrindstoneMenu::new));
        MENU.register(ResourceLocation.tryParse("merchant"), new MenuType<>(MerchantMenu::new));
    }

    private BuiltInRegistries() {}
}
