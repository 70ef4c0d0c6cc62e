// Stand-in for Minecraft's AnvilMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends AbstractContainerMenu {
    /**
     * Minecraft takes a container id here, not a menu type.
     */
    public AnvilMenu(MenuType<?> type, Inventory inventory) {
        super(type, inventory);
    }
}
