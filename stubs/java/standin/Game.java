package standin;

import com.mojang.authlib.GameProfile;
import com.talverix.TalveRix;
import com.talverix.network.SkinUpdatePayload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Stands in for the game around the mod: a client hosting the integrated server, or a dedicated server.
 */
public final class Game {
    private static final Set<Thread> HOST_THREADS = Thread.getAllStackTraces().keySet();
    private static Minecraft mc;
    private static MinecraftServer server;

    private Game() {}

    /**
     * args[0] is client, or anything else for a dedicated server. A client then takes its game
     * folder and its own name, and every later argument is a name or name=path of a PNG.
     */
    public static void run(String[] args) throws Exception {
        boolean client = args[0].equals("client");
        FMLLoader.setDist(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        mc = client ? new Minecraft(new File(args[1])) : null;
        IEventBus modBus = BusBuilder.builder().build();
        new TalveRix(modBus, new ModContainer());
        modBus.post(new RegisterPayloadHandlersEvent());
        server = new MinecraftServer();

        if (client) {
            mc.player = new LocalPlayer(profile(args[2]));
            join(args[2]);
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
            settle();
        }
        for (int i = client ? 3 : 1; i < args.length; i++) {
            String[] nameAndSkin = args[i].split("=", 2);
            ServerPlayer player = join(nameAndSkin[0]);
            if (nameAndSkin.length > 1) {
                byte[] png = Files.readAllBytes(Path.of(nameAndSkin[1]));
                // Uploads skip any connection and are always sent as wide.
                PacketDistributor.receive(new SkinUpdatePayload(player.getUUID(), png, false), PacketFlow.SERVERBOUND, player);
                settle();
            }
        }

        for (ServerPlayer player : server.players) {
            for (CustomPacketPayload received : player.received) {
                SkinUpdatePayload skin = (SkinUpdatePayload) received;
                System.out.println("[host] " + player.getGameProfile().getName() + "'s client received "
                        + server.getPlayer(skin.playerId()).getGameProfile().getName() + "'s skin: "
                        + skin.skinData().length + " bytes, " + (skin.isSlim() ? "slim" : "wide"));
            }
        }
        if (client) {
            printTabList(args[2] + "'s tab list");
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            printTabList(args[2] + "'s tab list after logging out");
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static ServerPlayer join(String name) throws InterruptedException {
        ServerPlayer player = new ServerPlayer(server, profile(name));
        server.players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        settle();
        return player;
    }

    /** Waits for the mod's async work, then runs the queued work, until none is left. */
    private static void settle() throws InterruptedException {
        do {
            // Unlike the game, this blocks on every non-daemon thread started after class load, so
            // a thread that never ends hangs the run.
            ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.isDaemon() && !HOST_THREADS.contains(thread)) thread.join();
            }
        } while (server.runAllTasks() | (mc != null && mc.runAllTasks()));
    }

    private static void printTabList(String title) {
        System.out.println("[host] " + title + ":");
        for (ServerPlayer player : server.players) {
            PlayerSkin skin = new PlayerInfo(player.getGameProfile()).getSkin();
            System.out.println("  " + player.getGameProfile().getName() + ": " + skin.texture() + " (" + skin.model() + ")");
        }
    }
}
