package unnamed;

import java.util.EventListener;

/** Told of the changes of an editor's selection and of the things it shows, one method for each kind of change. */
public interface SelectionEventListener extends EventListener {

	/**
	 * There are no default methods, so an implementer must supply all twenty-three handlers, and
	 * adding one breaks every implementing class.
	 */
	void onEvent1(SelectionEvent e);

	void onEvent2(SelectionEvent e);

	void onEvent3(SelectionEvent e);

	void onEvent4(SelectionEvent e);

	void onEvent5(SelectionEvent e);

	void onEvent6(SelectionEvent e);

	void onEvent7(SelectionEvent e);

	void onEvent8(SelectionEvent e);

	void onEvent9(SelectionEvent e);

	void onEvent10(SelectionEvent e);

	void onEvent11(SelectionEvent e);

	void onEvent12(SelectionEvent e);

	void onEvent13(SelectionEvent e);

	void onEvent14(SelectionEvent e);

	void onEvent15(SelectionEvent e);

	void onEvent16(SelectionEvent e);

	void onEvent17(SelectionEvent e);

	void onEvent18(SelectionEvent e);

	void onEvent19(SelectionEvent e);

	void onEvent20(SelectionEvent e);

	void onEvent21(SelectionEvent e);

	void onEvent22(SelectionEvent e);

	void onEvent23(SelectionEvent e);
}
