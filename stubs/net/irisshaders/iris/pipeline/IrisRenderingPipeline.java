// Stand-in for Iris's rendering pipeline.
package net.irisshaders.iris.pipeline;

import net.irisshaders.iris.gl.framebuffer.GlFramebuffer;
import net.irisshaders.iris.targets.RenderTargets;

import org.lwjgl.opengl.GL30;

public class IrisRenderingPipeline {
    public enum Phase { NONE, ENTITIES, TRANSLUCENT }

    public final RenderTargets renderTargets = new RenderTargets();
    public final GlFramebuffer writingToBeforeTranslucent = new GlFramebuffer();
    public Phase phase = Phase.NONE;

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public void bindDefault() {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }
}
