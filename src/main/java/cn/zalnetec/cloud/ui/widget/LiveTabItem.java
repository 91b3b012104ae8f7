/*
 * A single tab cell that inflates its own layout, shows a title in a font loaded from the app's
 * assets, and can show or hide a small marker image. The tab strip sets the cell's style string
 * once and then calls upTextColor to colour the title for the selected or unselected state.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class LiveTabItem extends LinearLayout{
	
	TextView title;
	ImageView redTip;
	/**
	 * Only "红色" and "蓝色" are matched in upTextColor, and any other value is treated like "红色".
	 */
	private String style="红色";
	
	public LiveTabItem(Context context) {
		super(context);
		init(context);
	}

	public LiveTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.layout_livetab_item, this, true);
		title=(TextView) findViewById(R.id.title);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Droid_Sans_Fallback.ttf");
		title.setTypeface(typeface,Typeface.NORMAL);
		redTip=(ImageView) findViewById(R.id.red_tip);
	}

	public void setText(String text){
		title.setText(text);
	}

	public void updateRedTip(boolean show){
		redTip.setVisibility(show?View.VISIBLE:View.GONE);
	}

	/**
	 * A tag of true gives "#ffffff" text for the coloured selected background, and false gives the
	 * style's own colour. A new style takes effect only at the next call.
	 */
	public void upTextColor(boolean tag){
		switch (style){
			case "红色":
				if(tag){
					title.setTextColor(Color.parseColor("#ffffff"));
				}else{
					title.setTextColor(Color.parseColor("#e50012"));
				}
				break;
			case "蓝色":
				if(tag){
					title.setTextColor(Color.parseColor("#ffffff"));
				}else{
					title.setTextColor(Color.parseColor("#007dce"));
				}
				break;
			default:
				if(tag){
					title.setTextColor(Color.parseColor("#ffffff"));
				}else{
					title.setTextColor(Color.parseColor("#e50012"));
				}
				break;
		}
	}
	
	public void setStyle(String style){
		this.style=style;	
	}
	
}
