package com.briveza.packstages;

import com.briveza.packstages.client.ClientStageState;
import com.briveza.packstages.data.Locks;
import com.briveza.packstages.data.ServerStageData;
import com.briveza.packstages.data.StageDefinition;
import com.briveza.packstages.network.SyncPayloads;
import com.briveza.packstages.player.PlayerStages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Access point for the stages a player holds and the locks that apply, plus the
 * mutations that keep the client in sync. Side-aware: the client reads its synced
 * state, the server its own data.
 */
public final class StageAccess {

   /** A player must wait this many game ticks (1 s) between two notices. */
   private static final long MESSAGE_COOLDOWN = 20;

   /** Game time of the last locked notice per player. */
   private static final Map<UUID, Long> LAST_MESSAGE = new HashMap<>();

   private StageAccess() {}

   /** The player's stage attachment. */
   public static PlayerStages data(Player player) {
      return player.getData(PackStages.PLAYER_STAGES);
   }

   /** The stages relevant locally: client mirror or the player's own data. */
   public static Set<String> stages(Player player) {
      // Checks run on either side; each side answers from its own copy of the stage set and locks.
      return player.level().isClientSide ? ClientStageState.stages() : data(player).stages();
   }

   /** The lock view relevant locally: client mirror or the current data-pack view. */
   public static Locks locks(Player player) {
      return player.level().isClientSide ? ClientStageState.locks() : ServerStageData.locks();
   }

   /** Adds a stage and pushes the new set; returns whether it was newly added. */
   public static boolean add(ServerPlayer player, String stage) {
      boolean added = data(player).add(stage);
      // Only a real change is pushed, so repeated grants send nothing.
      if (added) syncStages(player);
      return added;
   }

   /** Removes a held stage and pushes the new set; returns whether it was held. */
   public static boolean remove(ServerPlayer player, String stage) {
      boolean removed = data(player).remove(stage);
      if (removed) syncStages(player);
      return removed;
   }

   /** Clears all stages and pushes the (empty) set; returns how many were held. */
   public static int clear(ServerPlayer player) {
      int removed = data(player).clear();
      if (removed > 0) syncStages(player);
      return removed;
   }

   /** Pushes the player's held-stage set to their client (skipped without the channel). */
   public static void syncStages(ServerPlayer player) {
      // The payload gets its own list, so later changes to the held set do not alter an unsent
      // packet.
      send(player, new SyncPayloads.Stages(new ArrayList<>(data(player).stages())));
   }

   /** Pushes the stage definitions to the client. */
   public static void syncDefinitions(ServerPlayer player) {
      // List.copyOf throws on null elements, so definitions() must not contain null.
      send(player, new SyncPayloads.Definitions(List.copyOf(ServerStageData.definitions())));
   }

   private static void send(ServerPlayer player, CustomPacketPayload payload) {
      // Players with no connection, or whose client lacks this payload's channel, are skipped
      // instead of sent an unknown payload.
      if (player.connection != null && player.connection.hasChannel(payload)) {
         PacketDistributor.sendToPlayer(player, payload);
      }
   }

   /**
    * Shows a refused action on the server player's action bar, at most once per
    * {@link #MESSAGE_COOLDOWN} ticks; does nothing client-side.
    */
   public static void notifyLocked(Player player, String key, Component what, StageDefinition needed) {
      if (player.level().isClientSide || !(player instanceof ServerPlayer)) return;
      long now = player.level().getGameTime();
      Long last = LAST_MESSAGE.get(player.getUUID());
      // Example with a cooldown of 20: last=100, now=110 is suppressed, now=120 is shown. If game
      // time is below the stored value, the cooldown counts as elapsed.
      if (last != null && (now - last) < MESSAGE_COOLDOWN && now >= last) return;
      LAST_MESSAGE.put(player.getUUID(), now);
      // Translation key is "pack_stages.locked." plus the action key passed by callers: craft,
      // block, use or menu.
      player.displayClientMessage(Component.translatable("pack_stages.locked." + key, what, needed.displayName()),
            /* overlay */ true);
   }

   /** Drops the cooldown entry of a player that left. */
   public static void forget(Player player) {
      LAST_MESSAGE.remove(player.getUUID());
   }
}
