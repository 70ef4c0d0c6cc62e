// Stand-in for Minecraft's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final boolean modded;

    public ServerGamePacketListenerImpl(boolean modded) {
        this.modded = modded;
    }

    public boolean hasChannel(CustomPacketPayload payload) {
        // Checks a global registry, not the channels this connection negotiated.
        return modded && PayloadRegistrar.REGISTERED.containsKey(payload.type());
    }
}
