package com.briveza.packstages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the host stand-in on a temporary world, as the README's start command does. */
abstract class HostTest {
    @TempDir
    Path world;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    MinecraftServer server;

    /** Writes data-pack files (a path below data/, then its JSON) and starts the host. */
    MinecraftServer start(String... files) throws IOException {
        write(files);
        return server = new MinecraftServer(world, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    void write(String... files) throws IOException {
        for (int i = 0; i < files.length; i += 2) {
            Path file = world.resolve("datapacks/test/data/" + files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
    }

    /** Runs host lines and returns what they printed. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) server.run(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(id)).orElseThrow();
    }

    @AfterEach
    void logoutAll() throws IOException {
        for (String name : List.copyOf(server.players.keySet())) server.logout(name);
    }
}
