package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import geometry.Point3;
import geometry.Point3f;
import geometry.Quaternion;
import geometry.Transform;
import geometry.Transform2;

import net.miginfocom.swing.MigLayout;

public class KeyframeSelector extends JPanel implements SelectionEventListener, EditorListener, ExportSource {
   protected AbstractEditor editor = null;
   protected MainFrame frame;
   protected Account account = null;
   protected AppContext2 appContext = null;
   protected SaveCallback saveCallback;
   protected Account2 account2;
   private ParentPickerFrame parentDialog = null;
   private HashMap<String, Balance> balancesByName;
   private HashMap<String, ElementData> elementsByName;
   private HashMap<Long, PropertyMap> propertiesById;
   private HashMap<String, Category> categoriesByName;
   private JTextField xField;
   private JTextField yField;
   private JTextField zField;
   private ArrayList<Balance> balances;
   private Balance selectedBalance;
   private Category selectedCategory;
   private JComboBox balanceCombo;
   private JComboBox categoryCombo;
   JComboBox elementCombo;
   private JComboBox unitCombo;
   private JTextField nameField;
   private JTextField amountField;
   private Point3 offset;
   private JLabel xLabel;
   private JLabel yLabel;
   private JLabel zLabel;
   private Point3 anchor;
   private Point3 delta;
   private JCheckBox includeCheck;
   private JPanel topPanel;
   JPanel transformPanel;
   private JCheckBox modeCheck;
   private static final String[] strings;

   static {
      String[] decoded = new String[83];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u001c';
      int key = 106;
      boolean lastPart = false;
      int position = -1;

      // each chunk is preceded by its length; characters are XORed with the part key and a 7-entry table
      while(true) {
         ++position;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();

         for(int index = 0; index < chars.length; ++index) {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 104;
                  break;
               case 1:
                  mask = 48;
                  break;
               case 2:
                  mask = 22;
                  break;
               case 3:
                  mask = 83;
                  break;
               case 4:
                  mask = 54;
                  break;
               case 5:
                  mask = 35;
                  break;
               default:
                  mask = 112;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         if ((position += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(position);
         } else if (lastPart) {
            break;
         } else {
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000e';
            key = 115;
            position = -1;
            lastPart = true;
         }
      }

      strings = decoded;
   }

   public static void main(String[] args) {
      EventQueue.invokeLater(new LauncherTask());
   }

   /** Opens the keyframe selector in the editor of a new camera sequence, on a new main frame. */
   static class LauncherTask implements Runnable {
      public void run() {
         try {
            AppContext3.current(); // creates the application's context, which the editor reads, as the program's start does
            new CameraSequenceEditor("", new MainFrame(), null).setVisible(true);
         } catch (Exception e) {
            Log.log.debug(Log.format(e));
         }
      }
   }

   public Account2 getAccount() {
      return this.account2;
   }

   public HashMap<String, Balance> getBalancesByName() {
      return this.balancesByName;
   }

   public HashMap<String, Category> getCategoriesByName() {
      return this.categoriesByName;
   }

   public KeyframeSelector(AbstractEditor editor, Account2 account2) {
      this.balancesByName = new HashMap();
      this.elementsByName = new HashMap();
      this.propertiesById = new HashMap();
      this.categoriesByName = new HashMap();
      this.balances = null;
      this.selectedCategory = null;
      this.elementCombo = null;
      this.offset = new Point3();
      this.anchor = new Point3();
      this.delta = new Point3();
      this.editor = editor;
      if (this.editor == null) {
         return;
      } else {
         this.frame = editor.getFrame();
         this.account = editor.getAccount();
         this.appContext = editor.getAppContext();
         this.account2 = account2;
         this.saveCallback = account2.getSaveCallback();
         if (this.account2 != null && this.frame != null && this.account != null) {
            this.setBounds(100, 100, 450, 300);
            this.setLayout(new MigLayout("", strings[71], strings[69]));
            this.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[44], 2, 2, null, null));
            if (!this.account2.getParents().isEmpty()) {
               this.parentDialog = new ParentPickerFrame(strings[28], this.account, this.account2);
            }

            Transform2 keyframeAnchor = this.saveCallback.getReferenceTransform();
            ExportKey exportKey = ServiceRegistry.getInstance().getCoordinateConverter();
            if (keyframeAnchor != null) {
               this.offset = exportKey.toDisplay(keyframeAnchor.m03, keyframeAnchor.m13, keyframeAnchor.m23, true);
            }

            this.buildComponents();
            this.loadFromAccount();
         }
      }
   }

