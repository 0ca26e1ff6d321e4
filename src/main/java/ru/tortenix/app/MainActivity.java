/*
 * Hosts a WebView around the app's web UI, with native support for downloads, the storage
 * permission, biometric state and external links. The constructor derives the base host and
 * registers two activity-result launchers. onCreate wires up the WebView, its clients and the JS
 * message bridge, or shows an offline panel when the WebView lacks web message listeners.
 * Lifecycle pairs keep registrations balanced: the download receiver lives from onCreate to
 * onDestroy, and the network callback from onStart to onStop. Saved WebView history flows from
 * onSaveInstanceState back into onCreate, and isOffline, set during setup, later stops reloadPage.
 */
package ru.tortenix.app;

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
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewGlueCommunicator;

import auth.AuthContext;
import auth.DialogClickListener;

import app.match.MatchState;
import app.text.Regex;

import app.save.CacheCleanTask;
import app.save.FileSaver;
import app.save.SavedFile;

import app.auth.AppWebViewClient;
import app.auth.FileChooserClient;
import app.auth.UrlClassifier;

import app.webview.Features;
import app.webview.WebViewAdapter;

import bridge.JsBridge;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import messaging.BridgeListener;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONObject;

public final class MainActivity extends AppCompatActivity {
	public static final int NONE;
	public WebView webView;
	public View offline;
	public AuthContext auth;
	public final String baseHost;
	public final JsBridge webMessageBridge;
	public final FileChooserClient chromeClient;
	public final ActivityResultLauncher filePickerLauncher;
	public FileSaver downloads;
	/**
	 * Holds storage-permission callbacks while one dialog is open; requestStoragePermission adds
	 * to it and uses its size to decide whether to show the dialog.
	 */
	public final ArrayList pendingPermissionCallbacks;
	public final ActivityResultLauncher permissionLauncher;
	/**
	 * Set in onCreate when web message listeners are unsupported; reloadPage then does nothing.
	 */
	public boolean isOffline;
	public boolean isReady;
	/**
	 * Non-null only while a default network callback is registered between onStart and onStop.
	 */
	public NetworkStateCallback networkCallback;

	static {
		NONE = 0;
	}

