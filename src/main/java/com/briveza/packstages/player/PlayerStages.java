/*
 * Holds one player's unlocked stage IDs in an insertion-ordered set that keeps no duplicates, with
 * a codec that stores them as a list. Callers read an unmodifiable view and change the set through
 * add, remove and clear.
 */
package com.briveza.packstages.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The set of stage IDs unlocked by one player, serialized as a
 * {@code stages} list.
 */
public final class PlayerStages {
    /**
     * A missing stages field decodes as empty, and duplicate IDs in a decoded list collapse to one
     * entry.
     */
    public static final Codec<PlayerStages> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().optionalFieldOf("stages", List.of())
                    .forGetter(p -> List.copyOf(p.stages))
    ).apply(instance, PlayerStages::new));

    private final Set<String> stages = new LinkedHashSet<>();

    public PlayerStages() {}

    private PlayerStages(List<String> stages) {
        this.stages.addAll(stages);
    }

    /** The unlocked stages, in insertion order. */
    public Set<String> stages() {
        return Collections.unmodifiableSet(stages);
    }

    public boolean add(String stage) {
        return stages.add(stage);
    }

    public boolean remove(String stage) {
        return stages.remove(stage);
    }

    /**
     * Returns how many stages were removed, for example 3 when three were unlocked.
     */
    public int clear() {
        int count = stages.size();
        stages.clear();
        return count;
    }
}
