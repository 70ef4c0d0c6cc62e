/*
 * Checks that stage files with the same path in two namespaces merge into one stage, and that a
 * file with an invalid jei value or broken JSON is skipped without stopping the load.
 */
package com.briveza.packstages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briveza.packstages.data.ServerStageData;
import com.briveza.packstages.data.StageDefinition;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class StageLoadingTest extends HostTest {
    @Test
    void mergesFilesOfOneStageAndSkipsBadFiles() throws IOException {
        start("a/pack_stages/stages/tier/one.json", "{\"display\": \"Tier One\", \"items\": [\"diamond\"]}",
                "b/pack_stages/stages/tier/one.json", "{\"blocks\": [\"stone\"], \"items\": [\"ender_pearl\"]}",
                "a/pack_stages/stages/nether.json", "{}",
                "a/pack_stages/stages/bad.json", "{\"jei\": \"maybe\"}",
                "a/pack_stages/stages/broken.json", "{\"items\": [");
        // Only nether and tier.one are defined, because bad.json and broken.json are dropped.
        assertEquals("2 stage(s) defined: nether, tier.one\n", run("pack_stages stages"));
        StageDefinition one = ServerStageData.definition("tier.one");
        // Items from a and b join in that order, and the display name comes from the one file that
        // gives it.
        assertEquals(List.of("diamond", "ender_pearl"), one.items());
        assertEquals(List.of("stone"), one.blocks());
        assertEquals("Tier One", one.displayName().getString());
    }
}
