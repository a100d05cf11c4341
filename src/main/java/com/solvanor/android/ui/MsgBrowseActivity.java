/*
 * Lists review messages for the current user, either fetched page by page from the server or read
 * from a per-user local database. onCreate injects the views and runs initView. initView opens the
 * user's database file, reads the push extras for the message count and sizes the first page. It
 * then either calls ApiRequests.sendNews with refreshCallback or starts MsgLoadThread after
 * setting loadState. Pull-to-refresh and load-more reuse the same refreshCallback handler.
 * parseMsg turns one server JSON object into a MyMsg, with the review type and result codes mapped
 * to text labels.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.MyMsg;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.MsgDatabase;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.view.RefreshListener;
import com.solvanor.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息浏览界面
 */
public class MsgBrowseActivity extends BaseActivity implements RefreshListener{
	static final String TAG=MsgBrowseActivity.class.getSimpleName();

	
	int previousCount=0;//本页加入前的消息数
	int offset=0;//偏移量
	int pageSize=0;
	int loadState;//加载状态
	
	@ViewInject(R.id.lv_msgs_browse)
	XListView msgListView;
	@ViewInject(R.id.rl_no_message)
	RelativeLayout noMessageLayout;//无消息空布局对象
	StringBuffer msgIdBuffer;
	
	MsgBrowseAdapter msgAdapter;
	List<MyMsg> msgs;
	MsgItemClickListener msgClickListener;
	int msgCount;//消息数量
	ArrayList<String> unreadMsgIds;
	private String dbName;
	MsgDatabase dbHelper;
		private boolean isRemind;

	/**
	 * Both handlers get this activity as both arguments. The list handler serves the first load,
	 * pull-to-refresh and load-more alike.
	 */
	ResultResponseHandler refreshCallback=new MsgListResponseHandler(this,this);
	ResultResponseHandler msgStatusCallback=new MsgStatusResponseHandler(this,this);
	
	/**
	 * Reads three required keys, and JSONObject.getString throws JSONException if any is missing,
	 * so one bad entry fails this call instead of yielding a partial message. The id is fixed at
	 * "-1" and the message starts unread, with no icon and an empty URL. The time is kept exactly
	 * as the server sent it.
	 */
	MyMsg parseMsg(JSONObject o) throws JSONException {
		String msgTitle=o.getString("review_type");//类型
		String msgTime=o.getString("review_time");//日期
		String msgContent=o.getString("review_result");//消息内容
		
		String msgTitleResult = getMsgTitle(msgTitle);  //消息标题
		String msgContentResult = getMsgContent(msgContent);
		
		MyMsg msg=new MyMsg();
		msg.setMsgId("-1");
		msg.setMsgTitle(msgTitleResult);
		msg.setMsgState(false);
		msg.setMsgContent(msgContentResult);
		msg.setMsgIcon(null);
		msg.setMsgTime(msgTime);
		msg.setMsgUrl("");
		return msg;
	}

