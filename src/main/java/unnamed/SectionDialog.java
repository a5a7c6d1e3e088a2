package unnamed;

import javax.swing.JCheckBox;

/** A section of a settings panel's schedule: a check box for each of the parts it was opened with. */
class SectionDialog extends ScheduleDialog {

	private static final long serialVersionUID = 1L;

	final SettingsPanel owner;
	private final boolean[] shown;

	SectionDialog(SettingsPanel owner, String title, MainFrame context, Document2 schedule, boolean priority,
			boolean impact, boolean frequency, boolean changeable, boolean taxDeductible, boolean automatic) {
		super(title, context, schedule);
		this.owner = owner;
		// The order must match the names in buildDetailSection: index 0 is priority and 5 is
		// automatic.
		this.shown = new boolean[] { priority, impact, frequency, changeable, taxDeductible, automatic };
	}

	@Override
	protected void buildDetailSection() {
		String[] names = { "Priority", "Impact", "Frequency", "Changeable", "Tax deductible", "Automatic" };
		for (int i = 0; i < names.length; i++)
			if (shown[i])
				detailPanel.add(new JCheckBox(Messages.get(names[i])), "wrap");
	}
}
