/*
 * Sets up the mod: the per-player stage attachment and the network payload registration go on the
 * mod bus, and listeners go on the game bus. Those listeners cover the restriction handlers, the
 * admin command and a data-pack loader for stage data. Tag updates either rebuild the server's
 * stage view or drop the client's cache. Data-pack sync, respawn, logout and client disconnect
 * each keep the client mirror and the notice cooldowns consistent with the server.
 */
package com.briveza.packstages;

import com.briveza.packstages.client.ClientStageState;
import com.briveza.packstages.data.ServerStageData;
import com.briveza.packstages.network.SyncPayloads;
import com.briveza.packstages.player.PlayerStages;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(PackStages.MODID)
public final class PackStages {
   public static final String MODID = "pack_stages";
   public static final Logger LOGGER = LogUtils.getLogger();

   /**
    * Entries only exist once this register is attached to the mod bus in the constructor, so
    * PLAYER_STAGES must not be read before that.
    */
   private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
         DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

   /** The persistent per-player data: the held stage set, kept on death. */
   public static final Supplier<AttachmentType<PlayerStages>> PLAYER_STAGES = ATTACHMENTS.register("stages",
         () -> AttachmentType.builder(PlayerStages::new)
               .serialize(PlayerStages.CODEC)
               .copyOnDeath()
               .build());

   /**
    * The loader supplies the mod bus and container. Everything registered here is wired once, at
    * mod construction.
    */
   public PackStages(IEventBus modBus, ModContainer container) {
      ATTACHMENTS.register(modBus);
      // Payload types must be registered on the mod bus so that StageAccess.send can find a
      // channel for them.
      modBus.addListener(SyncPayloads::register);

      IEventBus game = NeoForge.EVENT_BUS;

      game.register(RestrictionEvents.class);

      game.addListener((RegisterCommandsEvent event) -> StagesCommand.register(event.getDispatcher()));

      game.addListener((AddReloadListenerEvent event) -> event.addListener(
            new ServerStageData.StagesLoader(event.getRegistryAccess())));

      // Server data load rebuilds the server view; any other tag update drops the client's cached state.
      game.addListener((TagsUpdatedEvent event) -> {
         if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            ServerStageData.rebuild();
         } else {
            ClientStageState.invalidate();
         }
      });

      // This fires for a joining player or, on reload, for every online player. Each gets the
      // definitions first, then their own held set.
      game.addListener((OnDatapackSyncEvent event) -> {
         event.getRelevantPlayers().forEach(player -> {
            StageAccess.syncDefinitions(player);
            StageAccess.syncStages(player);
         });
      });

      // Without this, the cooldown map in StageAccess would keep one entry per player who ever
      // logged in.
      game.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> StageAccess.forget(event.getEntity()));

      // Leaving a server empties the client's mirror; only a physical client has one.
      if (FMLEnvironment.dist.isClient()) {
         game.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> ClientStageState.reset());
      }

      // Re-push the held stages to the client after respawn.
      game.addListener((PlayerEvent.PlayerRespawnEvent event) -> {
         // Only a server player has a connection to push to. The attachment itself survives death
         // through copyOnDeath, but the client is sent the set again.
         if (event.getEntity() instanceof ServerPlayer player) {
            StageAccess.syncStages(player);
         }
      });
   }
}
