/*
 * Tests how stage locks refuse blocks, item use, entity interaction, menus and crafting outputs
 * for a player who lacks a stage. Setup defines three stages. smith (shown as Smithing) locks the
 * anvil block, items in #d:gems, use of ender_pearl, crafting of iron_pickaxe and the anvil menu.
 * tier.a locks blocks matching stone_* and use of @minecraft plus a malformed entry, and tier.b
 * locks menus in #d:work. Alice starts with tier.a and tier.b but not smith, and expected output
 * is compared against what run prints.
 */
package com.briveza.packstages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.packstages.data.Locks;
import com.briveza.packstages.data.ServerStageData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LocksTest extends HostTest {
    ServerPlayer alice;

    @BeforeEach
    void smithing() throws IOException {
        start("d/pack_stages/stages/smith.json", "{\"display\": \"Smithing\", \"blocks\": [\"anvil\"], \"items\": [\"#d:gems\"],"
                        + " \"use\": [\"ender_pearl\"], \"craft\": [\"iron_pickaxe\"], \"menus\": [\"anvil\"]}",
                "d/pack_stages/stages/tier/a.json", "{\"blocks\": [\"stone_*\"], \"use\": [\"@minecraft\", \"Not An Id\"]}",
                "d/pack_stages/stages/tier/b.json", "{\"menus\": [\"#d:work\"]}",
                "d/tags/item/gems.json", "{\"values\": [\"minecraft:diamond\"]}",
                "d/tags/menu/work.json", "{\"values\": [\"minecraft:crafting\"]}");
        run("login alice", "pack_stages add alice tier.a", "pack_stages add alice tier.b");
        alice = server.players.get("alice");
    }

    /** The action-bar notice of a refusal, after the cooldown of the last one. */
    String notice(String what, String stage) {
        // Java evaluates notice before run inside each assertEquals, so the clock moves 20 ticks
        // past the cooldown before the refusal that should print this line.
        server.level.setGameTime(server.level.getGameTime() + 20);
        return "[alice action bar] You cannot " + what + " yet: it needs the stage " + stage + "\n";
    }

    @Test
    void blockClicksAndNotices() {
        // The bare anvil click is refused with FAIL and prints a notice. The sneaking click with
        // cobblestone prints none and uses the item but not the block.
        assertEquals(notice("use block.minecraft.anvil", "Smithing") + "alice was refused: FAIL\n"
                + "alice used the block: false, the item: true\n", run("click alice anvil", "click alice anvil cobblestone sneak"));
        // Diamond is in #d:gems, so clicking stone with it keeps the block use but refuses the
        // item.
        assertEquals(notice("use item.minecraft.diamond", "Smithing") + "alice used the block: true, the item: false\n",
                run("click alice stone diamond"));
        assertEquals(notice("use block.minecraft.anvil", "Smithing") + "alice used the block: false, the item: false\n",
                run("click alice anvil diamond sneak"));
        // Logging out and in again does not lift the lock; the same refusal follows.
        assertEquals("alice left the game\nalice joined the game\n" + notice("use block.minecraft.anvil", "Smithing")
                + "alice was refused: FAIL\n", run("logout alice", "login alice", "click alice anvil"));
    }

    @Test
    void itemUseAndMenus() {
        // Use of ender_pearl is refused for smith. iron_pickaxe is locked only for crafting, so it
        // can still be used.
        assertEquals(notice("use item.minecraft.ender_pearl", "Smithing") + "alice was refused: FAIL\nalice used iron_pickaxe\n",
                run("use alice ender_pearl", "use alice iron_pickaxe"));
        // Entity interaction holding diamond is refused: EntityInteract gets FAIL as its result
        // and EntityInteractSpecific is cancelled. An empty hand is not refused.
        var entity = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(alice, new ItemStack(item("diamond"))));
        assertEquals(InteractionResult.FAIL, entity.getCancellationResult());
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(alice, new ItemStack(item("diamond")))).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(alice, ItemStack.EMPTY)).isCanceled());
        // The anvil menu is refused and closed; crafting opens because alice holds tier.b.
        assertEquals(notice("open minecraft:anvil", "Smithing") + "alice had to close anvil\nalice opened crafting\n",
                run("open alice anvil", "open alice crafting"));
    }

    @Test
    void craftGateRefusesTakingLockedOutputs() {
        // Builds the inventory menu, a horse menu and registry menus for crafting, anvil,
        // grindstone and merchant, then puts the craft-locked iron_pickaxe in every slot.
        List<AbstractContainerMenu> menus = new ArrayList<>(List.of(alice.inventoryMenu, new HorseInventoryMenu(alice.getInventory())));
        for (String id : List.of("crafting", "anvil", "grindstone", "merchant")) {
            menus.add(BuiltInRegistries.MENU.getOptional(ResourceLocation.tryParse(id)).orElseThrow().create(alice.getInventory()));
        }
        menus.forEach(menu -> menu.slots.forEach(slot -> slot.set(new ItemStack(item("iron_pickaxe")))));
        for (ClickType type : ClickType.values()) {
            // On slot 0 of the inventory menu, each click type except CLONE and PICKUP_ALL is
            // refused.
            assertEquals(type != ClickType.CLONE && type != ClickType.PICKUP_ALL, CraftGate.refuseClick(alice.inventoryMenu, 0, type, alice));
        }
        // Slots 1 and 37 and the outside-window id -999 are not refused, though they hold the same
        // item.
        for (int slot : new int[] {1, -999, 37}) assertFalse(CraftGate.refuseClick(alice.inventoryMenu, slot, ClickType.PICKUP, alice));
        for (AbstractContainerMenu menu : menus) {
            // Only the inventory menu (index 0) and the crafting menu (index 2) gate slot 0.
            // Anvil, grindstone, merchant and horse menus let both clicks and pick-all through.
            boolean gated = menu == menus.get(0) || menu == menus.get(2);
            assertEquals(gated, CraftGate.refuseClick(menu, 0, ClickType.PICKUP, alice));
            assertEquals(gated, CraftGate.blocksPickAll(menu, menu.slots.get(0), alice));
        }
        run("pack_stages add alice smith");
        // Once alice holds smith, the output is no longer refused.
        assertFalse(CraftGate.refuseClick(alice.inventoryMenu, 0, ClickType.PICKUP, alice));
    }

    @Test
    void entriesResolveIdsTagsModsAndWildcards() {
        Locks locks = ServerStageData.locks();
        // ender_pearl is locked by smith through use and by tier.a through @minecraft. smith is
        // reported first, and tier.a is reported once smith counts as held.
        assertEquals("smith", locks.missingForUse(item("ender_pearl"), Set.of()).name());
        assertEquals("tier.a", locks.missingForUse(item("ender_pearl"), Set.of("smith")).name());
        run("pack_stages clear alice");
        // After clear, stone_bricks matches stone_* and is refused for tier.a, while plain stone,
        // which has no underscore, does not match.
        assertEquals(notice("use block.minecraft.stone_bricks", "tier.a") + "alice was refused: FAIL\nalice used the block: true, the item: true\n",
                run("click alice stone_bricks", "click alice stone"));
        // Crafting is now refused for tier.b through the #d:work menu tag.
        assertEquals(notice("open minecraft:crafting", "tier.b") + "alice had to close crafting\n", run("open alice crafting"));
    }
}
