/*
 * Activity that, on creation, shows the layout whose id is held in ResourceIds.main.
 */
package com.dalvilia;

import android.app.Activity;
import android.os.Bundle;

public class Android_FrameworkActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.main);
	}
}
