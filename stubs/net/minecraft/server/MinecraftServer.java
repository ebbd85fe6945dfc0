// Stand-in for Minecraft's dedicated server and its console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(new ArrayList<>());
    public final DimensionDataStorage dataStorage;
    public final Map<Object, Integer> tickCounts = new HashMap<>();

    public MinecraftServer(Path worldFolder) {
        dataStorage = new DimensionDataStorage(worldFolder.resolve("data"), new HashMap<>());
        for (String path : List.of("overworld", "the_nether", "the_end")) {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", path));
            levels.put(dimension, new ServerLevel(this, dimension));
            playerList.getPlayers().add(new ServerPlayer(levels.get(dimension)));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel overworld() {
        return levels.values().iterator().next();
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"));
        CommandSourceStack console = new CommandSourceStack(server, 4, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                if (line.endsWith("\t")) {
                    System.out.println(String.join("  ", server.dispatcher.suggest(line.substring(0, line.length() - 1), console)));
                } else if (!line.isBlank()) {
                    server.dispatcher.execute(line, console);
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
            for (int tick = 0; tick < 20; tick++) {
                for (ServerLevel level : server.levels.values()) {
                    NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
                    level.tick(() -> true);
                }
            }
        }
        server.dataStorage.save();
        for (ServerPlayer player : server.playerList.getPlayers()) {
            System.out.printf("%s: %d level ticks, %d player ticks%n", player.level().dimension().location(), server.tickCounts.getOrDefault(player.level(), 0), server.tickCounts.getOrDefault(player, 0));
        }
    }
}