   private void loadFromAccount() {
      if (this.account2 != null) {
         if (this.account2.getBalance() != null) {
            this.balanceCombo.setSelectedItem(this.account2.getBalance().getTitle());
         }

         if (this.account2.getBalance() != null) {
            this.selectedBalance = this.account2.getBalance();
         }

         if (this.account2.getCategory() != null) {
            this.categoryCombo.setSelectedItem(this.account2.getCategory().getDisplayName());
         }

         Category category = this.account2.getCategory();
         if (category != null) {
            this.selectedCategory = category;
         }

         long amount = this.account2.getAmount();
         Unit unit = BoolFormatter.suggestUnit(amount);
         double amountDouble = amount / Unit.convert(Integer.valueOf(1), unit);
         this.amountField.setText("" + amountDouble);
         this.unitCombo.setSelectedItem(unit);
         Transform2 anchorTransform = this.account2.getAnchorTransform();
         Transform2 deltaTransform = this.account2.getDeltaTransform();
         ExportKey exportKey = ServiceRegistry.getInstance().getCoordinateConverter();
         if (anchorTransform != null) {
            this.anchor = exportKey.toDisplay(anchorTransform.getM03(), anchorTransform.getM13(), anchorTransform.getM23(), true);
         }

         Point3 adjusted = new Point3();
         if (deltaTransform != null) {
            adjusted = exportKey.toDisplay(deltaTransform.getM03(), deltaTransform.getM13(), deltaTransform.getM23(), true);
         }

         this.delta = adjusted;
         this.xField.setText(anchorTransform != null ? "" + BoolFormatter.format(this.anchor.x) : "");
         this.yField.setText(anchorTransform != null ? "" + BoolFormatter.format(this.anchor.y) : "");
         this.zField.setText(anchorTransform != null ? "" + BoolFormatter.format(this.anchor.z) : "");
         this.xLabel.setText(strings[57] + (this.delta.x >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.x) + "");
         this.yLabel.setText(strings[58] + (this.delta.y >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.y) + "");
         this.zLabel.setText(strings[15] + (this.delta.z >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.z) + "");
         if (this.account2.getElement() != null) {
            this.elementCombo.setSelectedItem(this.account2.getElement().getLabel());
         }

      }
   }

   protected void buildComponents() {
      this.topPanel = new JPanel();
      this.topPanel.setLayout(new MigLayout("", strings[41], strings[20]));
      this.add(this.topPanel, strings[34]);
      this.modeCheck = new JCheckBox(strings[49]);
      this.add(this.modeCheck, strings[14]);
      this.modeCheck.addActionListener(new ModeToggleListener(this));
      this.transformPanel = new TransformPanel(this);
      this.transformPanel.setLayout(new MigLayout("", strings[71], strings[26]));
      this.buildFields();
      this.setFieldsEnabled(true);
      this.validate();
      this.repaint(50L);
   }

   private void buildNameField() {
      JLabel nameLabel = new JLabel(strings[56]);
      this.topPanel.add(nameLabel, strings[37]);
      this.nameField = new JTextField();
      this.nameField.setText(this.account2 != null ? this.account2.getName() : "");
      this.nameField.setColumns(10);
      this.topPanel.add(this.nameField, strings[59]);
   }

   private void buildFields() {
      this.buildNameField();
      this.buildBalanceRow();
      this.buildCategoryRow();
   }

