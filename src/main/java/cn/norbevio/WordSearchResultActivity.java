/*
 * Displays the string stored under "data" in the intent's "app_data" bundle in a single TextView,
 * and shows the literal "no data" when no bundle was sent.
 */
package cn.norbevio;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.TextView;

public class WordSearchResultActivity extends ListActivity {

	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchresult);
		resultView = (TextView) findViewById(R.id.searchresultword);

		Bundle bundle = this.getIntent().getBundleExtra("app_data");
		if (bundle != null) {
			// A bundle present without a "data" key passes null to setText.
			String data = bundle.getString("data");
			resultView.setText(data);
		}else{
			resultView.setText("no data");
		}

	}

}
