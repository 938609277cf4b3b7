/*
 * Shows a full-screen progress screen that downloads the comma-separated XML files named in the
 * launching intent into external storage, then optionally a logo zip, unpacks it and records
 * version strings in the "filename" shared preferences before closing itself. onCreate reads the
 * extras and calls getxml. Each XML success increments the shared counter num, and the last one
 * calls getimagezip, whose success runs ImageTask to check and unzip the archive and save the
 * version. A separate path, getzip then download, fetches one zip, and its success can lead into
 * getxml. Download handles are kept in fields so onDestroy can stop them.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.oblarel.NewCloudApp.utility.ZIP;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class ProgressDialogActivity extends Activity{

	ProgressBar progressbar;
	TextView textprogress;
	String imageurl;
	FinalHttp fh;
	/**
	 * handle belongs to the single zip download; handles is reassigned by every XML download and
	 * then by the logo download, so it refers only to the most recently started one.
	 */
	HttpHandler handle,handles;
	/**
	 * Holds every XML download handle, so that all of them can be stopped together in onDestroy.
	 */
	List<HttpHandler> xmlhandles = new ArrayList<HttpHandler>();
	File[]filexmls;
	File[]filelogos;
	long server_img_size;
	long local_img_size;
	String img_sd_path;
	String xmlfilepath ="";
	boolean flag = true;
	String zipname = "";
	String appid = "";
	String[]xmls;
	int num= 0;
	String xmlname = "";
	String XmlDataRootUrl = "";
	String xmlRootPath = "";
	String logourlpath = "";
	String logourl = "";
	String ResourceVersion = "0";
	
	/**
	 * Set when the intent carries a "default" extra; the progress layout then stays hidden and the
	 * screen finishes as soon as versions are saved, without the one-second delay.
	 */
	boolean isdefault = false;

	RelativeLayout progressreleative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.layout_progressdialog);

		progressreleative = (RelativeLayout) findViewById(R.id.progressreleative);
		textprogress = (TextView) findViewById(R.id.textprogress);
		progressbar = (ProgressBar) findViewById(R.id.my_progress);
		
		// appid names the logo zip both on the server and on disk.
		appid = this.getResources().getString(R.string.appsid);

		// Without an "xmlname" extra nothing is downloaded from onCreate, and the screen stays
		// open until something else closes it.
		if (getIntent().hasExtra("xmlname")) {
			xmlname = getIntent().getStringExtra("xmlname");
			XmlDataRootUrl = getIntent().getStringExtra("XmlDataRootUrl");
			xmlRootPath = getIntent().getStringExtra("xmlRootPath");
			ResourceVersion = getIntent().getStringExtra("ResourceVersion");
			if (getIntent().hasExtra("default")) {
				isdefault = true;
			}else {
				isdefault = false;
			}
			// For example "a.xml,strings.xml" gives two entries, each becoming its own download;
			// entries are not trimmed.
			xmls = xmlname.split(",");
			getxml();
		}

	}
	
	
	/**
	 * Prefers the "zipurl" extra and falls back to "zipxml" when it is missing or empty; whether
	 * "zipxml" is present also decides, in download's onSuccess, if the XML step follows.
	 */
	public void getzip()
	{
		String zipurl = getIntent().getStringExtra("zipurl");
		if (zipurl == null ||zipurl.length() == 0) {
			zipurl = getIntent().getStringExtra("zipxml");
		}
		download(zipurl);
	}
	/**
	 * Depth-first, so children are removed before their directory, because a non-empty directory
	 * cannot be deleted; results of delete are ignored.
	 */
	public void delete(File file) {// 删除文件
		if (file.isFile()) {
			file.delete();
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < childFiles.length; i++) {
					delete(childFiles[i]);
				}
				file.delete();
			}
		}
	}
	/**
	 * zipname is the text after the last slash, so a path ending "/pack/res.zip" is saved as
	 * zip/res.zip.
	 */
	public void download(String path) {
		
		zipname = path.substring(path.lastIndexOf("/") + 1, path.length());
		String savepath = Environment.getExternalStorageDirectory() + "/" + this.getPackageName() + "/zip";
		File file = new File(savepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Only subdirectories of the zip folder are removed here; loose files stay in place.
		File[] filexmls = file.listFiles();
		if (filexmls.length != 0) {
			for (int i = 0; i < filexmls.length; i++) {
				if (filexmls[i].isDirectory()) {
					delete(filexmls[i]);
				}
			}
		}
		savepath = savepath + "/" + zipname;
		
		fh = new FinalHttp();
		handle = fh.download(path, savepath, true, new AjaxCallBack<File>() {
			public void onStart() {
				super.onStart();
				Toast.makeText(getApplicationContext(), R.string.downloadstart, Toast.LENGTH_SHORT).show();
			}
			@SuppressLint("DefaultLocale")
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				int progress;
				// With count 2000 and current 500, 500/2000*100 gives 25.0, cast to 25; a total of
				// 0 is shown as 100 so the division never runs on it.
				if (current == count || count == 0) {
					progress = 100;
				}else {
					float result = (float) current/count*100;
					progress = (int)result; 
				}
				progressbar.setProgress(progress);
				textprogress.setText(getResources().getString(R.string.progress)+progress+"%");
			}
			public void onSuccess(File t) {
				super.onSuccess(t);
				// The "SvnOnlineVersions" extra is stored only once the file has arrived.
				SharedPreferences.Editor editors = getSharedPreferences("filename", MODE_PRIVATE).edit();
				editors.putString("SvnOnlineVersions", getIntent().getStringExtra("SvnOnlineVersions"));
				editors.commit();
				if (getIntent().hasExtra("zipxml")) {
					getxml();
				}else {
					Toast.makeText(getApplicationContext(),R.string.downloadsuccess, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handle.stop();
				Toast.makeText(getApplicationContext(), R.string.downloadfail,Toast.LENGTH_SHORT).show();
				// The second toast appears only when NetUtil.detect returns false while
				// NetUtil.isNetworkConnected returns true.
				if((!NetUtil.detect(ProgressDialogActivity.this))&&(NetUtil.isNetworkConnected(ProgressDialogActivity.this)))
				{
					Toast.makeText(ProgressDialogActivity.this,R.string.networkavailable, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
	}
	/**
	 * Empties the xml folder, then starts every download at once; they finish in any order, so the
	 * count in num, not the order, decides when getimagezip runs.
	 */
	public void getxml()
	{
		if (xmlname == null || xmlname.length() == 0) {
			return;
		}
			xmlfilepath = Environment.getExternalStorageDirectory() + "/" + this.getPackageName() + "/xml";
			File file_dir = new File(xmlfilepath);
			if (!file_dir.exists()) {
				file_dir.mkdirs();
			}
			// The mkdirs result is not checked; this test decides between downloading and showing
			// the permissions message.
			if (file_dir.exists()) {
			filexmls = file_dir.listFiles();
				for (int i = 0; i < filexmls.length; i++) {
					filexmls[i].delete();
				}
				for (int i = 0; i < xmls.length; i++) {
					// "strings.xml" is fetched from XmlDataRootUrl + "/android/newstring.xml" and
					// saved as newstring.xml; any other name, such as "a.xml" with root R, comes
					// from "R/a.xml".
					if (xmls[i].equalsIgnoreCase("strings.xml")) {
						imageurl = XmlDataRootUrl+"/android/newstring.xml";
					}else {
						imageurl = XmlDataRootUrl+"/"+xmls[i];
					}
					String name = imageurl.substring(imageurl.lastIndexOf("/") + 1, imageurl.length());
					String saveFilePath = xmlfilepath + "/"+name;
					FinalHttp fh = new FinalHttp();
					handles = fh.download(imageurl, saveFilePath, true,
							new AjaxCallBack<File>() {
								@Override
								public void onStart() {
									super.onStart();
								}

								public void onLoading(long count, long current) {
									super.onLoading(count, current);										
									// In the visible case the bar shows the percentage of
									// whichever file reported last, not a combined total.
									if (isdefault) {
										progressreleative.setVisibility(View.GONE); 
									}else {
										progressreleative.setVisibility(View.VISIBLE); 
										int progress;
										if (current == count|| count == 0) {
											progress = 100;
										} else {
											float result = (float) current / count* 100;
											progress = (int) result;
										}
										progressbar.setProgress(progress);
										textprogress.setText(getResources().getString(R.string.progress) + progress+ "%");
									}
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									num++;
									// every requested file finished starts the logo download
									if (num == xmls.length) {
										getimagezip();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									// One failed file closes the screen; finish leads to
									// onDestroy, which stops the downloads still running through
									// xmlhandles.
									handles.stop();
									Toast.makeText(getApplicationContext(),
											R.string.downloadfail,
											Toast.LENGTH_SHORT).show();
									if((!NetUtil.detect(ProgressDialogActivity.this))&&(NetUtil.isNetworkConnected(ProgressDialogActivity.this)))
									{
										Toast.makeText(ProgressDialogActivity.this,R.string.networkavailable, Toast.LENGTH_SHORT).show();
									}
									finish();
								}
							});
					xmlhandles.add(handles);
				}			
			}else {
				Toast.makeText(this, R.string.permissions,  Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	
	
	/**
	 * With no xmlRootPath or a ResourceVersion of "0", the logo step is skipped and the
	 * "XmlVersions" extra is stored as given.
	 */
	public void getimagezip()
	{
		if (xmlRootPath == null ||xmlRootPath.length() == 0 || ResourceVersion.equalsIgnoreCase("0")) {
			SharedPreferences.Editor editors = getSharedPreferences("filename", MODE_PRIVATE).edit();
			editors.putString("XmlVersions", getIntent().getStringExtra("XmlVersions"));
			editors.commit();
			if (isdefault) {
				ZitianNewsActivity.isResume = true;
				finish();
			}else {
				delayToStartPlay.sendEmptyMessageDelayed(0, 1000);
			}
			return;
		}
			logourlpath = Environment.getExternalStorageDirectory() + "/" + this.getPackageName() +"/logo";
			
			File file_dir = new File(logourlpath);
			if (!file_dir.exists()) {
				file_dir.mkdirs();
			}

			// Old logo files are removed first so the unzip writes into an emptied folder.
			filelogos = file_dir.listFiles();
			for(int i = 0;i < filelogos.length;i++)
			{
				filelogos[i].delete();
			}
			// For root R and appid 12 this is "R/android/12.zip", saved locally as logo/12.zip.
			logourl = xmlRootPath+"/android/"+appid+".zip";
			Log.i("abouttag", logourl+"logourl");
			String saveFilePath = logourlpath + "/"+appid+".zip";
			Log.i("abouttag", saveFilePath+"saveFilePath");
			FinalHttp fh = new FinalHttp();
			handles = fh.download(logourl, saveFilePath, true,
					new AjaxCallBack<File>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							try {
								// Unzipping runs in an AsyncTask, off the UI thread.
								ImageTask downloadtask = new ImageTask(ProgressDialogActivity.this);
								 downloadtask.execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							
								handles.stop();
								
								// On failure the app's bundled YDBxmlversion resource is stored
								// instead of the intent's version, and a message time of 0 is
								// already past, so the handler closes the screen at its next turn.
								String XmlVersion = getResources().getString(R.string.YDBxmlversion);
								SharedPreferences.Editor editors = getSharedPreferences("filename", MODE_PRIVATE).edit();
								editors.putString("XmlVersions", XmlVersion);
								editors.commit();
								delayToStartPlay.sendEmptyMessageAtTime(0, 0);
						}
					});
			
	
	}
	/**
	 * doInBackground checks and unzips the logo archive and returns the version to store;
	 * onPostExecute, on the UI thread, saves it and closes the screen.
	 */
	private class ImageTask extends AsyncTask<String, Integer, String> {
	     
	    private Context context;
	    public ImageTask(Context context) {
	        this.context = context;
	    }
	     
	    @Override
	    protected String doInBackground(String... sUrl) {
	        try {
	        	String zipname = appid +".zip";
	            String zipFileString = Environment.getExternalStorageDirectory() + "/" + getPackageName() +"/logo/"+zipname;
	            String outPathString = Environment.getExternalStorageDirectory() + "/" + getPackageName() +"/logo";
	            File file = new File(zipFileString);
	            // Every entry is checked before anything is extracted, so a single bad entry stops
	            // the whole unzip.
	            if (!entriesStayInside(file, outPathString)) {
	            	throw new IOException("zip entry outside " + outPathString);
	            }
	            ZIP.upZipFile(file, outPathString);
	            // Returned only when the unzip completed without throwing.
	            return getIntent().getStringExtra("XmlVersions");
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // a failed unzip keeps the app's own version, so that the next check offers the update again
	        return getResources().getString(R.string.YDBxmlversion);
	    }

	    /**
	     * Resolves each entry against the canonical output folder. With base /s/logo, an entry
	     * "../x" becomes /s/x and fails; the added separator stops a sibling such as /s/logo2/a
	     * from matching the prefix, and an entry resolving to the folder itself is allowed. The
	     * finally block closes the zip even on an early false.
	     */
	    private boolean entriesStayInside(File zip, String outPath) throws IOException {
	        File base = new File(outPath).getCanonicalFile();
	        String basePath = base.getPath() + File.separator;
	        ZipFile zipFile = new ZipFile(zip);
	        try {
	            Enumeration<? extends ZipEntry> entries = zipFile.entries();
	            while (entries.hasMoreElements()) {
	                File target = new File(base, entries.nextElement().getName()).getCanonicalFile();
	                if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
	                    return false;
	                }
	            }
	        } finally {
	            zipFile.close();
	        }
	        return true;
	    }
	         
	    @Override
	    protected void onPostExecute(String result) {
	    	SharedPreferences.Editor editors = getSharedPreferences("filename", MODE_PRIVATE).edit();
			editors.putString("XmlVersions", result);
			editors.commit();
			// Same ending as in getimagezip: immediate finish in default mode, otherwise after
			// 1000 ms.
			if (isdefault) {
				ZitianNewsActivity.isResume = true;
				finish();
			} else {
				delayToStartPlay.sendEmptyMessageDelayed(0, 1000);
			}
	    }
	}

	/**
	 * Created on the main thread, so its message runs there; each path that ends through it sets
	 * ZitianNewsActivity.isResume before finishing.
	 */
	private Handler delayToStartPlay = new Handler() {
		public void handleMessage(Message msg) {
			Log.i("mNames", "progress");
			ZitianNewsActivity.isResume = true;
			finish();
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// handle is null unless download ran, and handles is null until getxml or getimagezip
		// started a download.
		if (handle != null ) {
			handle.stop();
		}
		if (handles != null ) {
			handles.stop();
		}
		// each XML download, not only the last one started
		for (HttpHandler xmlhandle : xmlhandles) {
			xmlhandle.stop();
		}
	}
}
