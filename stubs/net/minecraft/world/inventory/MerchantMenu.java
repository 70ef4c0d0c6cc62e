// Stand-in for Minecraft's MerchantMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MerchantMenu extends AbstractContainerMenu {
    /**
     * Minecraft takes a container id here, not a menu type.
     */
    public MerchantMenu(MenuType<?> type, Inventory inventory) {
        super(type, inventory);
    }
}
