/*
 * Data object with link, type, title, icon, reload, article and share fields, on top of BaseData's
 * code and message. The descript, url, title, descrip and icon fields have getters but no setters
 * here, so nothing in this class assigns them and they read null unless set some other way. The
 * other fields have both a setter and a getter.
 */
package cn.zalnetec.cloud.net.data;

public class JsData extends BaseData {

    /**
     * description, descript and descrip are three separate fields, and reading one never returns
     * another's value, so a caller must read the one the source fills.
     */
    private String description;

    private String descript;

    private String url;

    private String type;

    private String title;

    private String descrip;

    private String icon;

    /**
     * Reads false when never set.
     */
    private boolean reload;

    private String articleId;

    /**
     * An int, so it reads 0 when never set, and that cannot be told apart from an explicit zero.
     */
    private int artLoad;

    private String arturl;

    private String shareUrl;

    private String shareTitle;
    private String shareType;

    private String param;


    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public String getDescript() {
        return descript;
    }

    public String getTitle() {
        return title;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isReload() {
        return reload;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getArtLoad() {
        return artLoad;
    }

    public String getArturl() {
        return arturl;
    }

    public void setArturl(String arturl) {
        this.arturl = arturl;
    }

    public void setArtLoad(int artLoad) {
        this.artLoad = artLoad;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
