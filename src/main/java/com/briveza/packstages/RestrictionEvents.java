package com.briveza.packstages;

import com.briveza.packstages.data.StageDefinition;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Gates block interaction, item use and menu opening against the player's stages.
 * Blocked interactions are cancelled with FAIL.
 */
public final class RestrictionEvents {

   private RestrictionEvents() {}

   /**
    * Right-click on a block: a locked block cancels the interaction unless the player is
    * sneaking, in which case only the block's use is denied; a locked held item has its
    * use denied.
    */
   @SubscribeEvent
   public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
      Player player = event.getEntity();
      // Looks up the clicked block, not the block placed against it.
      BlockState state = event.getLevel().getBlockState(event.getPos());
      var blockNeed = StageAccess.locks(player).missingForBlock(state.getBlock(), StageAccess.stages(player));
      if (blockNeed != null) {
         StageAccess.notifyLocked(player, "block", state.getBlock().getName(), blockNeed);
         // Sneaking still lets the held item act (for example placing against the locked block);
         // only the block's own use is denied.
         if (!player.isSecondaryUseActive()) {
            event.setCanceled(true);
            // FAIL plus cancel stops both block and item handling for this click.
            event.setCancellationResult(InteractionResult.FAIL);
            return;
         }
         // Sneaking: the block itself must still not be used.
         event.setUseBlock(TriState.FALSE);
      }
      ItemStack stack = event.getItemStack();
      var itemNeed = useNeed(player, stack);
      if (itemNeed != null) {
         event.setUseItem(TriState.FALSE);
         // One notice per click: a locked block already produced one, so the item notice is
         // skipped then.
         if (blockNeed == null) StageAccess.notifyLocked(player, "use", stack.getHoverName(), itemNeed);
      }
   }

   /** Item use without a targeted block. */
   @SubscribeEvent
   public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
      Player player = event.getEntity();
      var need = useNeed(player, event.getItemStack());
      if (need != null) {
         event.setCanceled(true);
         event.setCancellationResult(InteractionResult.FAIL);
         StageAccess.notifyLocked(player, "use", event.getItemStack().getHoverName(), need);
      }
   }

   /** Item use on an entity. */
   @SubscribeEvent
   public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
      Player player = event.getEntity();
      var need = useNeed(player, event.getItemStack());
      if (need != null) {
         event.setCanceled(true);
         event.setCancellationResult(InteractionResult.FAIL);
         StageAccess.notifyLocked(player, "use", event.getItemStack().getHoverName(), need);
      }
   }

   /** Item use on a specific position of an entity; cancelled silently. */
   @SubscribeEvent
   public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
      Player player = event.getEntity();
      // Silent here; the same click's notice, if any, comes from other handlers.
      if (useNeed(player, event.getItemStack()) != null) {
         event.setCanceled(true);
         event.setCancellationResult(InteractionResult.FAIL);
      }
   }

   /** Closes a just-opened menu whose type is locked for the player. */
   @SubscribeEvent
   public static void onContainerOpen(PlayerContainerEvent.Open event) {
      Player player = event.getEntity();
      AbstractContainerMenu menu = event.getContainer();
      // The player's own inventory is never gated, so it can always be opened.
      if (menu instanceof InventoryMenu) return;
      MenuType<?> type;
      // getType() throws rather than returning null for menus created without a type.
      try {
         type = menu.getType();
      } catch (UnsupportedOperationException e) {
         return; // Menus without a type cannot be locked.
      }
      var need = StageAccess.locks(player).missingForMenu(type, StageAccess.stages(player));
      if (need != null) {
         // The menu was already opened, so it has to be closed again here rather than prevented.
         player.closeContainer();
         ResourceLocation key = BuiltInRegistries.MENU.getKey(type);
         // "?" covers a type missing from the menu registry.
         StageAccess.notifyLocked(player, "menu", Component.literal(key == null ? "?" : key.toString()), need);
      }
   }

   private static StageDefinition useNeed(Player player, ItemStack stack) {
      // An empty hand is never locked.
      if (stack.isEmpty()) return null;
      return StageAccess.locks(player).missingForUse(stack.getItem(), StageAccess.stages(player));
   }
}
