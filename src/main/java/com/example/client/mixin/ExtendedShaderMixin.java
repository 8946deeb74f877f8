/*
 * Injects at the start of the shader's bindFramebuffer. While a player is being drawn, it reads
 * the shader's writingToBeforeTranslucent field by reflection, calls bind() on that object and
 * cancels the original method, so the draw targets that framebuffer instead.
 */
package com.example.client.mixin;

import com.example.client.PlayerRenderStateTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.ExtendedShader", remap = false)
public abstract class ExtendedShaderMixin {

    @Inject(method = "bindFramebuffer", at = @At("HEAD"), cancellable = true, require = 0)
    private void onBindFramebuffer(CallbackInfo ci) {
        if (PlayerRenderStateTracker.isRenderingPlayer) {
            try {
                // getDeclaredField searches only the runtime class, not its superclasses. A miss
                // throws, the error is swallowed and the original method runs.
                Field field = getClass().getDeclaredField("writingToBeforeTranslucent");
                field.setAccessible(true);
                Object fb = field.get(this);
                if (fb != null) {
                    Method bindMethod = fb.getClass().getMethod("bind");
                    bindMethod.invoke(fb);
                    // Cancels only after a successful bind.
                    ci.cancel();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
