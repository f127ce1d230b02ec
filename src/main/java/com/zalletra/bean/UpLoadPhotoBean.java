/*
 * Holds an upload reply: a code and a url read through accessors, plus error, msg and img as
 * public fields read directly. Img records file timing and path details.
 */
package com.zalletra.bean;

public class UpLoadPhotoBean {
	private String code;
	public String error;
	public String msg;
	public Img img;
	private String url;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public static class Img {
		public String startTime;
		public String fileLocalPath;
		public String uploadTime;
		public String realFileName;
		public String endTime;

		@Override
		public String toString() {
			return "Img [startTime=" + startTime + ", fileLocalPath="
					+ fileLocalPath + ", uploadTime=" + uploadTime
					+ ", realFileName=" + realFileName + ", endTime=" + endTime
					+ "]";
		}
	}

	/**
	 * Prints error, msg and the nested Img. It leaves out code and url, and an unset img prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "UpLoadPhotoBean [error=" + error + ", msg=" + msg + ", img="
				+ img + "]";
	}
}
