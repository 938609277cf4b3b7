package com.oblarel.NewCloudApp.utility;

// A tab of the bottom bar or a row of the side menu, as topmenu.xml gives it
public class MenuInfo {

	private String name;
	private String weburl;
	private String refreshMenu;
	private String type;
	private String icon;

	public MenuInfo(String name, String weburl, String refreshMenu, String type, String icon) {
		this.name = name;
		this.weburl = weburl;
		this.refreshMenu = refreshMenu;
		this.type = type;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getRefreshMenu() {
		return refreshMenu;
	}

	public String getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}
}
