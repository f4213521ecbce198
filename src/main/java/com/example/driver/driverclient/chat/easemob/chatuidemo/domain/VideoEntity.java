/*
 * Plain mutable holder for one video's id, path, title, duration and size.
 */
package com.example.driver.driverclient.chat.easemob.chatuidemo.domain;

public class VideoEntity {
	public int ID;
	public String filePath;
	public String title;
	public int duration;
	public int size;
}
