/*
 * Lets the user pick a tag from R.array.teams and, on Go, opens the feed reader on that tag's RSS
 * address.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class SpinnerExample extends Activity {
	Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner);

		spinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.teams, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		Button go = (Button) findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The newswire feed of the chosen tag, handed on as Gta5Activity does.
				String url = "http://www.rockstargames.com/newswire/tag/" + spinner.getSelectedItem() + ".rss";
				Intent intent = new Intent(SpinnerExample.this, AndroidRssReaderAsync.class);
				Bundle bundle = new Bundle();
				// The key must be "name", because AndroidRssReaderAsync reads the address under
				// that key in onCreate.
				bundle.putString("name", url);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
