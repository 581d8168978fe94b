/*
 * Intercepts PlayerInfo.getSkin at its start and, when SkinSync has a skin stored for the
 * profile's UUID, returns that skin in place of the vanilla one; otherwise the original method
 * runs unchanged.
 */
package com.talverix.mixin;

import com.talverix.SkinSync;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into PlayerInfo to return a custom PlayerSkin when one is known for the player.
 */
@Mixin(PlayerInfo.class)
public abstract class PlayerInfoMixin {

    @Inject(method = "getSkin", at = @At("HEAD"), cancellable = true)
    private void talverix$overridePlayerInfoSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        PlayerInfo self = (PlayerInfo) (Object) this;
        // A profile or ID that is null cannot be looked up, so the vanilla skin is kept.
        if (self.getProfile() == null || self.getProfile().getId() == null) return;

        PlayerSkin customSkin = SkinSync.getPlayerSkin(self.getProfile().getId());
        if (customSkin != null) {
            // Setting the return value cancels the rest of getSkin; a null lookup falls through to
            // the normal result.
            cir.setReturnValue(customSkin);
        }
    }
}
