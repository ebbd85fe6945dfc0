package com.example.dimensiontickrate.mixin;

import com.example.dimensiontickrate.TickrateManager;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the full tick of a throttled level, since LevelTickEvent.Pre cannot be cancelled.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void dimensiontickrate$skipThrottledTick(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        if (TickrateManager.shouldSkipFullTick(level)) {
            TickrateManager.tickPlayersDuringSkippedLevelTick(level);
            ci.cancel();
        }
    }
}
