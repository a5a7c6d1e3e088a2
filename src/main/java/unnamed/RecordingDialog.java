/*
 * Swing dialog that lets the user pick a capture device and a target path, then drives an
 * AudioRecorder through record, pause and finish buttons while a level meter shows the input
 * level. A RecordingState field and updateState decide which controls are enabled and selected,
 * and each button handler first acts on the recorder and then moves the state. The recorder field
 * is shared state: startRecording creates one only while it is null, and finishRecording clears it
 * once stop succeeds. Labels, layout constraints, icon names and file-name parts all come from a
 * static string table filled once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

// Records audio to disk from one of detected capture devices
public class RecordingDialog extends JDialog {

	/**
	 * Starts each index suffix empty, so the first candidate file name carries no number.
	 */
	private static final String emptyString = "";
	/**
	 * Filled by the static initializer; every caller reads it by fixed position.
	 */
	private static final String[] strings;
	private final JPanel contentPanel = new JPanel();
	private PathChooserPanel2 pathChooser;
	private JComboBox<String> deviceCombo;
	
	protected static final String defaultFileName;
	protected static final String defaultExtension;
	protected static final String tempSuffix;
	
	/**
	 * Non-null while a recording exists; its value is what stops a second recorder from being
	 * created.
	 */
	private AudioRecorder recorder;
	/**
	 * Because all three buttons share this group, selecting one deselects the others, and
	 * clearSelection deselects all of them.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup(); // For recording controls (Start, Stop, Pause)
	private AbstractButton finishButton = new JButton(); //Finishes or finalizes the recording
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	/**
	 * Starts as READY; the constructor's updateState(null) applies it to the controls without
	 * changing it.
	 */
	private RecordingState state = RecordingState.READY;
	
	/**
	 * Keyed by device name, so of two devices with the same name only the last one put is kept;
	 * HashMap order also sets the combo's item order.
	 */
	private Map<String, Document5> devicesByName = new HashMap<>();
	private ProgressDialog3 levelMeter = new ProgressDialog3();
	
	static {
		// Decodes the string table from two blobs of length-prefixed, XOR-masked pieces
		String[] decodedStrings = new String[49];
		int count = 0;
		// Sets the separate stringTable field to a fresh two-slot array; the decoded strings go
		// only into strings.
		setStringTable(new String[2]);
		String blob = "";
		int blobLength = blob.length();
		// Only the first piece has a fixed length; each later piece's length is read from the char
		// that precedes it.
		int pieceSize = 18;
		// Starts at -1 because the loop increments before each read, so the first piece begins at
		// 0 and each later piece begins one char past its length char.
		int startPos = -1;
		int key = 111;
		boolean secondBlob = false;
		while (true) {
			startPos++;
			char[] substring = blob.substring(startPos, startPos + pieceSize).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 55;
				}
				// Each char is XORed with key ^ mask, and the mask cycles through seven values by
				// position in the piece; for example, position 0 of the first blob uses 111 ^ 43 =
				// 68.
				substring[index] = (char) (substring[index] ^ (key ^ mask));
				++index;
			} while (index < substring.length);
			decodedStrings[count++] = new String(substring).intern();
			// Moves past the piece, so startPos now points at the next piece's length char, if
			// any.
			startPos += pieceSize;
			if (startPos < blobLength) {
				pieceSize = blob.charAt(startPos);
				continue;
			}
			// After the first blob runs out, the loop restarts on a second blob with its own first
			// length of 13 and key 115; when that one runs out too, the loop ends.
			if (secondBlob) {
				break;
			}
			secondBlob = true;
			blob = "";
			blobLength = blob.length();
			pieceSize = 13;
			startPos = -1;
			key = 115;
		}
		
		strings = decodedStrings;
		defaultFileName = strings[7];
		defaultExtension =  strings[27];
		tempSuffix =  strings[40];
	}

	/**
	 * Create the dialog.
	 */
	public RecordingDialog(Window window) {
		super(window);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		
		// A null owner leaves the dialog at its default position.
		if (window != null) setLocationRelativeTo(window);
		getContentPane().setLayout(new MigLayout("", strings[36], strings[9]));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[41]);
		contentPanel.setLayout(new MigLayout("", strings[18], strings[45]));
		addWindowFocusListener(new WindowFocusHandler(this));
		{
			{
				JPanel panel = new JPanel();
				panel.setBorder(new TitledBorder(null, strings[3], TitledBorder.LEADING, TitledBorder.TOP, null, null));
				contentPanel.add(panel, strings[43]);
				panel.setLayout(new MigLayout("", strings[13], strings[2]));
				{
					JLabel lblDevice = new JLabel(strings[16]);
					panel.add(lblDevice, strings[42]);
				}
				// Copies the devices from AppContext3 into the name map; the combo below lists
				// only these names.
				for (Document5 device : AppContext3.getInstance().getDevices().toArray(new Document5[0])) {
					devicesByName.put(device.getName(), device);
				}
				DefaultComboBoxModel<String> devicesCombo = new DefaultComboBoxModel<>(devicesByName.keySet().toArray(new String[0]));
				deviceCombo = new JComboBox<>(devicesCombo);
				// Maps the chosen name back to its device and passes it on, so a live recorder can
				// switch input.
				deviceCombo.addActionListener(event -> {
					switchDevice(devicesByName.get(deviceCombo.getSelectedItem()));
				});
				panel.add(deviceCombo, strings[22]);
			}
			{
				// pathChooser
				ExportKey key = AppContext5.getInstance().getExportKey();
				// The default target is a subfolder resolved under the export directory for the
				// current export key.
				String pathToRecDir = AppPaths.getInstance().getDirectory(key).resolve(strings[8]).toString();
				
				pathChooser = new PathChooserPanel2(this, null, null, strings[21], pathToRecDir, strings[38], false, false, true);
				pathChooser.setDialogTitle(strings[23]);
				pathChooser.setPathText(pathToRecDir);
				
				contentPanel.add(pathChooser, strings[33]);				
			}
			{
				{
					JPanel levelPanel = new JPanel();
					levelPanel.setLayout(new MigLayout("", strings[30], strings[19]));
					
					levelMeter.setCaption(strings[4]);
					levelMeter.setIndeterminateMode(false);
					levelMeter.setPercent(0);
					
					levelPanel.add(levelMeter, strings[43]);
					contentPanel.add(levelPanel, strings[1]);
				}
			}
			{
				{
					JPanel buttonsPanel = new JPanel();
					contentPanel.add(buttonsPanel, strings[11]);
					// The cast relies on a new JPanel having a FlowLayout by default.
					FlowLayout buttonsPanelFlow = (FlowLayout) buttonsPanel.getLayout();
					buttonsPanelFlow.setVgap(0);
					buttonsPanelFlow.setHgap(0);
					
					JPanel buttonGroupPanel = new JPanel();
					buttonGroupPanel.setBorder(new TitledBorder(null, strings[6], TitledBorder.LEADING, TitledBorder.TOP, null, null));
					buttonsPanel.add(buttonGroupPanel);
					
					//
					// Start or continue recording
					//
					buttonGroup.add(recordButton);
					recordButton.setBounds(new Rectangle(2, 2, 2, 2));
					buttonGroupPanel.add(recordButton);
					recordButton.setPreferredSize(new Dimension(100, 100));
					recordButton.setToolTipText(strings[0]);
					recordButton.setIcon(IconLoader.loadIcon(strings[46], strings[39], 100));
					recordButton.setSelectedIcon(IconLoader.loadIcon(strings[48], strings[47], 100));
					recordButton.addActionListener(a -> {onRecordClicked();});
					
					//
					// Pause recording
					//
					buttonGroup.add(pauseButton);
					pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
					buttonGroupPanel.add(pauseButton);
					pauseButton.setPreferredSize(new Dimension(100, 100));
					pauseButton.setToolTipText(strings[24]);
					pauseButton.setIcon(IconLoader.loadIcon(strings[48], strings[14], 100));
					pauseButton.setSelectedIcon(IconLoader.loadIcon(strings[48], strings[17], 100));
					pauseButton.addActionListener(a -> { pauseRecording(); });
					
					//
					// Finish recording
					//
					buttonGroup.add(finishButton);
					finishButton.setBounds(new Rectangle(2, 2, 2, 2));
					buttonGroupPanel.add(finishButton);
					finishButton.setPreferredSize(new Dimension(100, 100));
					finishButton.setToolTipText(strings[29]);
					finishButton.setIcon(IconLoader.loadIcon(strings[48], strings[34], 100));
					finishButton.setPressedIcon(IconLoader.loadIcon(strings[48], strings[5], 100));
					finishButton.addActionListener(a -> { onFinishClicked(); });
				}
			}
		}
		
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[32]);
		buttonPanel.setLayout(new MigLayout("", strings[25], strings[35]));
		
		JButton cancelButton = new JButton(strings[12]);
		cancelButton.setActionCommand(strings[28]);
		cancelButton.addActionListener(a -> { hideAndReset(); });
		
		buttonPanel.add(cancelButton, strings[10]);
		// Must run after every control exists, since READY touches the combo, the path chooser and
		// all three buttons.
		updateState(null);
		this.setVisible(true);
	}
	
	// Device combo change handler
	private void switchDevice(Document5 device) {
		// Acts only when a recorder exists and uses a different device; otherwise the combo is
		// read again when the next recording starts.
		if (recorder != null && !recorder.getDevice().equals(device))
			recorder.setDevice(device);
	}
	
	/**
	 * A null argument keeps the current state and only reapplies its control settings.
	 */
	private void updateState(RecordingState newState) {
		if (newState != null) // set new state
			state = newState;
		pauseButton.setVisible(false);
		switch (state) {
		// Clears the meter and disables everything, then recurses once into READY, which
		// re-enables the device, path and record controls, so the net result is READY with an
		// empty meter.
		case REINITIALIZING:
			levelMeter.setPercent(0);
			levelMeter.setIndeterminateMode(false); 
			recordButton.setEnabled(false);
			pauseButton.setEnabled(false);
			finishButton.setEnabled(false);
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			finishButton.setSelected(false);
			updateState(RecordingState.READY);
			break;
			
		// The path is locked so the target cannot change mid-recording; the device combo stays
		// usable through switchDevice.
		case RECORDING:
			recordButton.setEnabled(true);
			recordButton.setDisabledIcon(recordButton.getSelectedIcon());
			pauseButton.setEnabled(true);
			finishButton.setEnabled(true);
			recordButton.setSelected(true);
			pauseButton.setSelected(false);
			finishButton.setSelected(false);			
			pathChooser.setEnabled(false);
			break;
		
		case PAUSED:
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			finishButton.setEnabled(true);
			recordButton.setSelected(false);
			pauseButton.setSelected(true);
			finishButton.setSelected(false);
			break;
			
		case READY:
			deviceCombo.setEnabled(true);
			pathChooser.setEnabled(true);
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			finishButton.setEnabled(false);
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			finishButton.setSelected(false);
			break;
			
		// All group buttons and the device combo are disabled; the record button keeps its normal
		// icon while disabled.
		case FINALIZING:
			levelMeter.setVisible(true);
			levelMeter.setBusy(true);
			setControlsEnabled(false);
			recordButton.setDisabledIcon(recordButton.getIcon());
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			finishButton.setSelected(false);
			break;
		
		default:
			Log.log.error(strings[44]);
		}
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Start or continue recording
	 */
	private void onRecordClicked() {
		// A failed start clears the group so the record toggle does not stay pressed.
		if (startRecording()) {
			updateState(RecordingState.RECORDING);
		} else {
			buttonGroup.clearSelection();
		}
	}
	
	private boolean startRecording() {
		Path recordFile = pathChooser.getSelectedPath();
		int i;
		String index;
		File file;
		// Record file path is actually existing directory? - Yes
		if (recordFile.toFile().isDirectory()) { 
			// Construct new default file path, appending an index while it exists
			i = 0;
			index = emptyString;
			do {
				file = new File(recordFile.toString() + emptyString + strings[15] + index + emptyString + strings[37].toLowerCase());
				i++;
				index = String.valueOf(i);
			} while (file.exists());
			recordFile = Paths.get(file.toString());
			// record file path is existing file - Yes
		} else if (recordFile.toFile().exists()) {
			// Append index to base name
			i = 0;
			index = emptyString;
			do {
				file = new File(FilenameUtils.getFullPath(recordFile.toString()) + emptyString + FilenameUtils.getBaseName(recordFile.toString()) + index + strings[26]);
				i++;
				index = String.valueOf(i);
			} while (file.exists());
			recordFile = Paths.get(file.toString());
		} else if (!FilenameUtils.getExtension(recordFile.toString()).equalsIgnoreCase(defaultExtension)) {
			if (emptyString.equals(FilenameUtils.getExtension(recordFile.toString()))) {
				JOptionPane.showMessageDialog(this, strings[20], strings[31], JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				recordFile = Paths.get(FilenameUtils.getFullPath(recordFile.toString())+FilenameUtils.getBaseName(recordFile.toString())+tempSuffix);
			}
		}
		// Updates the meter on each level; at 100 or above it finishes the recording and, if the
		// stop succeeds, goes through REINITIALIZING back to READY.
		Consumer<Float> clip = v -> {
			levelMeter.setLevel(v);
			if (v >= 100f && recorder != null && finishRecording()) {
				updateState(RecordingState.REINITIALIZING);
			}
		};
		// Only one recorder at a time; while one exists, including while paused, no new recording
		// starts and false is returned.
		if (recorder == null) {
			recorder = new AudioRecorder(devicesByName.get(deviceCombo.getSelectedItem().toString()), clip);
			return recorder.start(recordFile);
		} else {
			return false;
		}
	}
	
	/**
	 * Finish recording
	 */
	private void onFinishClicked() {
		// Clears the selection first, so the finish button is never left selected, whatever the
		// stop returns.
		buttonGroup.clearSelection();
		if (finishRecording()) {
			updateState(RecordingState.FINALIZING);
		}
	}
	
	/**
	 * Expects recorder to be set; if stop fails, the recorder is kept so finishing can be tried
	 * again.
	 */
	private boolean finishRecording() {
		if (recorder.stop()) {
			recorder = null;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pause recording
	 */
	private void pauseRecording() {
		// Changes only the controls; the recorder itself is not called here.
		updateState(RecordingState.PAUSED);
		isResumable();
	}

	private boolean isResumable() {
		return false;
	}

	//
	// Cancel button pressed
	//
	private void hideAndReset() {
		state = RecordingState.READY;
		if (recorder != null)
			recorder.stop();
		// Hides the dialog without disposing of it, after any active recorder is told to stop.
		this.setVisible(false);
	}
	
	private void setControlsEnabled(boolean isEnabled) {
		// The for-update clause enables or disables each group button in turn, so the loop body is
		// empty.
		for (Enumeration<AbstractButton> controls = buttonGroup.getElements(); controls.hasMoreElements(); controls.nextElement().setEnabled(isEnabled));
		deviceCombo.setEnabled(isEnabled);
	}
	
	
	private static String[] stringTable;

	/**
	 * Replaces one static reference that all instances share.
	 */
	public static void setStringTable(String[] stringTable) {
		RecordingDialog.stringTable = stringTable;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
}
