/*
 * Plain serializable bean holding three strings: an avatar URL, a path and a URL, each set and
 * read only through its own accessor.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class AvatarEntity implements Serializable {

	private String avatar_url;
	private String path;
	private String url;

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
