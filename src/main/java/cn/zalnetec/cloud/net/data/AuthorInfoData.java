/*
 * Serializable holder for an author's contact, introduction and name, filled only through setters
 * because it has no getters. Being Serializable lets it go through Java serialization inside a
 * VideoContextData.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

public class AuthorInfoData implements Serializable{
	private String concact;
	private String introduce;
	private String author;
	public void setConcact(String concact) {
		this.concact = concact;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	
}
