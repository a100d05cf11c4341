/*
 * Shows the shared OptionPicList pictures in a grid that has a browse mode and a multi-select mode
 * for deleting. initViews binds a PicGridAdapter, reusing an existing one, and sets the item click
 * listener. The operation button switches modes based on its own label text, flips checkVisibility
 * and refreshes the adapter. The delete button opens a custom dialog whose cancel and delete rows
 * use DismissDialogListener and DeletePicClickListener. Back returns to FeedBackActicity.
 */
package com.solvanor.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.OptionPicList;

/**
 * 图片浏览.
 *
 */

@SuppressLint("NewApi")
public class ShowAllPicActivity extends ImageCacheActivity {

	@ViewInject(R.id.gv_all_pic)
	GridView picGrid;

	@ViewInject(R.id.btn_operation)
	TextView operationButton;

	@ViewInject(R.id.btn_del)
	Button delButton;
	@ViewInject(R.id.tv_title)
	TextView titleText;

	PicGridAdapter picAdapter;
	OptionPicList picList;

	int checkVisibility = View.GONE;

	//初始化图片网格
	private void initViews() {
		picList = OptionPicList.getInstance();
		// A colour value of 0 is fully transparent, so touched cells show no selector highlight.
		picGrid.setSelector(new ColorDrawable(0));
		// Reusing the adapter when initViews runs again only refreshes the grid instead of binding
		// a new adapter.
		if (picAdapter == null) {
			picAdapter = new PicGridAdapter(this);
			picGrid.setAdapter(picAdapter);
		} else {
			picAdapter.notifyDataSetChanged();
		}
		picGrid.setOnItemClickListener(new PicItemClickListener(
				ShowAllPicActivity.this));
		
	}
	
	@OnClick(R.id.btn_back)
	public void backToLast(View v) {
		openActivityAndFinish(FeedBackActicity.class);
	}
	@OnClick(R.id.btn_del)
	public void delPic(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(ShowAllPicActivity.this,
				R.layout.item_del_pic_dialog, null);
		// The custom layout goes into the dialog's window after show(), and its two rows are
		// looked up from that same window.
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(dialogView);

		TextView cancelButton = window.findViewById(R.id.tv_cancel);
		TextView delBtn = window.findViewById(R.id.tv_del);
		cancelButton.setOnClickListener(new DismissDialogListener(
				ShowAllPicActivity.this));
		delBtn.setOnClickListener(new DeletePicClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allpic);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	public void onDestroy() {
		picAdapter = null;
		picList = null;
		super.onDestroy();
	}

	@OnClick(R.id.btn_operation)
	public void operationPic(View v){
		// The mode is read from the button's own label, so that text is the only record of whether
		// selection is active.
		if("选择".equals(operationButton.getText().toString())){
			picGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			operationButton.setText("取消");
			// The check overlays show while selecting and hide while browsing.
			checkVisibility = View.VISIBLE;
			// Entering selection resets the title to zero selected pictures.
			titleText.setText("已选择0张图片");

			picAdapter.notifyDataSetChanged();
		}else{
			picGrid.setChoiceMode(GridView.CHOICE_MODE_NONE);
			operationButton.setText("选择");
			checkVisibility = View.GONE;
			titleText.setText("图片浏览");
			// Leaving selection disables delete and clears every checked position before the grid
			// redraws.
			delButton.setEnabled(false);
			picGrid.clearChoices();
			picAdapter.notifyDataSetChanged();
		}
	}
	
}
