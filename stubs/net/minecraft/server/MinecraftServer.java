// Stand-in for the game: plays the server, the mod loader and this process's own client, so pack_stages runs here.
package net.minecraft.server;

import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;

import com.briveza.packstages.PackStages;
import com.briveza.packstages.client.jei.PackStagesJeiPlugin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class MinecraftServer {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    static {
        // The mod loader constructs the mod once per process, on its own mod bus.
        IEventBus modBus = BusBuilder.builder().build();
        new PackStages(modBus, new ModContainer());
        modBus.post(new net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent());
    }

    public final Level level = new Level(false);
    public final PrintStream out;
    /** The players online, in login order. */
    public final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final PackStagesJeiPlugin jeiPlugin = new PackStagesJeiPlugin();
    public JeiRuntime jei;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Set<String> ops = new HashSet<>();
    private final Path world;
    private ServerPlayer client;
    /** Game time follows this clock at 20 ticks a second. */
    private long clock = System.currentTimeMillis();

    public MinecraftServer(Path world, PrintStream out) throws IOException {
        this.world = world;
        this.out = out;
        EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        reload();
    }

    /** Runs each line of standard input on the world folder given, until stop. */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line.trim());
        }
        // Stop logs every player out, which is when their attachments are written to disk.
        for (String name : List.copyOf(server.players.keySet())) {
            server.logout(name);
        }
    }

    /** One line: a host action, `as NAME command`, or a console command. */
    public void run(String line) {
        String[] w = line.split(" ");
        // Time passes only when a line is run, and the remainder under 50 ms carries over through
        // clock; the game ticks on its own.
        long ticks = (System.currentTimeMillis() - clock) / 50;
        clock += ticks * 50;
        level.setGameTime(level.getGameTime() + ticks);
        try {
            switch (w[0]) {
                case "reload" -> reload();
                case "login" -> login(w[1]);
                case "logout" -> logout(player(w[1]).getDisplayName().getString());
                case "respawn" -> respawn(w[1]);
                case "op" -> ops.add(w[1]);
                case "as" -> command(player(w[1]), line.substring(w[0].length() + w[1].length() + 2));
                case "click" -> click(player(w[1]), w);
                case "use" -> {
                    var event = EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(w[1]), stack(w[2])));
                    out.println(w[1] + (event.isCanceled() ? " was refused: " + event.getCancellationResult() : " used " + w[2]));
                }
                case "open" -> {
                    ServerPlayer player = player(w[1]);
                    AbstractContainerMenu menu = lookup(BuiltInRegistries.MENU, w[2]).create(player.getInventory());
                    player.containerMenu = menu;
                    EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
                    out.println(w[1] + (player.containerMenu == menu ? " opened " : " had to close ") + w[2]);
                }
                default -> command(null, line);
            }
        } catch (CommandSyntaxException | IndexOutOfBoundsException | IOException e) {
            out.println(e.getMessage());
        }
    }

    private void command(ServerPlayer player, String command) throws CommandSyntaxException {
        // The console and names added with op get level 4 and everyone else 0, whereas the game
        // takes an op's level from its ops list.
        int level = player == null || ops.contains(player.getDisplayName().getString()) ? 4 : 0;
        dispatcher.execute(command.startsWith("/") ? command.substring(1) : command,
                new CommandSourceStack(this, player, level));
    }

    /** `click NAME BLOCK [ITEM] [sneak]`: the block is placed and right-clicked. */
    private void click(ServerPlayer player, String[] w) throws CommandSyntaxException {
        // No world is simulated: the block always goes to 0, 64, 0 and is clicked there.
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, new BlockState(lookup(BuiltInRegistries.BLOCK, w[2])));
        player.sneaking = w[w.length - 1].equals("sneak");
        var event = EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                w.length > 3 && !w[3].equals("sneak") ? stack(w[3]) : ItemStack.EMPTY, pos));
        out.println(w[1] + (event.isCanceled() ? " was refused: " + event.getCancellationResult()
                : " used the block: " + (event.getUseBlock() != TriState.FALSE) + ", the item: " + (event.getUseItem() != TriState.FALSE)));
    }

    private static ItemStack stack(String item) throws CommandSyntaxException {
        return new ItemStack(lookup(BuiltInRegistries.ITEM, item));
    }

    private static <T> T lookup(Registry<T> registry, String id) throws CommandSyntaxException {
        return registry.getOptional(ResourceLocation.tryParse(id)).orElseThrow(() -> new CommandSyntaxException("Unknown id: " + id));
    }

    public ServerPlayer player(String name) throws CommandSyntaxException {
        return Optional.ofNullable(players.get(name)).orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }

    /** Binds the data packs' tags, runs the reload listeners, then syncs everyone. */
    public void reload() throws IOException {
        List<Path> packs;
        try (Stream<Path> dirs = Files.isDirectory(world.resolve("datapacks")) ? Files.list(world.resolve("datapacks")) : Stream.empty()) {
            packs = dirs.filter(Files::isDirectory).sorted().toList();
        }
        ResourceManager manager = new ResourceManager(packs);
        bindTags(manager, BuiltInRegistries.ITEM, "item");
        bindTags(manager, BuiltInRegistries.BLOCK, "block");
        bindTags(manager, BuiltInRegistries.MENU, "menu");
        EVENT_BUS.post(new AddReloadListenerEvent(REGISTRIES)).getListeners()
                .forEach(listener -> listener.reload(manager, null));
        EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        EVENT_BUS.post(new OnDatapackSyncEvent(List.copyOf(players.values())));
        // Only this process's own client receives the client-side tag update.
        if (client != null) {
            EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        }
    }

    private static <T> void bindTags(ResourceManager manager, Registry<T> registry, String kind) throws IOException {
        Map<ResourceLocation, List<T>> tags = new HashMap<>();
        for (var file : manager.listJson("tags/" + kind).entrySet()) {
            List<T> values = tags.computeIfAbsent(file.getKey(), k -> new ArrayList<>());
            JsonParser.parseString(Files.readString(file.getValue())).getAsJsonObject().getAsJsonArray("values")
                    .forEach(v -> registry.getOptional(ResourceLocation.tryParse(v.getAsString())).ifPresent(values::add));
        }
        registry.bindTags(tags);
    }

    /** A player joins; the first to join while none is this process's own client, with the mod and JEI. */
    public void login(String name) throws IOException {
        ServerPlayer player = new ServerPlayer(this, name);
        player.connection = new ServerGamePacketListenerImpl(client == null);
        // Player data is one JSON file per name holding each codec-backed attachment under its
        // type id, where the game saves NBT per UUID.
        Path file = world.resolve("playerdata/" + name + ".json");
        if (Files.exists(file)) {
            JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            NeoForgeRegistries.ATTACHMENT_TYPES.entrySet().forEach(e -> {
                JsonElement json = saved.get(e.getKey().location().toString());
                if (json != null && e.getValue().codec != null) {
                    player.attachments.put(e.getValue(), e.getValue().codec.parse(JsonOps.INSTANCE, json).getOrThrow());
                }
            });
        }
        players.put(name, player);
        out.println(name + " joined the game");
        EVENT_BUS.post(new OnDatapackSyncEvent(List.of(player)));
        if (client == null) {
            client = player;
            EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
            // JEI sees one stack of every registered item, rebuilt on each new client login.
            jei = new JeiRuntime(BuiltInRegistries.ITEM.entrySet().stream().map(e -> new ItemStack(e.getValue())).toList());
            jeiPlugin.onRuntimeAvailable(jei);
        }
    }

    /** A player leaves; its serializable attachments are saved. */
    @SuppressWarnings("unchecked")
    public void logout(String name) throws IOException {
        ServerPlayer player = players.remove(name);
        JsonObject saved = new JsonObject();
        NeoForgeRegistries.ATTACHMENT_TYPES.entrySet().forEach(e -> {
            Object value = player.attachments.get(e.getValue());
            if (value != null && e.getValue().codec != null) {
                saved.add(e.getKey().location().toString(),
                        ((Codec<Object>) e.getValue().codec).encodeStart(JsonOps.INSTANCE, value).getOrThrow());
            }
        });
        Files.createDirectories(world.resolve("playerdata"));
        Files.writeString(world.resolve("playerdata/" + name + ".json"), saved.toString());
        EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        out.println(name + " left the game");
        if (player == client) {
            client = null;
            EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            jeiPlugin.onRuntimeUnavailable();
        }
    }

    /** A player dies and comes back as a new entity that takes over the copyOnDeath attachments. */
    public void respawn(String name) throws CommandSyntaxException {
        ServerPlayer old = player(name);
        ServerPlayer player = new ServerPlayer(this, name);
        player.connection = old.connection;
        // The same value objects are carried over, where NeoForge copies them through the
        // attachment's serializer.
        old.attachments.forEach((type, value) -> {
            if (type.copyOnDeath) {
                player.attachments.put(type, value);
            }
        });
        players.put(name, player);
        // The client role follows the respawned entity so a later logout still ends the client
        // session.
        client = old == client ? player : client;
        out.println(name + " respawned");
        EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}
