/*
 * Response for a news column: the main item list, a banner list, a single data item, the column
 * flag, name and logo, plus paging through nextPageUrl and the isMore flag. The main list is
 * stored as NewsListItemData but handed out through a generic getter, so each caller chooses the
 * element type it reads. Every field except list is package-private and can also be set directly
 * from within this package.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class NewsListData extends BaseData {
    /** Old-list entries, which are NewsItemData too: each screen reads them as the type it lists. */
    private List<NewsListItemData> list;

    String columFlag;
    NewsItemData data;

    public String getColumFlag() {
        return columFlag;
    }

    public void setColumFlag(String columFlag) {
        this.columFlag = columFlag;
    }

    public NewsItemData getData() {
        return data;
    }

    public void setData(NewsItemData data) {
        this.data = data;
    }

    List<NewsItemData> bannerlist;

    public List<NewsItemData> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<NewsItemData> bannerlist) {
        this.bannerlist = bannerlist;
    }

    String nextPageUrl;

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    String logoFile;

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public String getLogoFile() {
        return logoFile;
    }

    /**
     * Reads false when unset. Its setter is named setIsMore, matching the field rather than the
     * getter.
     */
    boolean isMore;

    public boolean isMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * The cast is unchecked, so no element is checked until it is used as T, where a mismatch
     * throws ClassCastException. A null list is returned as null.
     */
    @SuppressWarnings("unchecked")
    public <T extends NewsItemData> List<T> getList() {
        return (List<T>) list;
    }

    public void setList(List<NewsListItemData> list) {
        this.list = list;
    }
}
