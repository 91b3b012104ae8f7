/*
 * Named column entry that exposes only its name.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One column.
 */
public class ColumItemData implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
