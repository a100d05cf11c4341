/*
 * Collects a feedback text and up to six pictures, shows the pictures as thumbnails and sends
 * everything with ApiRequests.sendSuggestion. Picked bitmaps are held as soft references in the
 * shared OptionPicList instance. onImageLoaded and onImageCropped append to that list and advance
 * picCount, which picks the thumbnail slot through showPic, and onResume rebuilds every slot from
 * the list. commit() encodes each live bitmap as a quoted Base64 string inside a bracketed array
 * in picBuffer. saveDraft writes content and picBuffer to desc.txt and pic.txt under picDir, and
 * onCreate resends them through upload() when loadCache reads both back non-empty.
 */
package com.solvanor.android.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.OptionPicList;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.ContentInputFilter;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.view.ImagePickListener;
import com.solvanor.android.view.ImagePickerPopup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.SoftReference;

public class FeedBackActicity extends ImageCacheActivity implements View.OnClickListener, ImagePickListener {
    private static final String TAG = FeedBackActicity.class.getSimpleName();

    @ViewInject(R.id.et_desc) private EditText descEdit;	// 意见描述
     @ViewInject(R.id.iv_desc_clean)
    ImageView cleanButton;
     @ViewInject(R.id.ll_parent)
     private LinearLayout parentLayout;

    @ViewInject(R.id.iv_upload) private ImageView uploadButton;
    @ViewInject(R.id.iv1) private ImageView pic1View;
    @ViewInject(R.id.iv2) private ImageView pic2View;
    @ViewInject(R.id.iv3) private ImageView pic3View;
    @ViewInject(R.id.iv4) private ImageView pic4View;
    @ViewInject(R.id.iv5) private ImageView pic5View;
    @ViewInject(R.id.iv6) private ImageView pic6View;
    @ViewInject(R.id.words_size)
    TextView wordsCount; // 输入字数显示
     @ViewInject(R.id.btn_commit)
    Button commitButton;

    private String descText;// 意见描述
    private String picJson;// 图片数据
    private Dialog waitDialog;
    /**
     * Number of thumbnail slots in use. Each pick increments it before calling showPic, so the
     * first picture lands in slot 1, and onResume resets it to the list size.
     */
    private int picCount = 0;
    /**
     * Holds the trimmed text from the last commit. saveDraft writes this value, so a draft holds
     * the committed text rather than whatever is in the edit box now.
     */
    private String content;
    private FeedBackTextWatcher textWatcher;
    private ImagePickerPopup picPicker;

    private OptionPicList pickedPics;

    /**
     * draftCallback only serves the draft resend in upload(). submitCallback serves the live submit
     * in commit().
     */
    private ResultResponseHandler draftCallback =  new FeedBackSuccessCallback(this,this);
    private ResultResponseHandler submitCallback =  new FeedBackCallback(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        pickedPics = OptionPicList.getInstance();
        // picDir has to be set before loadCache runs, because loadCache and saveDraft both build
        // their paths from it.
        picDir = SystemUtils.optionInfoFile + "/" + User.getInstance().getLlh();
        initViews();
        
        // 如果意见缓存有数据则直接提交
        if (loadCache() && !TextUtils.isEmpty(descText) && !TextUtils.isEmpty(picJson)){
            // loadCache returns true for any non-empty directory, so it is these isEmpty checks
            // that require both desc.txt and pic.txt to have content before a resend.
            upload();
        }
    }

    
    /**
     * Resends the cached draft only when the device is online. Offline, nothing is sent and the
     * draft files are left as they are.
     */
    private void upload() {
        if (ConnectionChecker.isOnline(getApplicationContext())) {
            draftCallback.setDialogShow(false);
            ApiRequests.sendSuggestion(draftCallback, this, descText, picJson);
        }
    }

    /**
     * Returns false only when picDir is missing, is not a directory or is empty. Other file names
     * are ignored, so a true result does not mean descText or picJson were set.
     */
    private boolean loadCache() {
        File file = new File(picDir);
        if (!file.exists() || !file.isDirectory())
            return false;
        
        String[] fileNames = file.list();
        if (fileNames == null || fileNames.length <= 0)
            return false;
        
        for (String name : fileNames){
            if ("desc.txt".equals(name))
                descText = readFile(picDir, name);
            
            else if ("pic.txt".equals(name))
                picJson = readFile(picDir, name);
        }
        return true;
    }

