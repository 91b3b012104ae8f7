/*
 * Navigation entry with text, normal and selected icons, and colours for each state, all
 * read-only.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One entry of the navigation list.
 */
public class NavListItemData implements Serializable {

	private String id;
	private String text;
	private String icon;
	private String selectIcon;
	/**
	 * Colours are kept as strings and must be parsed by whoever draws them.
	 */
	private String normalColor;
	private String selectColor;
	/**
	 * A boolean, so an entry with no value reads as not selected.
	 */
	private boolean select;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getIcon() {
		return icon;
	}

	public String getSelectIcon() {
		return selectIcon;
	}

	public String getNormalColor() {
		return normalColor;
	}

	public String getSelectColor() {
		return selectColor;
	}

	public boolean isSelect() {
		return select;
	}
}
