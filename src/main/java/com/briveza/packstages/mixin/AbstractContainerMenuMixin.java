package com.briveza.packstages.mixin;

import com.briveza.packstages.CraftGate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins {@link CraftGate} to slot clicks: a refused click stops at the head of
 * {@code clicked}, and collecting all matching items skips a locked output.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void packStages$refuseClick(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        if (CraftGate.refuseClick((AbstractContainerMenu) (Object) this, slotId, clickType, player)) ci.cancel();
    }

    /** The pick-all loop of doClick asks this for every slot; the player is doClick's own argument. */
    @Redirect(method = "doClick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;"
            + "canTakeItemForPickAll(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/inventory/Slot;)Z"))
    private boolean packStages$pickAll(AbstractContainerMenu menu, ItemStack carried, Slot slot,
            int slotId, int button, ClickType clickType, Player player) {
        return !CraftGate.blocksPickAll(menu, slot, player) && menu.canTakeItemForPickAll(carried, slot);
    }
}