    /**
     * Reads the file as UTF-8, line by line, and joins the lines with no separator, so line breaks
     * are lost: "a\nb" comes back as "ab". A missing file, or any exception, returns whatever was
     * read so far, which may be empty.
     */
    private String readFile(String fileDir, String name) {
        File file = new File(fileDir, name);
        StringBuffer buffer = new StringBuffer();
        try {
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null; // 分行读取
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    buffer.append(lineTxt);
                }
                bufferedReader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    /**
     * Recycles every bitmap that is still referenced, empties the shared list and drops this
     * activity's reference to it. onImageLoaded and onImageCropped fetch the instance again if a
     * later pick arrives.
     */
    final void recycleBitmaps() {
        if (pickedPics != null){
            for (SoftReference<Bitmap> picRef: pickedPics){
                if (picRef.get() != null){
                    picRef.get().recycle();
                }
            }
            pickedPics.clear();
            pickedPics = null;
        }
    }

    /**
     * The reference is cleared only when the dialog was showing, so a dialog that exists but is
     * hidden keeps its reference.
     */
    final void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()){
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Creates picDir if needed, then overwrites desc.txt and pic.txt, the two names loadCache
     * looks for.
     */
    final void saveDraft() {
        // 保存草稿
        File file = new File(picDir);
        if (!file.exists() && !file.isDirectory()){
            file.mkdirs();
        }
        final String descPath = picDir + "/" + "desc.txt"; 
        final String picPath = picDir + "/" + "pic.txt";
        writeFile(content, descPath);
        writeFile(picBuffer.toString(), picPath);
    }
    /**
     * Built by commit(). saveDraft reads it, so saveDraft depends on commit having run first.
     */
    StringBuffer picBuffer;
    /**
     * Per-user draft directory: SystemUtils.optionInfoFile, then "/", then the value of
     * User.getLlh(). It is set in onCreate.
     */
    String picDir;
    
    /**
     * The dialog cannot be dismissed by back or by a touch outside it, so it stays up until
     * dismissWaitDialog is called. Its content view is set after show(), and the spinner image
     * turns 360 degrees every 1000 ms, forever, at a constant rate.
     */
    private void showWaitDialog() {
        waitDialog = new Dialog(this, R.style.dialog_waiting);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setCancelable(false);
        waitDialog.show();
        Window window = waitDialog.getWindow();
        window.setContentView(R.layout.view_wait_dialog);
        
        ImageView progressBar = window.findViewById(R.id.iv_progress);
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "rotation", 0.0F, 360.0F);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环旋转
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        
    }

    public void initViews()
    {
        textWatcher = new FeedBackTextWatcher(this);
        // 描述输入框
        descEdit.addTextChangedListener(textWatcher);
        // ContentInputFilter runs first, then the 1000-character length cap.
        descEdit.setFilters(new InputFilter[] { new ContentInputFilter(), new InputFilter.LengthFilter(1000) });
        
        // The picker uses SystemUtils.optionPicFile as its file path. commit and onDestroy delete
        // that same file.
        picPicker = new ImagePickerPopup(this, this, SystemUtils.optionPicFile, this);
        picPicker.setCropEnabled(false);
        
        // Tapping a thumbnail goes through onClick, which opens ShowOptionPicActivity at that
        // slot's index.
        pic1View.setOnClickListener(this);
        pic2View.setOnClickListener(this);
        pic3View.setOnClickListener(this);
        pic4View.setOnClickListener(this);
        pic5View.setOnClickListener(this);
        pic6View.setOnClickListener(this);
        
    }

    @OnClick(R.id.iv_upload)
    public void uploadPic(View v)
    {
        picPicker.show(parentLayout);
    }

    /**
     * picCount is incremented before showPic, so with two pictures already shown the new one goes
     * to slot 3. For a seventh picture showPic draws nothing, but the bitmap is still added to the
     * list.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap)
    {
        if (pickedPics == null){
            pickedPics = OptionPicList.getInstance();
        }
        picCount++;
        showPic(picCount, bitmap);
        SoftReference<Bitmap> picRef = new SoftReference<Bitmap>(bitmap);
        pickedPics.add(picRef);
    }

    /**
     * Follows the same steps as onImageLoaded, for a cropped result.
     */
    @Override
    public void onImageCropped(Bitmap bitmap)
    {
        if (pickedPics == null){
            pickedPics = OptionPicList.getInstance();
        }
        picCount++;
        showPic(picCount, bitmap);
        SoftReference<Bitmap> picRef = new SoftReference<Bitmap>(bitmap);
        pickedPics.add(picRef);
    }

    @OnClick(R.id.btn_back)
    public void backToLast(View v)
    {
        this.finish();
    }

