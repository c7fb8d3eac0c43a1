// Stand-in for the tree list library Basic.View (no artifact): one node of the tree that TreeCtrlAdapter lists.
package Basic.View;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private final TreeNode parent;
    private final String name;
    private int icon;
    private final Object value;
    private final int expandIcon;
    private final int collapseIcon;
    // null until the first child is added
    private List<TreeNode> children;
    private boolean expanded;

    public TreeNode(TreeNode parent, String name, int icon) {
        this(parent, name, icon, null);
    }

    public TreeNode(TreeNode parent, String name, int icon, Object value) {
        this(parent, name, icon, value, 0, 0);
    }

    /**
     * expandIcon and collapseIcon are drawn beside the node when it is open or closed (0: none).
     * A node made with a parent is added as that parent's last child.
     */
    public TreeNode(TreeNode parent, String name, int icon, Object value, int expandIcon, int collapseIcon) {
        this.parent = parent;
        this.name = name;
        this.icon = icon;
        this.value = value;
        this.expandIcon = expandIcon;
        this.collapseIcon = collapseIcon;
        if (parent != null) {
            if (parent.children == null) {
                parent.children = new ArrayList<TreeNode>();
            }
            parent.children.add(this);
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Object getValue() {
        return value;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /** Afterwards getChildren() is null again, as for a node never opened. */
    public void clearChildren() {
        children = null;
    }

    /** 0 for the root, 1 for its children, and so on. */
    public int getLevel() {
        int level = 0;
        for (TreeNode p = parent; p != null; p = p.parent) {
            level++;
        }
        return level;
    }

    int getExpandIcon() {
        return expandIcon;
    }

    int getCollapseIcon() {
        return collapseIcon;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        return children == null ? name : name + children;
    }
}
