package com.briveza.packstages;

import com.briveza.packstages.data.StageDefinition;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Crafting outcomes: output slots (slots outside the player inventory that refuse
 * placement of their own stack) refuse taking an item whose craft is locked for the
 * player. Anvil, grindstone, merchant and horse-inventory menus are left alone.
 */
public final class CraftGate {

    /**
     * Static utility; never instantiated.
     */
    private CraftGate() {}

    /**
     * Returns true when the click must be refused because it would take a locked
     * crafting output; only pickup, quick-move, swap and throw clicks are checked.
     */
    public static boolean refuseClick(AbstractContainerMenu menu, int slotId, ClickType clickType, Player player) {
        // Other click types pass unchecked here; collecting all matching items is covered by
        // blocksPickAll instead.
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE
                && clickType != ClickType.SWAP && clickType != ClickType.THROW) {
            return false;
        }
        // Ids outside the slot list (such as clicks outside any slot) are never refused, and get()
        // would throw on them.
        if (slotId < 0 || slotId >= menu.slots.size()) return false;
        Slot slot = menu.slots.get(slotId);
        var need = lockedOutput(menu, slot, player);
        if (need == null) return false;
        StageAccess.notifyLocked(player, "craft", slot.getItem().getHoverName(), need);
        return true;
    }

    /** Whether collecting all matching items must skip this slot because its output is locked. */
    public static boolean blocksPickAll(AbstractContainerMenu menu, Slot slot, Player player) {
        return lockedOutput(menu, slot, player) != null;
    }

    /** The stage locking this menu's output given its current contents, or null. */
    private static StageDefinition lockedOutput(AbstractContainerMenu menu, Slot slot, Player player) {
        // Slots backed by the player's inventory are never outputs, whichever menu shows them.
        if (slot.container instanceof Inventory) return null;
        if (menu instanceof AnvilMenu || menu instanceof GrindstoneMenu
                || menu instanceof MerchantMenu || menu instanceof HorseInventoryMenu) {
            // these menus are not gated here
            return null;
        }
        ItemStack result = slot.getItem();
        // A slot that refuses its own stack is treated as an output; an empty slot has nothing to
        // lock.
        if (result.isEmpty() || slot.mayPlace(result)) return null;
        return StageAccess.locks(player).missingForCraft(result.getItem(), StageAccess.stages(player));
    }
}
