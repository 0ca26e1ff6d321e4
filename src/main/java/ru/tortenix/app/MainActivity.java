package ru.tortenix.app;

import H0.C_2;

import J.E;
import J.P_2;
import J.u0;
import J.v0_2;

import Y0.b_2;

import activity.ActivityResultHandler;
import activity.BackPressedHandler;
import activity.ButtonClickListener;
import activity.DownloadHandler;
import activity.NegativeClickListener;
import activity.NetworkStateCallback;
import activity.PermissionDialogListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.B_2;

import auth.AuthContext;
import auth.DialogClickListener;

import savedstate.a_2;

import app.save.CacheCleanTask;
import app.save.FileSaver;
import app.save.SavedFile;

import app.auth.AppWebViewClient;
import app.auth.FileChooserClient;
import app.auth.UrlClassifier;

import com.google.android.material.snackbar.SnackbarContentLayout;

import f.h;

import f0.w_2;

import app.webview.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

import y.e_2;

/**
 * Hosts one WebView fixed to the base URL, plus an offline panel, downloads, auth and a message
 * bridge for pages from the base origin.
 */
public final class MainActivity extends h {
	public static final int NONE;
	public WebView webView;
	public View offline;
	public AuthContext auth;
	public final String baseHost;
	public final G.c webMessageBridge;
	public final FileChooserClient chromeClient;
	public final b.g filePickerLauncher;
	public FileSaver downloads;
	public final ArrayList pendingPermissionCallbacks;
	public final b.g documentLauncher;
	public boolean isOffline;
	public boolean isReady;
	public NetworkStateCallback networkCallback;

	static {
		NONE = 0;
	}

	public MainActivity() {
		i.b.f("androidx:appcompat", new a_2(this));
		i(new f.g(this));
		G.c match = Y0.c.a(UrlClassifier.schemePattern, "https://ui.app.example");
		String str;
		// Host part of the base URL, lower-cased
		String lowerCase = (match == null || (str = (String) ((b_2) match.v()).get(2)) == null) ? null : str.toLowerCase(Locale.ROOT);
		baseHost = lowerCase != null ? lowerCase : "";
		this.webMessageBridge = new G.c(this);
		this.chromeClient = new FileChooserClient();
		this.filePickerLauncher = m(new B_2(3), new ActivityResultHandler(this, 0));
		this.pendingPermissionCallbacks = new ArrayList();
		this.documentLauncher = m(new B_2(2), new ActivityResultHandler(this, 1));
	}

