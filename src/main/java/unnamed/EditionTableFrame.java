/*
 * Builds a window that shows feature flags as rows against activation states as columns, marking
 * the cells where a flag reports enabled, and lets the user export that grid to a file. The
 * constructor lays out empty components, and populateTable must run afterwards because it fills
 * the table, the checkbox panel and the run button state. Checkboxes narrow their state's column
 * to zero width or widen it again through refreshColumnWidths. The static writeReport method
 * writes the same grid without any window and is reached from main's command-line branch;
 * otherwise main sets the look and feel and queues a FrameLauncher. Both table-building paths
 * change the current edition through Edition.setCurrent and put back the one that was in force
 * before.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class EditionTableFrame extends JFrame {

// variables statiques

   private static final long serialVersionUID = -1385175209613859822L;
   /**
    * Filled once by the static initializer with 60 entries; every label, layout constraint and key
    * the class uses is read from it by index.
    */
   private static final String texts[];

// variables d'instance

   public Style styleA;
   public Style styleB;
   public Style styleC;

   /**
    * Starts at CANCEL_OPTION, and closeWindow sets it back to that value; no code here stores any
    * other value.
    */
   public int             result     = JOptionPane.CANCEL_OPTION;
   public String          text       = "";

   ActionListener    escapeListener;
   private HeaderPanel       header;
   private EditionTableFrame frame;
   private JButton      runButton;
   private JPanel       checkPanel;
   private JXTable      table;
   private JScrollPane  scrollPane;
   private JPanel       editPanel;
   private JCheckBox[]  columnBoxes;
   private final int    closeOp = DISPOSE_ON_CLOSE;

   private void handleEscape(ActionEvent e) { closeWindow(); }

   private void handleCancel(ActionEvent e) { closeWindow(); }

   private void handleRun(ActionEvent e) { runExport(); }

   /**
    * Builds a header, a checkbox panel, a scroll pane holding an empty JXTable, and an edit panel
    * with Cancel and Run buttons; the table stays empty until populateTable.
    */
   public EditionTableFrame() {

      super();
      setDefaultCloseOperation(closeOp);
      this.frame = this;
      escapeListener = (ActionEvent ae) -> { handleEscape(ae); };
      KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child has focus, and it hides the frame
      // just as Cancel does.
      getRootPane().registerKeyboardAction(escapeListener, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
      setIconImage(Toolkit.getDefaultToolkit().getImage(EditionTableFrame.class.getResource(texts[13])));
      addWindowListener(new FrameWindowAdapter(this));
      setTitle(texts[16]); 
      int w = 888;
      int h = 795;
      setSize(w, h);
      getContentPane().setLayout(new MigLayout("", texts[39], texts[18]));
      header = new HeaderPanel();
      getContentPane().add(header, texts[53]);
      checkPanel = new JPanel();
      checkPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      getContentPane().add(checkPanel, texts[5]);
      checkPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
      scrollPane = new JScrollPane();
      getContentPane().add(scrollPane, texts[25]);
      table = new JXTable();
      scrollPane.setViewportView(table);
      editPanel = new JPanel();
      editPanel.setBorder(null);
      getContentPane().add(editPanel, texts[32]);
      editPanel.setLayout(new MigLayout(texts[14], texts[33], texts[44]));
      JPanel buttonPanel = new JPanel();
      editPanel.add(buttonPanel, texts[0]);
      buttonPanel.setLayout(new MigLayout(texts[24], texts[54], texts[52]));
      JButton cancelButton = new JButton(texts[8]);
      cancelButton.setActionCommand(texts[55]);
      cancelButton.setIcon(IconLoader.getIcon(texts[7], texts[41], 16));
      cancelButton.addActionListener(e -> { handleCancel(e); });
      buttonPanel.add(cancelButton, texts[40]);
      runButton = new JButton(texts[20]);
      runButton.setFont(new Font(texts[6], Font.BOLD, 11));
      runButton.setActionCommand(texts[21]);
      runButton.setIcon(IconLoader.getIcon(texts[3], texts[59], 16));
      runButton.addActionListener(e -> { handleRun(e); });
      // Enter triggers the run button as the root pane's default button.
      getRootPane().setDefaultButton(runButton);
      buttonPanel.add(runButton, texts[50]);

   }

   /**
    * The model gets two fixed columns first, then one per ActivationState, and columnBoxes is
    * sized values().length + 2 so that a box's index equals its table column index; slots 0 and 1
    * stay null.
    */
   final void populateTable() {

      DefaultTableModel model = new DefaultTableModel(0,0);
      columnBoxes = new JCheckBox[ActivationState.values().length + 2];
      int col = 0;
      model.addColumn(texts[29]); col++;
      model.addColumn(texts[28]);
      // These four states start checked; every other state starts unchecked, and
      // refreshColumnWidths later shrinks its column to zero width.
      ActivationState[] columns = {
            ActivationState.DISCOVERPLUS,
            ActivationState.STANDARD,
            ActivationState.EXPERT,
            ActivationState.EDFAVANCEE};

      for (ActivationState l : ActivationState.values()) {
         // col is already 1 after the two fixed columns, so the first state gets index 2; with 5
         // states the indices run from 2 to 6 in an array of length 7.
         col++;
         boolean selected = false;
         for (ActivationState c : columns)
            if (l.equals(c)) selected = true;
         columnBoxes[col] = new JCheckBox(l.getLabel());
         columnBoxes[col].setSelected(selected);
         columnBoxes[col].addActionListener(new ColumnCheckBoxListener(this, col));
         checkPanel.add(columnBoxes[col]);
         model.addColumn(l.getLabel());
      }
      // Each state is put in force in turn so that isEnabled can be read for it; the saved state
      // is restored once every row is built.
      ActivationState inForce = Edition.getCurrent();
      for (FeatureFlag hn : FeatureFlag.values()) {
         int n = 0;
         String[] row = new String[ActivationState.values().length + 2];
         row[n] = hn.getCode(); n++;
         row[n] = hn.getDescription();
         for (ActivationState profil : ActivationState.values()) {
            Edition.setCurrent(profil);
            if (profil.equals(ActivationState.EXPERT))
               if (hn == FeatureFlag.ExportFormat_STEP)
                     System.out.println(true);
            // n is 1 after the description, so the pre-increment puts the first state's mark in
            // row[2], which is the same index as its column.
            row[++n] = hn.isEnabled() ? texts[42] : ""; }
         model.addRow(row); }
      Edition.setCurrent(inForce);

      table.setModel(model);
      TableColumn col0 = table.getColumnModel().getColumn(0);
      col0.setMinWidth(100);
      col0.setMaxWidth(200);
      col0.setPreferredWidth(150);
      TableColumn col1 = table.getColumnModel().getColumn(1);
      col1.setMinWidth(150);
      col1.setMaxWidth(250);
      col1.setPreferredWidth(200);

      // Gives checked state columns 70 to 100 pixels and unchecked ones zero width.
      for (int i = 2; i < ActivationState.values().length + 2; i++)
         refreshColumnWidths(i, 70, 100);
      runButton.setEnabled(true);
      frame.validate();
      frame.toFront();

   }

   /**
    * A checked box gives min and preferred width w and max selW, while an unchecked box sets all
    * three to 0. This hides the column but keeps it in the column model, so exportCsv still writes
    * it. The method returns early with a message when col has no box (columns 0 and 1) or col
    * exceeds the column count.
    */
   void refreshColumnWidths(int col, int w, int selW) {

      JCheckBox cb = columnBoxes[col];
      if (cb == null) {
         System.err.println(texts[15] + col);
         return; }
      if (col > table.getColumnModel().getColumnCount()) {
         System.err.println(texts[35] + col);
         return; }
      TableColumn tc = table.getColumnModel().getColumn(col);
      int width = columnBoxes[col].isSelected() ? w : 0;
      int maxWidth  = columnBoxes[col].isSelected() ? selW : 0;
      tc.setMinWidth(width);
      tc.setMaxWidth(maxWidth);
      tc.setPreferredWidth(width);
      frame.validate();

   }

   @SuppressWarnings("unused")
   private void refreshColumn(int col, boolean sel) {

      table.getColumnModel().getColumn(col);
      boolean isSelected = columnBoxes[col].isSelected();
      frame.validate();

   }

   /**
    * The export result is ignored here; exportCsv reports its own failures through dialogs or the
    * log.
    */
   private void runExport() {

      @SuppressWarnings("unused")
      boolean exported = exportCsv();

   }

   /**
    * Hides the frame rather than disposing of it, so the instance and its table stay available.
    */
   final void closeWindow() {

      result = JOptionPane.CANCEL_OPTION;
      setVisible(false);

   }

   /**
    * Each entry in arg must equal a state label exactly, or the method throws
    * IllegalArgumentException naming it; an empty list selects every state. Matched states fill
    * columns from the front and the remaining slots stay null and are skipped, so two labels with
    * 5 states give [a, b, null, null, null].
    */
   public static void writeReport(String fileName, ArrayList<String> arg) throws FileNotFoundException, IllegalArgumentException {
      // the report puts each edition in force in turn to read its features; the one in force before is put back
      ActivationState inForce = Edition.getCurrent();

      File file = new File(fileName);
      PrintWriter pw = null;
      try {
         // PrintWriter(File) is what throws FileNotFoundException; the finally block closes the
         // writer only if it was opened, and it restores the saved edition even when a label is
         // unknown.
         pw = new PrintWriter(file);
         ActivationState[] columns = new ActivationState[ActivationState.values().length];
         if (!arg.isEmpty()) {
            int n = 0;
            for (String p : arg) {
               boolean found = false;
               for (ActivationState l : ActivationState.values()) {
                  if (p.equals(l.getLabel())) {
                     found = true;
                     columns[n] = l;
                     n++;
                     break; }}
               if (!found)
                  throw new IllegalArgumentException(p + texts[1]); }}
         else columns = ActivationState.values();
         StringBuilder headers = new StringBuilder(texts[12]);
         String s = "";
         for (ActivationState p : columns) {
            if (p != null)
               headers.append(s + p.getLabel()); }
         headers.append(s);
         pw.println(headers.toString());
         for (FeatureFlag hn : FeatureFlag.values()) {
           StringBuilder sb = new StringBuilder("");
           sb.append(hn.getCode() + s + hn.getDescription());
           for (ActivationState p : columns) {
              if (p == null) continue;
              String isVisible;
              Edition.setCurrent(p);
              isVisible = (hn.isEnabled() ? texts[27] : "");
              sb.append(s + isVisible); }
           sb.append(s);
           pw.println(sb.toString()); }}
      finally { if (pw != null) pw.close(); Edition.setCurrent(inForce);
   }}

   /**
    * When the first argument equals texts[57], the program writes a report without a window:
    * arg[1] is the output file and the remaining arguments become upper-cased state labels. Errors
    * are printed rather than thrown, except when the file name is missing.
    */
   public static void main(String[] arg) {
      if ((arg.length > 0) && arg[0].equals(texts[57])) {
         if (arg.length < 2) throw new IllegalArgumentException(texts[26]);
         String fileName = arg[1];
         ArrayList<String> columnNames = new ArrayList<>();
         // The bound i + 2 < arg.length walks arg[2] onward; for arguments [k, out, a, b] the list
         // becomes ["A", "B"].
         for (int i = 0; i + 2 < arg.length; i++) if (!columnNames.contains(arg[i + 2])) columnNames.add(arg[i + 2].toUpperCase());
         try {
            writeReport(fileName, columnNames);
            System.out.println(texts[51] + fileName);
         } catch (FileNotFoundException fnfe) {
            System.err.println(texts[49] + fileName);
         } catch (IllegalArgumentException iae) {
            System.err.println(iae.getMessage());
         }
      } else {
         Properties props = new Properties();
         props.put(texts[31], "");
         props.put(texts[37], texts[38]);
         props.put(texts[9], texts[4]);
         props.put(texts[48], texts[4]);
         props.put(texts[10], texts[56]);
         props.put(texts[11], texts[46]);
         props.put(texts[23], texts[19]);
         try {
            // The theme properties are set before the look and feel is installed; any failure is
            // logged at debug level and the window opens with the default look.
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(texts[2]);
         } catch (Exception e) {
            Log.logger.debug(Log.getStackTrace(e));
         }
         // The frame is built on the event dispatch thread through invokeLater.
         EventQueue.invokeLater(new FrameLauncher());
      }
   }

   /**
    * Proposes dirOut/fileName+extension and returns null unless the dialog is approved. When the
    * chosen name's extension differs from extension, ignoring case, extension is appended to the
    * whole path.
    */
   private File chooseOutputFile(Path dirOut, String fileName, String extension) {

      Path zipFileOutPath = dirOut.resolve(fileName + extension);
      File zipFileOutPathFile = zipFileOutPath.toFile();
      File outputFile;
      PathChooser selecteurDeFichier = new PathChooser(dirOut.toFile());
      selecteurDeFichier.setDialogTitle(Messages2.getString(texts[36]));
      selecteurDeFichier.setMultiSelectionEnabled(false);
      selecteurDeFichier.setAcceptAllFileFilterUsed(false);
      selecteurDeFichier.setFileSelectionMode(JFileChooser.FILES_ONLY);
      selecteurDeFichier.setDialogType(JFileChooser.SAVE_DIALOG);
      selecteurDeFichier.setSelectedFile(zipFileOutPathFile);
      if (selecteurDeFichier.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return null;
      outputFile = selecteurDeFichier.getSelectedFile();
      String actualExt = FilenameUtils.getExtension(outputFile.getName());
      if (!actualExt.equalsIgnoreCase(extension)) {
         outputFile = new File(outputFile + extension); }
      return outputFile;

   }

   /**
    * Starts the chooser in the directory named by the system property texts[34]. An existing file
    * must be confirmed and then deleted before writing; a failed deletion shows an error and
    * returns false. The file gets a header row of column names, then one line per table row, in
    * the table's current order and including zero-width columns.
    */
   private boolean exportCsv() {

      Path dir = Paths.get(System.getProperty(texts[34]));
      String fileName = texts[58];
      File fic = chooseOutputFile(dir, fileName, texts[22]);
      if (fic == null)
         return false;
      boolean del = true;
      if (fic.exists()) {
         int confirm = JOptionPane.showConfirmDialog(this, texts[17], texts[45], JOptionPane.CANCEL_OPTION);
         // Only CANCEL_OPTION aborts; any other answer goes on to delete the file.
         if (confirm == JOptionPane.CANCEL_OPTION)
            return false;
         try { del = fic.delete(); }
         catch (Exception e) { del = false; }
      }
      if (!del) {
         JOptionPane.showMessageDialog(this, texts[47] + fileName + texts[43], texts[30], JOptionPane.ERROR_MESSAGE);
         return false;  
      }
      try {
         // append is false, so the file is truncated rather than extended.
         FileWriter fw = new FileWriter(fic, false);
         PrintWriter pw = new PrintWriter(fw);
         String sep = "";
         int rows = table.getRowCount();
         int cols = table.getColumnCount();
         Object[] colNames = new Object[table.getColumnCount()];
         Object[] rowNames = new Object[table.getRowCount()];
         StringBuilder header = new StringBuilder();
         for (int i = 0; i < cols; i++) {
            String txt = table.getColumnName(i);
            header.append(txt + sep);
         }
         pw.println(header);
         for (int i = 0; i < table.getRowCount(); i++) {
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < cols; j++) {
               // The cast holds because populateTable builds every row from a String array, with
               // "" for disabled cells.
               String txt = (String)table.getValueAt(i, j);
               line.append(txt + sep);
            }
            pw.println(line);
         }
         pw.close();
         fw.close();
         return true;
      } catch (IOException e) {
         // An IOException is logged at debug level and the method falls through to return false.
         Log.logger.debug(Log.getStackTrace(e));
      }
      return false;
   }

   // decodes the string table
   static {
      // Reads the source as segments, each preceded by a char that gives its length. Each char is
      // XORed with key ^ mask, and mask cycles through seven values by position. Segments from the
      // first source use key 14; once it is used up, the loop switches to a second source, where
      // mode 0 and key 31 apply to every segment until that source ends.
      String[] decoded = new String[60];
      int count = 0;
      String encoded = "";
      int length = ""
            .length();
      char segmentLength = ' ';
      int pos = -1;
      outer: while (true) {
         int key = 14;
         pos++;
         String segment = encoded.substring(pos, pos + segmentLength);
         int mode = -1;
         while (true) {
            char[] chars = segment.toCharArray();
            int i = 0;
            do {
               int mask;
               switch (i % 7) {
               case 0: mask = 28; break;
               case 1: mask = 20; break;
               case 2: mask = 22; break;
               case 3: mask = 60; break;
               case 4: mask = 52; break;
               case 5: mask = 10; break;
               default: mask = 114;
               }
               chars[i] = (char)(chars[i] ^ (key ^ mask));
               i++;
            } while (i < chars.length);
            String value = new String(chars).intern();
            switch (mode) {
            case 0:
               decoded[count++] = value;
               // In mode 0, running past the end of the second source leaves the outer loop;
               // otherwise the next length is read and the inner loop decodes again with key 31.
               if ((pos += segmentLength) < length) {
                  segmentLength = encoded.charAt(pos);
                  break;
               }
               break outer;
            default:
               decoded[count++] = value;
               if ((pos += segmentLength) < length) {
                  segmentLength = encoded.charAt(pos);
                  continue outer;
               }
               // When the first source is used up, the second source is loaded with a fixed first
               // segment length, and pos = -1 so the following pos++ lands on index 0.
               encoded = "";
               length = "".length();
               segmentLength = '\u0010';
               pos = -1;
               break;
            }
            key = 31;
            pos++;
            segment = encoded.substring(pos, pos + segmentLength);
            mode = 0;
         }
      }
      // texts is assigned only after the whole loop finishes.
      texts = decoded;
   }
}
