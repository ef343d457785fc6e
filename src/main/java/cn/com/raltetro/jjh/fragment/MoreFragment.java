/*
 * Builds the "More" settings screen: toggles, rows that open other activities, a cache-clearing
 * action and an in-app update flow. On creation, two asynchronous requests to the same app-version
 * endpoint fill the shared result field. One of them also saves the server version code, and the
 * other labels bb_updata. Tapping the update row compares that stored result with the installed
 * version on a worker thread and posts a status code to handler, whose dialogs drive the download,
 * the signature check and the install. Cache clearing shows a progress dialog on its own looper
 * thread, and a second thread closes it after three seconds.
 */
package cn.com.raltetro.jjh.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dy.util.HttpConnectDispose;
import cn.com.dy.util.PreferenceUtils;
import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.Result;
import cn.com.raltetro.jjh.bean.VersionUpdateInfo;
import cn.com.raltetro.jjh.serverframe.DataCleanManager;
import cn.com.dy.util.FileUtils;
import cn.com.raltetro.jjh.serverframe.PromptManager;
import cn.com.raltetro.jjh.serverframe.ToastUtils;
import cn.com.raltetro.jjh.util.SPStorage;

import com.google.gson.Gson;
import com.quavazo.util.jjh.FXManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;

/*
 * 更多界面
 */
public class MoreFragment extends CommonFragment implements View.OnClickListener {

	private HomeFragment mHomeFragment;

	private TextView bb_updata; // 版本更新状态

	/**
	 * Horizontal progress dialog for the APK download; it is replaced on each positive update
	 * click and updated from the download thread.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Content length reported by the server for the current download; it is -1 when the server
	 * sends none, and that value then becomes the dialog maximum.
	 */
	private long fileLength = 0;
	/**
	 * Destination of the last downloaded APK, shared between the download thread and the install
	 * button; it stays null until a download reaches the file step.
	 */
	private File file = null;
	/**
	 * Looper of the thread started by start; volatile so that the stop thread, which reads it
	 * after its delay, sees the value written on the other thread.
	 */
	private volatile Looper startLooper;

	private SPStorage sp;

	/**
	 * Latest parsed response of the app-version endpoint; whichever of the two requests finishes
	 * last overwrites both fields, and VersionThread and the dialogs read result.
	 */
	private VersionUpdateInfo info = new VersionUpdateInfo();
	private Result result = new Result();

	private ImageView iv_fu, more_news_button;
	private LinearLayout  more_invite, more_share, more_copartnership, more_clean,
			more_feedback, more_payhelp, more_about, more_update;// 布局
         /**
          * Message-reminder switch state, kept only in this field and flipped on each tap; it
          * starts off each time the fragment is created.
          */
         private boolean more_off = false;// 消息提醒

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentContentView(R.layout.more);
		setSearchVisibility(false);
		setTitleVisibility(true);

		// sp must exist before getServerUpdateInfo, whose success callback saves the version code
		// through it.
		sp = new SPStorage(context);
		initView();
		// Both callbacks run later, so result holds its initial empty value until one of them
		// succeeds.
		getServerUpdateInfo();
		CheckForUpdates2();
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		setLeftButton(this);
		setTitle("更多");
		setLeftText("首页");
		setRightButton(false);

		iv_fu = (ImageView) findViewById(R.id.iv_fu);
		// The icon starts from the stored "fuchuang" flag, which defaults to off (gray) when it
		// was never stored.
		boolean isShowFu = PreferenceUtils.getPrefBoolean(context, "fuchuang",
				false);
		if (isShowFu) {
			iv_fu.setImageResource(R.drawable.icon_1_green);
		} else {
			iv_fu.setImageResource(R.drawable.icon_1_gray);
		}

		more_news_button = (ImageView) findViewById(R.id.more_news_button);
		more_invite = (LinearLayout) findViewById(R.id.more_invite);
		more_share = (LinearLayout) findViewById(R.id.more_share);
		more_copartnership = (LinearLayout) findViewById(R.id.more_copartnership);
		more_clean = (LinearLayout) findViewById(R.id.more_clean);
		more_feedback = (LinearLayout) findViewById(R.id.more_feedback);
		more_payhelp = (LinearLayout) findViewById(R.id.more_payhelp);
		more_about = (LinearLayout) findViewById(R.id.more_about);
		more_update = (LinearLayout) findViewById(R.id.more_update);

