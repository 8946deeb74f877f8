// Stand-in for Iris's framebuffer: a real GL framebuffer object.
package net.irisshaders.iris.gl.framebuffer;

import org.lwjgl.opengl.GL30;

public class GlFramebuffer {
    public final int id = GL30.glGenFramebuffers();

    public void bind() {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, id);
    }
}