   private void setFieldsEnabled(boolean enabled) {
      this.buildUnitRow(enabled);
      this.buildElementRow(enabled);
      this.buildOffsetRow(enabled);
      this.buildActionRow(enabled);
   }

   private void buildActionRow(boolean enabled) {
      JLabel editorLabel = new JLabel(strings[22]);
      editorLabel.setEnabled(enabled);
      this.transformPanel.add(editorLabel, strings[5]);
      this.buildElementCombo(enabled);
      JButton modifyButton = new JButton(strings[45]);
      modifyButton.setEnabled(true);
      modifyButton.addActionListener((e) -> {
         String balanceName = (String)this.balanceCombo.getSelectedItem();
         Balance balance = this.balancesByName.get(balanceName);
         Column col = BoolFormatter.toColumn(balance);
         this.account.getContext().editColumn(col, this.editor);
      });
      modifyButton.setEnabled(enabled);
      this.transformPanel.add(modifyButton, strings[76]);
   }

   private void buildUnitRow(boolean enabled) {
      JLabel unitLabel = new JLabel(strings[70]);
      unitLabel.setEnabled(enabled);
      this.transformPanel.add(unitLabel, strings[81]);
      this.amountField = new JTextField();
      this.amountField.setEnabled(enabled);
      this.transformPanel.add(this.amountField, strings[43]);
      this.amountField.setColumns(10);
      this.amountField.setText("");
      this.unitCombo = new JComboBox(Unit.values());
      this.unitCombo.setEnabled(enabled);
      this.transformPanel.add(this.unitCombo, strings[33]);
   }

   private void buildCategoryRow() {
      JLabel categoryLabel = new JLabel(strings[12]);
      this.topPanel.add(categoryLabel, strings[47]);
      this.buildCategoryCombo();
      JButton modifyButton = new JButton(strings[82]);
      modifyButton.addActionListener((e) -> {
         (new TripFrame(this.account, this.selectedCategory)).setVisible(true);
      });
      this.topPanel.add(modifyButton, strings[9]);
   }

   private void buildElementRow(boolean enabled) {
      if (this.account2.getParents().size() == 0) {
         return;
      } else {
         this.includeCheck = new JCheckBox(strings[42]);
         JButton pickerButton = new JButton(strings[3]);
         pickerButton.setEnabled(false);
         if (!this.account2.getParents().isEmpty()) {
            pickerButton.setEnabled(true);
            this.includeCheck.setSelected(true);
         }

         this.includeCheck.addActionListener((e) -> {
            pickerButton.setEnabled(((JCheckBox)e.getSource()).isSelected());
         });
         this.includeCheck.setEnabled(enabled);
         this.transformPanel.add(this.includeCheck, strings[40]);
         pickerButton.addActionListener((e) -> {
            this.parentDialog.setVisible(true);
            this.parentDialog.pack();
         });
         this.transformPanel.add(pickerButton, strings[7]);
         return;
      }
   }

