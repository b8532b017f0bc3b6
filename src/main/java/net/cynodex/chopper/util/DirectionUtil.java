package net.cynodex.chopper.util;

import net.minecraft.class_2350;

public final class DirectionUtil {
	private DirectionUtil() { }

	// Rotates a horizontal direction a quarter turn clockwise (seen from above); anything else yields east.
	public static class_2350 rightOf(final class_2350 direction) {
		// The four listed values form a cycle, so four calls return the starting value.
		return switch (direction) {
			case field_11043 -> class_2350.field_11034;
			case field_11034 -> class_2350.field_11035;
			case field_11035 -> class_2350.field_11039;
			case field_11039 -> class_2350.field_11043;
			default -> class_2350.field_11034;
		};
	}

	// Given two horizontal delta components, finds the horizontal direction they point in.
	public static class_2350 horizontalFromDelta(final double dx, final double dz) {
		// Ties go to the z axis, so a zero delta and (3, 3) both give field_11035, and (-3, 3)
		// does too.
		if (Math.abs(dx) > Math.abs(dz))
			return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
		else
			return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
	}
}
