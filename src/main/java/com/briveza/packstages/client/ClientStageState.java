package com.briveza.packstages.client;

import com.briveza.packstages.data.Locks;
import com.briveza.packstages.data.StageDefinition;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything the client knows about locks: the stage definitions and the
 * stages this player completed. Views that depend on it listen here and
 * refresh.
 */
public final class ClientStageState {

    private static volatile List<StageDefinition> definitions = List.of();
    private static volatile Set<String> stages = Set.of();
    private static volatile Locks locks;

    private static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();

    private ClientStageState() {}

    public static Set<String> stages() {
        return stages;
    }

    /**
     * Built lazily from the current definitions and cached until setDefinitions, invalidate or
     * reset clears it.
     */
    public static Locks locks() {
        Locks l = locks;
        if (l == null) {
            l = new Locks(definitions);
            locks = l;
        }
        return l;
    }

    public static void setDefinitions(List<StageDefinition> defs) {
        definitions = List.copyOf(defs);
        // Drop the cached index so the next locks() call rebuilds it from the new definitions.
        locks = null;
        fire();
    }

    public static void setStages(List<String> newStages) {
        stages = Set.copyOf(newStages);
        fire();
    }

    public static void invalidate() {
        locks = null;
        fire();
    }

    public static void reset() {
        definitions = List.of();
        stages = Set.of();
        locks = null;
        fire();
    }

    /** Runs whenever the state changes, on the thread that changed it. */
    public static void addListener(Runnable listener) {
        LISTENERS.add(listener);
    }

    /**
     * Listeners run in registration order on the caller's thread. The copy-on-write list lets a
     * listener be added while others are running.
     */
    private static void fire() {
        LISTENERS.forEach(Runnable::run);
    }
}
