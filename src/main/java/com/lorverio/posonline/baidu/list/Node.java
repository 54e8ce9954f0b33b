package com.lorverio.posonline.baidu.list;

import java.util.ArrayList;
import java.util.List;

/** A node of the sub-account tree, as SimpleTreeAdapter1 builds it from the institution beans. */
public class Node {
	public int id;
	public int parentId;
	public String label;
	public int level;
	public boolean expanded;
	public Node parent;
	/**
	 * Starts as an empty list, so leaf nodes need no null check.
	 */
	public List<Node> children = new ArrayList<Node>();
}
