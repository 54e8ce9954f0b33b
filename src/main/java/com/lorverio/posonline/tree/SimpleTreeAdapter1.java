/*
 * Turns a flat list of beans into a tree of Node objects. Fields are read by reflection, and each
 * node is linked to the first other node whose id equals its parentId. Roots are then walked
 * depth-first to fill allNodes with levels and initial expansion. visibleNodes is rebuilt from
 * allNodes whenever expansion changes, and rows, ids and indentation all come from it. The
 * constructor also installs the click listener on the passed ListView, so the adapter belongs on
 * that same list.
 */
package com.lorverio.posonline.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.list.Node;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of beans as an indented tree. Each bean is read by reflection through its fields
 * "id" (int), "parentId" (int) and "label" (String); a bean whose parent is not in the list is a
 * root. Nodes above defaultExpandLevel start expanded (0: only the roots are shown). Clicking a
 * row with children expands or collapses it.
 */
public class SimpleTreeAdapter1<T> extends BaseAdapter {

	private static final int INDENT_DP = 20;

	private Context context;
	/** Every node in tree order (parents before their children). */
	private List<Node> allNodes = new ArrayList<Node>();
	/** The rows shown: the nodes whose ancestors are all expanded. */
	private List<Node> visibleNodes = new ArrayList<Node>();

	public SimpleTreeAdapter1(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		this.context = context;
		List<Node> nodes = new ArrayList<Node>();
		for (T bean : datas) {
			Node node = new Node();
			// getInt and get throw IllegalArgumentException when a field has another type, which
			// the constructor declares. A missing field surfaces as IllegalArgumentException from
			// readField.
			node.id = readField(bean, "id").getInt(bean);
			node.parentId = readField(bean, "parentId").getInt(bean);
			node.label = (String) readField(bean, "label").get(bean);
			nodes.add(node);
		}
		// Pairs every node with every other. A node takes the first match, so with duplicate ids
		// it attaches to the earliest one. A node whose parentId matches nothing, or only itself,
		// stays a root.
		for (Node node : nodes) {
			for (Node other : nodes) {
				if (other != node && other.id == node.parentId) {
					node.parent = other;
					other.children.add(node);
					break;
				}
			}
		}
		// Roots are visited in input order and each subtree is appended depth-first, keeping
		// parents before children. Nodes that only point at one another in a cycle have no root
		// and are never added.
		for (Node node : nodes) {
			if (node.parent == null) {
				addInOrder(node, 0, defaultExpandLevel);
			}
		}
		updateVisible();

		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's positions count header rows that the adapter does not hold, so the
				// header count is subtracted first.
				Node node = visibleNodes.get(position - ((ListView) parent).getHeaderViewsCount());
				// Leaf rows ignore the click. A parent toggles, visibility is rebuilt, and only
				// then is the list told to redraw.
				if (!node.children.isEmpty()) {
					node.expanded = !node.expanded;
					updateVisible();
					notifyDataSetChanged();
				}
			}
		});
	}

	private static Field readField(Object bean, String name) {
		try {
			Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(bean.getClass() + " has no field " + name, e);
		}
	}

	private void addInOrder(Node node, int level, int defaultExpandLevel) {
		node.level = level;
		// E.g. with defaultExpandLevel 1, level-0 roots start expanded and level-1 nodes
		// collapsed, so the roots and their direct children show.
		node.expanded = level < defaultExpandLevel;
		allNodes.add(node);
		for (Node child : node.children) {
			addInOrder(child, level + 1, defaultExpandLevel);
		}
	}

	private void updateVisible() {
		visibleNodes.clear();
		for (Node node : allNodes) {
			boolean shown = true;
			// A node shows only if every ancestor up to its root is expanded; a collapsed
			// grandparent hides it even when its own parent is expanded.
			for (Node p = node.parent; p != null; p = p.parent) {
				if (!p.expanded) {
					shown = false;
					break;
				}
			}
			if (shown) {
				visibleNodes.add(node);
			}
		}
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The bean's int id becomes the row id.
		return visibleNodes.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_list_item, parent, false);
		}
		Node node = visibleNodes.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
		if (node.children.isEmpty()) {
			// INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with their
			// siblings' labels.
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.expanded ? R.drawable.expand : R.drawable.shrink);
		}
		label.setText(node.label);
		// Indents 20 dp per level, converted to pixels, e.g. level 2 at density 1.5 gives 60 px of
		// left padding.
		float density = context.getResources().getDisplayMetrics().density;
		convertView.setPadding((int) (node.level * INDENT_DP * density), convertView.getPaddingTop(),
				convertView.getPaddingRight(), convertView.getPaddingBottom());
		return convertView;
	}
}
