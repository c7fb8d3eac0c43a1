// Stand-in for the tree list library Basic.View (no artifact): lists a TreeNode tree, one row per visible node, opening and closing nodes on click.
package Basic.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TreeCtrlAdapter extends BaseAdapter {

    private final Context context;
    private final TreeNode root;
    // nodes up to this level are always open, so clicking them only refreshes the list
    private final int openLevel;
    private final List<TreeNode> allNodes = new ArrayList<TreeNode>();
    private final List<TreeNode> shownNodes = new ArrayList<TreeNode>();

    public TreeCtrlAdapter(Context context, TreeNode root, int openLevel) {
        this.context = context;
        this.root = root;
        this.openLevel = openLevel;
        establishNodeList(root);
        setNodeListToShow();
    }

    public TreeNode getRoot() {
        return root;
    }

    /** Lists node and all its descendants, each parent before its children. */
    public void establishNodeList(TreeNode node) {
        allNodes.clear();
        addNodes(node);
    }

    private void addNodes(TreeNode node) {
        allNodes.add(node);
        if (node.getChildren() != null) {
            for (TreeNode child : node.getChildren()) {
                addNodes(child);
            }
        }
    }

    /** Keeps as rows the listed nodes whose ancestors are all open. */
    public void setNodeListToShow() {
        shownNodes.clear();
        for (TreeNode node : allNodes) {
            if (isShown(node)) {
                shownNodes.add(node);
            }
        }
    }

    private boolean isOpen(TreeNode node) {
        return node.getLevel() <= openLevel || node.isExpanded();
    }

    private boolean isShown(TreeNode node) {
        for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
            if (!isOpen(p)) {
                return false;
            }
        }
        return true;
    }

    /** Opens or closes the node in that row if it has children, then relists the whole tree. */
    public void OnListItemClick(int position) {
        if (position >= 0 && position < shownNodes.size()) {
            TreeNode node = shownNodes.get(position);
            if (node.getLevel() > openLevel && node.getChildren() != null) {
                node.setExpanded(!node.isExpanded());
            }
        }
        notifyDataSetChanged();
    }

    /** Also takes in nodes added or removed since the last refresh. */
    @Override
    public void notifyDataSetChanged() {
        establishNodeList(root);
        setNodeListToShow();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownNodes.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return shownNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) (48 * density));
            row.addView(new ImageView(context), (int) (24 * density), (int) (24 * density));
            row.addView(new ImageView(context), (int) (32 * density), (int) (32 * density));
            TextView text = new TextView(context);
            text.setPadding((int) (8 * density), 0, 0, 0);
            row.addView(text);
        }
        TreeNode node = shownNodes.get(position);
        row.setPadding((int) ((8 + 20 * node.getLevel()) * density), 0, (int) (8 * density), 0);
        int fold = isOpen(node) ? node.getExpandIcon() : node.getCollapseIcon();
        setIcon((ImageView) row.getChildAt(0), fold);
        setIcon((ImageView) row.getChildAt(1), node.getIcon());
        ((TextView) row.getChildAt(2)).setText(node.getName());
        return row;
    }

    private static void setIcon(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
        }
    }
}
