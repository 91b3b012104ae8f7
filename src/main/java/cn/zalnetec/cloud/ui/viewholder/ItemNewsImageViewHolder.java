/*
 * Binds a news item into a row with one image, a title, a time and an optional type label. People
 * mode switches to a portrait image ratio, alternating row backgrounds and a plain-text abstract
 * in place of the time. htmlRemoveTag turns the HTML abstract into text by removing script blocks,
 * then style blocks, then any remaining tags.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Pattern;

public class ItemNewsImageViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView image;
    private TextView title, time, describe;
    ImageView time_icon;
    private ImageView typeIcon;

    public ItemNewsImageViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        describe = (TextView) itemView.findViewById(R.id.describe);
        time_icon = (ImageView) itemView.findViewById(R.id.time_icon);
        typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
        // Width-to-height ratio for the normal landscape image; people mode changes it to 0.8.
        image.setAspectRatio(1.6212f);
    }


    public void updateView(Context mContext, NewsListItemData data, int position, boolean isPeople) {

        // Type 2 shows the special label, type 4 shows the live label, and any other type hides
        // the icon.
        if (data.getNewsType() == 2) {
            typeIcon.setImageResource(R.drawable.special_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else if (data.getNewsType() == 4) {
            typeIcon.setImageResource(R.drawable.live_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else {
            typeIcon.setVisibility(View.GONE);
        }
        if (isPeople) {
            image.setAspectRatio(0.8f);
            if (position % 2 == 0) {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#fafafa"));
            }
            // The abstract may contain HTML, so its tags are stripped before display.
            describe.setText(htmlRemoveTag(data.get_abstract()));
            time.setVisibility(View.GONE);
            time_icon.setVisibility(View.GONE);
        }
        title.setText(data.getTitle());
        // The time text is set even in people mode, where its view is hidden.
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        // picLinks comes first; otherwise the first entry of images is used, and with neither the
        // image is not updated.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            image.setImageURI(Uri.parse(data.getPicLinks()));
        } else if (data.getImages() != null && data.getImages().size() >= 1) {

            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }
    }

    /**
     * Returns null for null input and an empty string if a pattern step throws. Script and style
     * blocks are removed first, contents included, because the generic tag pattern alone would
     * leave their inner code as text. For example, <p>Hi<script>f()</script></p> becomes Hi.
     */
    public String htmlRemoveTag(String inputString) {
        if (inputString == null)
            return null;
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签

            textStr = htmlStr;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return textStr;// 返回文本字符串
    }
}
