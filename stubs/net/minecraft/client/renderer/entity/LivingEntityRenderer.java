// Stand-in for Minecraft's renderer of a living entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.SubmitNodeCollector;

public class LivingEntityRenderer {
    private final String model;

    public LivingEntityRenderer(String model) {
        this.model = model;
    }

    public void submit(SubmitNodeCollector collector) {
        collector.submitModel(model);
    }
}