   private void buildOffsetRow(boolean enabled) {
      JLabel offsetLabel = new JLabel(strings[80]);
      offsetLabel.setEnabled(enabled);
      this.transformPanel.add(offsetLabel, strings[64]);
      this.buildPositionFields(enabled);
      JButton resetButton = new JButton(strings[48]);
      resetButton.addActionListener((e) -> {
         ExportKey exportKey = ServiceRegistry.getInstance().getCoordinateConverter();
         String prevKey = CameraSequenceEditor.currentKey();
         Point3 target = exportKey.fromDisplay(this.anchor.x, this.anchor.y, this.anchor.z, true);
         Transform2 transformBundle = new Transform2();
         transformBundle.setIdentity();
         transformBundle.m03 = (float)target.x;
         transformBundle.m13 = (float)target.y;
         transformBundle.m23 = (float)target.z;
         PropertyMap propertySnapshot = this.selectedBalance.getPropertyMap();
         Transform2 constructedTransform = BoolFormatter.buildTransform(propertySnapshot, this.selectedBalance);
         Quaternion rotationQuat = new Quaternion();
         constructedTransform.getRotationScale(rotationQuat);
         transformBundle.setRotation(rotationQuat);
         Transform newTransform = new Transform(transformBundle);
         this.selectedBalance.applyTransform(newTransform, propertySnapshot, false, true, true, true);
         if (this.selectedBalance instanceof Column) {
            this.account.getContext().refreshJoint((Joint)this.selectedBalance);
            if (this.appContext.getCurrentView() == null) {
               return;
            }

            this.appContext.showColumn((Column)this.selectedBalance, this.appContext.getCurrentView(), null);
            if (prevKey == null) {
               return;
            }
         }

         if (this.selectedBalance instanceof Document2 && this.appContext.getCurrentView() != null) {
            this.appContext.showDocument((Document2)this.selectedBalance, this.appContext.getCurrentView());
         }

      });
      resetButton.setEnabled(enabled);
      this.transformPanel.add(resetButton, strings[25]);
   }

   private void buildBalanceRow() {
      JLabel balanceLabel = new JLabel(strings[11]);
      this.topPanel.add(balanceLabel, strings[67]);
      this.buildBalanceCombo();
      JButton resetButton = new JButton(strings[4]);
      resetButton.addActionListener((e) -> {
         String prevKey = CameraSequenceEditor.currentKey();
         PropertyMap propertyMap = this.propertiesById.get(this.selectedBalance.getId());
         Transform transformBundle = new Transform();
         transformBundle.setIdentity();
         this.selectedBalance.applyTransform(transformBundle, propertyMap, true, true, true, true);
         if (this.selectedBalance instanceof Column) {
            this.account.getContext().refreshJoint((Joint)this.selectedBalance);
            if (this.account.getContext().getCurrentView() == null) {
               return;
            }

            this.account.getContext().showColumn((Column)this.selectedBalance, this.account.getContext().getCurrentView(), null);
            if (prevKey == null) {
               return;
            }
         }

         if (this.selectedBalance instanceof Document2 && this.account.getContext().getCurrentView() != null) {
            this.account.getContext().showDocument((Document2)this.selectedBalance, this.account.getContext().getCurrentView());
         }

      });
      this.topPanel.add(resetButton, strings[31]);
   }

   public String describe() {
      String inserted = strings[10];
      String text = strings[60];
      text = text + strings[61];
      if (inserted != null) {
         text = text + strings[62] + inserted + strings[75];
      }

      text = text + strings[74];
      text = text + strings[6];
      text = text + strings[8];
      text = text + strings[21];
      text = text + strings[29];
      text = text + strings[18];
      text = text + strings[1];
      text = text + strings[63];
      text = text + strings[2];
      text = text + strings[16];
      text = text + strings[17];
      text = text + strings[63];
      text = text + strings[72];
      text = text + strings[77];
      text = text + strings[38];
      text = text + strings[63];
      text = text + strings[24];
      text = text + strings[51];
      text = text + strings[63];
      text = text + strings[52];
      text = text + strings[23];
      if (Settings2.getActive() == null) {
         CameraSequenceEditor.setKey("");
      }

      return text;
   }

   public void updateBalances() {
      for(int i = 0; i < this.balances.size(); ++i) {
         Balance set = this.balances.get(i);
         PropertyMap propMap = this.propertiesById.get(set.getId());
         Transform transformBundle = new Transform();
         transformBundle.setIdentity();
         set.applyTransform(transformBundle, propMap, true, true, true, true);
      }

   }

