/*
 * Event payload for the news screen, keyed by type; each constructor sets type plus at most one
 * other field.
 */
package cn.zalnetec.cloud.ui.event;

public class NewsTouchEvent {
    public int type;//1.侧边栏点击事件
                    //0.获取是否可滑动
    public boolean isCanTouch;
    public int liveType;
    public NewsTouchEvent(int _type, boolean _isCanTouch) {
        type = _type;
        isCanTouch = _isCanTouch;
    }

    /**
     * Leaves isCanTouch false; the other two constructors leave liveType at 0.
     */
    public NewsTouchEvent(int _type, int _liveType) {
        type = _type;
        liveType = _liveType;
    }

    public NewsTouchEvent(int _type){
        type = _type;
    }
}
