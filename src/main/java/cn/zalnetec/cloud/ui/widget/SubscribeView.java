/*
 * Lays out its children left to right and wraps to a new row when the next child would pass the
 * measured width. setData rebuilds the content in a fixed order: a close icon, the "我的栏目" header
 * with an edit icon, seven chips, the "推荐栏目" header, then three more chips. Chip names come from a
 * JSON raw resource parsed by Gson. Child positions are assigned during onMeasure by
 * getMultiTotalHeight, and onLayout leaves them as they are.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ColumListData;
import cn.zalnetec.cloud.ui.util.ResourceUtil;

import com.google.gson.Gson;

public class SubscribeView extends ViewGroup {
    private Context mContext;

    /**
     * Receives the close tap; it stays null until setOnSubListener is called, and until then taps
     * on the close icon do nothing.
     */
    OnSubListener onSubListener;
    public SubscribeView(Context context) {
        super(context);
        init(context);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {



    }

    private void init(Context context){
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight=MeasureSpec.getMode(heightMeasureSpec);
        // 宽度
         sizeWidth=MeasureSpec.getSize(widthMeasureSpec);
        // 高度
        sizeHeight=MeasureSpec.getSize(heightMeasureSpec);


        // Children are measured first because getMultiTotalHeight reads their measured sizes to
        // place them and sum the height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 子ViewGroup自己的高度， 0 -- wrap
        totalHeight=0;
        totalHeight=getMultiTotalHeight(0, 0);
        // An EXACTLY height spec keeps the given height; AT_MOST or UNSPECIFIED take the wrapped
        // content height, even past an AT_MOST limit.
        setMeasuredDimension(sizeWidth, modeHeight ==MeasureSpec.EXACTLY? sizeHeight :totalHeight);
    }
    private int sizeHeight;
    private int sizeWidth;
    private int totalHeight;
    // 从左到右排列子View，超出宽度时换行，返回总高度
    private int getMultiTotalHeight(int totalWidth, int totalHeight) {
        for(int i=0;i<getChildCount();i++){
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            totalWidth+=childWidth;
            if(i==0){
                totalHeight=childHeight;
            }
            // A MATCH_PARENT child measured at full width fills a row's width, so any following
            // child with nonzero width wraps; this gives the close icon and the headers rows of
            // their own.
            if(totalWidth>sizeWidth){
                totalWidth=0;
                totalHeight+=childHeight;
                child.layout(totalWidth,totalHeight-childHeight,totalWidth+childWidth,totalHeight);
                totalWidth+=childWidth;
            }else {
                child.layout(totalWidth-childWidth,totalHeight-childHeight,totalWidth,totalHeight);
            }
        }

        return totalHeight;
    }



    public void setData(){
        // Clearing first stops repeated calls from stacking content; the add order below is the
        // row order, since wrapping follows child index.
        removeAllViews();
        addCloseView();

        addTopTab();
        addMyGroupView();
        addTuiJianTab();
        addTuiJianGroupView();


    }

    private void addCloseView() {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FIT_END with 50 pixels of top and right padding places the icon at the right edge of its
        // full-width row.
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        imageView.setPadding(0,50,50,0);
        imageView.setLayoutParams(p);
        imageView.setImageResource(R.drawable.navplusb);
        addView(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSubListener!=null){
                    onSubListener.onClose();
                }
            }
        });
    }

    public interface OnSubListener{
        void onClose();
    }

    public void setOnSubListener(OnSubListener listener){
        onSubListener =listener;
    }
    private void addTopTab() {
        FrameLayout linearLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams p= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(40,80,40,80);
        linearLayout.setLayoutParams(p);


        FrameLayout.LayoutParams pt= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView my=new TextView(mContext);
        my.setLayoutParams(pt);
        my.setTextColor(Color.parseColor("#333333"));
        my.setTextSize(17);
        my.setText("我的栏目");
        my.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout.addView(my);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.navplusedit);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title stays at the top-left of the FrameLayout while the edit icon is pinned right;
        // the icon has no click listener.
        params.gravity = Gravity.RIGHT;
        imageView.setLayoutParams(params);
        linearLayout.addView(imageView);


        addView(linearLayout);
    }
    private void addMyGroupView() {
        ResourceUtil resourceUtil = ResourceUtil.getInstance(mContext.getApplicationContext());
        // Entries 0 to 6 of the parsed list become chips, so the list needs at least seven entries
        // or get throws IndexOutOfBoundsException.
        String data=resourceUtil.readTextFileFromRawResourceId(mContext, R.raw.test);
        Gson gson = new Gson();
        ColumListData columListData=gson.fromJson(data,ColumListData.class);
        for(int i=0;i<7;i++){
            SubscribeItem subscribeItem = new SubscribeItem(mContext);
            subscribeItem.setText(columListData.getList().get(i).getName());
            addView(subscribeItem);
        }

    }

    private void addTuiJianTab() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView=new TextView(mContext);
        textView.setText("推荐栏目");
        textView.setTextSize(17);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(40,80,40,80);
        addView(textView);

    }
    private void addTuiJianGroupView() {
        ResourceUtil resourceUtil = ResourceUtil.getInstance(mContext.getApplicationContext());
        // The same resource is read and parsed again; entries 7 to 9 fill these chips, so the list
        // needs at least ten.
        String data=resourceUtil.readTextFileFromRawResourceId(mContext, R.raw.test);
        Gson gson = new Gson();
        ColumListData columListData=gson.fromJson(data,ColumListData.class);
        for(int i=7;i<10;i++){
            SubscribeItem subscribeItem = new SubscribeItem(mContext);
            subscribeItem.setText(columListData.getList().get(i).getName());
            addView(subscribeItem);
        }
    }

}
