/*
 * Holds one video record as plain fields, with a getter and a setter for each. Setters store
 * values as given with no checks, so an unset field stays 0 or null.
 */
package com.alnedor.android.baobao.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance is filled through the setters
 * one field at a time.
 */
public class VideoBean {

	private int id;
	private int shopid;
	private String videoname;
	private int videotime; //时间长度
	private String vidiopic; //视频的图片
	private String videolink; //视频的链接http地址
	/**
	 * Both timestamps are plain longs, and this class applies no unit or conversion to them.
	 */
	private long gmtcreate; //创建时间
	private long gmtmodify; //修改时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public int getVideotime() {
		return videotime;
	}

	public void setVideotime(int videotime) {
		this.videotime = videotime;
	}

	public String getVidiopic() {
		return vidiopic;
	}

	public void setVidiopic(String vidiopic) {
		this.vidiopic = vidiopic;
	}

	public String getVideolink() {
		return videolink;
	}

	public void setVideolink(String videolink) {
		this.videolink = videolink;
	}

	public long getGmtcreate() {
		return gmtcreate;
	}

	public void setGmtcreate(long gmtcreate) {
		this.gmtcreate = gmtcreate;
	}

	public long getGmtmodify() {
		return gmtmodify;
	}

	public void setGmtmodify(long gmtmodify) {
		this.gmtmodify = gmtmodify;
	}
}
