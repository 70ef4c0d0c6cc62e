/*
 * Keeps JEI's item list in step with the client's stage state. When the runtime becomes available,
 * the plugin registers one listener on ClientStageState and runs refresh; each later state change
 * schedules refresh on the Minecraft client thread. refresh compares the items the lock index
 * wants hidden against HIDDEN, which stores the exact stacks removed for each item. It puts back
 * stacks of items that are no longer locked and removes stacks of newly locked items. HIDDEN is
 * cleared whenever the runtime appears or goes away.
 */
package com.briveza.packstages.client.jei;

import com.briveza.packstages.PackStages;
import com.briveza.packstages.client.ClientStageState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * JEI integration: stages with {@code "jei": "hide"} have their items removed
 * from JEI while the stage is missing, and put back once it completes.
 *
 * <p>Hiding is by item; recipes are left alone.
 */
@JeiPlugin
public final class PackStagesJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("pack_stages", "jei");

    private static IJeiRuntime runtime;
    private static final Map<Item, List<ItemStack>> HIDDEN = new HashMap<>();
    /**
     * Set once, so a second onRuntimeAvailable, for example after a reload, does not register
     * another listener that would run refresh twice per change.
     */
    private static boolean listening;

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
        HIDDEN.clear();
        if (!listening) {
            listening = true;
            // Listeners run on whatever thread changed the state, so refresh is handed to the
            // client thread, where runtime and HIDDEN are read and written.
            ClientStageState.addListener(() -> Minecraft.getInstance().execute(PackStagesJeiPlugin::refresh));
        }
        refresh();
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        HIDDEN.clear();
    }

    private static void refresh() {
        IJeiRuntime rt = runtime;
        if (rt == null) return;

        Set<Item> want = ClientStageState.locks().jeiHidden(ClientStageState.stages());

        // Restore hidden items that are no longer locked.
        List<ItemStack> show = new ArrayList<>();
        // An entry leaves HIDDEN only when its item is no longer wanted, and the stacks stored for
        // it are given back to JEI as they were.
        HIDDEN.entrySet().removeIf(e -> {
            if (want.contains(e.getKey())) return false;
            show.addAll(e.getValue());
            return true;
        });
        if (!show.isEmpty()) {
            rt.getIngredientManager().addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, show);
        }

        List<ItemStack> hide = new ArrayList<>();
        Set<Item> newlyLocked = new HashSet<>(want);
        // Items already in HIDDEN are skipped so their stacks are not removed a second time.
        newlyLocked.removeAll(HIDDEN.keySet());
        if (!newlyLocked.isEmpty()) {
            // Every stack whose item is newly locked is hidden and recorded, so an item with
            // several stack variants has all of them removed.
            for (ItemStack stack : rt.getIngredientManager().getAllIngredients(VanillaTypes.ITEM_STACK)) {
                if (newlyLocked.contains(stack.getItem())) {
                    hide.add(stack);
                    HIDDEN.computeIfAbsent(stack.getItem(), k -> new ArrayList<>()).add(stack);
                }
            }
            // A locked item with no stack in JEI records nothing, so it stays newly locked and is
            // scanned for again on the next refresh.
            if (!hide.isEmpty()) {
                rt.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, hide);
            }
        }
        if (!hide.isEmpty() || !show.isEmpty()) {
            PackStages.LOGGER.info("[pack_stages] JEI: hid {} stack(s), restored {} (items now hidden: {})",
                    hide.size(), show.size(), HIDDEN.size());
        }
    }
}
