/*
 * Does all parsing in onCreate on the main thread, then shows the results in a ListView built in
 * code with the platform's simple one-line layout.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.io.File;
import java.util.ArrayList;

/**
 * CardPaserTest: parses every card file in the resource folder and lists each file with the name
 * of the parsed card, or "parse failed".
 */
public class PaserCardTest extends Activity {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CardManager manager = CardManager.getInstance();
		// The manager is initialised with the application context before any card is fetched.
		manager.init(getApplicationContext());
		ArrayList<String> results = new ArrayList<String>();
		// File.list returns null when the folder is missing or unreadable, which gives an empty
		// list. Only .per names are parsed, each as type 4098. Example: a.per parsed to a card
		// named Ann shows "a.per: Ann".
		String[] files = new File(CardManager.getResFolder()).list();
		if (files != null) {
			for (String name : files) {
				if (name.endsWith(".per")) {
					Card card = manager.getCard(name, 4098);
					results.add(name + ": " + (card == null ? "parse failed" : card.getName()));
				}
			}
		}
		listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, results));
		setContentView(listView);
	}
}
