// Stand-in for Minecraft's CraftingMenu, also the host's furnace and chest menus.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(MenuType<?> type, Inventory inventory) {
        super(type, inventory);
    }
}
