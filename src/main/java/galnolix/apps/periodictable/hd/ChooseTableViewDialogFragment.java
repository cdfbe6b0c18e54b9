/*
 * Shows a single-choice list of table view modes and applies the chosen one. onCreateDialog reads
 * the MODE_TABLE preference from the host PeriodicTable activity and turns it into a list
 * position. onClick turns the tapped position back into a mode, and only when it differs from the
 * stored one does it refresh the activity's table and save the new value. The host activity must
 * be a PeriodicTable, because both methods cast to it.
 */
package galnolix.apps.periodictable.hd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChooseTableViewDialogFragment
		extends DialogFragment
		implements DialogInterface.OnClickListener
{
	/**
	 * Kept from onCreateDialog so that onClick can dismiss the dialog once a choice is made.
	 */
	private Dialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Create AlertDialog with list of view modes
		int modeTable = ((PeriodicTable)getActivity()).ptSettings.getInt("MODE_TABLE", PeriodicTable.MODE_TABLE_CLASSIC);
		// A stored mode that matches no case keeps position 0, so the classic entry is
		// preselected.
		int positionModeTable = 0;
		switch(modeTable)
		{
			case PeriodicTable.MODE_TABLE_CLASSIC:
				positionModeTable = 0;
				break;
			case PeriodicTable.MODE_TABLE_1X:
				positionModeTable = 1;
				break;
			case PeriodicTable.MODE_TABLE_2X:
				positionModeTable = 2;
				break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.view_mode);
		
		builder.setSingleChoiceItems(
			getResources().getStringArray(R.array.table_view),
			positionModeTable, 
			this);
		
		dialog = builder.create();
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position)
	{
		// Change TableView Mode
		SharedPreferences.Editor editor = ((PeriodicTable)getActivity()).ptSettings.edit();
		Integer currentViewMode = PeriodicTable.MODE_TABLE_CLASSIC;
		
		switch(position)
		{
			case 0:
				currentViewMode = PeriodicTable.MODE_TABLE_CLASSIC;
				break;
			case 1:
				currentViewMode = PeriodicTable.MODE_TABLE_1X;
				break;
			case 2:
				currentViewMode = PeriodicTable.MODE_TABLE_2X;
				break;
		}
		
		int oldModeTable = ((PeriodicTable)getActivity()).ptSettings.getInt("MODE_TABLE", PeriodicTable.MODE_TABLE_CLASSIC);
		if (oldModeTable != currentViewMode) {
			((PeriodicTable)getActivity()).refreshTableView(currentViewMode);
			editor.putInt("MODE_TABLE", currentViewMode);
			editor.commit();
		}
		dialog.dismiss();
	}
}
