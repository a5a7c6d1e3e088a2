/*
 * A Swing dialog collects a reference point, a translation and a scale, turns them into a
 * Transform, and applies that Transform to a Balance project. The translation is entered as a
 * delta or as absolute values, and the scale comes from a direct factor, angle and tilt fields, or
 * a unit-to-unit conversion. Source and target coordinate systems are chosen as well. DialogMode
 * decides the modality and which controls can be edited: FREE is modeless and shows the apply and
 * execute buttons, while EXPORT and IMPORT lock the point and one side of each unit choice. Two
 * PropertyMap snapshots, taken from the project at construction, track its state. Each
 * project.apply call runs against currentSnapshot and then refreshes it, while commit goes back to
 * baselineSnapshot. refreshFields keeps the visible controls in step with the selected radio
 * buttons, and applyToProject reads every field through buildSnapshot.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import geometry.Point3;
import geometry.Transform;
import geom.Tuple3;
import unnamed.Vector3;
import net.miginfocom.swing.MigLayout;

/**
 * Implements KeyHandler so key events can be routed here; consumesKeyEvent decides when the dialog
 * claims them.
 */
public class CoordinateDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = -2448291289378697311L;

	private static final String defaultTitle;

	// Body components of dialog
	private PositionInputField pointInput;
	private JRadioButton relativeRadio;
	private JTextField deltaXField;
	private JTextField deltaYField;
	private JTextField deltaZField;
	private JLabel deltaXLabel;
	private JLabel deltaYLabel;
	private JLabel deltaZLabel;
	private JTextField absoluteXField;
	private JTextField absoluteYField;
	private JTextField absoluteZField;
	private JRadioButton directRadio;
	private JRadioButton angularRadio;
	private JRadioButton unitScaleRadio;
	private JTextField scaleField;
	private JTextField angleField;
	private JTextField tiltField;
	private JLabel scaleLabel;
	private JLabel angleLabel;
	private JLabel tiltLabel;
	private JComboBox<CoordinateSystem> sourceUnitCombo;
	private JComboBox<CoordinateSystem> targetUnitCombo;
	private JComboBox<LengthUnit> scaleFromCombo;
	private JComboBox<LengthUnit> scaleToCombo;

	/**
	 * edit state of dialog
	 */
	private int editState = JOptionPane.CANCEL_OPTION;
	private JLabel  scaleFromLabel;
	private JLabel scaleToLabel;

	/*
	 * these fields keep the application state
	 */
	private Balance project;

	/**
	 * The state the next project.apply call is passed as its base; it is replaced by
	 * project.snapshot() after each successful apply, and stays null without a project.
	 */
	private PropertyMap currentSnapshot;
	/**
	 * The state that commit applies against; only markSaved moves it forward, to the current
	 * snapshot.
	 */
	private PropertyMap baselineSnapshot;

	/**
	 * Supplies the default coordinate system, the point-to-position conversion and the target of
	 * the scale conversion.
	 */
	private ConnectOptions workspace;
	/**
	 * Fixed at construction and read by every panel builder, so changing it later would not
	 * re-enable or re-hide any control.
	 */
	private DialogMode mode;

	/**
	 * Escape runs saveAndClose, which commits before disposing, rather than cancel.
	 */
	ActionListener escapeListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			saveAndClose();
		}
	};

	/**
	 * Kept as fields because setButtonsEnabled toggles them long after createButtonPanel has
	 * returned.
	 */
	private JButton applyButton;
	private JButton okButton;

	public CoordinateDialog(Window parent, Balance project, ConnectOptions workspace, DialogMode mode) {
		// FREE dialogs are modeless so the user can keep working beside them; every other mode
		// blocks the whole application until it closes.
		super(parent, mode == DialogMode.FREE ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
		int stateFlag = DialogMode.state();

		this.mode = mode;
		if (this.mode == DialogMode.FREE) {
			this.setType(Window.Type.UTILITY);
		}
		
		this.workspace = workspace;
		// With a null project both snapshots stay null, and applyToProject, commit and the OK
		// handler skip every project call.
		if(project != null) {
			this.project = project;
			this.currentSnapshot = project.snapshot();
			this.baselineSnapshot = project.snapshot();
		}
		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Bound at the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape fires whichever child
		// holds focus.
		getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The project name and a separator are prefixed only when both the project and its name
		// are non-null.
		String markGeom = (this.project == null || this.project.getName() == null) ? "" : this.project.getName() + strings[4];
		setTitle(markGeom + Messages.get(strings[86]));
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new DialogCloseListener(this));

		var content = new JPanel();
		getContentPane().setLayout(new BorderLayout());

		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(content, strings[67]);
		content.setLayout(new MigLayout("", strings[28], strings[1]));

		// Panels are built in this order because createScalePanel may call refreshFields, which
		// reads relativeRadio and the delta labels, so the delta panel must exist first.
		var pointPane = createPointPanel();
		content.add(pointPane, strings[60]);

		var deltaPane = createDeltaPanel();
		content.add(deltaPane, strings[80]);

		var absolutePane = createAbsolutePanel();
		content.add(absolutePane, strings[63]);

		var scalePane = createScalePanel();
		content.add(scalePane, strings[36]);

		var unitPane = createUnitPanel();
		content.add(unitPane, strings[70]);

		var buttonPane = createButtonPanel();
		getContentPane().add(buttonPane, strings[11]);

		// Run before pack so that the hidden angle, tilt and unit combos are left out of the
		// packed size.
		refreshFields();
		pack();
		if (stateFlag == 0) {
			Settings2.check(new int[5]);
		}
	}

	// Unit Panel
	private JPanel createUnitPanel() {
		int stateFlag = DialogMode.flag();
		var panel = new JPanel();
		JLabel titleLabel = new JLabel(strings[55]);
		titleLabel.setOpaque(true);
		panel.setBorder(new LabeledBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[73], strings[38]));

		// body

		JLabel sourceLabel = new JLabel(Messages.get(strings[87]));
		panel.add(sourceLabel, strings[82]);

		// Export locks the source system and import locks the target system; FREE leaves both
		// combos editable.
		boolean exportMode = mode == DialogMode.EXPORT;
		boolean importMode = mode == DialogMode.IMPORT;
		
		sourceUnitCombo = ImportDialog.createDefaultFormatCombo();
		sourceUnitCombo.setEnabled(!exportMode);
		panel.add(sourceUnitCombo, strings[3]);

		JLabel unitLabel = new JLabel(Messages.get(strings[31]));
		panel.add(unitLabel, strings[21]);

		targetUnitCombo = ImportDialog.createDefaultFormatCombo();
		targetUnitCombo.setEnabled(!importMode);
		panel.add(targetUnitCombo, strings[39]);

		// When the workspace has a default system, both combos are preset to it; when it has none,
		// both combos end up disabled whatever the mode.
		CoordinateSystem unitSystem = workspace.getDefaultSystem();
		if(unitSystem != null) {
			setSourceUnit(unitSystem);
			setTargetUnit(unitSystem);
			if (stateFlag == 0) {
				return panel;
			}
		}
		sourceUnitCombo.setEnabled(false);
		targetUnitCombo.setEnabled(false);

		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new MigLayout("", strings[10], strings[84]));

		// The first button's label and icon depend on the mode, but in every mode it runs
		// saveAndClose.
		JButton saveButton = new JButton(Messages.get(mode == DialogMode.FREE ? strings[69] : strings[2]));
		if (mode != DialogMode.FREE) {
			saveButton.setIcon(IconLoader.load(strings[66], strings[45], 16));
		}
		saveButton.addActionListener(e -> saveAndClose());
		buttonPane.add(saveButton, strings[49]);

		applyButton = new JButton(Messages.get(strings[19]));
		applyButton.setIcon(IconLoader.load(strings[5], strings[81], 16));
		// The button stored as applyButton calls commit, while the execute button below calls
		// apply; both are visible only in FREE mode.
		applyButton.addActionListener(e -> commit());
		applyButton.setVisible(mode == DialogMode.FREE);
		buttonPane.add(applyButton, strings[34]);

		JButton executeButton = new JButton(Messages.get(strings[65]));
		executeButton.setIcon(IconLoader.load(strings[5], strings[27], 24));
		executeButton.addActionListener(e -> apply());
		buttonPane.add(executeButton, strings[17]);
		executeButton.setVisible(mode == DialogMode.FREE);

		okButton = new JButton(Messages.get(mode == DialogMode.FREE ? strings[8] : strings[0]));
		okButton.setIcon(IconLoader.load(strings[5], strings[74], 16));
		// OK sets editState before anything else, so getEditState reports OK_OPTION even when the
		// project call throws; the exception is printed and the dialog still closes.
		okButton.addActionListener(e -> {
			try {
				editState = JOptionPane.OK_OPTION;
				if (mode == DialogMode.FREE && project != null) {
					// In FREE mode the current selection is applied against currentSnapshot before
					// closing.
					project.apply(ActiveSelection.current(), currentSnapshot, true, false, true, false);
				}
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
			}
			dispose();
		});
		buttonPane.add(okButton, strings[48]);
		// Enter triggers OK from anywhere in the dialog.
		getRootPane().setDefaultButton(okButton);
		// In FREE mode OK starts disabled along with apply until an apply enables them; in other
		// modes setButtonsEnabled never touches OK, so it stays enabled.
		setButtonsEnabled(false);

		return buttonPane;
	}

	private JPanel createPointPanel() {
		JPanel pointPane = new JPanel();
		String title = strings[68];
		JLabel pointsLabel = new JLabel(Messages.get(title));
		pointsLabel.setOpaque(true);
		pointPane.setToolTipText(Messages.get(title + strings[91]));
		pointPane.setLayout(new MigLayout(strings[14], strings[72], strings[16]));

			// The reference point can be typed only in FREE mode; otherwise it is shown read-only.
			final FieldState pointState = mode == DialogMode.FREE ? FieldState.ENABLED : FieldState.READ_ONLY;
			pointInput = new PositionInputField(new Messages(title), true, PositionFormat.POSITION3, pointState, null);
			loadPointInput();
			pointPane.add(pointInput, strings[22]);
		return pointPane;
	}

	private void loadPointInput() {
		int stateFlag = DialogMode.flag();
		// Outside FREE mode the field is first set to the zero vector.
		if (mode != DialogMode.FREE) {
			pointInput.setPosition((Tuple3) new Vector3());
			if (stateFlag == 0) {
				return;
			}
		}
		// Without a project the origin is used; otherwise the project's translation is converted
		// by the workspace into the application unit system before display.
		Vector3 translation = project == null ? new Vector3() : project.getGeometry().getTranslation();
		var position = workspace.toPosition(translation.x, translation.y, translation.z, AppContext4.get().getUnitSystem());
		pointInput.setPosition((Tuple3) position);
	}

	private JPanel createDeltaPanel() {
		var pane = new JPanel();
		var titleLabel = new JLabel(Messages.get(strings[33]));
		titleLabel.setOpaque(true);
		pane.setBorder(new LabeledBorder(titleLabel, pane, BorderFactory.createEtchedBorder()));
		pane.setLayout(new MigLayout("", strings[51], strings[30]));
		JRadioButton rabsoluteRadio = new JRadioButton(Messages.get(strings[12]));

		// Both radios call refreshFields so the delta labels follow the selection.
		rabsoluteRadio.addActionListener(e -> {
			refreshFields();
		});
		// The shared ButtonGroup keeps exactly one of absolute and relative selected; absolute is
		// the default.
		var group = new ButtonGroup();
		group.add(rabsoluteRadio);
		rabsoluteRadio.setSelected(true);
		pane.add(rabsoluteRadio, strings[43]);

		relativeRadio = new JRadioButton(Messages.get(strings[77]));
		relativeRadio.addActionListener(e -> {
			refreshFields();
		});
		// Relative input is offered only in FREE mode.
		relativeRadio.setEnabled(mode == DialogMode.FREE);
		group.add(relativeRadio);
		relativeRadio.setSelected(false);
		pane.add(relativeRadio, strings[75]);

		// The labels start empty and refreshFields fills them; the fields start empty, which
		// getDelta reads as a zero offset.
		deltaXLabel = new JLabel("");
		pane.add(deltaXLabel, strings[88]);
		deltaXField = new JTextField("");
		pane.add(deltaXField, strings[64]);

		deltaYLabel = new JLabel("");
		pane.add(deltaYLabel, strings[13]);
		deltaYField = new JTextField("");
		pane.add(deltaYField, strings[23]);

		deltaZLabel = new JLabel("");
		pane.add(deltaZLabel, strings[9]);
		deltaZField = new JTextField("");
		pane.add(deltaZField, strings[24]);

		return pane;
	}

	private JPanel createAbsolutePanel() {
		var pane = new JPanel();
		var titleLabel = new JLabel(Messages.get(strings[52]));
		titleLabel.setOpaque(true);
		pane.setBorder(new LabeledBorder(titleLabel, pane, BorderFactory.createEtchedBorder()));
		pane.setLayout(new MigLayout("", strings[79], strings[25]));

		// header row
		var captionLabel = new JLabel(Messages.get(strings[83]));
		captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pane.add(captionLabel, strings[76]);
		var unitsLabel = new JLabel(strings[44]);
		unitsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pane.add(unitsLabel, strings[58]);

		// Row
		var xLabel = new JLabel("");
		pane.add(xLabel, strings[53]);
		absoluteXField = new JTextField();
		absoluteXField.setText("");
		pane.add(absoluteXField, strings[56]);

		var yLabel = new JLabel("");
		pane.add(yLabel, strings[6]);
		absoluteYField = new JTextField();
		absoluteYField.setText("");
		pane.add(absoluteYField, strings[57]);

		var zLabel = new JLabel("");
		pane.add(zLabel, strings[59]);
		absoluteZField = new JTextField();
		absoluteZField.setText("");
		pane.add(absoluteZField, strings[85]);
		
		// EXPORT disables the whole absolute panel.
		if( mode == DialogMode.EXPORT ) {
			// The title label lives in the border rather than among the pane's children, so it is
			// disabled by its own call.
			titleLabel.setEnabled(false);
			ComponentUtil.setEnabledRecursive(pane, false);
		}
		
		return pane;
	}

	private JPanel createScalePanel() {

		var panel = new JPanel();
		JLabel title = new JLabel(Messages.get(strings[41]));
		title.setOpaque(true);
		panel.setBorder(new LabeledBorder(title, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[18], strings[25]));

		// Three exclusive scale modes: direct (one factor for every axis), angular (factor plus
		// angle and tilt values), and unit scale (factor derived from two length units).
		var radioGroup = new ButtonGroup();
		directRadio = new JRadioButton(Messages.get(strings[26]));
		directRadio.addActionListener(e -> refreshFields());
		directRadio.setSelected(true);
		panel.add(directRadio, strings[50]);
		radioGroup.add(directRadio);

		angularRadio = new JRadioButton(Messages.get(strings[90]));
		angularRadio.addActionListener(e -> refreshFields());
		panel.add(angularRadio, strings[61]);
		radioGroup.add(angularRadio);

		unitScaleRadio = new JRadioButton(Messages.get(strings[20]));
		unitScaleRadio.addActionListener(e -> refreshFields());
		panel.add(unitScaleRadio, strings[61]);
		radioGroup.add(unitScaleRadio);

		scaleLabel = new JLabel(Messages.get(strings[29], ""));
		panel.add(scaleLabel, strings[21]);
		scaleField = new JTextField(strings[15]);
		panel.add(scaleField, strings[35]);

		angleLabel = new JLabel(Messages.get(strings[29], ""));
		panel.add(angleLabel, strings[47]);
		angleField = new JTextField(strings[62]);
		panel.add(angleField, strings[42]);

		tiltLabel = new JLabel(Messages.get(strings[29], ""));
		panel.add(tiltLabel, strings[54]);
		tiltField = new JTextField(strings[62]);
		panel.add(tiltField, strings[32]);
		
		scaleFromLabel = new JLabel(Messages.get(strings[40]));
		panel.add(scaleFromLabel, strings[46]);
		
		scaleFromCombo = new JComboBox<LengthUnit>();
		// Both combos list every LengthUnit and start at METRE, so the initial unit-scale factor
		// is metre to metre.
		scaleFromCombo.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		scaleFromCombo.setSelectedItem(LengthUnit.METRE);
		// Any change to either combo recomputes scaleField through updateScale, overwriting
		// whatever was typed.
		scaleFromCombo.addActionListener(e -> {updateScale();});
		panel.add(scaleFromCombo, strings[78]);
		
		scaleToLabel = new JLabel(Messages.get(strings[7]));
		panel.add(scaleToLabel, strings[37]);
		
		scaleToCombo = new JComboBox<LengthUnit>();
		scaleToCombo.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		scaleToCombo.setSelectedItem(LengthUnit.METRE);
		scaleToCombo.addActionListener(e -> {updateScale();});
		
		// Mirrors the unit panel: export fixes the from-unit and import fixes the to-unit.
		scaleFromLabel.setEnabled(mode != DialogMode.EXPORT);
		scaleFromCombo.setEnabled(mode != DialogMode.EXPORT);
		scaleToLabel.setEnabled(mode != DialogMode.IMPORT);
		scaleToCombo.setEnabled(mode != DialogMode.IMPORT);
		
		panel.add(scaleToCombo, strings[71]);
		
		// Outside FREE mode only unit scale is allowed; selecting it and refreshing hides the
		// angle and tilt fields, shows the combos and fills in the factor.
		if(mode != DialogMode.FREE) {
			this.directRadio.setEnabled(false);
			this.angularRadio.setEnabled(false);
			this.unitScaleRadio.setSelected(true);
			refreshFields();
		}
		return panel;
	}
	
	/**
	 * Writes the factor for one unit of fromUnit expressed in toUnit into scaleField, formatted by
	 * Double.toString.
	 */
	private void updateScale() {
		LengthUnit fromUnit = (LengthUnit) scaleFromCombo.getSelectedItem();
		LengthUnit toUnit = (LengthUnit) scaleToCombo.getSelectedItem();
		Quantity<LengthUnit> unitScale = new Quantity<LengthUnit>(fromUnit, 1.0).convertTo(toUnit);
		this.scaleField.setText(Double.toString(unitScale.doubleValue()));	
	}

	/**
	 * Brings labels, enabled states and visibility in line with the selected radios; it runs at
	 * construction and on every radio click.
	 */
	private void refreshFields() {
		int stateFlag = DialogMode.state();
		boolean isRelative = relativeRadio.isSelected();
		// Both branches give an empty prefix, so the delta labels are cleared in either mode.
		String prefix = isRelative ? "" : "";
		deltaXLabel.setText(prefix + "");
		deltaYLabel.setText(prefix + "");
		deltaZLabel.setText(prefix + "");

		boolean isAngular = angularRadio.isSelected();
		boolean isUnitScale = unitScaleRadio.isSelected();
		// In unit-scale mode the factor comes from the combos, so the field is read-only to the
		// user.
		scaleField.setEnabled(!isUnitScale);
		scaleLabel.setEnabled(!isUnitScale);

		// The angle and tilt inputs appear only in angular mode; in other modes computeScaledPoint
		// ignores them.
		angleField.setVisible(isAngular);
		angleLabel.setVisible(isAngular);
		tiltField.setVisible(isAngular);
		tiltLabel.setVisible(isAngular);
		
		scaleFromLabel.setVisible(isUnitScale);
		scaleFromCombo.setVisible(isUnitScale);
		scaleToLabel.setVisible(isUnitScale);
		scaleToCombo.setVisible(isUnitScale);
		// Switching into unit-scale mode recomputes the factor at once, replacing any typed scale.
		if(isUnitScale)
			updateScale();
		
		if (!isAngular) {
			scaleLabel.setText(Messages.get(strings[89], ""));
			if (stateFlag != 0) {
				return;
			}
		}
		scaleLabel.setText(Messages.get(strings[29], ""));
	}

	@Override
	public void setVisible(boolean visible) {
		int stateFlag = DialogMode.flag();
		if (visible) {
			// Registers the dialog with the application context while it is shown, and centres it
			// on the main window.
			AppContext2.get().registerDialog(this);
			setLocationRelativeTo(AppContext2.get().getMainWindow());
			if (stateFlag != 0) {
				AppContext2.get().unregisterDialog(this);
			}
		} else {
			// Hiding removes the registration that showing added.
			AppContext2.get().unregisterDialog(this);
		}
		super.setVisible(visible);
	}

	/**
	 * CANCEL_OPTION until OK, apply or cancel sets OK_OPTION; commit, and so Escape and the save
	 * button, leave it unchanged.
	 */
	public int getEditState() {
		return editState;
	}

	
	/**
	 * Applies the field values and keeps the result pending, which enables apply and OK.
	 */
	protected void apply() {
		applyToProject(true);
	}

	/**
	 * Applies an identity transform with baselineSnapshot, then points currentSnapshot at the
	 * baseline and disables the buttons.
	 */
	protected void commit() {
		try {
			var identity = new Transform();
			try {
				identity.setIdentity();
				if (project != null) {
					project.apply(identity, baselineSnapshot, true, false, true, true);
					currentSnapshot = baselineSnapshot;
				}
			} catch (Exception ex) {
				// wrapException returns its argument, so the original exception reaches the outer
				// catch; it is printed and the buttons keep their state.
				throw wrapException(ex);
			}
			setButtonsEnabled(false);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

	/**
	 * Apply follows the flag in every mode; OK follows it only in FREE mode.
	 */
	private void setButtonsEnabled(boolean enabled) {
		applyButton.setEnabled(enabled);
		if (mode == DialogMode.FREE) {
			okButton.setEnabled(enabled);
		}
	}

	/**
	 * commit catches its own exceptions, so dispose always runs.
	 */
	protected void saveAndClose() {
		commit();
		this.dispose();
	}

	/**
	 * With save false, applyToProject calls markSaved, so the baseline advances before the dialog
	 * closes.
	 */
	protected void cancel() {
		applyToProject(false);
		this.dispose();
	}

	private void applyToProject(boolean save) {
		try {
			// Set before the null check, so the edit state becomes OK_OPTION even without a
			// project.
			editState = JOptionPane.OK_OPTION;
			if (project == null) {
				return;
			}
			// The field values are read into a Transform first; that call is outside the inner
			// try, so a failure there skips project.apply and is printed.
			var localSnapshot = buildSnapshot();
			try {
				// The new Transform is applied on top of currentSnapshot; the final argument
				// passes on the save flag.
				project.apply(localSnapshot, currentSnapshot, true, false, true, save);
				// Refreshed only after a successful apply, so a failed apply leaves the previous
				// base in place.
				currentSnapshot = project.snapshot();
				setButtonsEnabled(save);
				if (!save) {
					markSaved();
				}
			} catch (Exception ex) {
				throw wrapException(ex);
			}
			// In relative mode the point field is reloaded from the project, so the next delta
			// starts from the translation just applied.
			if (relativeRadio.isSelected()) {
				loadPointInput();
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

	/**
	 * Makes the current state the new commit target and disables the pending-change buttons.
	 */
	protected void markSaved() {
		baselineSnapshot = currentSnapshot;
		editState = JOptionPane.OK_OPTION;
		setButtonsEnabled(false);
	}

	

	/**
	 * Gathers every input in one pass; it returns a Transform despite its name. Note the argument
	 * order: target system before source system.
	 */
	protected Transform buildSnapshot() {
		boolean relative = relativeRadio.isSelected();
		Vector3 point = getPointInput();
		Point3 delta = getDelta();
		Point3 absolute = getAbsolute();
		Point3 scale = computeScaledPoint();
		return Geo.buildTransform(relative, point, delta, absolute, scale, workspace, getTargetUnit(), getSourceUnit());
	}

	/**
	 * Copies the point field's value into a new Vector3.
	 */
	protected Vector3 getPointInput() {
		return new Vector3(pointInput.getValue());
	}

	public void setDelta(Point3 value) {
		deltaXField.setText(Double.toString(value.x));
		deltaYField.setText(Double.toString(value.y));
		deltaZField.setText(Double.toString(value.z));
	}

	/**
	 * Any field that LengthUnit.parse returns null for counts as 0, so a blank axis adds no
	 * offset.
	 */
	public Point3 getDelta() {
		var delta = new Point3();
		Double xValue = LengthUnit.parse(deltaXField.getText());
		delta.x = xValue == null ? 0 : xValue.doubleValue();
		Double yValue = LengthUnit.parse(deltaYField.getText());
		delta.y = yValue == null ? 0 : yValue.doubleValue();
		Double zValue = LengthUnit.parse(deltaZField.getText());
		delta.z = zValue == null ? 0 : zValue.doubleValue();
		return delta;
	}

	public void setAbsolute(Point3 value) {
		absoluteXField.setText(Double.toString(value.x));
		absoluteYField.setText(Double.toString(value.y));
		absoluteZField.setText(Double.toString(value.z));
	}

	/**
	 * Same parsing as getDelta: an axis that does not parse becomes 0.
	 */
	public Point3 getAbsolute() {
		int stateFlag = DialogMode.flag();
		var absolute = new Point3();
		Double xValue = LengthUnit.parse(absoluteXField.getText());
		absolute.x = xValue == null ? 0 : xValue.doubleValue();
		Double yValue = LengthUnit.parse(absoluteYField.getText());
		absolute.y = yValue == null ? 0 : yValue.doubleValue();
		Double zValue = LengthUnit.parse(absoluteZField.getText());
		absolute.z = zValue == null ? 0 : zValue.doubleValue();
		if (Settings2.getDefaults() == null) {
			DialogMode.setState(++stateFlag);
		}
		return absolute;
	}
	
	/**
	 * Returns whatever the combo holds; it is cast without a check.
	 */
	public CoordinateSystem getSourceUnit() {
		return (CoordinateSystem) sourceUnitCombo.getSelectedItem();
	}
	
	public CoordinateSystem getTargetUnit() {
		return (CoordinateSystem) targetUnitCombo.getSelectedItem();
	}
	
	public void setSourceUnit(CoordinateSystem value) {
		sourceUnitCombo.setSelectedItem(value);
	}

	public void setTargetUnit(CoordinateSystem value) {
		targetUnitCombo.setSelectedItem(value);
	}
	
	/**
	 * Returns the combo selection, METRE until changed.
	 */
	public LengthUnit getScaleFrom() {
		return (LengthUnit)scaleFromCombo.getSelectedItem();
	}
	
	public LengthUnit getScaleTo() {
		return (LengthUnit)scaleToCombo.getSelectedItem();
	}
	
	public void setScaleFrom(LengthUnit unit) {
		scaleFromCombo.setSelectedItem(unit);
	}
	
	public void setScaleTo(LengthUnit unit) {
		scaleToCombo.setSelectedItem(unit);
	}
	

	/**
	 * Builds per-axis scale factors. In direct and unit modes all three equal the scale field; in
	 * angular mode y and z come from the angle and tilt fields. Any value that does not parse
	 * falls back to 1.0.
	 */
	private Point3 computeScaledPoint() {
		Double scaleValue = LengthUnit.parse(scaleField.getText());
		if (scaleValue == null) {
			scaleValue = 1.0;
		}
		Double xValue = scaleValue;
		// Example: in direct mode a scale field of 2 gives (2, 2, 2); in angular mode with scale
		// 2, angle 3 and an unparsable tilt it gives (2, 3, 1).
		Double yValue = (angularRadio.isSelected() ? LengthUnit.parse(angleField.getText()) : xValue);
		if (yValue == null) {
			yValue = 1.0;
		}
		Double zValue = (angularRadio.isSelected() ? LengthUnit.parse(tiltField.getText()) : xValue);
		if (zValue == null) {
			zValue = 1.0;
		}
		// The factors are converted from the application unit system into the workspace before
		// use.
		UnitSystem baseUnits = AppContext4.get().getUnitSystem();
		var converted = ExportKey.convert(new Point3(xValue.doubleValue(), yValue.doubleValue(), zValue.doubleValue()),
				baseUnits, workspace);
		// Magnitudes only, so a typed -2 scales like 2 after conversion.
		converted.x = Math.abs(converted.x);
		converted.y = Math.abs(converted.y);
		converted.z = Math.abs(converted.z);
		return converted;
	}

	/**
	 * The dialog claims key events only while its window is active.
	 */
	@Override
	public boolean consumesKeyEvent(KeyEvent event) {
		return this.isActive();
	}

	/**
	 * Returns the exception unchanged, so throw wrapException(ex) rethrows the original.
	 */
	private static Exception wrapException(Exception exception) {
		return exception;
	}

	/**
	 * Message keys, layout constraints and icon names used throughout, looked up by index; it is
	 * assigned once by the static block.
	 */
	private static final String[] strings;
	

	static {
		// Runs once at class load and must finish before any constructor, since every panel reads
		// strings. It decodes chunks from two sources in turn and stores them in order.
		String[] decoded = new String[92];
		int decodedIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first chunk; after each chunk, the next character of the source gives the
		// following chunk's length.
		char chunkLength = 7;
		int pos = -1;
		nextChunk: while (true) {
			// The first source is decoded with this seed; it is reset on every continue of
			// nextChunk.
			int seed = 20;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				// xor every character with the seed and a position-dependent mask
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles through seven values by character index, so a character's
					// mask depends on its position in the chunk.
					switch (index % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 52;
						break;
					}
					// Each character is XORed with the seed combined with the positional mask.
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				} while (index < chars.length);
				// Interned, so equal decoded values share one instance.
				String value = new String(chars).intern();
				// mode is -1 while reading the first source and 0 while reading the second.
				switch (mode) {
				case 0:
					decoded[decodedIndex++] = value;
					pos += chunkLength;
					if (pos < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					// The array is published only after the last chunk of the second source, which
					// keeps the final field assigned once.
					strings = decoded;
					defaultTitle = strings[29];
					break nextChunk;
				default:
					decoded[decodedIndex++] = value;
					pos += chunkLength;
					if (pos < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue nextChunk;
					}
					// Switches to the second source; pos is set to -1 because the increment below
					// brings it to 0 before the first substring.
					encoded = "";
					encodedLength = encoded.length();
					chunkLength = 42;
					pos = -1;
					break;
				}
				// The second source uses a different seed for all of its chunks.
				seed = 121;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}
	
	
}
