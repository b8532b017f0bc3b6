/*
 * Collects what a tree scan finds: the deduplicated log and leaf positions, the cut, root and
 * pivot positions, and a vertical extent kept up to date as logs are added. It also holds a valid
 * flag and a failure reason. An empty reason means no failure has been recorded, and TreeDetector
 * relies on that after its flood fill. markValid clears the reason and markInvalid sets it.
 * Positions pass through method_10062 before they are stored.
 */
package net.cynodex.chopper.tree;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2338;

public final class TreeDetectionResult {
	private boolean valid;
	private String failureReason = "";

	private final Set<class_2338> logs = new HashSet<>();
	private final Set<class_2338> leaves = new HashSet<>();

	private final class_2338 cutPos;
	private class_2338 rootPos;
	private class_2338 pivotPos;

	/**
	 * These sentinels mean no log has been added yet. While they hold, getMinY and getMaxY return
	 * the cut's y instead.
	 */
	private int minY = Integer.MAX_VALUE;
	private int maxY = Integer.MIN_VALUE;
	private int height;

	public TreeDetectionResult(class_2338 cutPos) {
		this.cutPos = cutPos.method_10062();
	}

	public static TreeDetectionResult fail(class_2338 cutPos, String reason) {
		TreeDetectionResult result = new TreeDetectionResult(cutPos);
		result.markInvalid(reason);
		return result;
	}

	public void addLog(class_2338 pos) {
		class_2338 immutable = pos.method_10062();
		this.logs.add(immutable);

		this.minY = Math.min(this.minY, immutable.method_10264());
		this.maxY = Math.max(this.maxY, immutable.method_10264());
		// Height counts both end layers. Logs at y 64 and y 70 give 70 - 64 + 1 = 7. It stays 0
		// until the first log is added.
		this.height = Math.max(0, this.maxY - this.minY + 1);
	}

	public void addLeaf(class_2338 pos) {
		this.leaves.add(pos.method_10062());
	}

	public boolean isValid() {
		return this.valid;
	}

	public void markValid() {
		this.valid = true;
		this.failureReason = "";
	}

	public void markInvalid(String reason) {
		this.valid = false;
		this.failureReason = reason;
	}

	public String getFailureReason() {
		return this.failureReason;
	}

	public class_2338 getCutPos() {
		return this.cutPos;
	}

	public class_2338 getRootPos() {
		return this.rootPos;
	}

	public void setRootPos(class_2338 rootPos) {
		this.rootPos = rootPos.method_10062();
	}

	public class_2338 getPivotPos() {
		return this.pivotPos;
	}

	public void setPivotPos(class_2338 pivotPos) {
		this.pivotPos = pivotPos.method_10062();
	}

	/**
	 * Returns a read-only view of the logs. Positions are added only through addLog and addLeaf.
	 */
	public Set<class_2338> getLogs() {
		return Collections.unmodifiableSet(this.logs);
	}

	public Set<class_2338> getLeaves() {
		return Collections.unmodifiableSet(this.leaves);
	}

	public int getLogCount() {
		return this.logs.size();
	}

	public int getLeafCount() {
		return this.leaves.size();
	}

	public int getMinY() {
		return this.minY == Integer.MAX_VALUE ? this.cutPos.method_10264() : this.minY;
	}

	public int getMaxY() {
		return this.maxY == Integer.MIN_VALUE ? this.cutPos.method_10264() : this.maxY;
	}

	public int getHeight() {
		return this.height;
	}
}
