// Stand-in for Minecraft's collector of what renderers submit to be drawn.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
    void submitModel(String model);
}
