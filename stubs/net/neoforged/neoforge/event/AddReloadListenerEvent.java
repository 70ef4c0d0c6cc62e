// Stand-in for NeoForge's AddReloadListenerEvent.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final HolderLookup.Provider registries;
    private final List<SimpleJsonResourceReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Accepts only JSON listeners here; NeoForge takes any PreparableReloadListener.
     */
    public void addListener(SimpleJsonResourceReloadListener listener) {
        listeners.add(listener);
    }

    public List<SimpleJsonResourceReloadListener> getListeners() {
        return listeners;
    }

    public HolderLookup.Provider getRegistryAccess() {
        return registries;
    }
}