    /**
     * Connectivity is checked before the text, so an offline user with an empty entry sees the
     * network message. Each bitmap still alive becomes one quoted Base64 string; two pictures give
     * ["…","…"]. A soft reference that has been cleared adds nothing.
     */
    @OnClick(R.id.btn_commit)
    public void commit(View v)
    {
        content = descEdit.getText().toString().trim();
        if (!ConnectionChecker.isOnline(getApplicationContext())) {
            showMessage(R.string.internet_error);
            return;
        }
        
        if (TextUtils.isEmpty(content)) {
            showMessage(R.string.please_entry_ideas);
            return;
        }
        
         // The dialog is shown before the Base64 encoding of every picture, which runs on this
         // thread.
         showWaitDialog();
        
        picBuffer = new StringBuffer();
        picBuffer.append("[");
        int count = 0;
        for (SoftReference<Bitmap> picRef : pickedPics) {
            count++;
            Bitmap bitmap = picRef.get();
            if (bitmap != null){
                picBuffer.append("\"");
                picBuffer.append(BitmapUtils.bitmapToBase64(bitmap));
                picBuffer.append("\"");
                if (count != pickedPics.size()){
                    picBuffer.append(",");
                }
            }
        }
        picBuffer.append("]");
        submitCallback.setDialogShow(false);
        ApiRequests.sendSuggestion(submitCallback, this, content, picBuffer.toString());
        
        // The picker's file is removed once the request is issued. The bitmaps stay in pickedPics.
        File file = new File(SystemUtils.optionPicFile);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * Every result is forwarded to the picker, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        picPicker.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Setting null empties the field, and FeedBackTextWatcher sees the change like any other edit.
     */
    @OnClick(R.id.iv_desc_clean)
    public void cleanText(View v)
    {
        descEdit.setText(null);

    }

    /**
     * Maps thumbnails iv1 to iv6 to clickIndex 0 to 5. Any other id still opens
     * ShowOptionPicActivity, with no clickIndex in the bundle.
     */
    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
        case R.id.iv1:
            bundle.putInt("clickIndex", 0);
            break;
        case R.id.iv2:
            bundle.putInt("clickIndex", 1);
            break;
        case R.id.iv3:
            bundle.putInt("clickIndex", 2);
            break;
        case R.id.iv4:
            bundle.putInt("clickIndex", 3);
            break;
        case R.id.iv5:
            bundle.putInt("clickIndex", 4);
            break;
        case R.id.iv6:
            bundle.putInt("clickIndex", 5);
            break;
        }
        openActivity(ShowOptionPicActivity.class, bundle);
    }

    /**
     * Does the same work as recycleBitmaps inline, then deletes the picker file and drops its
     * references before super.onDestroy. In ImageCacheActivity, that call empties the ImgCach
     * folder.
     */
    @Override
    public void onDestroy()
    {
        if (pickedPics != null)
        {
            for (SoftReference<Bitmap> picRef : pickedPics)
            {
                if (picRef.get() != null){
                    picRef.get().recycle();
                }
            }
   
            pickedPics.clear();
            pickedPics = null;
        }
        File f = new File(SystemUtils.optionPicFile);
        if (f.exists())
        {
            f.delete();
        }
        
        picBuffer = null;
        
        // The popup is dismissed only if it is showing; both branches null the reference.
        if (picPicker != null && picPicker.isShowing()) {
            picPicker.dismiss();
            picPicker = null;
        } else {
            picPicker = null;
        }
        
        textWatcher = null;
        
        
        super.onDestroy();
    }
    
    /**
     * Slot numbers start at 1. Filling slot 6 hides the upload button, so that button cannot start
     * a seventh pick. Values outside 1 to 6 do nothing.
     */
    private void showPic(int picCount,Bitmap bitmap)
    {
        switch (picCount)
        {
        case 1:
            pic1View.setVisibility(View.VISIBLE);
            pic1View.setImageBitmap(bitmap);
            break;
        case 2:
            pic2View.setVisibility(View.VISIBLE);
            pic2View.setImageBitmap(bitmap);
            break;
        case 3:
            pic3View.setVisibility(View.VISIBLE);
            pic3View.setImageBitmap(bitmap);
            break;
        case 4:
            pic4View.setVisibility(View.VISIBLE);
            pic4View.setImageBitmap(bitmap);
            break;
        case 5:
            pic5View.setVisibility(View.VISIBLE);
            pic5View.setImageBitmap(bitmap);
            break;
        case 6:
            pic6View.setVisibility(View.VISIBLE);
            pic6View.setImageBitmap(bitmap);
            uploadButton.setVisibility(View.GONE);
            break;
        }
    }
    /**
     * Rebuilds all thumbnails from pickedPics on every resume. picCount is reset to the list size,
     * so with 3 images the next pick goes to slot 4.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        picCount = pickedPics.size();
        pic1View.setImageBitmap(null);
        pic1View.setVisibility(View.GONE);
        pic2View.setImageBitmap(null);
        pic2View.setVisibility(View.GONE);
        pic3View.setImageBitmap(null);
        pic3View.setVisibility(View.GONE);
        pic4View.setImageBitmap(null);
        pic4View.setVisibility(View.GONE);
        pic5View.setImageBitmap(null);
        pic5View.setVisibility(View.GONE);
        pic6View.setImageBitmap(null);
        pic6View.setVisibility(View.GONE);
        
        if (pickedPics.size() < 0)
        {
            return;
        }
        // The upload button is shown again here. It is hidden only when the loop below refills
        // slot 6.
        uploadButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < pickedPics.size(); i++)
        {
            // A soft reference that has been cleared passes null here, which leaves its slot
            // visible but blank.
            showPic(i + 1, pickedPics.get(i).get());
        }
    }

    /**
     * Writes with the platform default charset and replaces any existing content. A null data
     * string is printed as the text "null". A missing parent directory only produces a logged
     * FileNotFoundException.
     */
    public void writeFile(String data, String sdFile) {  
        FileOutputStream fos = null;
        try {  
                  
            fos = new FileOutputStream(sdFile);
            OutputStreamWriter out = new OutputStreamWriter(fos);  
            PrintWriter pw = new PrintWriter(out);
            pw.print(data);
            pw.flush();  
        } catch (FileNotFoundException e) {  
              
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
}  
}
