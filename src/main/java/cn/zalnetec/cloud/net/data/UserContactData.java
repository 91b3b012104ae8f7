/*
 * Mall contact reply whose ContactBean holds receiver, phone and address.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * Contact of the user for mall deliveries.
 */
public class UserContactData extends BaseData {

	private ContactBean contact;

	public ContactBean getContact() {
		return contact;
	}

	public static class ContactBean implements Serializable {

		private String receiver;
		/**
		 * A long, so it keeps no leading zeros or separators and reads 0 when unset.
		 */
		private long phone;
		private String address;

		public String getReceiver() {
			return receiver;
		}

		public long getPhone() {
			return phone;
		}

		public String getAddress() {
			return address;
		}
	}
}
