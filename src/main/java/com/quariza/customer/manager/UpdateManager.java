/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * package. The constructor reads the installed versionCode. checkUpdateInfo fetches Version data
 * through ProtocolHelp, stores it in mUpdate and posts MSG_GETLASTVERSION to mHandler, which
 * decides whether to show the notice dialog. Pressing download opens a progress dialog and starts
 * a thread that runs the OkHttp file download. Its progress and completion callbacks post
 * DOWN_UPDATE and DOWN_OVER back to mHandler, and DOWN_OVER ends in installApk. mUpdate, mProgress
 * and the dialog views are shared between the network callbacks and the handler.
 */
package com.quariza.customer.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.callback.FileCallBack;
import com.quariza.customer.R;
import com.quariza.customer.bean.Version;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.CacheFileUtils;
import com.quariza.customer.util.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 应用程序更新工具包
 */
public class UpdateManager {

	/**
	 * What mHandler does for each message: DOWN_UPDATE redraws progress, DOWN_OVER closes the
	 * dialog and installs, MSG_GETLASTVERSION compares versions.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int MSG_GETLASTVERSION = 3;

	private ProgressDialog progressDialog;
	private TextView proSizeTv;
	private ProgressBar mProgressBar;
	private Dialog noticeDialog;
	private Dialog downLoadDialog;
	/**
	 * The download writes this name under CacheFileUtils.getApkRootPath() and installApk rebuilds
	 * the same path, so both places must agree.
	 */
	private static final String saveFileName = "quariza.apk";
	private int currVersionCode;
	/**
	 * Percentage written by the download callback and read by the handler; a progress of 0.375
	 * becomes 37.
	 */
	private int mProgress;
	private String updateMsg = "有最新出的更新包，请赶快下载吧~";

	private Thread downLoadThread;

	private Context mContext;
	private String strError = "";

	/**
	 * Stays null until checkUpdateInfo succeeds; the handler does nothing while it is null.
	 */
	private Version mUpdate = null;
	private boolean interceptFlag = false;
	// 给一个标示  当用户进到应用的时候 进行自动检查
	// 当我的关于 手动点击的时候 进行检查
	private boolean activityFlag = false;

	/**
	 * Reads the installed versionCode once; if the package lookup fails, the constructor throws
	 * NameNotFoundException. activityFlag stays false, so no "already latest" toast is shown.
	 */
	public UpdateManager(Context context) throws NameNotFoundException {
		this.mContext = context;
		PackageInfo packageInfo = getAppVersion();
		currVersionCode = packageInfo.versionCode;
	}

	/**
	 * Passing true makes an up-to-date check show the "already latest" toast.
	 */
	public UpdateManager(Context context, boolean flag) throws NameNotFoundException {
		this.activityFlag = flag;
		this.mContext = context;
		PackageInfo packageInfo = getAppVersion();
		currVersionCode = packageInfo.versionCode;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * Goes through ProtocolHelp's POST overload with Version.class, so success receives a typed
	 * ResultMap; on failure nothing happens and no dialog appears.
	 */
	public void checkUpdateInfo() {
		Map<String, String>param = new HashMap<String, String>();
		param.put("mode", "1");
		param.put("device", "android");
		ProtocolHelp.getInstance(mContext).protocolHelp(param, Protocol.GET_VERSION, Version.class, new ProtocolHelp.HttpCallBack() {
			@Override
			public void success(Object object) {
				ResultMap<Version>resultMap = (ResultMap<Version>) object;
				mUpdate = resultMap.getData();
				// Hands the result to mHandler, so the version comparison and any dialog run on
				// the handler's thread.
				mHandler.sendEmptyMessage(MSG_GETLASTVERSION);
			}

			@Override
			public void fail(String message) {

			}
		});

	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("有新的版本需要更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("下次再说",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Stores the progress views in fields before downloadApk starts, because DOWN_UPDATE messages
	 * write into them.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载中...");
		final View v = LayoutInflater.from(mContext).inflate(R.layout.layout_progress, null);
		proSizeTv = (TextView)v.findViewById(R.id.proSizeTv);
		mProgressBar = (ProgressBar)v.findViewById(R.id.progress);
		builder.setView(v);

		downLoadDialog = builder.create();
		downLoadDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
		// With both cancel paths off, only a finished or failed download dismisses this dialog.
		downLoadDialog.setCanceledOnTouchOutside(false);
		downLoadDialog.show();

		downloadApk();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads the link from mUpdate, so the notice dialog, and with it this download, is
			// reached only after a successful version check.
			LogUtils.e(UpdateManager.class, mUpdate.getLink());
				OkHttpUtils//
						.get()//
						.url(mUpdate.getLink())//
						.build()//
						.execute(new FileCallBack(CacheFileUtils.getApkRootPath(), saveFileName)//
						{

							@Override
							public void inProgress(float progress)
							{
								LogUtils.e(UpdateManager.class, progress + "");
								// Turns the fraction into a whole percent by truncation, then lets
								// the handler draw it.
								mProgress = (int) (100 * progress);
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}

							@Override
							public void onError(Call call, Exception e)
							{
								LogUtils.e(UpdateManager.class, e.toString());
								// A failed download only closes the dialog; no DOWN_OVER is sent,
								// so no install is attempted.
								downLoadDialog.dismiss();
							}

							@Override
							public void onResponse(File response)
							{
								mHandler.sendEmptyMessage(DOWN_OVER);
							}
						});

		}
	};

	private void downloadApk(){
		// Starts a new thread on each call; the download's result only comes back through mHandler
		// messages.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Built during field initialisation, so it is bound to the Looper of the thread that
	 * constructs UpdateManager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					proSizeTv.setText(mProgress + "%");
					mProgressBar.setProgress(mProgress);
					break;
				case DOWN_OVER:
					downLoadDialog.dismiss();
					installApk();
					break;
				case MSG_GETLASTVERSION:
					{
						if (mUpdate!=null)
						{
							// With 12 installed and 13 on the server, the notice appears; with 13
							// against 13, the toast appears only when activityFlag is set.
							if (currVersionCode < mUpdate.getVersion_code())
							{
								showNoticeDialog();
							} else
							{
								if (activityFlag)
								{
									Toast.makeText(mContext, "这已经是最新版本了",Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
			default:
				break;
			}
		};
	};

	// 安装
	private void installApk() {
		File apkfile = new File(CacheFileUtils.getApkRootPath() + File.separator + saveFileName);
		// Launches the installer only when the file exists and passes the package and signature
		// check; otherwise the method returns silently.
		if (apkfile.exists() && isSignedLikeInstalledApp(apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	// 下载的安装包须与当前应用包名相同且签名一致
	private boolean isSignedLikeInstalledApp(File apkfile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		// A file that cannot be parsed as a package, or that has a different package name, is
		// rejected before any signatures are read.
		if (archiveInfo == null || !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] archiveSigs = archiveInfo.signatures;
			Signature[] installedSigs = installedInfo.signatures;
			// Empty arrays are rejected here because two empty sets would otherwise compare equal.
			if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0 || installedSigs.length == 0) {
				return false;
			}
			// Comparing sets ignores the order and duplicates of the signatures; the two sides
			// must contain exactly the same signatures.
			Set<Signature> archiveSet = new HashSet<Signature>(Arrays.asList(archiveSigs));
			Set<Signature> installedSet = new HashSet<Signature>(Arrays.asList(installedSigs));
			return archiveSet.equals(installedSet);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	// 获取当前版本号和名称
	public PackageInfo getAppVersion() throws NameNotFoundException {
		// Flags 0 is enough, since only versionCode is read from the result.
		PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		return info;
	}

}
