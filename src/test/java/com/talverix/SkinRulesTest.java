/*
 * Sets up a dedicated server once for the whole class and checks the mod's skin rules. The rules
 * covered are the payload codec's round trip and its rejection of an impossible length, how the
 * server stores and removes skins, and which payloads the client side applies. All tests share the
 * player Alice and the server built in setup.
 */
package com.talverix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.authlib.GameProfile;
import com.talverix.network.SkinUpdatePayload;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkinRulesTest {
    /**
     * Bytes of a real PNG, the upload every test treats as valid.
     */
    static byte[] png;
    static ServerPlayer alice;

    @BeforeAll
    static void startDedicatedServer() throws Exception {
        png = Files.readAllBytes(Path.of("stubs/site/Bob.png"));
        // FMLLoader.getDist answers whatever was set last, so the mod sees a dedicated server
        // during setup.
        FMLLoader.setDist(Dist.DEDICATED_SERVER);
        IEventBus modBus = BusBuilder.builder().build();
        new TalveRix(modBus, new ModContainer());
        // This fills the registrar that PacketDistributor.receive looks handlers up in. Without
        // it, receive finds no registration for the payload type.
        modBus.post(new RegisterPayloadHandlersEvent());
        alice = new ServerPlayer(new MinecraftServer(), new GameProfile(UUID.randomUUID(), "Alice"));
        // Broadcasts reach only listed players, so Alice must be added for her received list to
        // fill.
        alice.getServer().players.add(alice);
    }

    @Test
    void payloadsReadBackAsWritten() {
        SkinUpdatePayload sent = new SkinUpdatePayload(UUID.randomUUID(), png, true);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SkinUpdatePayload.CODEC.encode(buf, sent);
        // The stub buffer reads from the start of what encode wrote, so this decodes exactly the
        // bytes just encoded.
        SkinUpdatePayload read = SkinUpdatePayload.CODEC.decode(buf);
        assertEquals(List.of(sent.playerId(), sent.isSlim()), List.of(read.playerId(), read.isSlim()));
        assertArrayEquals(sent.skinData(), read.skinData());
        // After the UUID, the buffer claims Integer.MAX_VALUE bytes of skin data but holds none,
        // and decode must reject that with IllegalArgumentException.
        FriendlyByteBuf lying = new FriendlyByteBuf();
        lying.writeUUID(UUID.randomUUID());
        lying.writeVarInt(Integer.MAX_VALUE);
        assertThrows(IllegalArgumentException.class, () -> SkinUpdatePayload.CODEC.decode(lying));
    }

    @Test
    void serverStoresUploadsUnderTheSenderAndRemovesOnEmptyData() {
        UUID bob = UUID.randomUUID();
        // The payload names Bob, but the server files the skin under the sender, Alice, and stores
        // nothing under Bob.
        PacketDistributor.receive(new SkinUpdatePayload(bob, png, true), PacketFlow.SERVERBOUND, alice);
        assertNull(TalveRix.getSkin(bob));
        assertEquals(alice.getUUID(), TalveRix.getSkin(alice.getUUID()).playerId());
        // Bytes that are not a PNG are dropped, so Alice keeps her earlier skin.
        PacketDistributor.receive(new SkinUpdatePayload(bob, "no png".getBytes(), true), PacketFlow.SERVERBOUND, alice);
        assertArrayEquals(png, TalveRix.getSkin(alice.getUUID()).skinData());

        // Direct calls store under the id given. The empty array on the next call removes the
        // entry.
        TalveRix.setAndBroadcastSkin(bob, png, false);
        TalveRix.setAndBroadcastSkin(bob, new byte[0], false);
        assertNull(TalveRix.getSkin(bob));
        TalveRix.setAndBroadcastSkin(bob, png, false);
        // Restoring with null also removes the skin.
        TalveRix.restoreSkin(bob, null);
        assertNull(TalveRix.getSkin(bob));
        // The last payload Alice's client got is Bob's removal, which carries zero bytes of data.
        SkinUpdatePayload last = (SkinUpdatePayload) alice.received.get(alice.received.size() - 1);
        assertEquals(List.of(bob, 0), List.of(last.playerId(), last.skinData().length));
    }

    @Test
    void clientTakesOnlyPngsAndEmptyDataRemoves() {
        // Makes the client instance that Minecraft.getInstance answers, with target as its game
        // folder.
        new Minecraft(new File("target"));
        UUID bob = UUID.randomUUID();
        // The test asserts right after the call without running any queued task, so the skin takes
        // effect at once and keeps the SLIM model.
        SkinSync.applyRemoteSkin(new SkinUpdatePayload(bob, png, true));
        assertEquals(PlayerSkin.Model.SLIM, SkinSync.getPlayerSkin(bob).model());
        // Empty data removes the skin whatever its slim flag.
        SkinSync.applyRemoteSkin(new SkinUpdatePayload(bob, new byte[0], false));
        assertNull(SkinSync.getPlayerSkin(bob));
        // Bytes that are not a PNG leave no skin behind.
        SkinSync.applyRemoteSkin(new SkinUpdatePayload(bob, "no png at all, just text".getBytes(), false));
        assertNull(SkinSync.getPlayerSkin(bob));
    }
}
