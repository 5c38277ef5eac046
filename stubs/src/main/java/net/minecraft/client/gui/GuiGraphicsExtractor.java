// Stand-in for Minecraft's GuiGraphicsExtractor: records every draw call, written from the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Nothing is rendered. Each call is kept as an Op in call order, with its position run through the
 * pose matrix and rounded, and font arguments are ignored.
 */
public class GuiGraphicsExtractor {
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<Op> ops = new ArrayList<>();
	private List<String> tooltip = List.of();

	public sealed interface Op permits Fill, Text, Blit, Item {
	}

	/** Corners in screen coordinates (the current translation applied). */
	public record Fill(int x1, int y1, int x2, int y2, int color) implements Op {
	}

	public record Text(String text, int x, int y, int color, boolean shadow) implements Op {
	}

	public record Blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
					   int textureWidth, int textureHeight) implements Op {
	}

	public record Item(ItemStack stack, int x, int y) implements Op {
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	private Vector2f at(int x, int y) {
		return pose.transformPosition(x, y, new Vector2f());
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		Vector2f a = at(Math.min(x1, x2), Math.min(y1, y2));
		Vector2f b = at(Math.max(x1, x2), Math.max(y1, y2));
		ops.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		Vector2f p = at(x, y);
		ops.add(new Text(text, Math.round(p.x), Math.round(p.y), color, shadow));
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
					 int textureWidth, int textureHeight) {
		Vector2f p = at(x, y);
		ops.add(new Blit(pipeline, texture, Math.round(p.x), Math.round(p.y), u, v, width, height, textureWidth, textureHeight));
	}

	public void item(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		Vector2f p = at(x, y);
		ops.add(new Item(stack.copy(), Math.round(p.x), Math.round(p.y)));
	}

	public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
		// Tooltips keep only their plain text, ignore position and font, and the last call
		// replaces any earlier one.
		tooltip = lines.stream().map(FormattedCharSequence::text).toList();
	}

	public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
		tooltip = lines.stream().map(Component::getString).toList();
	}

	public List<Op> ops() {
		return ops;
	}

	public List<Fill> fills() {
		return ops.stream().filter(Fill.class::isInstance).map(Fill.class::cast).toList();
	}

	public List<Text> textOps() {
		return ops.stream().filter(Text.class::isInstance).map(Text.class::cast).toList();
	}

	public List<String> texts() {
		return textOps().stream().map(Text::text).toList();
	}

	public List<Blit> blits() {
		return ops.stream().filter(Blit.class::isInstance).map(Blit.class::cast).toList();
	}

	public List<Item> items() {
		return ops.stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
	}

	/** The tooltip lines set for the next frame, empty when none. */
	public List<String> tooltip() {
		return tooltip;
	}
}
