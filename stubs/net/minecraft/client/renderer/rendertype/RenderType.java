// Stand-in for Minecraft's render type.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    public RenderType prepare() {
        return this;
    }
}
