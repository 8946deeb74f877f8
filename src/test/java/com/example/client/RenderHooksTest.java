/*
 * Calls the hooked renderer, pipeline and shader methods directly on the GL context that the
 * launcher opened, then checks the GL state. While an AvatarRenderer's submit runs, setPhase,
 * prepare and bindDefault must turn depth writes on, the ENTITIES phase must copy pre-translucent
 * depth, and binds must target the before-translucent framebuffers; with no player drawn, depth
 * writes and bindings stay as the unhooked code leaves them.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

class RenderHooksTest {
    private final IrisRenderingPipeline pipeline = new IrisRenderingPipeline();
    private final ExtendedShader shader = new ExtendedShader();

    private static void assertBound(int framebuffer) {
        assertEquals(framebuffer, GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING));
    }

    private static void assertDepthWritesOn() {
        assertTrue(GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK));
    }

    @Test
    void setPhaseAndPrepareLeaveDepthToIrisWhenNoPlayerIsDrawn() {
        // Depth writes start off, so a hook that turned them on would show.
        GL11.glDepthMask(false);
        pipeline.setPhase(IrisRenderingPipeline.Phase.TRANSLUCENT);
        new RenderType().prepare();
        assertFalse(GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK));
        assertFalse(pipeline.renderTargets.copiedPreTranslucentDepth);
    }

    private void assertOwnFramebuffersBound() {
        assertFalse(PlayerRenderStateTracker.isRenderingPlayer);
        shader.bindFramebuffer();
        assertBound(shader.writingToAfterTranslucent.id);
        pipeline.bindDefault();
        assertBound(0);
    }

    @Test
    void playerIsDrawnWithDepthWritesToBeforeTranslucentFramebuffers() {
        // The lambda runs inside submit, between the mixin's HEAD and RETURN hooks, so the player
        // flag is set throughout it.
        new AvatarRenderer().submit(model -> {
            GL11.glDepthMask(false);
            pipeline.setPhase(IrisRenderingPipeline.Phase.ENTITIES);
            assertDepthWritesOn();
            assertTrue(pipeline.renderTargets.copiedPreTranslucentDepth);
            // Depth writes are switched off again before each hooked call, so each assertion tests
            // that call alone.
            GL11.glDepthMask(false);
            new RenderType().prepare();
            assertDepthWritesOn();
            shader.bindFramebuffer();
            assertBound(shader.writingToBeforeTranslucent.id);
            GL11.glDepthMask(false);
            pipeline.bindDefault();
            assertBound(pipeline.writingToBeforeTranslucent.id);
            assertDepthWritesOn();
        });
        // After submit returns, the flag is cleared and the unhooked bindings come back.
        assertOwnFramebuffersBound();
    }

    @Test
    void otherEntitiesKeepTheirOwnFramebuffers() {
        // A zombie renderer never sets the flag, so even inside submit the unhooked bindings hold.
        new LivingEntityRenderer("zombie").submit(model -> assertOwnFramebuffersBound());
    }
}
