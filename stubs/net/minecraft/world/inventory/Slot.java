// Stand-in for Minecraft's Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final boolean result;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(Container container, boolean result) {
        this.container = container;
        this.result = result;
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack stack) {
        item = stack;
    }

    public boolean mayPlace(ItemStack stack) {
        // Ignores the stack; only the result flag decides.
        return !result;
    }
}
