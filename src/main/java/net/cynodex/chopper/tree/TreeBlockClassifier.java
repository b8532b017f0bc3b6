/*
 * Classifies a block state as log-like, leaf-like, protected, or replaceable when a tree falls.
 * TreeDetector and TreeStructureClassifier use the log and leaf tests. Those two tests accept a
 * tag match first. Otherwise they fall back to substring matches on the path of the block's id, so
 * any block whose path contains a listed word also matches.
 */
package net.cynodex.chopper.tree;

import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

public final class TreeBlockClassifier {
	private TreeBlockClassifier() {
	}

	public static boolean isLogLike(class_2680 state) {
		if (state == null || state.method_26215()) {
			return false;
		}

		if (state.method_26164(class_3481.field_15475)) {
			return true;
		}

		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		String path = id.method_12832();

		// These are plain substring tests. A path such as crimson_hyphae matches on hyphae, and
		// any path with log anywhere in it matches too.
		return path.contains("log")
				|| path.contains("stem")
				|| path.contains("hyphae")
				|| path.contains("wood");
	}

	public static boolean isLeafLike(class_2680 state) {
		if (state == null || state.method_26215()) {
			return false;
		}

		if (state.method_26164(class_3481.field_15503)) {
			return true;
		}

		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		String path = id.method_12832();

		return path.contains("leaves")
				|| path.contains("leaf")
				|| path.contains("frond");
	}

	public static boolean isProtectedTarget(class_2680 state) {
		if (state == null || state.method_26215()) {
			return false;
		}

		class_2248 block = state.method_26204();

		// Returns true when method_31709 holds or the block is a class_2323 or class_2244. Null
		// states and states that pass method_26215 are never protected.
		return state.method_31709()
				|| block instanceof class_2323
				|| block instanceof class_2244;
	}

	/**
	 * Air, replaceable blocks and leaf-like blocks may be overwritten by a fallen tree.
	 */
	public static boolean canReplaceForFallenTree(class_2680 state) {
		if (state == null) {
			return false;
		}

		return state.method_26215()
				|| state.method_45474()
				|| isLeafLike(state);
	}
}
