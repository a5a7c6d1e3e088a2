package unnamed;

import geometry.Point3;

/** Shows the element editor on a column with a few elements, as the dialog's own start. */
class ItemEditDialogLauncher implements Runnable {

	@Override
	public void run() {
		try {
			// A context is made only where none is current, so an existing one is kept.
			if (AppContext2.current() == null) {
				new AppContext2();
			}
			Column column = new Column(0, 0, 0, 1, 1, 1, 1);
			// Three elements at (1,1,0), (2,2,0) and (3,3,0), each named as the column's default
			// for its index.
			for (int i = 1; i <= 3; i++) {
				ElementData element = ElementData.fromPoint3(new Point3(i, i, 0));
				element.setLabel(Column.defaultName(i));
				element.setType(ElementType.TagElements);
				column.getElements().add(element);
			}
			ItemEditDialog dialog = new ItemEditDialog(column, null);
			dialog.setVisible(true);
		} catch (Exception e) {
			// Any failure is logged rather than thrown out of the task.
			Log.log.error(Log.describe(e));
		}
	}
}
