package net.cynodex.chopper.tree;

/**
 * TreeSizeClassifier tries SMALL, MEDIUM and LARGE in order, and GIANT takes anything larger.
 */
public enum TreeSizeClass {
	SMALL_TREE,
	MEDIUM_TREE,
	LARGE_TREE,
	GIANT_TREE,

	/**
	 * Not treated as a tree, e.g. too many logs or too wide a horizontal spread.
	 */
	STRUCTURE_REJECT
}