   private void refreshBalanceCombo() {
      this.balances = this.account.getBalances();
      String[] balList = null;
      this.balancesByName.clear();
      this.propertiesById.clear();
      if (this.balances != null) {
         balList = new String[this.balances.size()];

         for(int i = 0; i < this.balances.size(); ++i) {
            Balance set = this.balances.get(i);
            balList[i] = set.getTitle();
            this.balancesByName.put(set.getTitle(), set);
            this.propertiesById.put(set.getId(), set.getPropertyMap());
         }
      }

      String previousSelection = (String)this.balanceCombo.getSelectedItem();
      DefaultComboBoxModel model = new DefaultComboBoxModel(balList);
      this.balanceCombo.setModel(model);
      this.balanceCombo.setSelectedItem(previousSelection);
   }

   private void refreshCategoryCombo() {
      String[] names = null;
      ArrayList<Category> categoryList = this.account.getCategories();
      this.categoriesByName.clear();
      if (categoryList != null) {
         names = new String[categoryList.size()];

         for(int i = 0; i < categoryList.size(); ++i) {
            Category category = categoryList.get(i);
            names[i] = category.getDisplayName();
            this.categoriesByName.put(category.getDisplayName(), category);
         }
      }

      String previousSelection = (String)this.categoryCombo.getSelectedItem();
      DefaultComboBoxModel model = new DefaultComboBoxModel(names);
      this.categoryCombo.setModel(model);
      this.categoryCombo.setSelectedItem(previousSelection);
   }

   private void buildElementCombo(boolean enabled) {
      String key = CameraSequenceEditor.currentKey();
      Column column = BoolFormatter.toColumn(this.selectedBalance);
      List elementDataList = column != null ? column.getElements() : null;
      String[] elementDataArray = null;
      if (elementDataList != null) {
         elementDataArray = new String[elementDataList.size()];

         for(int i = 0; i < elementDataList.size(); ++i) {
            ElementData element = (ElementData)elementDataList.get(i);
            elementDataArray[i] = element.getLabel();
            this.elementsByName.put(element.getLabel(), element);
         }
      }

      if (elementDataArray != null && elementDataArray.length > 0) {
         this.elementCombo = new JComboBox(elementDataArray);
         if (key == null) {
            this.elementCombo.setEnabled(enabled);
            this.transformPanel.add(this.elementCombo, strings[27]);
            return;
         }
      }

      this.elementCombo = new JComboBox();
      this.elementCombo.setEnabled(enabled);
      this.transformPanel.add(this.elementCombo, strings[27]);
   }

