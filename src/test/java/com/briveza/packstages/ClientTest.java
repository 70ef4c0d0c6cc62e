/*
 * Checks that the client's copy of stage state follows the server, using a host with a "gems"
 * stage and a "gold" stage, with alice and bob logged in. The "gems" stage locks the #d:gems tag
 * (diamond), is shown as Gems and is marked hide for JEI; the "gold" stage locks ender_pearl.
 * Tests change stages through host command lines and then read ClientStageState, post interaction
 * events, or query JEI's ingredient list. The assertions expect the client set to follow alice
 * alone: a change made only to bob leaves it unchanged.
 */
package com.briveza.packstages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.packstages.client.ClientStageState;
import com.briveza.packstages.data.ServerStageData;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.constants.VanillaTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientTest extends HostTest {
    @BeforeEach
    void gems() throws IOException {
        start("d/pack_stages/stages/gems.json", "{\"display\": \"Gems\", \"items\": [\"#d:gems\"], \"jei\": \"hide\"}",
                "d/pack_stages/stages/gold.json", "{\"items\": [\"ender_pearl\"]}",
                "d/tags/item/gems.json", "{\"values\": [\"minecraft:diamond\"]}");
        run("login alice", "login bob");
    }

    @Test
    void ownClientMirrorsTheServer() throws IOException {
        // With no stages held, missingForUse names the stage that locks diamond. That stage must
        // equal the server's definition yet be a different object, so the client holds its own
        // synced copy.
        var synced = ClientStageState.locks().missingForUse(item("diamond"), Set.of());
        assertEquals(ServerStageData.definition("gems"), synced);
        assertNotSame(ServerStageData.definition("gems"), synced);
        // Gold goes to both players and gems only to bob, so alice's client set holds just gold.
        run("pack_stages add @a gold", "pack_stages add bob gems");
        assertEquals(Set.of("gold"), ClientStageState.stages());
        run("pack_stages add alice gems", "pack_stages remove alice gold");
        assertEquals(Set.of("gems"), ClientStageState.stages());
        // The set is emptied by hand and then alice respawns; gems comes back, so a respawn sends
        // the stages again.
        ClientStageState.setStages(List.of());
        run("respawn alice");
        assertEquals(Set.of("gems"), ClientStageState.stages());
        run("pack_stages clear alice");
        assertEquals(Set.of(), ClientStageState.stages());
        // A stage file written after start counts only after reload; the new iron stage then locks
        // iron_pickaxe on the client too.
        write("d/pack_stages/stages/iron.json", "{\"use\": [\"iron_pickaxe\"]}");
        run("reload");
        assertEquals("iron", ClientStageState.locks().missingForUse(item("iron_pickaxe"), Set.of()).name());
    }

    @Test
    void clientSideChecksUseTheSyncedState() {
        Player local = new Player(new Level(true), "alice") {};
        run("pack_stages add alice gems");
        // The same event passes while gems is in the client set and is cancelled once the set is
        // emptied by hand, so the check reads ClientStageState rather than the host's player.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(local, new ItemStack(item("diamond")))).isCanceled());
        ClientStageState.setStages(List.of());
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(local, new ItemStack(item("diamond")))).isCanceled());
        // #d:gems is rebound to hold ender_pearl instead of diamond, and a client-packet tags
        // update is posted. The locks then rebuild: ender_pearl needs gems even while gold is
        // held, and diamond is no longer locked.
        BuiltInRegistries.ITEM.bindTags(Map.of(ResourceLocation.tryParse("d:gems"), List.of(item("ender_pearl"))));
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        assertEquals("gems", ClientStageState.locks().missingForUse(item("ender_pearl"), Set.of("gold")).name());
        assertEquals(null, ClientStageState.locks().missingForUse(item("diamond"), Set.of()));
    }

    @Test
    void jeiHidesItemsOfMissingHideStages() {
        List<ItemStack> shown = List.copyOf(server.jei.getAllIngredients(VanillaTypes.ITEM_STACK));
        // While alice lacks gems, exactly one registry item, diamond, is missing from the list.
        assertEquals(BuiltInRegistries.ITEM.entrySet().size() - 1, shown.size());
        assertTrue(shown.stream().noneMatch(stack -> stack.getItem() == item("diamond")));
        run("pack_stages add alice gems");
        ItemStack diamond = server.jei.getAllIngredients(VanillaTypes.ITEM_STACK).stream()
                .filter(stack -> stack.getItem() == item("diamond")).findFirst().orElseThrow();
        // Removing gems and granting it again must leave the diamond stack found above in the
        // list.
        run("pack_stages remove alice gems", "pack_stages add alice gems");
        assertTrue(server.jei.getAllIngredients(VanillaTypes.ITEM_STACK).contains(diamond));
        ClientStageState.invalidate();
        // After invalidate, JEI lists one item more than at the start, which is every registry
        // item.
        assertEquals(shown.size() + 1, server.jei.getAllIngredients(VanillaTypes.ITEM_STACK).size());
    }

    @Test
    void leavingEmptiesTheClientState() {
        // Logging alice out empties both the client's stage set and its locks.
        run("pack_stages add alice gems", "logout alice");
        assertEquals(Set.of(), ClientStageState.stages());
        assertTrue(ClientStageState.locks().isEmpty());
    }
}
