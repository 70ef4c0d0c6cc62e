// Stand-in for Minecraft's GrindstoneMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends AbstractContainerMenu {
    /**
     * Minecraft takes a container id here, not a menu type.
     */
    public GrindstoneMenu(MenuType<?> type, Inventory inventory) {
        super(type, inventory);
    }
}
