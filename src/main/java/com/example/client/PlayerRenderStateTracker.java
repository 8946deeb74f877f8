package com.example.client;

/**
 * Отслеживает, сейчас рисуется игрок или нет.
 * Миксины проверяют этот флаг, чтобы обойти баг Iris #3105
 * (прозрачный игрок при включённых Light Shafts).
 */
public class PlayerRenderStateTracker {
    /**
     * Shared unsynchronized static flag; only the mixins read it, and it is never reset in this
     * class.
     */
    public static boolean isRenderingPlayer = false;
}
