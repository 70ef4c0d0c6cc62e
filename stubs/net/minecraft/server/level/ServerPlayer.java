// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) {
        super(server.level, name);
        this.server = server;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // Prints to the server output here; Minecraft sends it to the client.
        server.out.println("[" + getDisplayName().getString() + (overlay ? " action bar] " : "] ") + message.getString());
    }
}
