package com.garmevan.login.activity;

/**
 * What SharePopupWindow shares: a title and text, the URL they point to, and the sharing site.
 */
public class ShareModel {
	private String text;
	private String title;
	private String url;
	private String site;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}
}
