/*
 * Tests the pack_stages command in two ways: run lines return the printed feedback, and direct
 * dispatcher calls return the command's count. Setup defines empty gold and iron stages and logs
 * in alice and bob. console is a permission level 4 source for the direct calls.
 */
package com.briveza.packstages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StagesCommandTest extends HostTest {
    CommandSourceStack console;

    @BeforeEach
    void twoPlayers() throws IOException {
        start("a/pack_stages/stages/gold.json", "{}", "a/pack_stages/stages/iron.json", "{}");
        console = new CommandSourceStack(server, null, 4);
        run("login alice", "login bob");
    }

    @Test
    void addCountsOnlyPlayersWhoseSetChanged() throws CommandSyntaxException {
        assertEquals("Granted stage gold to 1 player(s)\n", run("pack_stages add alice gold"));
        // Alice already holds gold, so @a changes only bob's set and the count is 1.
        assertEquals(1, server.dispatcher.execute("pack_stages add @a gold", console));
        // A stage that no file defines is still granted to both players, with a warning appended.
        assertEquals("Granted stage secret to 2 player(s); no stage file defines it\n", run("pack_stages add @a secret"));
    }

    @Test
    void removeAndClearCountWhatWasHeld() {
        run("pack_stages add @a gold", "pack_stages add alice iron");
        // Both players held gold the first time; the second remove finds nobody holding it.
        assertEquals("Revoked stage gold from 2 player(s)\nRevoked stage gold from 0 player(s)\n",
                run("pack_stages remove @a gold", "pack_stages remove @a gold"));
        run("pack_stages add bob gold");
        // By now alice holds iron and bob holds gold, so the first clear removes 1 + 1 = 2 stages
        // and the second removes none.
        assertEquals("Cleared 2 stage(s)\nCleared 0 stage(s)\n", run("pack_stages clear @a", "pack_stages clear @a"));
    }

    @Test
    void listAndHasAnswerForTheTarget() throws CommandSyntaxException {
        run("pack_stages add alice iron", "pack_stages add alice gold", "op alice");
        // The list follows grant order, iron then gold, and an empty set prints a dash. Without a
        // target, list answers for the player it runs as.
        assertEquals("alice holds 2 stage(s): iron, gold\nbob holds 0 stage(s): -\nalice holds 2 stage(s): iron, gold\n",
                run("pack_stages list alice", "pack_stages list bob", "as alice pack_stages list"));
        assertEquals("A player is required to run this command here\n", run("pack_stages list"));
        assertEquals("alice has the stage gold\nbob does not have the stage gold\n",
                run("pack_stages has alice gold", "pack_stages has bob gold"));
        // has returns 0 for a player who lacks the stage.
        assertEquals(0, server.dispatcher.execute("pack_stages has bob gold", console));
    }

    @Test
    void onlyOperatorsRunItAndBadInputFails() {
        // Non-operators see the command as unknown until they are made operator.
        assertEquals("Unknown or incomplete command\n", run("as bob pack_stages stages"));
        assertEquals("2 stage(s) defined: gold, iron\n", run("op bob", "as bob pack_stages stages"));
        assertEquals("No player was found\n", run("pack_stages add carl gold"));
        assertEquals("Invalid character in word: a!b\n", run("pack_stages add alice a!b"));
    }

    @Test
    void suggestsDefinedStages() {
        // Only defined stages that start with the typed g are offered.
        assertEquals(List.of("gold"),
                server.dispatcher.getCompletionSuggestions("pack_stages add alice g", console).join().getList());
    }

    @Test
    void stagesSurviveLogoutAndDeath() {
        // Neither logging out and in nor respawning drops a granted stage.
        run("pack_stages add alice gold", "logout alice", "login alice", "respawn alice");
        assertEquals("alice holds 1 stage(s): gold\n", run("pack_stages list alice"));
    }
}
