// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, Inventory inventory) {
        this.menuType = menuType;
        // Every menu gets one result slot and 36 inventory slots here; Minecraft subclasses add
        // their own.
        slots.add(new Slot(new Container() {}, true));
        for (int i = 0; i < 36; i++) {
            slots.add(new Slot(inventory, false));
        }
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        return true;
    }
}