	@Override
	public final void onCreate(Bundle bundle) {
		WebBackForwardList restoreState;
		super.onCreate(bundle);
		setContentView(2131492892);
		this.webView = (WebView) findViewById(2131296714);
		this.offline = findViewById(2131296547);
		Context applicationContext = getApplicationContext();
		FileSaver fileSaver = new FileSaver(applicationContext, this);
		IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
		if (Build.VERSION.SDK_INT >= 33) {
			// The receiver is registered here and unregistered in onDestroy. Both branches pass
			// the same flag 2.
			e_2.a(applicationContext, fileSaver.completionReceiver, intentFilter, null, null, 2);
		} else {
			y.c.a(applicationContext, fileSaver.completionReceiver, intentFilter, null, null, 2);
		}
		this.downloads = fileSaver;
		this.auth = new AuthContext(this, this);
		Window window = getWindow();
		Z0.b_2.g0(window, false);
		Window window2 = getWindow();
		E0.e_2 decorTarget = new E0.e_2(getWindow().getDecorView());
		Z0.b_2 insetsController;
		if (Build.VERSION.SDK_INT >= 30) {
			v0_2 controllerImpl = new v0_2(window2.getInsetsController(), decorTarget);
			insetsController = controllerImpl;
			controllerImpl.f = window2;
		} else {
			insetsController = new u0(window2, decorTarget);
		}
		insetsController.f0(true);
		View findViewById = findViewById(2131296595);
		C_2 insetsListener = new C_2(3);
		WeakHashMap weakHashMap = P_2.a;
		E.u(findViewById, insetsListener);
		WebView webView = this.webView;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		// Mode 1 is MIXED_CONTENT_NEVER_ALLOW, so HTTPS pages cannot load HTTP subresources.
		settings.setMixedContentMode(1);
		settings.setSupportMultipleWindows(false);
		// The version "1.0.0" also appears in the label below and in buildStateJson. Keep all
		// three in step.
		settings.setUserAgentString(settings.getUserAgentString() + " SmetaApp/1.0.0 (Android)");
		WebView webView2 = this.webView;
		webView2.setWebViewClient(new AppWebViewClient(this.baseHost, this));
		FileChooserClient fileChooserClient = this.chromeClient;
		// The launcher is attached before the client is installed, so the first file chooser
		// request already has it.
		fileChooserClient.callback = this.filePickerLauncher;
		WebView webView3 = this.webView;
		webView3.setWebChromeClient(fileChooserClient);
		WebView webView4 = this.webView;
		webView4.setDownloadListener(new DownloadHandler(this));
		((TextView) findViewById(2131296551)).setText(getString(2131755191, "1.0.0"));
		((Button) findViewById(2131296548)).setOnClickListener(new ButtonClickListener(this, 0));
		j().a(this, new BackPressedHandler(this));
		WebView webView5 = this.webView;
		G.c bridge = this.webMessageBridge;
		bridge.getClass();
		// Without listener support there is no bridge and no page load. isOffline stays true,
		// which also makes reloadPage do nothing.
		if (!w_2.o("WEB_MESSAGE_LISTENER")) {
			this.isOffline = true;
			((TextView) findViewById(2131296550)).setText(2131755209);
			((TextView) findViewById(2131296549)).setText(2131755208);
			Button button = (Button) findViewById(2131296548);
			button.setText(2131755210);
			button.setOnClickListener(new ButtonClickListener(this, 1));
			View view = this.offline;
			view.setVisibility(0);
			return;
		}
		Set singleton = Collections.singleton("https://ui.app.example");
		H0.l_2 messageListener = new H0.l_2(bridge);
		int featureCheck = i0.a_2.a;
		if (!j0.l_2.c.b()) {
			// This throws out of onCreate, so the activity never finishes creating.
			throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
		}
		// Expose the JS bridge to pages from the base origin only
		WebViewProviderBoundaryInterface provider = j0.m_2.a.createWebView(webView5);
		String[] origins = (String[]) singleton.toArray(new String[0]);
		i_2 messageCallback = new i_2(0, messageListener);
		// The listener is added before any load, so the first page already sees "SmetaAndroid".
		// Only the single base origin may post to it.
		provider.addWebMessageListener("SmetaAndroid", origins, new Z0.a_2(messageCallback));
		if (bundle != null) {
			WebView webView6 = this.webView;
			restoreState = webView6.restoreState(bundle);
		} else {
			restoreState = null;
		}
		// A null bundle, or a restore that returns null, both fall back to a fresh load of the
		// base URL.
		if (restoreState == null) {
			WebView webView7 = this.webView;
			webView7.loadUrl("https://ui.app.example/");
		}
	}

	@Override
	public final void onDestroy() {
		FileSaver fileSaver = this.downloads;
		// Unregister errors are swallowed so the remaining cleanup still runs.
		try {
			fileSaver.context.unregisterReceiver(fileSaver.completionReceiver);
		} catch (Throwable unused) {
		}
		ExecutorService executorService = fileSaver.executor;
		// The cleanup task is queued before shutdown, so it still runs. After shutdown, no new
		// tasks are accepted.
		executorService.execute(new CacheCleanTask(fileSaver, 1));
		executorService.shutdown();
		WebView webView = this.webView;
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		WebView webView = this.webView;
		webView.saveState(bundle);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
		if (connectivityManager != null) {
			NetworkStateCallback callback = new NetworkStateCallback(this);
			try {
				// If registration fails, networkCallback stays null and onStop skips the
				// unregister.
				connectivityManager.registerDefaultNetworkCallback(callback);
				this.networkCallback = callback;
			} catch (RuntimeException unused) {
			}
		}
	}

