/*
 * Builds client-side tooltip text for machine modules from translation keys, coloured with chat
 * formatting. Small helpers return single lines for an empty module, a disconnected module and an
 * XP level. infusionCoil puts together a three-line tooltip and still works when the coil block
 * entity is unavailable. Direction names come from NavDotRenderer.dirName.
 */
package net.cyvelor.enchanttransfer.screens;

import java.util.ArrayList;
import java.util.List;

import net.cyvelor.enchanttransfer.blocks.infusioncoil.InfusionCoilBlockEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class ModuleTooltips {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private ModuleTooltips() {}

    public static Component empty(Direction dir) {
        return Component.translatable("enchanttransfer.tooltip.module_empty", NavDotRenderer.dirName(dir))
                .withStyle(ChatFormatting.GRAY);
    }

    public static Component disconnected() {
        return Component.translatable("enchanttransfer.tooltip.disconnected").withStyle(ChatFormatting.GRAY);
    }

    /** XP level line: stored and capacity. */
    public static MutableComponent xpLevel(int stored, int capacity) {
        // The line is returned unstyled and mutable, so callers choose its colour, as infusionCoil
        // does with gray.
        return Component.translatable("enchanttransfer.tooltip.xp_level", stored, capacity);
    }

    public static List<Component> infusionCoil(Direction dir, @Nullable InfusionCoilBlockEntity coil, boolean isThisOne) {
        MutableComponent title = Component.translatable("module.enchanttransfer.infusion_coil").withStyle(ChatFormatting.WHITE)
                .append(Component.literal(" "))
                .append(Component.translatable("enchanttransfer.tooltip.direction", NavDotRenderer.dirName(dir)).withStyle(ChatFormatting.GRAY));
        // The gold marker is added to the title only when isThisOne is true.
        if (isThisOne) {
            title.append(Component.literal(" ")).append(Component.translatable("enchanttransfer.tooltip.this_module").withStyle(ChatFormatting.GOLD));
        }

        List<Component> lines = new ArrayList<>(3);
        lines.add(title);
        // With no coil, a literal "?" stands in for the XP line, so the list always has three
        // lines.
        lines.add(coil != null
                ? xpLevel(coil.getStored(), coil.getCapacity()).withStyle(ChatFormatting.GRAY)
                : Component.literal("?").withStyle(ChatFormatting.GRAY));
        // A null coil shows idle, because the && stops before isProcessing is called.
        lines.add(coil != null && coil.isProcessing()
                ? Component.translatable("enchanttransfer.tooltip.state.infusing").withStyle(ChatFormatting.YELLOW)
                : Component.translatable("enchanttransfer.tooltip.state.idle").withStyle(ChatFormatting.GREEN));
        return lines;
    }
}
