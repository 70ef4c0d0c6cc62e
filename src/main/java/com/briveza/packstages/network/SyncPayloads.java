/*
 * Declares two play-phase payloads sent from server to client and registers handlers that pass
 * each decoded list to ClientStageState. register must be called with the payload registration
 * event. Each payload pairs a type ID in the pack_stages namespace with a stream codec that reads
 * and writes its single list field. Definitions go through a registry-aware codec built from
 * StageDefinition, while Stages is a plain list of UTF-8 strings.
 */
package com.briveza.packstages.network;

import com.briveza.packstages.client.ClientStageState;
import com.briveza.packstages.data.StageDefinition;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server -> client sync payloads: stage definitions and the player's
 * unlocked stages.
 *
 * <p>Registered on a fixed protocol version ({@code "1"}).
 */
public final class SyncPayloads {
    private SyncPayloads() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both payloads below are registered under the same version string.
        PayloadRegistrar registrar = event.registrar("1");

        // The handler passes only the definitions list on and does not use the context.
        registrar.playToClient(
                Definitions.TYPE,
                Definitions.STREAM_CODEC,
                (payload, ctx) -> ClientStageState.setDefinitions(payload.definitions()));

        registrar.playToClient(
                Stages.TYPE,
                Stages.STREAM_CODEC,
                (payload, ctx) -> ClientStageState.setStages(payload.stages()));
    }

    /** Every stage definition known to the server, sent as a whole. */
    public record Definitions(List<StageDefinition> definitions) implements CustomPacketPayload {
        public static final Type<Definitions> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("pack_stages", "definitions"));

        /**
         * fromCodecWithRegistries wraps the list codec so registry-dependent values can be
         * resolved, which is why this codec needs a RegistryFriendlyByteBuf; map turns the decoded
         * list into the record and reads the list back out when encoding.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Definitions> STREAM_CODEC =
                ByteBufCodecs.fromCodecWithRegistries(StageDefinition.NETWORK_CODEC.listOf())
                        .map(Definitions::new, Definitions::definitions);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** The IDs currently unlocked by the receiving player. */
    public record Stages(List<String> stages) implements CustomPacketPayload {
        public static final Type<Stages> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("pack_stages", "stages"));

        /**
         * No registry lookups are needed, so a plain ByteBuf is enough; the list codec writes a
         * count followed by each string.
         */
        public static final StreamCodec<ByteBuf, Stages> STREAM_CODEC =
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list())
                        .map(Stages::new, Stages::stages);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