	/**消息类型
	 * @param msgTitle
	 * @return
	 */
	private String getMsgTitle(String msgTitle) {
		// Maps the review type code to a title: "1" to "4" each give a fixed label. Any other
		// value, including null, gives an empty string, since "1".equals(null) is false.
		return "1".equals(msgTitle) ? "认证审核":
			("2".equals(msgTitle) ? "建模审核":
				("3".equals(msgTitle) ? "激活客服认证审核" :
					("4".equals(msgTitle) ? "上传资料审核":"")));
	}
	/**消息内容
	 * @param msgContent
	 * @return
	 */
	private String getMsgContent(String msgContent) {
		// Same scheme for the review result: codes "1" to "5" map to fixed texts, for example "3"
		// gives the social-insurance-success text. Anything else gives an empty string.
		return "1".equals(msgContent) ? "提交审核":
			("2".equals(msgContent) ? "本地审核通过":
				("3".equals(msgContent) ? "社保审核成功":
					("4".equals(msgContent) ? "社保审核失败" :
						( "5".equals(msgContent) ? "本地审核不通过":""))));
	}
	//初始化UI
	private void initView()  {
		msgListView.setDividerHeight(0);
		dbHelper = MsgDatabase.getInstance(this);
		//消息name
		dbName="message"+User.getInstance().getLlh()+".db";
		//打开该用户的数据库(不存在时创建); getInstance 指向的是默认库
		try {
			// A failure to open is only printed, and the screen still goes on to the network or
			// offline path below.
			dbHelper.initDb(MsgBrowseActivity.this, SystemUtils.messageDbDir+"/",dbName, 0, null,MyMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		msgListView.setXListViewListener(this);
		
		msgListView.setPullLoadEnable(false);//设置为true不隐藏
		msgListView.setPullRefreshEnable(true);
		msgClickListener=new MsgItemClickListener(this);
		
		 //从消息推送过来时带有如下参数
		Bundle bundle=getIntent().getExtras();
		if(null!=bundle){
			// getInt returns 0 when the key is absent, which leads to the no-messages path below.
			msgCount=bundle.getInt("msgCount");
			isRemind=bundle.getBoolean("isRemind");
			unreadMsgIds=(ArrayList<String>)bundle.getSerializable("unreadMsgIdList");
		}else{
			msgCount=0;
			isRemind=false;
		}
		
		//判断消息数量,一次少于20时刷新时按实际数量展示
		if(msgCount<20&&msgCount>0){
			pageSize=msgCount;
		}else{
			pageSize=20;
		}
		//无网络显示离线消息
		if(!ConnectionChecker.isOnline(getApplicationContext())){
			showMessage(R.string.internet_error);
			loadState=0;//加载离线消息
			startLoadThread();
		}else{//有网络时请求消息
			if (msgCount>0) {
				// Paging values go out as strings, so offset 0 and pageSize 7 are sent as "0" and
				// "7".
				ApiRequests.sendNews(refreshCallback, MsgBrowseActivity.this, offset+"", pageSize+"");
			}else {//消息数量为0时显示无消息布局
				loadState=1;
				startLoadThread();
			}
		}
	}
	/**
	 * 从数据表中加载消息
	 */
	private void startLoadThread(){
		new MsgLoadThread(MsgBrowseActivity.this).start();
	}
	/**
	 * 刷新时间
	 */
	final void updateRefreshTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = dateFormat.format(new java.util.Date(System
				.currentTimeMillis()));
		msgListView.setRefreshTime(date);
	}
	@Override
	public void onRefresh() {
		//下拉刷新
		Log.i(TAG, "下拉刷新");
		// Refresh requests run with the shared handler's dialog turned off.
		refreshCallback.setDialogShow(false);
		if(!ConnectionChecker.isOnline(getApplicationContext())){
			showMessage(R.string.internet_error);//提示没有网络
			// When offline, the header is still stamped with the current time and stopped, so the
			// pull gesture does not stay in its refreshing state.
			updateRefreshTime();
			msgListView.stopRefresh();
		}else{
			//刷新时一次展示20条信息
			pageSize=20;
			ApiRequests.sendNews(refreshCallback, MsgBrowseActivity.this, offset+"", "20");
		}
	}
	
	@Override
	public void onLoadMore() {
		//上拉加载
		Log.i(TAG, "上拉加载");
		// Load-more uses the current offset with a fixed page of 20, and it stops the footer at
		// once rather than waiting for the response.
		ApiRequests.sendNews(refreshCallback,MsgBrowseActivity.this, offset+"", "20");
		msgListView.stopLoadMore();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_browse);
		ViewUtils.inject(this);
		initView();
	}
	
	@OnClick(R.id.btn_back)
	public void turnToLast(View v) {
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Drops the references to the listener, adapter and list before the base teardown.
		msgClickListener=null;
		msgAdapter=null;
		msgs=null;
		super.onDestroy();
	}
}
