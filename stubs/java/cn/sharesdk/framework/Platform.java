/* Stand-in for ShareSDK's Platform (not served here): a share target by name, and what it shares. */
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {

		private String text;
		private String imagePath;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
