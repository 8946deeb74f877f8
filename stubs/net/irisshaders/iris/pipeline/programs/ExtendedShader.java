// Stand-in for Iris's shader program.
package net.irisshaders.iris.pipeline.programs;

import net.irisshaders.iris.gl.framebuffer.GlFramebuffer;

public class ExtendedShader {
    public final GlFramebuffer writingToBeforeTranslucent = new GlFramebuffer();
    public final GlFramebuffer writingToAfterTranslucent = new GlFramebuffer();

    public void bindFramebuffer() {
        writingToAfterTranslucent.bind();
    }
}
