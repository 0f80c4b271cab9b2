/*
 * Serializable snapshot of a download's progress: current position and file size as longs, plus a
 * cancel flag and a finished flag. The one constructor sets all four, and setters or the public
 * fields change them afterwards.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**下载进度信息*/
public class DownloadInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public long currentPosttion;
	public long fileSize;
	public boolean cancel;
	public boolean isFinished;
	
	
	/**
	 * There is no no-arg constructor, so every instance starts with all four values supplied.
	 * Nothing checks that currentPosttion stays within fileSize or that cancel and isFinished
	 * exclude each other.
	 */
	public DownloadInfo(long currentPosttion, long fileSize, boolean cancel,
			boolean isFinished) {
		super();
		this.currentPosttion = currentPosttion;
		this.fileSize = fileSize;
		this.cancel = cancel;
		this.isFinished = isFinished;
	}
	public long getCurrentPosttion() {
		return currentPosttion;
	}
	public long getFileSize() {
		return fileSize;
	}
	public boolean isCancel() {
		return cancel;
	}
	public boolean isFinished() {
		return isFinished;
	}
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	public void setCurrentPosttion(long currentPosttion) {
		this.currentPosttion = currentPosttion;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	@Override
	public String toString() {
		return "DownloadInfo [currentPosttion=" + currentPosttion
				+ ", fileSize=" + fileSize + ", cancel=" + cancel
				+ ", isFinished=" + isFinished + "]";
	}
}
