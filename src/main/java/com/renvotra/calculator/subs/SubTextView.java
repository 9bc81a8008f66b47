/*
 * A calculator display whose appendInput adds text only when length, operator and decimal-point
 * rules allow, and returns whether it did.
 */
package com.renvotra.calculator.subs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubTextView extends TextView{

	public SubTextView(Context context) { super(context); }
	public SubTextView(Context context, AttributeSet attrs) { super(context, attrs); }
	public SubTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public boolean appendInput(CharSequence text) {

		boolean textAppended = false;

		// Once 15 or more characters are shown, input is refused.
		if (this.getText().length() > 14) {
			textAppended = false; }

		else if ( this.getText().length() > 0 && !Character.toString(this.getText().charAt( this.getText().length() - 1)).matches("[0-9]") && !text.toString().matches("[0-9|.]") ) {
			// Reached when the last character is not a digit and the new text is not one digit,
			// '.' or '|', so "5+" then "*" is refused.
			textAppended = false; }

		// A further decimal point is only accepted when an operator follows the last one
		else if (this.getText().length() > 0 && this.getText().toString().contains(".") && text.charAt(0) == '.') {
			System.out.println(this.getText().toString().substring(this.getText().toString().lastIndexOf(".") + 1));
            // Text after the last '.' is searched for an operator: "1.5+2" yields "5+2" and
            // accepts another point, while "1.5" yields "5" and refuses it.
            if (this.getText().toString().substring(this.getText().toString().lastIndexOf(".") + 1).contains("+") || this.getText().toString().substring(this.getText().toString().lastIndexOf(".") + 1).contains("-") || this.getText().toString().substring(this.getText().toString().lastIndexOf(".") + 1).contains("*") || this.getText().toString().substring(this.getText().toString().lastIndexOf(".") + 1).contains("/")) {
                append(text);
				textAppended = true; } }

		else { append(text);
			   textAppended = true; }

		return textAppended;
	}
}
