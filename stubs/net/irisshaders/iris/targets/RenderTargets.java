// Stand-in for Iris's render targets: records the depth copy instead of making it.
package net.irisshaders.iris.targets;

public class RenderTargets {
    public boolean copiedPreTranslucentDepth;

    public void copyPreTranslucentDepth() {
        copiedPreTranslucentDepth = true;
    }
}
