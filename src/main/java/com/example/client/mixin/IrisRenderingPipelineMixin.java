/*
 * Hooks three pipeline methods, each acting only while the shared isRenderingPlayer flag is set.
 * bindDefault is replaced by a bind of the pipeline's own framebuffer field. setPhase gets depth
 * writes forced on both before and after it runs, and afterwards renderTargets also copies the
 * pre-translucent depth. Fields are found by walking up the class hierarchy. Any reflective
 * failure is swallowed, which leaves the original behaviour in place.
 */
package com.example.client.mixin;

import com.example.client.PlayerRenderStateTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.IrisRenderingPipeline", remap = false)
public abstract class IrisRenderingPipelineMixin {

    @Inject(method = "bindDefault", at = @At("HEAD"), cancellable = true, require = 0)
    private void onBindDefault(CallbackInfo ci) {
        if (PlayerRenderStateTracker.isRenderingPlayer) {
            try {
                // defaultFB is tried first. writingToBeforeTranslucent is the fallback when no
                // class in the hierarchy declares defaultFB.
                Field field = getField(getClass(), "defaultFB");
                if (field == null) {
                    field = getField(getClass(), "writingToBeforeTranslucent");
                }
                if (field != null) {
                    Object fb = field.get(this);
                    if (fb != null) {
                        Method bindMethod = fb.getClass().getMethod("bind");
                        bindMethod.invoke(fb);
                        // Depth writes are turned on right after the bind. The original
                        // bindDefault is skipped only once a non-null framebuffer was actually
                        // bound; a null value lets it run unchanged.
                        GL11.glDepthMask(true);
                        ci.cancel();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Inject(method = "setPhase", at = @At("HEAD"), require = 0)
    private void onSetPhase(@Coerce Object phase, CallbackInfo ci) {
        // Runs on every phase change while a player is being drawn.
        if (PlayerRenderStateTracker.isRenderingPlayer) {
            GL11.glDepthMask(true);
        }
    }

    /**
     * Runs after setPhase has done its work, so the depth mask ends up true even if the phase
     * change turned it off.
     */
    @Inject(method = "setPhase", at = @At("RETURN"), require = 0)
    private void onSetPhaseReturn(@Coerce Object phase, CallbackInfo ci) {
        if (PlayerRenderStateTracker.isRenderingPlayer) {
            GL11.glDepthMask(true);
            try {
                Field rtField = getField(getClass(), "renderTargets");
                if (rtField != null) {
                    Object rt = rtField.get(this);
                    if (rt != null) {
                        // The copy runs after a setPhase while a player is drawn; a missing method or
                        // renderTargets field is swallowed.
                        Method copyMethod = rt.getClass().getMethod("copyPreTranslucentDepth");
                        copyMethod.invoke(rt);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // Ищет поле по имени вверх по иерархии классов, делая его доступным.
    private Field getField(Class<?> clazz, String name) {
        Class<?> current = clazz;
        // Walks superclasses until it reaches Object or null. For example, a field declared only
        // on the direct superclass is found on the second pass; when no class declares the name,
        // the result is null.
        while (current != null && current != Object.class) {
            try {
                Field f = current.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }
}
