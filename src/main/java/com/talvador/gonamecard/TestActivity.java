/*
 * Debug screen listing six test names; clicks go to TestMenuItemClickListener with this activity.
 * The backup and restore runs write all card data as UTF-8 text to backup.json under the namecard
 * root folder and read it back, each showing success as true or false in a toast.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talvador.gonamecard.backup.BackupRestore;
import com.talvador.gonamecard.card.CardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TestActivity extends Activity {
	private static final String [] testNames = new String [] {
		"CardPaserTest",
		"SinaOauthTest",
		"QQOauthTest",
		"BackupTest",
		"RestoreTest",
		"SearchTest"
	};
	
	ListView listView;

	// Empty test hooks.
	final void prepareTest() {
	}

	final void finishTest() {
	}

	/** 备份文件 */
	static File getBackupFile() {
		return new File(CardManager.getNamecardRootPath(), "backup.json");
	}

	/** BackupTest: 把全部名片及其数据写入备份文件 */
	final void runFourthTest() {
		String backup = new BackupRestore(this).backupDatabase();
		boolean ok = false;
		try {
			// Missing parent folders are created first so opening the output stream doesn't fail.
			getBackupFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(getBackupFile());
			out.write(backup.getBytes("UTF-8"));
			out.close();
			// ok turns true only after write and close both succeed; any exception leaves it false
			// for the toast.
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "BackupTest: " + ok, Toast.LENGTH_SHORT).show();
	}

	/** RestoreTest: 从备份文件读回全部名片 */
	final void runFifthTest() {
		boolean ok = false;
		try {
			File file = getBackupFile();
			// The whole file is read in one call into a buffer sized from file.length(); with no
			// backup file, opening the stream throws, and the toast shows false.
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			in.read(data);
			in.close();
			ok = new BackupRestore(this).restoreDatabase(new String(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "RestoreTest: " + ok, Toast.LENGTH_SHORT).show();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        ArrayAdapter<String> arrayAdapter = 
			new ArrayAdapter<String>(this, 
					android.R.layout.simple_list_item_1, testNames);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new TestMenuItemClickListener(this));
		setContentView(listView);
    }
}
