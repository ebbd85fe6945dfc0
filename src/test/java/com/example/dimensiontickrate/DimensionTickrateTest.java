package com.example.dimensiontickrate;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DimensionTickrateTest {
    @TempDir
    Path world;

    private String start(String... consoleLines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", consoleLines).getBytes()));
        System.setOut(new PrintStream(console, true));
        try {
            ModLauncher.main(new String[] {world.toString()});
        } finally {
            System.setOut(out);
        }
        return console.toString();
    }

    @Test
    void consoleCommandsAnswerAndLog() throws Exception {
        assertTrue(start("tickrate list", "tickrate set minecraft:the_nether 5", "tickrate get minecraft:the_nether", "tickrate get minecraft:the_end",
                "tickrate list", "tickrate reset minecraft:the_nether", "tickrate get minecraft:nether", "tickrate set minecraft:the_end 0",
                "tickrate set minecraft:the_end 21", "tickrate set \t", "tickrate get \t", "tickrate reset \t", "stop").contains("""
                No tickrates are set
                INFO Set tickrate for minecraft:the_nether to 5 TPS.
                minecraft:the_nether set to 5 TPS
                minecraft:the_nether runs at 5 TPS
                minecraft:the_end runs at 20 TPS
                minecraft:the_nether: 5 TPS
                INFO Reset tickrate for minecraft:the_nether to default 20 TPS.
                minecraft:the_nether reset to the default
                No loaded dimension minecraft:nether
                Not a number from 1 to 20: 0
                Not a number from 1 to 20: 21
                minecraft:overworld  minecraft:the_nether  minecraft:the_end
                minecraft:overworld  minecraft:the_nether  minecraft:the_end
                minecraft:overworld  minecraft:the_nether  minecraft:the_end
                """));
    }

    @Test
    void commandResultsNeedPermissionLevelTwo() throws Exception {
        new DimensionTickrateMod(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer(world);
        CommandSourceStack operator = new CommandSourceStack(server, 2, answer -> { });
        assertEquals(7, server.dispatcher.execute("tickrate set minecraft:the_end 7", operator));
        assertEquals(1, server.dispatcher.execute("tickrate list", operator));
        assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("tickrate list", new CommandSourceStack(server, 1, operator.output())));
    }

    @Test
    void savedRatesAreReportedAndThrottleLevelTicksAfterARestart() throws Exception {
        String first = start("tickrate set minecraft:the_nether 5", "tickrate set minecraft:the_end 2", "stop");
        assertTrue(first.contains("INFO No dimension tickrates configured."));
        assertTrue(first.endsWith("""
                minecraft:overworld: 40 level ticks, 40 player ticks
                minecraft:the_nether: 10 level ticks, 17 player ticks
                minecraft:the_end: 22 level ticks, 25 player ticks
                """));
        String second = start("tickrate set minecraft:the_nether 7", "tickrate set minecraft:overworld 20", "stop");
        assertTrue(second.contains("INFO Configured tickrate: minecraft:the_end = 2 TPS"));
        assertTrue(second.endsWith("""
                minecraft:overworld: 40 level ticks, 40 player ticks
                minecraft:the_nether: 14 level ticks, 22 player ticks
                minecraft:the_end: 4 level ticks, 11 player ticks
                """));
    }

    @Test
    void loadDropsBadEntriesAndReadsLegacyIntervalsAsTps() {
        CompoundTag tickrates = new CompoundTag();
        tickrates.putInt("minecraft:the_nether", 40);
        tickrates.putInt("minecraft:the_end", 0);
        tickrates.putInt("Not An Id", 5);
        CompoundTag tag = new CompoundTag();
        tag.put("Tickrates", tickrates);
        assertEquals(Map.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse("the_nether")), 1),
                DimensionTickrateSavedData.load(tag, null).tickrates());
    }
}
