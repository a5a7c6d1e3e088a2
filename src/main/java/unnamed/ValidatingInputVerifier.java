/*
 * An input verifier that runs the dialog's validateInput on each check and always returns true, so
 * focus is never held in the component.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class ValidatingInputVerifier extends InputVerifier {

	final ImportDialog2 validator;
	
	ValidatingInputVerifier(ImportDialog2 validator) {
		this.validator = validator;
	}
	
	@Override
	public boolean verify(JComponent c) {
		validator.validateInput();
		return true;
	}
	
}
