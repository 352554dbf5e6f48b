package com.fenlera.svc.widget;

import android.os.Bundle;

import com.fenlera.R;

/**
 * @ClassName 		: WidgetSetting_3x2
 * @Description 	: 위젯 배경 선택 (3x2)
 */
public class WidgetSetting_3x2 extends WidgetSetting {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate looks up its views.
		setContentView(R.layout.widget_setting_3x2);
		
		super.onCreate(savedInstanceState);
	}

}