		bb_updata = (TextView) findViewById(R.id.bb_updata);

		iv_fu.setOnClickListener(this);
		more_news_button.setOnClickListener(this);
		more_invite.setOnClickListener(this);
		more_share.setOnClickListener(this);
		more_copartnership.setOnClickListener(this);
		more_clean.setOnClickListener(this);
		more_feedback.setOnClickListener(this);
		more_payhelp.setOnClickListener(this);
		more_about.setOnClickListener(this);
		more_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			context.backToHome(true);
			break;
		case R.id.iv_fu:
			 // The new state is the inverse of the stored "fuchuang" flag; this branch only
			 // updates the icon and passes the state to FXManager.
			 boolean isShowFuAfterClicked;
				if (PreferenceUtils.getPrefBoolean(context, "fuchuang",
						false)) {
					isShowFuAfterClicked = false;
				} else {
					isShowFuAfterClicked = true;
				}
				if (isShowFuAfterClicked) {
					iv_fu.setImageResource(R.drawable.icon_1_green);
					FXManager.setFxShowWhenAtBack(context, true);
				} else {
					iv_fu.setImageResource(R.drawable.icon_1_gray);
					FXManager.setFxShowWhenAtBack(context, false);
				}
			break;
		case R.id.more_news_button:// 消息提醒
			if (more_off == false) {
				more_news_button.setImageResource(R.drawable.icon_1_green);
				more_off = true;
			} else {
				more_news_button.setImageResource(R.drawable.icon_1_gray);
				more_off = false;
			}
			break;
		case R.id.more_invite:// 邀请好友
			Intent intentInvite = new Intent();
			intentInvite.setClass(context, More_invite.class);
			startActivity(intentInvite);
			break;
		case R.id.more_share:// 推荐分享
			Intent intentShare = new Intent();
			intentShare.setClass(context, More_share.class);
			startActivity(intentShare);
			break;
		case R.id.more_copartnership:// 商务合作
			Intent intentCopartnership = new Intent();
			intentCopartnership.setClass(context, More_copartnership.class);
			startActivity(intentCopartnership);
			break;
		case R.id.more_clean:// 清理缓存
			// Message 0 starts the progress-dialog thread and message 1 starts the thread that
			// closes it after three seconds; the cleaning call between them runs synchronously, so
			// both messages are handled only after onClick returns and cleaning has finished.
			handler.sendEmptyMessage(0);
			DataCleanManager.cleanApplicationData(context, new FileUtils().getImgCageDir());			
			handler.sendEmptyMessage(1);
			break;
		case R.id.more_feedback:// 意见反馈
			Intent intentFeedback = new Intent();
			intentFeedback.setClass(context, More_feedback.class);
			startActivity(intentFeedback);
			break;
		case R.id.more_payhelp:// 支付帮助
			Intent intentPayhelp = new Intent();
			intentPayhelp.setClass(context, More_payhelp.class);
			intentPayhelp.putExtra("title", "支付帮助");
			intentPayhelp.putExtra("wayValue", "show_pay_help");
			startActivity(intentPayhelp);
			break;
		case R.id.more_about:// 关于我们
			Intent intentAbout = new Intent();
			intentAbout.setClass(context, More_about.class);
			startActivity(intentAbout);
			break;
		case R.id.more_update:// 版本更新
			// Compares against the result fetched at creation; no new request is made.
			CheckForUpdates();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the app-version JSON and labels bb_updata. For example, a server versionCode of "12"
	 * against installed 10 shows "found new version", and "10" shows "latest". A missing
	 * versionCode leaves the label unchanged; a non-numeric one throws, and the catch only logs
	 * it.
	 */
	private void CheckForUpdates2() {
		// 拼接url
		String url = HttpConnectDispose.url + "?mod=index&code=appversion";

		// 实例化对象
		AsyncHttpClient client = new AsyncHttpClient();
		// This local handler shadows the handler field inside this method.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				super.onSuccess(statusCode, headers, bytes);
				try {
					// 获取String结果集
					String resultString = new String(bytes, "utf-8");
					Gson gson = new Gson();
					// Gson解析json为bean
					info = gson.fromJson(resultString,
							VersionUpdateInfo.class);
					result = info.getResult();

					// getlocalVersionCode returns 0 on failure, so any positive server code then
					// counts as newer.
					int localVersion = getlocalVersionCode();
					if (result.versionCode != null) {
						if (Integer.parseInt(result.versionCode) > localVersion) {
							bb_updata.setText("发现新版本");
						} else {
							bb_updata.setText("当前为最新版本");
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable e) {
				super.onFailure(statusCode, headers, bytes, e);
				Toast.makeText(context, "网络请求错误！",Toast.LENGTH_SHORT).show();
			}
		};
		client.get(url, handler);
	}

	private void CheckForUpdates() {

		new Thread(new VersionThread()).start();
	}

	/**
	 * Runs on the thread that created the fragment, normally the UI thread, and every worker
	 * thread reports through it. Codes: 200 newer version, 201 up to date, 202 download verified,
	 * -1 error, 0 and 1 open and close the cache progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				bb_updata.setText("发现新版本");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("更新提示");
				// result.message is the server's text for the update prompt.
				builder.setMessage(result.message);
				builder.setPositiveButton("更新", new PositiveButtonListener());
				builder.setNegativeButton("取消", new NegativeButtonListener());
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			case 201:
				Toast.makeText(context, "亲，您目前的是最新的版本！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:
				AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
				builder2.setTitle("安装提示");
				builder2.setMessage("是否安装最新版本");
				builder2.setPositiveButton("安装",
						new AnPositiveButtonListener());
				builder2.setNegativeButton("取消",
						new AnNegativeButtonListener());
				AlertDialog dialog2 = builder2.create();
				dialog2.show();
				break;
			case -1:
				Toast.makeText(context, "获取版本信息出错！", Toast.LENGTH_LONG)
						.show();
				break;
			case 0://开启加载对话框
				new Thread(start).start();
				break;
			case 1://关闭加载对话框
				new Thread(stop).start();
				break;
			}
		}
	};

	/**
	 * Gives the progress dialog its own Looper so it can be shown from a worker thread;
	 * Looper.loop blocks until stop posts quit to this looper.
	 */
	private Runnable start = new Runnable() {// 子线程

				@Override
				public void run() {
				
					Looper.prepare();
					// Stored before the dialog is shown, so that stop can find this looper.
					startLooper = Looper.myLooper();
					PromptManager.showProgressDialog(context, 0, 0, "清除缓存中...");
					Looper.loop();
				}
			};
	
	private Runnable stop = new Runnable() {// 子线程

		@Override
		public void run() {

			try {
				// A fixed three-second delay keeps the dialog visible however quickly cleaning
				// finished; the dialog is closed from this thread, and the toast is posted to
				// handler's thread.
				Thread.sleep(3000);
				PromptManager.closeProgressDialog();
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.makeText(context, "清除缓存完毕！", 1000);
					}
				});
				// If start has not yet stored its looper, the value is null here and that thread
				// is never told to quit.
				final Looper looper = startLooper;
				if (looper != null) {
					// quit is posted to the looper's own thread, so it runs after work already
					// queued there and ends Looper.loop in start.
					new Handler(looper).post(new Runnable() {
						@Override
						public void run() {
							looper.quit();
						}
					});
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Decides the update status from the stored result. For example, server "12" and installed 10
	 * give 200; "10" and 10 give 201; null or "abc" give -1. The Message is obtained once and sent
	 * on exactly one branch.
	 */
	private class VersionThread implements Runnable {
		@Override
		public void run() {

			Message msg = Message.obtain();
			int localVersion = getlocalVersionCode();
			Integer serverVersion = null;
			try {
				if (result != null && result.versionCode != null) {
					serverVersion = Integer.valueOf(result.versionCode);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (serverVersion != null) {
				if (serverVersion > localVersion) {
					msg.what = 200;
					handler.sendMessage(msg);
				} else {
					msg.what = 201;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}

	private class PositiveButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The download runs on its own thread, so the prompt is dismissed right after it
			// starts.
			startDownLoad();
			dialog.dismiss();
		}

		private void startDownLoad() {
			// Assigns the outer dialog field, not the DialogInterface parameter of onClick, which
			// has the same name.
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle("下载进度");
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection conn = null;
					InputStream input = null;
					FileOutputStream out = null;
					try {
						String surl = result.url;
						URL url = new URL(surl);
						conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5 * 1000);
						// Only HTTP 200 proceeds; any other code dismisses the progress dialog and
						// reports -1.
						if (conn.getResponseCode() == 200) {
							fileLength = conn.getContentLength();
							dialog.setMax((int) fileLength);
							input = conn.getInputStream();
							// Saves as jjh.apk at the external storage root when it is mounted,
							// otherwise in the app's own data directory; an existing file there is
							// overwritten.
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								file = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath().toString()
										+ "/jjh.apk");
							} else {
								file = new File("/data/data/" + context.getPackageName() + "/jjh.apk");
							}
							if (!file.exists()) {
								file.createNewFile();
							}
							// Made readable by all users so the package installer, which runs as
							// another app, can open it.
							file.setReadable(true, false);
							out = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int len = -1;
							int progress = 0;
							// Copies in 1024-byte chunks; progress is the running byte total, so
							// three full reads put the bar at 3072.
							while ((len = input.read(buffer)) != -1) {
								out.write(buffer, 0, len);
								progress += len;
								dialog.setProgress(progress);
							}

							out.close(); 
							input.close();

							Message msg = Message.obtain();
							// The APK is offered for install only when its package name matches
							// this app and its signer set equals the installed one; otherwise the
							// file is deleted and -1 is reported.
							if (matchesInstalledSignatures(file)) {
								msg.what = 202;
							} else {
								file.delete();
								msg.what = -1;
							}
							handler.sendMessage(msg);
							dialog.dismiss();
						} else {
							dialog.dismiss();
							Message msg = Message.obtain();
							msg.what = -1;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
						Message msg = Message.obtain();
						msg.what = -1;
						handler.sendMessage(msg);
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}).start();
		}
	}

	private class NegativeButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class AnPositiveButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The file is checked again here instead of relying on the download-time check; if it
			// fails or is missing, it is deleted and -1 is reported instead of launching the
			// installer.
			if (!matchesInstalledSignatures(file)) {
				if (file != null) {
					file.delete();
				}
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
				return;
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	private class AnNegativeButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns true only when the APK exists, parses, declares this app's package name and has a
	 * signature set equal to the installed app's. Sets are compared, so order and duplicates do
	 * not matter. Any exception, empty array or missing info yields false.
	 */
	private boolean matchesInstalledSignatures(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] a = archive.signatures;
			Signature[] b = installed.signatures;
			if (a == null || b == null || a.length == 0 || b.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(a))
					.equals(new HashSet<Signature>(Arrays.asList(b)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the installed app's versionCode, or 0 if the lookup throws; in that case it also
	 * posts -1 to handler, which shows an error toast.
	 */
	private int getlocalVersionCode() {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = -1;
			handler.sendMessage(msg);
		}

		return versionCode;
	}

	/**
	 * Fetches the same endpoint as CheckForUpdates2 but only stores result and saves versionCode
	 * through sp; a failure shows a network error toast.
	 */
	private void getServerUpdateInfo() {
		// 拼接url
		String url = HttpConnectDispose.url + "?mod=index&code=appversion";

		// 实例化对象
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				super.onSuccess(statusCode, headers, bytes);
				try {
					// 获取String结果集
					String resultString = new String(bytes, "utf-8");
					Gson gson = new Gson();
					// Gson解析json为bean
					info = gson.fromJson(resultString,
							VersionUpdateInfo.class);
					result = info.getResult();

					sp.saveVersionCode(result.versionCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable e) {
				super.onFailure(statusCode, headers, bytes, e);
				Toast.makeText(context, "网络请求错误！",Toast.LENGTH_SHORT).show();
			}
		};
		client.get(url, handler);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
