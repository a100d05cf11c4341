/*
 * Receives the chosen sex code from the choice sheet: "1" for male, "0" for female.
 */
package com.solvanor.android.dialog;

public interface SexChoiceListener {

	public void onSexSelected(String sex);

}
