/*
 * Activity shown as a photo-source dialog with take, pick and cancel buttons. Each click stores
 * the matching choice in TakePhotoUtil's static selection and finishes. A tap on the layout
 * background only shows a hint toast before finishing. A touch that no view consumes also finishes
 * without recording any selection.
 */
package com.cydebex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SelectPicPopupWindow  extends AppCompatActivity {

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_layout);
		Button btn_take_photo=(Button)findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(ToClick());

		Button btn_pick_photo=(Button)findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(ToClick());

		Button btn_cancel=(Button)findViewById(R.id.btn_cancel_photo);
		btn_cancel.setOnClickListener(ToClick());

		LinearLayout pop_layout=(LinearLayout)findViewById(R.id.pop_layout_photo);
		pop_layout.setOnClickListener(ToClick());
		intent=getIntent();
	}

	private View.OnClickListener ToClick(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every branch falls through to finish(), so the activity always closes on a
				// click; the pop_layout branch and unmatched ids record no selection.
				int id=v.getId();
				if (id == R.id.btn_take_photo) {
					TakePhotoUtil.SetSelect(TakePhotoUtil.Select_type.PICK_BY_TAKE);
				} else if (id == R.id.btn_pick_photo) {
					TakePhotoUtil.SetSelect(TakePhotoUtil.Select_type.PICK_BY_SELECT);
				} else if (id == R.id.btn_cancel_photo) {
					TakePhotoUtil.SetSelect(TakePhotoUtil.Select_type.PICK_BY_CANCEL);
				} else if (id == R.id.pop_layout_photo) {
					Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		};
	}
	@Override
	public void finish(){
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
     * 监听点击屏幕之外退出
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks the touch as consumed once the activity is closing.
		finish();
		return true;
	}
}
