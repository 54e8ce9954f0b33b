package com.lorverio.posonline.tree;

/**
 * One institution of the sub-account tree: its id, its parent's id and its name. SimpleTreeAdapter1
 * reads the fields id, parentId and label by reflection.
 */
public class FileBean {

	private int id;
	private int parentId;
	private String label;

	public FileBean(int id, int parentId, String label) {
		this.id = id;
		this.parentId = parentId;
		this.label = label;
	}
}
