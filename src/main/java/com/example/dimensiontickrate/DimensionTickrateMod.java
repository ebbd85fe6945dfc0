/*
 * Entry point for the mod: the constructor registers one DimensionTickrateEvents instance on the
 * NeoForge game event bus, and LOGGER is the shared logger the other classes write to.
 */
package com.example.dimensiontickrate;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod("dimensiontickrate")
public final class DimensionTickrateMod {
    public static final String MOD_ID = "dimensiontickrate";

    public static final Logger LOGGER = LogUtils.getLogger();

    public DimensionTickrateMod(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(new DimensionTickrateEvents());
    }
}
