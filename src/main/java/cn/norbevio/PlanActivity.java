/*
 * Lists the stored plans in an expandable list and acts on them. The provider is queried again and
 * a fresh PlanAdapter set in every onResume, so a plan made in PlanEditActivity appears on return.
 * A long press offers two actions. Delete shows dialog 10 and hands it the plan id through
 * onPrepareDialog. Review starts WordReviewActivity with the plan's id and name. The add button
 * opens PlanEditActivity.
 */
package cn.norbevio;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import cn.norbevio.adapter.PlanAdapter;
import cn.norbevio.contract.PlainContract;
import cn.norbevio.dialog.BaseDialog;
import cn.norbevio.dialog.DeletePlanDialogBuilder;

import java.util.Map;

public class PlanActivity extends IWordActivity {

	private ExpandableListView planListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan);

		planListView = (ExpandableListView) findViewById(R.id.plan);
		registerForContextMenu(planListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cursor cursor = getContentResolver().query(PlainContract.CONTENT_URI,
				PlainContract.PROJECTION, null, null, null);
		planListView.setAdapter(new PlanAdapter(this, cursor));
	}

	public void onAddClick(View view) {
		Intent intent = new Intent(this, PlanEditActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 0 and 1 are the cases switched on in onContextItemSelected.
		menu.add(Menu.NONE, 0, 0, R.string.longpress_delete);
		menu.add(Menu.NONE, 1, 1, R.string.plan_review);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// Only the group is used, so a press on a detail row acts on the plan above it.
		int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		// The adapter's groups are Maps whose "id" and "name" values are Strings.
		Map plan = (Map) planListView.getExpandableListAdapter().getGroup(group);
		switch (item.getItemId()) {
		case 0:
			Bundle bundle = new Bundle();
			bundle.putString("planid", (String) plan.get("id"));
			showDialog(10, bundle);
			break;

		case 1:
			Intent intent = new Intent(this, WordReviewActivity.class);
			intent.putExtra("planid", (String) plan.get("id"));
			intent.putExtra("planname", (String) plan.get("name"));
			startActivity(intent);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id gets a delete-plan dialog; 10 is the only id this screen shows.
		return new DeletePlanDialogBuilder(this).create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// The bundle from showDialog is passed on at every showing, so a dialog kept from an
		// earlier delete gets the plan chosen now.
		super.onPrepareDialog(id, dialog, args);
		((BaseDialog) dialog).setArguments(args);
	}
}
