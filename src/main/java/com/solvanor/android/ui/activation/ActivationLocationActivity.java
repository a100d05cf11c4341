/*
 * Shows a two-page pager of provinces, with a grid of supported regions on one page and a grid of
 * regions still to be supported on the other, plus tab labels and a cursor image above it.
 * onCreate injects the views and then sets up the tabs, the cursor offset and the pages in that
 * order. initPages starts a background load for the current page before it attaches the pager
 * adapter. The item-click and page-change listeners keep the selection in shared fields
 * (provCheckPosition, cityCheckPosition, selectedPage, clickSamePosition) through checkProvince
 * and updateClickSamePosition. A new intent re-reads these selection values and may uncheck the
 * province chosen earlier.
 */
package com.solvanor.android.ui.activation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.LocProvince;
import com.solvanor.android.ui.ActivationStepActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivationLocationActivity extends ActivationStepActivity{
	
	static final String TAG = ActivationLocationActivity.class.getSimpleName();
	List<LocProvince> provinceList;
	
	List<LocProvince> willSupportList;
	
	LocationAdapter provinceAdapter;
	
	LocationAdapter willSupportAdapter;
	
	// 来源Flag
	int fromWhere;
		
	@ViewInject(R.id.viewpager_social_location)
	ViewPager viewPager; // 声明ViewPager  
	@ViewInject(R.id.iv_cursor)
	private ImageView cursorImage;//用于显示切换页卡的动画  
	@ViewInject(R.id.rl_cursor)
	RelativeLayout cursorLayout; // 游标视图
	@ViewInject(R.id.tv_support)
	TextView supportText; // 支持文本项
	@ViewInject(R.id.tv_willsupport)
	TextView willSupportText; // 即将支持文本项  
	String provName;
	String cityInfo;
	String provId;
	String provIsSupport;
	private List<View> pageViews;
	int cursorWidth;
	private View supportView; // 支持页面   
    private View willSupportView; // 即将支持页面
    GridView supportGrid; // 支持地区列表
    GridView willSupportGrid; // 即将支持地区列表
	List<LocProvince> allProvinces;
	int cursorOffsetX = 0; // 游标横向偏移量
	int cursorPage = 0; // 游标所在页卡
	
	int currentPage = 0; // 保存当前页卡标志
	
	int selectedPage = -1; // 选定页卡位置
	
	int provCheckPosition = -1; // 省份页卡项选中的位置
	
	int cityCheckPosition = -1; // 城市页卡项选中的位置
	
	boolean clickSamePosition = false; // 重复点击同一省份标志
	
	boolean isCheckedCity = false;	
		
	Handler handler = new LocationHandler(this);
	
	/**
	 * Each call starts a new LocationLoadThread for the page index, so the loading runs off
	 * the UI thread.
	 */
	private void loadLocations(int page) {
		new LocationLoadThread(this, page).start();
	}
	
	/**
	 * Marks the entry at position as checked and copies its support flag, name and id into the
	 * fields. Other entries are not unchecked here. position must lie inside proList, or get
	 * throws IndexOutOfBoundsException.
	 */
	void checkProvince(int position, List<LocProvince> proList) {
		LocProvince province = proList.get(position);
		province.setChecked(true);
		provIsSupport = province.getIsSupport();
		provName = province.getProvName();
		provId = province.getProvId();
	}
	
	/**
	 * clickSamePosition stays true only if the pager is still on selectedPage, the same province
	 * position is tapped again, and that entry was already checked. Every other case resets it to
	 * false.
	 */
	void updateClickSamePosition(int position, boolean alreadyChecked) {
		// selectedPage starts at -1 and getCurrentItem never returns -1, so until a page has been
		// selected this branch always resets the flag.
		if(selectedPage != viewPager.getCurrentItem()) {
    		// 切换页卡后重置选中标志			 
			clickSamePosition = false;
    	} else {
    		if(provCheckPosition == position) {
    			if(alreadyChecked) {
    				clickSamePosition = true; // 重新进入相同省份  				
    			} else {
    				clickSamePosition = false; // 未选中该省份
    			}
    		} else {
    			clickSamePosition = false; // 未选中该省份
    		}
		}
	}

	/**
	 * Missing keys fall back to -1 for both positions, false for isCheckedCity and 0 for
	 * fromWhere; the two name strings are null when absent. Without any extras only the two
	 * positions are reset, and every other field keeps its value.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
        	provCheckPosition = bundle.getInt("provCheckPosition", -1);
        	cityCheckPosition = bundle.getInt("cityCheckPosition", -1);
        	isCheckedCity = bundle.getBoolean("isCheckedCity", false);
        	fromWhere = bundle.getInt("fromWhere");
        	provName = bundle.getString("choosedProvInfo");
        	cityInfo = bundle.getString("choosedCityInfo");
        	// Runs after the positions are read, because it indexes the current list with the
        	// provCheckPosition just taken from the intent.
        	clearCheckedProvince();
        } else {
        	provCheckPosition = -1;
        	cityCheckPosition = -1;
        }
	}
	
	/**
	 * Unchecks the remembered province only when one was picked (provCheckPosition not -1) but no
	 * city was (isCheckedCity false and cityCheckPosition -1). currentPage picks the list: 0 means
	 * the supported list and 1 the will-support list. Any other page value changes nothing.
	 */
	private void clearCheckedProvince() {
		if(!isCheckedCity && cityCheckPosition == -1 && provCheckPosition != -1) {
    		if(currentPage == 0) {
    			provinceList.get(provCheckPosition).setChecked(false);
    			provinceAdapter.notifyDataSetChanged();
    		} else if(currentPage == 1){
    			willSupportList.get(provCheckPosition).setChecked(false);
    			willSupportAdapter.notifyDataSetChanged();
    		}
    	}
	}
	
	// 初始化ViewPager
	private void initPages() {  
        pageViews  = new ArrayList<View>();
        
        LayoutInflater inflater = getLayoutInflater();   
        supportView = inflater.inflate(R.layout.view_support, null);
        willSupportView = inflater.inflate(R.layout.view_willsupport, null);
        
        // 支持地区列表初始化
        supportGrid = supportView.findViewById(R.id.gv_location_support);    
        supportGrid.setOnItemClickListener(new ItemClickListener(this));       
        
        // 即将支持地区列表初始化
        willSupportGrid = willSupportView.findViewById(R.id.gv_location_willsupport);
        willSupportGrid.setOnItemClickListener(new ItemClickListener(this));
        
        // 去除GridView的点击选中效果
        supportGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        willSupportGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        // 去掉GridView滑动到边界时的渐变阴影
        supportGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        willSupportGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
       	// The lists are loaded for the starting page before the pager adapter exists.
       	loadLocations(currentPage);

        // The order of addition sets the page indices: 0 is supported and 1 is will-support. These
        // match the tab indices 0 and 1 passed to TabClickListener in initTabs.
        pageViews.add(supportView);
        pageViews.add(willSupportView);
        viewPager.setAdapter(new LocationPagerAdapter(this, pageViews));
        viewPager.setCurrentItem(currentPage); // 设定页卡项
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        
    }
	/**
	 * 初始化顶部选项卡
	 */
	@SuppressLint("ResourceAsColor")
	private void initTabs() {
		supportText.setOnClickListener(new TabClickListener(this, 0)); // 设置文本项点击监听器
		supportText.setTextColor(getResources().getColor(R.color.tab_text_focus_color));
		willSupportText.setOnClickListener(new TabClickListener(this, 1));
		willSupportText.setTextColor(getResources().getColor(R.color.tab_text_default_color));
	}
	
	/**
	 * 初始化游标
	 */
	private void initCursor() {      
        // The cursor width is taken from the decoded card_avatar bitmap, not from cursorImage
        // itself.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.card_avatar).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab takes half the screen, so this centres the cursor under the first tab. For
        // example, a 1080 px screen and a 200 px cursor give (540 - 200) / 2 = 170 px.
        cursorOffsetX = ((dm.widthPixels/2)-cursorWidth)/2;
        Matrix matrix = new Matrix(); // 设置动画初始位置
        
        matrix.postTranslate(cursorOffsetX, 0);
        cursorImage.setImageMatrix(matrix);//设置动画初始位置  
    }

	@OnClick(R.id.btn_left)
    public void backToLast(View view) {
		// Opens ActivationActivity and finishes this screen.
		openActivityAndFinish(ActivationActivity.class);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_location); // 获取View组件
		ViewUtils.inject(this);
		fromWhere = getIntent().getIntExtra("fromWhere", 0); // 启动时的来源
		// Tabs and cursor only need the injected views. initPages comes last because it starts
		// loading and attaches the pager to currentPage.
		initTabs();
		initCursor();
		initPages();
	}

    @Override
	public void onDestroy() {
		// Drops the list and adapter references before the base class tears the activity down.
		allProvinces = null;
		provinceList = null;
		willSupportList = null;
		provinceAdapter = null;
		willSupportAdapter = null;
		super.onDestroy();
	}
    
    @Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // Storing the new intent makes later getIntent calls, including readIntentExtras, see its
        // extras rather than those that started the activity.
        setIntent(intent);  
        readIntentExtras();
    }
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    
}
