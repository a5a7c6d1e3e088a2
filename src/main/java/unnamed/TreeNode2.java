/*
 * Tree node that wraps a RecordEntry, keeps parent back-links and a lazily created child list, and
 * can search and prune its subtree by record identity. evaluate reads a named value from the
 * wrapped item, either through ValueProvider.invoke or through PropertyLookup. build turns the
 * subtree recursively into TreeNode objects, each holding a TreeNodeItem for its node, and skips
 * any child whose build fails.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;

public class TreeNode2 implements Buildable {
    private RecordEntry item;
    private Style style;
    private TreeNode2 parent;
    /**
     * Stays null until the first attachChild; isLeaf and findNode treat null and empty alike.
     */
    private ArrayList<TreeNode2> children;

    public Style getStyle() {
        return style;
    }

    public RecordEntry getItem() {
        return item;
    }

    /**
     * A null item yields null. A ValueProvider is invoked with a fixed name from the table and the
     * name split into single characters, so "ab" becomes ["a","b"]. Any other item goes to
     * PropertyLookup.
     */
    @Exposed
    public Object evaluate(String name) {
        if (item == null) {
            return null;
        }

        if (item instanceof ValueProvider) {
            return ((ValueProvider)item).invoke(strings[0], name.split(""));
        }

        return PropertyLookup.lookup(name, item);
    }

    /**
     * A null result becomes an empty string, so callers never receive null.
     */
    @Exposed
    public Object evaluateToString(String s) {
        Object evaluatedObject = evaluate(s);
        if (evaluatedObject == null) {
            return new String("");
        }

        return evaluatedObject.toString();
    }

    public boolean isLeaf() {
        return children == null || children.size() <= 0;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public ArrayList<TreeNode2> getChildren() {
        return children;
    }

    public void setItem(RecordEntry item) {
        this.item = item;
    }

    public void setParent(TreeNode2 parent) {
        this.parent = parent;
    }

    public RecordEntry getNode() {
        return item;
    }

    public TreeNode2(RecordEntry item) {
        this.style = style;
        this.item = item;
        children = null;
        parent = null;
    }

    public void addChild(RecordEntry child) {
        TreeNode2 childNode = new TreeNode2(child);
        childNode.setItem(child);
        attachChild(childNode);
    }

    /**
     * There is no duplicate or existing-parent check, so a node attached twice appears twice, and
     * a node moved here stays in its old parent's list.
     */
    public void attachChild(TreeNode2 child) {
        if (this.children == null) {
            children = new ArrayList<>();
        }

        this.children.add(child);
        child.setParent(this);
    }

    /**
     * Direct children are compared by reference before any recursion, so a direct child wins over
     * deeper matches. This node itself is never compared. The first match in list order is
     * returned.
     */
    public TreeNode2 findNode(RecordEntry item) {
        if (children == null) {
            return null;
        }

        //Try to find at the current level
        for (TreeNode2 child : children) {
            if (child.getNode() == item) {
                return child;
            }
        }

        for (TreeNode2 child : children) {
            TreeNode2 result = child.findNode(item);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Only the first match found by findNode is unlinked from its parent's list. Its parent field
     * stays set, and a record held by this node itself is not removed.
     */
    public void removeNode(RecordEntry item) {
        if (children == null) {
            return;
        }

        TreeNode2 node = findNode(item);
        if (node == null) {
            return;
        }
        TreeNode2 parent = node.getParent();
        if ((parent != null) && (parent.getChildren() != null)) {
            parent.getChildren().remove(node);
        }
    }

    @Override
    public TreeNode build(boolean ignored) {
        TreeNode t = new TreeNode();

        t.setValue(new TreeNodeItem(this));
        if (children != null) {
            for (Buildable child : children) {
                try {
                    t.add(child.build( false));
                } catch (Exception e) {
                    Log.log.error(strings[1]);
                    Log.log.error(Log.formatException(e));
                }
            }
        }
        try {
            if (ignored) {
                t.finish();
            }
            return t;
        } catch (Exception e) {
            throw e;
        }

    }
    /**
     * Two entries: index 0 is the name passed to invoke, index 1 the log message for failed child
     * builds.
     */
    private static final String[] strings;
    // decodes the string table: chunks prefixed by their length, each char xor-ed with a position key
    static {
        String[] result = new String[2];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\f';
        int index = -1;
        while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 84;
                        break;
                    case 4:
                        key = 15;
                        break;
                    case 5:
                        key = 45;
                        break;
                    default:
                        key = 86;
                        break;
                }
                // Fixed mask 34 in a single block; at position 3 the key is 84, giving 34 ^ 84 =
                // 118.
                chars[pos] = (char) (chars[pos] ^ (34 ^ key));
                pos++;
            } while (pos < chars.length);
            result[count++] = new String(chars).intern();
            // Same length-prefixed stepping as above, and the loop ends after the last chunk.
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            break;
        }
        strings = result;
    }
}
