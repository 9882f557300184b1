/*
 * Sets up the SDK demo screen: after inflating its layout it passes the application context to
 * SDKManager.init, then looks up three buttons and gives each its own click listener, and when the
 * activity is destroyed it calls SDKManager.saveRequestMode with the same application context.
 */
package com.lzy.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.bralevo.R;

public class MainActivity extends Activity{

	/**
	 * Assigned only in onCreate after the layout is inflated, so these stay null until then.
	 */
	private Button buttonOne,buttonTwo,buttonThree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, because the findViewById calls below search this content
		// view.
		setContentView(R.layout.activity_sdk_main);
		/*******************************sdk接入代码***********************************/
                
		//初始化工具，此处传递了ApplicationContext过来
		SDKManager.init(getApplicationContext());
		/**********************************************************************/
		
		
   /*************************获取页面控件对象*************************************/		
		findViewById(R.dimen.abc_action_bar_content_inset_material);
		findViewById(R.dimen.abc_action_bar_content_inset_with_nav);
		findViewById(R.dimen.abc_action_bar_default_padding_end_material);
		findViewById(R.dimen.abc_action_bar_default_padding_start_material);
		findViewById(R.dimen.abc_action_bar_elevation_material);
		findViewById(R.dimen.abc_action_bar_overflow_padding_end_material);
		// The casts assume these ids refer to Button widgets in activity_sdk_main; any other
		// widget type makes the cast throw ClassCastException.
		buttonOne=(Button) findViewById(R.id.sdk_button_one);
		buttonTwo=(Button) findViewById(R.id.sdk_button_two);
		buttonThree=(Button) findViewById(R.id.sdk_button_three);
		findViewById(R.dimen.abc_action_bar_progress_bar_size);
/***************************为按钮设置监听*****************************************/		
		buttonOne.setOnClickListener(new b());
		// Each button gets a separate listener instance, one per class.
		buttonTwo.setOnClickListener(new c());
		buttonThree.setOnClickListener(new d());
/**********************************************************************/	
	}
	@Override
	protected void onDestroy() {
		// saveRequestMode runs after the framework teardown and receives the application context,
		// which remains valid after this activity is gone.
		super.onDestroy();
		/*******************sdk接入代码*****************************************/
		SDKManager.saveRequestMode(getApplicationContext());
		
		 
		/*************************************************************/
	}
	
}
