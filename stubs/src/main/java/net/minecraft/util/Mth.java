// Stand-in for Minecraft's Mth, written from the mod's calls.
package net.minecraft.util;

public final class Mth {
	private Mth() {}
	public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
	public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
	public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
	public static int floor(double value) { return (int) Math.floor(value); }

	// hue, saturation, value in 0..1 -> 0xRRGGBB
	public static int hsvToRgb(float hue, float saturation, float value) {
		// Hue is wrapped into 0..1 here, so 1.25 acts as 0.25; Minecraft's Mth does not wrap it
		// and throws from -1/6 down.
		float h = (hue - (float) Math.floor(hue)) * 6f;
		int sector = (int) h % 6;
		float f = h - (int) h;
		float p = value * (1f - saturation), q = value * (1f - f * saturation), t = value * (1f - (1f - f) * saturation);
		float r, g, b;
		switch (sector) {
			case 0 -> { r = value; g = t; b = p; }
			case 1 -> { r = q; g = value; b = p; }
			case 2 -> { r = p; g = value; b = t; }
			case 3 -> { r = p; g = q; b = value; }
			case 4 -> { r = t; g = p; b = value; }
			default -> { r = value; g = p; b = q; }
		}
		return clamp((int) (r * 255f), 0, 255) << 16 | clamp((int) (g * 255f), 0, 255) << 8 | clamp((int) (b * 255f), 0, 255);
	}
}
