package org.velretia.project.zipfileextracter;

// 파일 리스트 한 줄 : 표시 이름, 경로, 분류 (0: BACK/ROOT, 1: 폴더, 2: 파일, 3: sdcard, 4: 이전 위치)
public class ItemInfo {

	private String item;
	private String path;
	private int part;

	/**
	 * Stores the values as given; nothing checks part against the listed kinds.
	 */
	public ItemInfo(String item, String path, int part)
	{
		this.item = item;
		this.path = path;
		this.part = part;
	}

	public String getItem() { return item; }

	public String getPath() { return path; }

	public int getPart() { return part; }
}
