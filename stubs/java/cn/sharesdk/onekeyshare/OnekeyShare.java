/*
 * Stand-in for ShareSDK's OnekeyShare (not served here): it keeps what its setters get, and
 * show() shares on the platform given (the short message one when none is), letting the
 * customize callback change the share's text and picture, through Android's ACTION_SEND chooser.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {

	/**
	 * show() reads only title, imagePath, site, platform and text. The comment, the URLs, the
	 * venue fields and both flags are stored but change nothing here, whereas ShareSDK's
	 * OnekeyShare passes them on to the share.
	 */
	private String title, titleUrl, imagePath, url, comment, site, siteUrl, venueName,
			venueDescription, platform, text;
	private boolean silent, disableSSO;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform target = SinaWeibo.NAME.equals(platform) ? new SinaWeibo() : new ShortMessage();
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setImagePath(imagePath);
		if (callback != null) {
			callback.onShare(target, params);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, params.getText());
		if (params.getImagePath() != null && params.getImagePath().length() > 0) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
		} else {
			send.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(send, site);
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
