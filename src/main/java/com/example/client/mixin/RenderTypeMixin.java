package com.example.client.mixin;

import com.example.client.PlayerRenderStateTracker;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RenderType.class)
public abstract class RenderTypeMixin {

    @Inject(method = "prepare", at = @At("HEAD"), require = 0)
    private void onPrepare(CallbackInfoReturnable<?> cir) {
        // Runs before every RenderType prepare while a player is drawn, so depth writes are on at
        // that point whatever the earlier state was.
        if (PlayerRenderStateTracker.isRenderingPlayer) {
            GL11.glDepthMask(true);
        }
    }
}
