/*
 * Shows either a system message or a web page, chosen by the int extra flag. Flag 1 sets the
 * system-message title, hides the WebView and fetches the message through JsonUtils.sysNewsDetails
 * tagged 143. The handler then renders that message as HTML in a scrolling TextView. Flags 2 to 20
 * each set their own title and load the url extra in a WebView. That WebView has JavaScript, DOM
 * storage and geolocation enabled, and it answers JavaScript alerts and location prompts with
 * native dialogs. The back key walks the WebView's history before it closes the activity, and
 * onActivityResult passes a picked file back to a pending upload callback.
 */
package jobnew.fushikangapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.SysMsgDetailsBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.MyImageGetter;
import jobnew.fushikangapp.util.ToastUtil;

/**
 * WebView
 */
public class WebActivity extends BaseActivity {
	private WebView wv;
	private ScrollView scrollView;
	private TextView textView;
	private LinearLayout progressLinear;
	private String linkStr = "";
	//flag=1 系统消息详情   flag=2~20 加载url
	private int flag = 0;
	private String id = "";
	private String url = "";

	/**
	 * 数据更新回调
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201")) {
				switch (msg.what) {
					case 143:
						// For request 143, index 0 of the reply is already a parsed list, and only
						// its first entry is shown.
						List<SysMsgDetailsBean> resultList = (List<SysMsgDetailsBean>) objs[0];
						if (resultList != null && resultList.size() > 0) {
							SysMsgDetailsBean bean = resultList.get(0);
							// Html.fromHtml passes img tags to the image getter, so renaming input
							// tags to img lets MyImageGetter load those images into the text.
							textView.setText(Html.fromHtml(bean.content.replaceAll("input", "img"),
									new MyImageGetter(textView, context), null));
						}
						break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else {
				// For a failed reply the error text is at index 2 of the array.
				ToastUtil.showToast(context, (String) objs[2], 0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		init();
		initStat();
		initView();
	}

	private void initView() {
		if (null != getIntent()) {
			// These extras come from the launching intent; a missing extra yields null for the
			// strings and 0 for flag.
			id = getIntent().getStringExtra("id");
			url = getIntent().getStringExtra("url");
			flag = getIntent().getIntExtra("flag", 0);
		}
		if (flag == 1) {
			headTitle.setText(
					getResources().getString(R.string.system_msg_details));
		}else if(flag==2){
			headTitle.setText(getResources().getString(R.string.pay));
		}else if(flag==3){
			headTitle.setText(getResources().getString(R.string.rz_bg));
		}else if(flag==4){
			headTitle.setText(getResources().getString(R.string.online_xd));
		}else if(flag==5){
			headTitle.setText(getResources().getString(R.string.order_cx));
		}else if(flag==6){
			headTitle.setText(getResources().getString(R.string.details));
		}else if (flag ==7){
			headTitle.setText("手机");
		}else if (flag ==8){
			headTitle.setText("平板");
		}else if (flag ==9){
			headTitle.setText("电脑");
		}else if (flag ==10){
			headTitle.setText("电视");
		}else if (flag ==11){
			headTitle.setText("冰箱");
		}else if (flag ==12){
			headTitle.setText("洗衣机");
		}else if (flag ==13){
			headTitle.setText("空调");
		}else if (flag ==14){
			headTitle.setText("抽油烟机");
		}else if (flag ==15){
			headTitle.setText("电磁炉");
		}else if (flag ==16){
			headTitle.setText("电饭锅");
		}else if (flag ==17){
			headTitle.setText("电压力锅");
		}else if (flag ==18){
			headTitle.setText("豆浆机");
		}else if (flag ==19){
			headTitle.setText("微波炉");
		}else if (flag ==20){
			headTitle.setText("查看证书");
		}

		wv = (WebView) findViewById(R.id.webView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		textView = (TextView) findViewById(R.id.textView);
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		// The progress overlay stays up until the message reply arrives or the page reports 100%
		// progress.
		progressLinear.setVisibility(View.VISIBLE);
		// 启用JS
		wv.getSettings().setJavaScriptEnabled(true);
		// 滚动条覆盖在内容上
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 获取Webview的设置对象
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// Plain file access stays on, but pages loaded from file URLs cannot read other files or
		// other origins.
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAppCacheEnabled(true);
		// 启动数据库服务
		webSettings.setDatabaseEnabled(true);
		// 数据库储存路径
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// 启动地理位置
		webSettings.setGeolocationEnabled(true);
		// 设置定位储存
		webSettings.setGeolocationDatabasePath(dir);
		// 启动DOM存储
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.ts2));
				builder.setMessage(origin + " 请求获取您的位置信息");
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The third argument false means the user's answer is not
								// retained, so the origin asks again next time.
								callback.invoke(origin, true, false);
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						});
				// The dialog cannot be cancelled, so the callback is answered only through OK or
				// Cancel.
				builder.setCancelable(false);
				builder.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
									 String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.ts2));
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The page's JavaScript stays blocked until confirm is called.
								// Returning true tells the WebView that this dialog handles the
								// alert.
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			//设置动态进度显示
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, and only a finished load hides the overlay.
				if (newProgress == 100) {
					progressLinear.setVisibility(View.GONE);
				} else {
					progressLinear.setVisibility(View.VISIBLE);
				}
			}

		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("获取到的URL为" + url);
				// These schemes are handed to whatever app handles ACTION_VIEW. Returning true
				// stops the WebView from trying to load them itself.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("smsto:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
				// 则返回true,否则返回false使用当前WebView加载
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		headLeft.setOnClickListener(this);
		//消息详情
		if (flag == 1) {
			scrollView.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			JsonUtils.sysNewsDetails(context, id, 143, handler);
		}

		// Flags 2 to 20 share the same path and differ only in the title set above.
		if (flag==2||flag==3||flag==4||flag==5||flag==6||flag==7||flag==8||flag==9||flag==10||
				flag==11||flag==12||flag==13||flag==14||flag==15||flag==16||flag==17||
				flag==18||flag==19||flag==20) {
			scrollView.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
			wv.loadUrl(url);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_left:
				finish();
				break;
		}
	}

	/**
	 * Wraps an HTML fragment in a page whose styles scale images to 95% width and force large
	 * heading and table fonts, then loads it as UTF-8 text.
	 */
	private void setInfoDataShow(String content) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		try {
			wv.loadDataWithBaseURL(
					"fake://not/needed",
					"<html><head><meta http-equiv='content-type' content='text/html;charset=utf-8'>" +
							"<style type=\"text/css\">img{ width:95%} " +
							"h2{font-size: 55px !important} " +
							"table{font-size: 30px !important} " +
							"td{font-size: 35px !important}" +
							"</style>" +
							"<STYLE TYPE=\"text/css\"> " +
							"BODY {margin: 5px 5px 5px 5px} </STYLE>" +
							"<BODY TOPMARGIN=5 LEFTMARGIN=0 MARGINWIDTH=0 MARGINHEIGHT=0>" +
							"</head><body line-height:150%>"
							+ (new String(
							content.getBytes("utf-8"))) + "</body></html>",
					"text/html", "utf-8", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	/**
	 * A pending single-file upload callback, answered at most once in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final int FILECHOOSER_RESULTCODE = 1;
	private ValueCallback<Uri [ ]> mFilePathCallback5;
	private  ValueCallback<Uri > mFilePathCallback4;
	private final static int REQUEST_FILE_PICKER=1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The early return covers a result that arrives with no pending callback.
		if(requestCode==FILECHOOSER_RESULTCODE)
		{
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent sends null, which tells the page that no file
			// was chosen.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// The callback is cleared after use so that a later result cannot answer it twice.
			mUploadMessage = null;

		}

	}

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's own history first. Only when it has no earlier page
		// does the key reach the activity and close it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
