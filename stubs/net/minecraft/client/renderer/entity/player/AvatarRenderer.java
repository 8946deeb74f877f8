// Stand-in for Minecraft's player renderer.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class AvatarRenderer extends LivingEntityRenderer {
    public AvatarRenderer() {
        super("player");
    }
}