	public MainActivity() {
		MatchState match = Regex.find$default(UrlClassifier.schemePattern, "https://ui.app.example");
		String str;
		// Host part of the base URL, lower-cased
		String lowerCase = (match == null || (str = (String) match.getGroupValues().get(2)) == null) ? null : str.toLowerCase(Locale.ROOT);
		// A failed match or a null group 2 falls back to an empty string rather than null.
		baseHost = lowerCase != null ? lowerCase : "";
		this.webMessageBridge = new JsBridge(this);
		this.chromeClient = new FileChooserClient();
		// Both launchers are registered in the constructor, because the activity-result API
		// accepts registration only before the activity is started.
		this.filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
		this.pendingPermissionCallbacks = new ArrayList();
		this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 1));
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
			// The receiver is registered here and unregistered in onDestroy. From API 33 it takes
			// flag 2, RECEIVER_EXPORTED; older versions have no such flag, and the call with flags
			// only exists from API 26.
			applicationContext.registerReceiver(fileSaver.completionReceiver, intentFilter, null, null, 2);
		} else {
			applicationContext.registerReceiver(fileSaver.completionReceiver, intentFilter, null, null);
		}
		this.downloads = fileSaver;
		this.auth = new AuthContext(this, this);
		Window window = getWindow();
		WindowCompat.setDecorFitsSystemWindows(window, false);
		WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
		insetsController.setAppearanceLightStatusBars(true);
		View findViewById = findViewById(2131296595);
		// The root is padded by the system bars, so content stays clear of them edge to edge.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById, (view, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
			return insets;
		});
		WebView webView = this.webView;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);
		// Mode 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW, so an HTTPS page can't load HTTP
		// subresources.
		settings.setMixedContentMode(1);
		settings.setSupportMultipleWindows(false);
		// Keeps the default agent string and appends an app token and version.
		settings.setUserAgentString(settings.getUserAgentString() + " SmetaApp/1.0.0 (Android)");
		this.webView.setWebViewClient(new AppWebViewClient(this.baseHost, this));
		FileChooserClient fileChooserClient = this.chromeClient;
		// The client gets the file-picker launcher registered in the constructor before it is
		// installed on the WebView.
		fileChooserClient.launcher = this.filePickerLauncher;
		this.webView.setWebChromeClient(fileChooserClient);
		this.webView.setDownloadListener(new DownloadHandler(this));
		((TextView) findViewById(2131296551)).setText(getString(2131755191, "1.0.0"));
		((Button) findViewById(2131296548)).setOnClickListener(new ButtonClickListener(this, 0));
		getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this));
		JsBridge bridge = this.webMessageBridge;
		bridge.getClass();
		// Without web message listeners the JS bridge can't be attached. The offline panel is
		// shown with other texts and a different button action, and setup returns before any page
		// loads, leaving isOffline true.
		if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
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
		BridgeListener messageListener = new BridgeListener(bridge);
		// A second check, against the installed WebView itself, throws rather than falling back to
		// the offline panel.
		if (!Features.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
			throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
		}
		// Expose the JS bridge to pages from the base origin only
		WebViewProviderBoundaryInterface provider = WebViewGlueCommunicator.getFactory().createWebView(this.webView);
		String[] origins = (String[]) singleton.toArray(new String[0]);
		WebViewAdapter messageCallback = new WebViewAdapter(0, messageListener);
		// The message callback is handed to the WebView provider through a reflection invocation
		// handler.
		provider.addWebMessageListener("SmetaAndroid", origins, BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(messageCallback));
		if (bundle != null) {
			restoreState = this.webView.restoreState(bundle);
		} else {
			restoreState = null;
		}
		// restoreState yields null when the bundle is absent or holds no usable history, and only
		// then is the start page loaded; a restored WebView keeps its previous pages.
		if (restoreState == null) {
			this.webView.loadUrl("https://ui.app.example/");
		}
	}

	@Override
	public final void onDestroy() {
		FileSaver fileSaver = this.downloads;
		try {
			// Any failure here, such as the receiver not being registered, is swallowed so
			// teardown continues.
			fileSaver.context.unregisterReceiver(fileSaver.completionReceiver);
		} catch (Throwable unused) {
		}
		ExecutorService executorService = fileSaver.executor;
		executorService.execute(new CacheCleanTask(fileSaver, 1));
		// shutdown refuses new tasks but lets the queued cache cleanup still run.
		executorService.shutdown();
		WebView webView = this.webView;
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		WebView webView = this.webView;
		// Saves WebView history into the same bundle that onCreate later passes to restoreState.
		webView.saveState(bundle);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
		if (connectivityManager != null) {
			NetworkStateCallback callback = new NetworkStateCallback(this);
			try {
				// The field is set only when registration succeeds, so onStop never unregisters a
				// callback that failed to register.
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
			// The field is cleared first, so a second onStop finds null and skips unregistering.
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

	public final void requestStoragePermission(Function1 callback) {
		// A result of 0 is PERMISSION_GRANTED; the callback then runs at once with true and
		// nothing is queued.
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
			callback.invoke(Boolean.TRUE);
			return;
		}
		ArrayList list = this.pendingPermissionCallbacks;
		// For example, two calls made before the user answers leave two callbacks in the list but
		// open a single dialog.
		list.add(callback);
		// Only the first pending request shows the dialog
		if (list.size() > 1) {
			return;
		}
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setMessage(getText(2131755207));
		DialogClickListener positiveListener = new DialogClickListener(2, this);
		builder.setPositiveButton(getText(2131755206), positiveListener);
		NegativeClickListener negativeListener = new NegativeClickListener();
		builder.setNegativeButton(getText(2131755060), negativeListener);
		builder.setOnCancelListener(new PermissionDialogListener(this));
		builder.create().show();
	}

	public final void openExternalUrl(String str) {
		try {
			// The BROWSABLE category limits the handlers to activities that can be opened from a
			// link.
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)).addCategory("android.intent.category.BROWSABLE"));
		} catch (ActivityNotFoundException unused) {
			// When no app can handle the URL, a short toast is shown instead of the activity
			// crashing.
			Toast.makeText(this, 2131755187, 0).show();
		}
	}

	public final void reloadPage() {
		if (this.isOffline) {
			return;
		}
		WebView webView = this.webView;
		String url = webView.getUrl();
		// Reload applies only to a real page: a null, empty or about:blank URL loads the start
		// page instead.
		if (url != null && url.length() != 0 && !url.equals("about:blank")) {
			this.webView.reload();
		} else {
			this.webView.loadUrl("https://ui.app.example/");
		}
	}

	public final void showDownloadSnackbar(SavedFile saved) {
		// The message is formatted with the saved file's name and shown on the same root view that
		// receives the inset padding.
		Snackbar snackbar = Snackbar.make(findViewById(2131296595), getString(2131755198, saved.name), Snackbar.LENGTH_LONG);
		// The action opens the saved file in another app, with read access to its URI.
		snackbar.setAction(getText(2131755192), view -> {
			try {
				startActivity(new Intent("android.intent.action.VIEW").setDataAndType(saved.uri, saved.mimeType).addFlags(1));
			} catch (ActivityNotFoundException unused) {
				Toast.makeText(this, 2131755187, 0).show();
			}
		});
		snackbar.show();
	}

	public final String buildStateJson() {
		try {
			boolean available = this.auth.isBiometricAvailable();
			boolean enabled = this.auth.hasStoredCredentials();
			// Produces
			// {"t":"state","app":{versionName,versionCode,flavor},"bio":{available,enabled}}, with
			// bio.enabled taken from whether stored credentials exist.
			return new JSONObject().put("t", "state")
					.put("app",
					new JSONObject().put("versionName", "1.0.0").put("versionCode", 105).put("flavor", "prod"))
					.put("bio", new JSONObject().put("available", available).put("enabled", enabled)).toString();
		} catch (Throwable thrown) {
			// JSONObject.put declares the checked JSONException; sneakyThrow rethrows whatever was
			// caught without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable propagates unchanged; the declared return type only lets callers
		// write throw.
		throw (T) thrown;
	}
}
