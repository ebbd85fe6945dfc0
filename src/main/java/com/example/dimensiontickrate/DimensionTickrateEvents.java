/*
 * Hooks the tickrate feature into server events: commands are registered when the dispatcher is
 * built, configured rates are logged once the server has started, and each level's pre-tick makes
 * its server's manager load and cache the saved settings.
 */
package com.example.dimensiontickrate;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class DimensionTickrateEvents {
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TickrateCommands.register(event.getDispatcher(), event.getBuildContext());
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        DimensionTickrateMod.LOGGER.info("Dimension Tickrate loaded. Unconfigured dimensions use vanilla {} TPS.", TickrateManager.DEFAULT_TPS);
        TickrateManager.get(event.getServer()).logConfiguredTickrates();
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Pre event) {
        TickrateManager.onObservedLevelTick(event.getLevel());
    }
}
