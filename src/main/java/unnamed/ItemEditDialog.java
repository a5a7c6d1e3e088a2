/*
 * Builds and runs an application-modal editor for the elements of a Column, shown as rows of a
 * sortable JXTable held by TableWrapper. The constructor lays out the panels and loads the model's
 * elements and its initial items into the table. Table selection changes drive which buttons are
 * enabled through updateSelection. The add button appends a blank row and opens its name cell for
 * editing, and the button held in editButton removes the selected row. Apply writes all rows back
 * into the model through save, while Escape, the cancel button and closing the window only
 * dispose. The dialog joins the application event bus while it is open so that onDataChanged can
 * refresh the table.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemEditDialog extends JDialog implements ProjectListener, KeyHandler {
  private static final long serialVersionUID = 2627537664082565699L;
  
  private final JPanel contentPanel = new JPanel();
  private JPanel panelList2;
  private JLabel headerLabel;
  
  private JButton addButton;
  private JButton editButton;
  private JLabel statusLabel;
  
  /**
   * Set by updateSelection from the entry list, using the table's selected view index.
   */
  private ElementData selectedItem;
  
  
  /**
   * The Column being edited: read when rows are loaded and written back only by save.
   */
  private Column model;
  
  private TableWrapper tableWrapper;

  /**
   * Bound to Escape in the constructor, so Escape behaves exactly like the cancel button.
   */
  ActionListener escapeAction = e -> cancel();
  private JButton apply;
  private JButton cancel;
  private JPanel panelCommandList2;
  /**
   * Stays false unless save has run; cancel resets it, and callers read it through isConfirmed
   * once the modal dialog has closed.
   */
  private boolean confirmed = false;
  /**
   * Filled once by the static initializer and then read by index for layout constraints, message
   * keys, icon names and log text.
   */
  private static final String[] STRINGS;

  static {
    // Each decoded chunk takes the next slot, so indices follow the order of chunks across both
    // packed strings.
    String[] table = new String[35];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Only the first chunk's length comes from this constant; each later length is the char stored
    // right after the previous chunk.
    int chunkLength = '\'';
    int seed = 90;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int key;
        // The key cycles through seven values by position within the chunk and is XOR-ed with the
        // seed before being applied to each char.
        switch (k % 7) {
          case 0:
            key = 122;
            break;
          case 1:
            key = 13;
            break;
          case 2:
            key = 12;
            break;
          case 3:
            key = 69;
            break;
          case 4:
            key = 112;
            break;
          case 5:
            key = 91;
            break;
          default:
            key = 89;
            break;
        }
        chars[k] = (char) (chars[k] ^ (seed ^ key));
        k++;
      } while (k < chars.length);
      // Interning lets equal entries share one String instance.
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the table goes on in a second packed string with another seed
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      // The second part restarts at its own first-chunk length and seed, while count keeps growing
      // from where the first part stopped.
      chunkLength = '\u0013';
      pos = -1;
      seed = 23;
    }
    STRINGS = table;
  }
  
  public boolean isConfirmed() {
    return confirmed;
  }
  
  /**
   * Launch the application.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new ItemEditDialogLauncher());
  }
  
  /**
   * Modality blocks input to the application's other windows while the dialog is shown. An
   * exception anywhere in the body is logged and not rethrown, so the dialog can come back holding
   * only the parts built before the failure.
   */
  public ItemEditDialog(@NonNull Column model, @Nullable Window owner) {
    super(owner, Dialog.ModalityType.APPLICATION_MODAL);
    int[] flags = Columns.getFlags();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle(Messages.get(STRINGS[0]));
    
    try {
      this.model = model;
      KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component has focus, including
      // the table.
      getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      setSize(666, 418);
      getContentPane().setLayout(new MigLayout(STRINGS[10], STRINGS[31], STRINGS[28]));
      contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      getContentPane().add(contentPanel, STRINGS[3]);
      contentPanel.setLayout(new MigLayout(STRINGS[2], STRINGS[34], STRINGS[4]));
      
      headerLabel = new JLabel(Messages.get(STRINGS[20]));
      headerLabel.setFont(new Font(STRINGS[17], Font.BOLD, 12));
      contentPanel.add(headerLabel, STRINGS[15]);
      
      editButton = new JButton(Messages.get(STRINGS[1]));
      
      // The selected view row is converted to a model index because the row sorter may reorder
      // rows. The row is removed only when the model reports ENABLED for that index, but the
      // status label is refreshed either way.
      editButton.addActionListener(e -> {
        JXTable table = tableWrapper.getTable();
        int selected = table.convertRowIndexToModel(table.getSelectedRow());
        if (model.getState(selected) == FieldState.ENABLED) {
          tableWrapper.getRows()
              .removeRow(selected);
        }
        updateRowCount();
      });
      
      editButton.setIcon(IconLoader.load(STRINGS[22], STRINGS[19], 24));
      contentPanel.add(editButton, STRINGS[21]);
      
      addButton = new JButton(" " + Messages.get(STRINGS[16]));
      addButton.setIcon(IconLoader.load(STRINGS[23], STRINGS[5], 16));
      // The new row is selected and its name cell opened for editing. The name column's model
      // index is converted to a view index because the user may have moved columns.
      addButton.addActionListener(e -> {
        tableWrapper.addRow(new ElementData());
        updateRowCount();
        JXTable table = tableWrapper.getTable();
        int lastRow = table.getRowCount() - 1;
        int columnIndex = Columns.nameColumn.getIndex();
        int column = table.convertColumnIndexToView(columnIndex);
        tableWrapper.getTable().setRowSelectionInterval(lastRow, lastRow);
        editCell(table, lastRow, column);
        
      });

      contentPanel.add(addButton, STRINGS[32]);
      
      panelList2 = new JPanel();
      panelList2.setBounds(0, 115, 584, 326);
      contentPanel.add(panelList2, STRINGS[9]);
      panelList2.setLayout(new MigLayout(STRINGS[2], STRINGS[28], STRINGS[25]));
      
      JScrollPane scrollPane = new JScrollPane();
      panelList2.add(scrollPane, STRINGS[29]);

      tableWrapper = new TableWrapper();
      scrollPane.setViewportView(tableWrapper.getTable());
      
      statusLabel = new JLabel(STRINGS[33]);
      contentPanel.add(statusLabel, STRINGS[30]);
      
      tableWrapper.getTable()
          .getSelectionModel()
          .addListSelectionListener(createSelectionListener());
      
      
      // The width settings below look columns up by index in the current column model, so these
      // two columns must be added first.
      tableWrapper.addColumn(Columns.idColumn.getIndex());
      tableWrapper.addColumn(Columns.editModeColumn.getIndex());
      TableColumnModel columnModel = tableWrapper.getTable().getColumnModel();
      
      // active
      int activeIndex = Columns.activeColumn.getIndex();
      columnModel.getColumn(activeIndex).setPreferredWidth(10);
      
      
      // id 
      columnModel.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);

      // Name
      columnModel.getColumn(Columns.nameColumn.getIndex()).setPreferredWidth(100);
      // X
      columnModel.getColumn(Columns.XColumn.getIndex()).setPreferredWidth(70);
      // Y
      columnModel.getColumn(Columns.YColumn.getIndex()).setPreferredWidth(70);
      // Z
      columnModel.getColumn(Columns.ZColumn.getIndex()).setPreferredWidth(70);
      // comment
      columnModel.getColumn(Columns.commentColumn.getIndex()).setPreferredWidth(200);
      
      // Sorting is why the listeners translate between view and model row indices.
      tableWrapper.getTable().setAutoCreateRowSorter(true);
      
      setLocationRelativeTo(owner);
      
      Iterator<ElementData> it = this.model.getElements().iterator();
      // with flags set, the first element is taken without a hasNext() check
      boolean first = flags != null;
      while (first || it.hasNext()) {
        first = false;
        ElementData ltElement = it.next();
        tableWrapper.addRow(ltElement);
      }
      
      tableWrapper.setItems(this.model.getInitialItems());
      // Starts disabled and is only turned on by updateSelection once a suitable row is selected.
      editButton.setEnabled(false);
      
      {
        panelCommandList2 = new JPanel();
        contentPanel.add(panelCommandList2, STRINGS[11]);
        panelCommandList2.setLayout(new MigLayout(STRINGS[2], STRINGS[12], STRINGS[28]));
        
        cancel = new JButton(Messages.get(STRINGS[14]));
        cancel.addActionListener(e -> cancel());
        cancel.setIcon(IconLoader.load(STRINGS[23], STRINGS[27], 16));
        panelCommandList2.add(cancel, STRINGS[8]);
        
        apply = new JButton(Messages.get(STRINGS[24]));
        apply.addActionListener(e -> save());
        apply.setIcon(IconLoader.load(STRINGS[23], STRINGS[13], 16));
        panelCommandList2.add(apply, STRINGS[18]);
      }
      // Registration comes last, so a dialog that failed during construction is not registered.
      AppContext.getEventBus().register(this);
    }
    catch (Exception ex) {
      Log.log.error(
          STRINGS[7],
          ex.getMessage());
    }
    
  }
  
  /**
   * Events where the selection is still adjusting are skipped, so a drag selection triggers only
   * one update when it settles.
   */
  private ListSelectionListener createSelectionListener() {
    return e -> {
      
      if (!e.getValueIsAdjusting()) {
        updateSelection();
      }
      
    };
  }
  
  /**
   * The cell is scrolled into view and made the lead selection before editing starts. Only a
   * JTextField editor gets focus and the default text, which is STRINGS[6] plus the 1-based row
   * number: for lastRow 4 it ends in 5. The text is selected so that typing replaces it.
   */
  private void editCell(JXTable table, int lastRow, int column) {
    // выбрать ячейку с новым значением
    table.scrollRectToVisible(new Rectangle(table.getCellRect(lastRow,
        column, true)));
    table.changeSelection(lastRow, column, false, false);
    table.editCellAt(lastRow, column);
    
    Component editor = table.getEditorComponent();
    if (editor instanceof JTextField) {
      editor.requestFocusInWindow();
      JTextField cmp = (JTextField) editor;
      cmp.setText(STRINGS[6] + (lastRow + 1));
      cmp.selectAll();
    }
  }
  
  /**
   * The add button follows only the model's editability. The edit button also needs a non-null
   * selected entry that is itself editable.
   */
  protected void updateSelection() {
    int viewIndex =
        tableWrapper
            .getTable()
            .getSelectedRow();
    selectedItem = tableWrapper
        .getEntries()
        .get(viewIndex);
    boolean enableButton = selectedItem != null && model.isEditable()
                           && selectedItem.isEditable();
    addButton.setEnabled(model.isEditable());
    editButton.setEnabled(enableButton);
    
  }


  /**
   * dispose also takes the dialog off the event bus.
   */
  public void cancel() {
    confirmed = false;
    dispose();
  }


  /**
   * Rows are matched to model elements by position. A row below getFixedCount overwrites the
   * existing element only when that element is editable, so non-editable fixed elements keep their
   * model values. Every later row becomes a new element through addElement, which is then filled
   * from the row. For example, with fixedCount 3 and 5 rows, rows 0 to 2 update existing elements
   * and rows 3 and 4 are appended.
   */
  public void save() {
    int[] flags = Columns.getFlags();
    
    List<ElementData> items = tableWrapper.getData();
    int fixedCount = model.getFixedCount();
    int count = items.size();


    int userDefined = 0;
    if (flags != null) {
      Settings.apply(new int[2]);
    }
    // with flags set, the first entry is handled without a bound check
    for (int j = 0; (flags != null && j == 0) || j < count; j++) {
      ElementData entry = items.get(j);
      if (j < fixedCount) {
        // фиксированные значения
        ElementData element = model.getElement(j);
        if (element.isEditable()) {
          element.copyFrom(entry);
          if (flags != null) {
            model.addElement(entry.getValue());
          }
        }
      }
      else {
        model.addElement(entry.getValue()).copyFrom(entry);
      }
      if (entry.getType() == ElementType.USER_DEFINED) {
        userDefined++;
      }
      
    }
    // The count covers every row of type USER_DEFINED, fixed or new, and replaces the model's
    // previous value.
    model.setUserDefinedCount(userDefined);


    model.applyItems(tableWrapper.getItemsForSave(), true);
    model.setModified(false);
    confirmed = true;
    
    dispose();
    
  }


  /**
   * Called through the event bus while the dialog is registered, so the table shows changes made
   * elsewhere.
   */
  @Override
  public void onDataChanged(ProjectEvent e) {
    tableWrapper.refresh();
    
  }

  /**
   * Uses the table's view row count, so for 7 rows the label reads STRINGS[26] followed by 7. Both
   * the add and the remove button call it after changing rows.
   */
  private void updateRowCount() {
    int count = tableWrapper
        .getTable()
        .getRowCount();
    String fmt = STRINGS[26] + count;
    statusLabel.setText(fmt);
    
  }


  /**
   * Returns true for every event without inspecting it.
   */
  @Override
  public boolean handleKeyEvent(KeyEvent event) {
    return true;
  }

  /**
   * Unregistering happens before the window is torn down. Cancel, save, Escape and the window's
   * close button all end here, the last through DISPOSE_ON_CLOSE.
   */
  @Override
  public void dispose() {
    AppContext.getEventBus().unregister(this);
    super.dispose();
  }
  
}