	@Override
	public final void onStop() {
		NetworkStateCallback callback = this.networkCallback;
		if (callback != null) {
			// The field is cleared first, so a second onStop cannot unregister the same callback
			// again.
			this.networkCallback = null;
			try {
				ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
				if (connectivityManager != null) {
					connectivityManager.unregisterNetworkCallback(callback);
				}
			} catch (IllegalArgumentException unused) {
			}
		}
		super.onStop();
	}

	public final void requestStoragePermission(R0.l_2 callback) {
		// If the permission is already granted, the callback gets TRUE at once and is not queued.
		if (w_2.e(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
			callback.b(Boolean.TRUE);
			return;
		}
		ArrayList list = this.pendingPermissionCallbacks;
		list.add(callback);
		// Only the first pending request shows the dialog
		if (list.size() > 1) {
			return;
		}
		v0.b_2 builder = new v0.b_2(this);
		f.b_2 params = (f.b_2) builder.g;
		params.f = params.a.getText(2131755207);
		DialogClickListener positiveListener = new DialogClickListener(2, this);
		params.g = params.a.getText(2131755206);
		params.h = positiveListener;
		NegativeClickListener negativeListener = new NegativeClickListener();
		params.i = params.a.getText(2131755060);
		params.j = negativeListener;
		params.k = new PermissionDialogListener(this);
		builder.a().show();
	}

	public final void openExternalUrl(String str) {
		try {
			// BROWSABLE limits the targets to activities that accept links. If nothing matches, a
			// toast is shown instead of crashing.
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)).addCategory("android.intent.category.BROWSABLE"));
		} catch (ActivityNotFoundException unused) {
			Toast.makeText(this, 2131755187, 0).show();
		}
	}

	public final void reloadPage() {
		if (this.isOffline) {
			return;
		}
		WebView webView = this.webView;
		String url = webView.getUrl();
		// A null, empty or about:blank URL has nothing to reload, so the base URL is loaded
		// instead.
		if (url != null && url.length() != 0 && !url.equals("about:blank")) {
			this.webView.reload();
		} else {
			this.webView.loadUrl("https://ui.app.example/");
		}
	}

	public final void showDownloadSnackbar(SavedFile saved) {
		G0.l_2 snackbar = G0.l_2.f(findViewById(2131296595), getString(2131755198, saved.name));
		CharSequence actionText = snackbar.h.getText(2131755192);
		Button button = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
		// Empty action text hides the button and removes its listener.
		if (TextUtils.isEmpty(actionText)) {
			button.setVisibility(8);
			button.setOnClickListener(null);
			snackbar.B = false;
		} else {
			snackbar.B = true;
			button.setVisibility(0);
			button.setText(actionText);
			button.setOnClickListener(new G0.k_2(snackbar, 0, new G0.k_2(this, 1, saved)));
		}
		snackbar.g();
	}

	public final String buildStateJson() {
		try {
			boolean available = this.auth.isAvailable();
			boolean enabled = this.auth.isEnabled();
			// The result looks like
			// {"t":"state","app":{"versionName":"1.0.0","versionCode":105,"flavor":"prod"},"bio":{"available":true,"enabled":false}}.
			return new JSONObject().put("t", "state")
					.put("app",
					new JSONObject().put("versionName", "1.0.0").put("versionCode", 105).put("flavor", "prod"))
					.put("bio", new JSONObject().put("available", available).put("enabled", enabled)).toString();
		} catch (Throwable thrown) {
			// JSONObject.put throws a checked exception, which is passed on unchecked. The throw
			// is only for flow analysis, because sneakyThrow always throws.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
