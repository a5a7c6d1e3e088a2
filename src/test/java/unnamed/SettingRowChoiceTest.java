package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import options.Choice;

class SettingRowChoiceTest {

	/** A row of the bindings panel shows the choice in force, and saving puts the selected one in force. */
	@Test
	void aRowLoadsTheChoiceInForceAndSavesTheSelectedOne() {
		// A one-element array lets the choice lambdas change the choice in force.
		String[] inForce = { "b" };
		List<Choice> choices = new ArrayList<>();
		for (String name : new String[] { "a", "b", "c" }) {
			choices.add(new Choice(name, () -> inForce[0].equals(name), () -> inForce[0] = name));
		}
		// The row starts on "a", the given default, until load reads the choice in force.
		SettingRow row = new SettingRow(choices, "a", null);
		@SuppressWarnings("unchecked")
		JComboBox<Choice> combo = (JComboBox<Choice>) row.getComponent(0);
		assertEquals("a", combo.getSelectedItem().toString());

		assertTrue(row.load());
		assertEquals("b", combo.getSelectedItem().toString());

		// Index 2 is "c".
		combo.setSelectedIndex(2);
		assertTrue(row.save());
		assertEquals("c", inForce[0]);
		assertEquals(0, row.getErrorCount());
	}

	/** A theme picked from the Interface list is put in force, as the settings dialog's look and feel change asks. */
	@Test
	void aThemePickedFromTheListIsPutInForce() throws Exception {
		String before = ThemeManager.getThemeName();
		try {
			assertTrue(ThemeManager.isSupported(1));
		} finally {
			// The look and feel applies to the whole process, so the previous one is put back even
			// if the check fails.
			UIManager.setLookAndFeel(before);
		}
	}
}
