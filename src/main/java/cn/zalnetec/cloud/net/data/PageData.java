/*
 * Holds three lists for a paginated news item: pages and pageItems as plain strings, and second as
 * SecondPageData objects. Nothing here ties their lengths together or checks them for null.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * 新闻分页
 */
public class PageData extends BaseData {

	private List<String> pages;// 分页个数
	private List<String> pageItems;//分页详情
	private List<SecondPageData> second;
	
	
	public List<String> getPages() {
		return pages;
	}

	public void setPages(List<String> pages) {
		this.pages = pages;
	}
	
	public List<String> getPageItems() {
		return pageItems;
	}

	public void setPageItems(List<String> pageItems) {
		this.pageItems = pageItems;
	}

	public List<SecondPageData> getSecond() {
		return second;
	}

	public void setSecond(List<SecondPageData> second) {
		this.second = second;
	}

}
