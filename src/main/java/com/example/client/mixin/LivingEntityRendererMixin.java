/*
 * Marks, through PlayerRenderStateTracker, the span of each player renderer's submit call, so
 * other hooks can tell that a player is being drawn.
 */
package com.example.client.mixin;

import com.example.client.PlayerRenderStateTracker;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "submit", at = @At("HEAD"))
    private void onSubmit(CallbackInfo ci) {
        // The Object cast lets instanceof compile against the mixin's own type; other living
        // entities leave the flag unset.
        if ((Object) this instanceof AvatarRenderer) {
            PlayerRenderStateTracker.isRenderingPlayer = true;
        }
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void onSubmitReturn(CallbackInfo ci) {
        PlayerRenderStateTracker.isRenderingPlayer = false;
    }
}
