package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class ViewCountTreeTable extends TreeTableBase implements MenuUpdatable,
        FilterListener, ActionListener, KeyEventHandler {

    private static final String DEFAULT_TEXT;
    private MenuHost dataSource = null;
    private boolean updating = false;
    private int columnIndex = -1;
    private static final String[] STRINGS;

    static {
        // Two packed blocks of length-prefixed segments, each segment XOR-encoded
        String[] strings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u000f';
        int position = -1;
        int key = 77;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0004';
            position = -1;
            key = 85;
        }
        STRINGS = strings;
        DEFAULT_TEXT = STRINGS[0];
    }

    @Override
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    @Override
    public boolean isUpdating() {
        return this.updating;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public ViewCountTreeTable(
            MenuHost dataSource,
            TreeModel treeModel,
            PropertyBag bag,
            boolean showExplorer,
            int settingsType,
            PropertyBag treeTableSettings,
            PropertyBag colors,
            List<PropertyBag> fonts,
            PropertyBag sizeAndPosition) {
        super(treeModel, bag, showExplorer, settingsType, treeTableSettings, colors, fonts, sizeAndPosition);
        String[] columns = treeModel.getColumnNames();
        for (int i = 0, len = columns.length; i < len; i++) {
            String column = columns[i];
            if (column.equals(STRINGS[2])) {
                this.columnIndex = i;
            }
        }
        this.dataSource = dataSource;
        int columnIndex = this.getColumnIndex();
        if (columnIndex != -1) {
            ColumnRenderer columnRenderer = new ColumnRenderer(this);
            try {
                this.getColumnModel().getColumn(columnIndex).setCellRenderer(columnRenderer);
            } catch (Exception e) {
                Log.log.debug(Log.describe(e));
            }
        }
    }

    @Override
    public void onReset(MenuViewEvent event) {
        if (this.isUpdating()) {
            return;
        }
        this.applyData(this.dataSource.getData(), true, true);
        TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        TreePath[] selectionPaths = treeSelectionModel.getSelectionPaths();
        treeSelectionModel.removeSelectionPaths(selectionPaths);
    }

    @Override
    public void onHoverChanged(MenuViewEvent event) {
        if (this.isUpdating()) {
            return;
        }
        this.repaint();
    }

    @Override
    public void onSelectItem(MenuViewEvent event) {
        if (this.isUpdating()) {
            return;
        }
        Connection2 elementGroup = (Connection2) event.getPayload().get(STRINGS[1]);
        if (elementGroup == null) {
            return;
        }
        this.applyData(this.dataSource.getData(), true, true);
        TreeModel treeModel = this.getTreeModel();
        TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        TreePath[] selectionPaths = treeSelectionModel.getSelectionPaths();
        treeSelectionModel.removeSelectionPaths(selectionPaths);
        SelectionResult nodeFound = treeModel.findNode(elementGroup, null);
        if (nodeFound != null) {
            TreeTableNode[] pathToRoot = treeModel.getPathToRoot(nodeFound);
            TreePath path = new TreePath(pathToRoot);
            treeSelectionModel.addSelectionPath(path);
        }

    }

    @Override
    public void onItemRemoved(MenuViewEvent event) {
        if (this.isUpdating()) {
            return;
        }
        Connection2 elementGroup = (Connection2) event.getPayload().get(STRINGS[3]);
        if (elementGroup == null) {
            return;
        }
        this.applyData(this.dataSource.getData(), true, true);
        TreeSelectionModel treeSelectionModel = this.getTreeSelectionModel();
        TreePath[] selectionPaths = treeSelectionModel.getSelectionPaths();
        treeSelectionModel.removeSelectionPaths(selectionPaths);
    }

    @Override
    public void onRepaint(MenuViewEvent event) {
        if (this.isUpdating()) {
            return;
        }
        this.repaint();
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        leadPath = event.getNewLeadSelectionPath();
        if (leadPath == null) {
            selectedNode = null;
            return;
        }
        selectedNode = (SelectionResult) leadPath.getLastPathComponent();

        Buildable userObject = selectedNode.getNode().getContent();
        if (userObject != null) {
            if (userObject instanceof ContextMenuBuilder) {
                ContextMenuBuilder treeNode = (ContextMenuBuilder) userObject;
                Connection2 group = treeNode.getTrack();
                this.setUpdating(true);
                AppContext4.instance().select(group);
                this.setUpdating(false);
            } else {
                this.setUpdating(true);
                AppContext4.instance().refresh();
                this.setUpdating(false);
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    protected void refresh() {
        if (AppContext4.instance() == null) {
            return;
        }
        AppContext4.instance().refresh();
    }


    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        SelectionResult previousNode = selectedNode;
        super.mousePressed(mouseEvent);
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
            if (previousNode == selectedNode) {
                int column = this.getSelectedColumn();
                if ((column > -1) && (column < this.getColumnCount() - 1)) {
                    TableColumn tableColumn = this.getColumnModel().getColumn(column);
                    String headerValue = (String) tableColumn.getHeaderValue();
                    String columnTitle = Messages.getString(STRINGS[4], new Object[0]);
                    if (headerValue.equals(columnTitle)) {
                        Buildable content = selectedNode != null ? ((NodeContent) selectedNode.getUserObject()).getContent() : null;
                        ContextMenuBuilder userObject = content instanceof ContextMenuBuilder ? (ContextMenuBuilder) content : null;
                        Connection2 group = userObject != null ? userObject.getTrack() : null;
                        if (group != null) {
                            group.setCount(group.getCount() + 1);
                            group.setTimestamp(new Date(), false);
                            group.setDirty(false);
                            this.repaint();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(StateEvent event) {
        SelectionEventType type = event.getType();
        switch (type) {
            case SELECTION_CHANGED: {
                EventRouter.route(event, this, null, null);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected Runnable createNoOpTask() {
        return () -> {};
    }

}