   private void buildPositionFields(boolean enabled) {
      this.xField = new JTextField();
      this.xField.setEnabled(enabled);
      this.transformPanel.add(this.xField, strings[50]);
      this.xField.setColumns(10);
      this.xField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.x) : "");
      ChangeListener xFieldListener = (e) -> {
         if (this.xField.getText().isEmpty()) return;
         this.anchor.x = Float.parseFloat(this.xField.getText());
         this.delta.x = this.anchor.x - this.offset.x;
         this.xLabel.setText(strings[46] + (this.delta.x >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.x) + "");
      };
      ComponentUtil.addChangeListener(this.xField, xFieldListener);
      this.xLabel = new JLabel(strings[13] + (this.delta.x >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.x) + "");
      this.xLabel.setEnabled(enabled);
      this.transformPanel.add(this.xLabel, strings[53]);
      this.yField = new JTextField();
      this.yField.setEnabled(enabled);
      this.transformPanel.add(this.yField, strings[54]);
      this.yField.setColumns(10);
      this.yField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.y) : "");
      ChangeListener yFieldListener = (e) -> {
         if (this.yField.getText().isEmpty()) return;
         this.anchor.y = Float.parseFloat(this.yField.getText());
         this.delta.y = this.anchor.y - this.offset.y;
         this.yLabel.setText(strings[30] + (this.delta.y >= 0.0D ? strings[19] : "") + BoolFormatter.format(this.delta.y) + "");
      };
      ComponentUtil.addChangeListener(this.yField, yFieldListener);
      this.yLabel = new JLabel(strings[0] + (this.delta.y >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.y) + "");
      this.yLabel.setEnabled(enabled);
      this.transformPanel.add(this.yLabel, strings[73]);
      this.zField = new JTextField();
      this.zField.setEnabled(enabled);
      this.transformPanel.add(this.zField, strings[65]);
      this.zField.setColumns(10);
      this.zField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.z) : "");
      ChangeListener zFieldListener = (e) -> {
         if (this.zField.getText().isEmpty()) return;
         this.anchor.z = Float.parseFloat(this.zField.getText());
         this.delta.z = this.anchor.z - this.offset.z;
         this.zLabel.setText(strings[39] + (this.delta.z >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.z) + "");
      };
      ComponentUtil.addChangeListener(this.zField, zFieldListener);
      this.zLabel = new JLabel(strings[78] + (this.delta.z >= 0.0D ? strings[68] : "") + BoolFormatter.format(this.delta.z) + "");
      this.zLabel.setEnabled(enabled);
      this.transformPanel.add(this.zLabel, strings[35]);
   }

   private void buildCategoryCombo() {
      ArrayList<Category> categoryList = this.account.getCategories();
      String prevKey = CameraSequenceEditor.currentKey();
      String[] list = null;
      if (categoryList != null) {
         list = new String[categoryList.size()];

         for(int i = 0; i < categoryList.size(); ++i) {
            Category category = categoryList.get(i);
            list[i] = category.getDisplayName();
            this.categoriesByName.put(category.getDisplayName(), category);
         }
      }

      label: {
         if (list != null && list.length > 0) {
            this.categoryCombo = new JComboBox(list);
            if (prevKey == null) {
               break label;
            }
         }

         this.categoryCombo = new JComboBox();
      }

      this.topPanelAddCategory();
   }

   private void topPanelAddCategory() {
      String selectedName = (String)this.categoryCombo.getSelectedItem();
      this.selectedCategory = this.categoriesByName.get(selectedName);
      this.categoryCombo.addActionListener((e) -> {
         String chosen = (String)this.categoryCombo.getSelectedItem();
         this.selectedCategory = this.categoriesByName.get(chosen);
      });
      this.topPanel.add(this.categoryCombo, strings[55]);
   }

   private void buildBalanceCombo() {
      String key = CameraSequenceEditor.currentKey();
      this.balances = this.account.getBalances();
      String[] list = null;
      if (this.balances != null) {
         list = new String[this.balances.size()];

         for(int i = 0; i < this.balances.size(); ++i) {
            Balance set = this.balances.get(i);
            list[i] = set.getTitle();
            this.balancesByName.put(set.getTitle(), set);
            this.propertiesById.put(set.getId(), set.getPropertyMap());
         }
      }

      label: {
         if (list != null && list.length > 0) {
            this.balanceCombo = new JComboBox(list);
            if (key == null) {
               break label;
            }
         }

         this.balanceCombo = new JComboBox();
      }

      this.topPanelAddBalance();
   }

   private void topPanelAddBalance() {
      this.topPanel.add(this.balanceCombo, strings[32]);
      String selectedName = (String)this.balanceCombo.getSelectedItem();
      this.selectedBalance = this.balancesByName.get(selectedName);
      this.balanceCombo.addActionListener((e) -> {
         String chosen = (String)this.balanceCombo.getSelectedItem();
         this.selectedBalance = this.balancesByName.get(chosen);
         this.nameField.setText(this.selectedBalance != null ? this.selectedBalance.getTitle() : "");
         Transform2 balanceTransform = this.selectedBalance.getTransform();
         ExportKey exportKey = ServiceRegistry.getInstance().getCoordinateConverter();
         if (balanceTransform != null) {
            this.anchor = exportKey.toDisplay(balanceTransform.getM03(), balanceTransform.getM13(), balanceTransform.getM23(), true);
         }

         this.xField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.x) : "");
         this.yField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.y) : "");
         this.zField.setText(this.selectedBalance != null ? "" + BoolFormatter.format(this.anchor.z) : "");
         Column column = BoolFormatter.toColumn(this.selectedBalance);
         List elementDataList = column != null ? column.getElements() : null;
         String[] elementNames = new String[0];
         this.elementsByName.clear();
         if (elementDataList != null) {
            elementNames = new String[elementDataList.size()];

            for(int i = 0; i < elementDataList.size(); ++i) {
               ElementData element = (ElementData)elementDataList.get(i);
               elementNames[i] = element.getLabel();
               this.elementsByName.put(element.getLabel(), element);
            }
         }

         DefaultComboBoxModel model = new DefaultComboBoxModel(elementNames);
         this.elementCombo.setModel(model);
      });
   }

   public void refresh() {
      this.saveTo(this.account2);
   }

   public void saveTo(Account2 destination) {
      double amount = Double.parseDouble(this.amountField.getText());
      Unit unit = (Unit)this.unitCombo.getSelectedItem();
      long amountCast = (long)Unit.convert(Double.valueOf(amount), unit);
      float xf = this.xField.getText().isEmpty() ? (float)this.anchor.x : Float.parseFloat(this.xField.getText());
      float yf = this.yField.getText().isEmpty() ? (float)this.anchor.y : Float.parseFloat(this.yField.getText());
      float zf = this.zField.getText().isEmpty() ? (float)this.anchor.z : Float.parseFloat(this.zField.getText());
      Point3 target = ServiceRegistry.getInstance().getCoordinateConverter().fromDisplay(xf - this.offset.x, yf - this.offset.y, zf - this.offset.z, true);
      Transform2 transformBundle = new Transform2();
      transformBundle.setIdentity();
      transformBundle.m03 = (float)target.x;
      transformBundle.m13 = (float)target.y;
      transformBundle.m23 = (float)target.z;
      String chosenElementName = (String)this.elementCombo.getSelectedItem();
      ElementData selectedElement = this.elementsByName.get(chosenElementName);
      destination.setName(this.nameField.getText());
      destination.setBalance(this.selectedBalance);
      destination.setCategory(this.selectedCategory);
      destination.setAmount(amountCast);
      destination.setAnchorTransform(transformBundle);
      Point3f elementPoint = new Point3f();
      if (selectedElement != null) {
         elementPoint = new Point3f(selectedElement.getPosition());
      }

      destination.setElementPosition(new Point3(elementPoint.x, elementPoint.y, elementPoint.z));
      destination.setElement(selectedElement);
      destination.setPropertyMap(this.propertiesById.get(Long.valueOf(this.selectedBalance.getId())));
      destination.setResolvedReference(this.selectedBalance.resolve(this.account2.getReference()));
      if (this.includeCheck != null && this.includeCheck.isSelected()) {
         ArrayList parents = this.parentDialog.getSelectedParents();
         Iterator currentParents = destination.getParents().iterator();

         // unlink parents that are no longer selected
         while(currentParents.hasNext()) {
            Item parent = (Item)currentParents.next();
            if (!parents.contains(parent)) {
               parent.removeChild(destination);
               destination.removeParent(parent);
            }
         }

         Iterator selectedParents = parents.iterator();

         // link newly selected parents
         while(selectedParents.hasNext()) {
            Account2 stageParent = (Account2)selectedParents.next();
            if (!destination.getParents().contains(stageParent)) {
               destination.addParent((Item)stageParent);
               stageParent.addChild(destination);
            }
         }

         destination.commitParents();
      }

      if (destination != null) {
         this.account.applyChanges(destination.getSaveCallback());
      }

   }

   @Override
   public void onEvent5(SelectionEvent e) {
      Account account = (Account)e.getProperty(strings[36]);
      Column col = (Column)e.getProperty(strings[79]);
      if (this.selectedBalance == col) {
         Transform2 colTransform = this.selectedBalance.getCurrentTransform();
         this.anchor = ServiceRegistry.getInstance().getCoordinateConverter().toDisplay(colTransform.getM03(), colTransform.getM13(), colTransform.getM23(), true);
         this.xField.setText("" + BoolFormatter.format(this.anchor.x));
         this.yField.setText("" + BoolFormatter.format(this.anchor.y));
         this.zField.setText("" + BoolFormatter.format(this.anchor.z));
      }
   }

   @Override
   public void onEvent1(SelectionEvent e) {
   }

   @Override
   public void onEvent2(SelectionEvent e) {
   }

   @Override
   public void onEvent3(SelectionEvent e) {
   }

   @Override
   public void onEvent4(SelectionEvent e) {
   }

   @Override
   public void onEvent6(SelectionEvent e) {
   }

   @Override
   public void onEvent7(SelectionEvent e) {
   }

   @Override
   public void onEvent8(SelectionEvent e) {
   }

   @Override
   public void onEvent9(SelectionEvent e) {
   }

   @Override
   public void onEvent10(SelectionEvent e) {
   }

   @Override
   public void onEvent11(SelectionEvent e) {
   }

   @Override
   public void onEvent12(SelectionEvent e) {
   }

   @Override
   public void onEvent13(SelectionEvent e) {
      this.refreshCategoryCombo();
   }

   @Override
   public void onEvent14(SelectionEvent e) {
   }

   @Override
   public void onEvent15(SelectionEvent selectionEvent) {
      this.refreshCategoryCombo();
   }

   @Override
   public void onEvent16(SelectionEvent selectionEvent) {
      this.refreshBalanceCombo();
   }

   @Override
   public void onEvent17(SelectionEvent selectionEvent) {
   }

   @Override
   public void onEvent18(SelectionEvent selectionEvent) {
      this.refreshBalanceCombo();
   }

   @Override
   public void onEvent19(SelectionEvent selectionEvent) {
   }

   @Override
   public void onEvent20(SelectionEvent selectionEvent) {
   }

   @Override
   public void onEvent21(SelectionEvent selectionEvent) {
   }

   @Override
   public void onEvent22(SelectionEvent selectionEvent) {
   }

   @Override
   public void onEvent23(SelectionEvent selectionEvent) {
   }

   @Override
   public void onTransformEvent1(TransformEvent event) {
   }

   @Override
   public void onTransformEvent2(TransformEvent event) {
   }

   @Override
   public void onTransformEvent4(TransformEvent event) {
   }

   @Override
   public void onTransformEvent5(TransformEvent event) {
   }

   @Override
   public void onTransformEvent6(TransformEvent event) {
   }

   @Override
   public void onTransformEvent3(TransformEvent event) {
      this.offset = (Point3)event.getValue(strings[66]);
      this.xField.setText("" + BoolFormatter.format(this.offset.x + this.delta.x));
      this.yField.setText("" + BoolFormatter.format(this.offset.y + this.delta.y));
      this.zField.setText("" + BoolFormatter.format(this.offset.z + this.delta.z));
   }

   @Override
   public void onModelChanged(ModelEvent2 e) {
      switch (e.getType()) {
         case SPECIFIC_DATA_MODIFIED:
            Column col = e.getSourceColumn();
            List elementDataList = null;
            if (this.selectedBalance instanceof Column) {
               Column selectedCol = (Column)this.selectedBalance;
               elementDataList = col != null ? selectedCol.getElements() : null;
            } else if (this.selectedBalance instanceof Document2) {
               Column documentColumn = ((Document2)this.selectedBalance).getColumn();
               elementDataList = col != null ? documentColumn.getElements() : null;
            }

            String[] elementNames = new String[0];
            this.elementsByName.clear();
            if (elementDataList != null) {
               elementNames = new String[elementDataList.size()];

               for(int i = 0; i < elementDataList.size(); ++i) {
                  ElementData element = (ElementData)elementDataList.get(i);
                  elementNames[i] = element.getLabel();
                  this.elementsByName.put(element.getLabel(), element);
               }
            }

            DefaultComboBoxModel elementComboModel = new DefaultComboBoxModel(elementNames);
            this.elementCombo.setModel(elementComboModel);
            break;
         default:
            break;
      }

   }
}
