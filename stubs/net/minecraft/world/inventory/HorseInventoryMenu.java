// Stand-in for Minecraft's HorseInventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class HorseInventoryMenu extends AbstractContainerMenu {
    public HorseInventoryMenu(Inventory inventory) {
        // A null type makes getType throw, as in Minecraft.
        super(null, inventory);
    }
}
