/*
 * One adapter class takes many roles, chosen by the kind code its constructor sets and by the
 * object stored in payload. Each interface method casts payload to the type that role needs, so
 * calling a method on an instance built for a different role fails with ClassCastException. The
 * largest role is a WebView message listener. It parses JSON from the page and routes each event
 * to a state reply, the downloads FileSaver, or the activity's auth session. That auth path relies
 * on static Keystore helpers and on a kind-20 instance wrapping the "auth" preferences, which
 * together create, load and erase the AES key and stored login. The other roles forward
 * content-info, menu, hover, emoji, fragment and profile-installer callbacks to the wrapped
 * object.
 */
package app.webview;

import accessibility.NodeProvider;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.emoji2.text.EmojiProcessCallback;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.fragment.app.SpecialEffectsOperation;
import androidx.lifecycle.Observer;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.auth.AuthEvent;
import app.auth.AutoLoginResult;
import app.auth.LoginOk;
import app.auth.Logout;
import app.auth.NotLoggedIn;
import app.auth.OtherResult;
import app.auth.Reset;
import app.auth.SaveAbort;
import app.auth.SaveBegin;
import app.auth.SaveChunk;
import app.auth.SaveEnd;
import app.save.FileSaver;
import app.startup.DispatchTask;
import app.startup.LoadCallback;

import auth.AuthCallback;
import auth.AuthContext;
import auth.AuthMarkers;
import auth.AuthResultHandler;
import auth.AuthSession;
import auth.AuthStatus;
import auth.CipherResult;
import auth.CredentialEncryptor;
import auth.DialogClickListener;
import auth.DismissListener;
import auth.KeyGenSpecs;

import biometric.BiometricHelper;

import bridge.JsBridge;
import bridge.MessagePayload;

import callbacks.Action;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import compat.ContentInfoAccess;
import compat.ContentInfoBuilder;
import compat.ContentInfoCompat;

import content.ContentInfoBuilders;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.HoverOpenTask;

import messaging.BridgeListener;

import model.Variant;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tortenix.app.MainActivity;

import widget.ActionMenuPresenter;
import widget.MenuItemHoverListener;

public class WebViewAdapter implements WebMessageListenerBoundaryInterface, ContentInfoAccess, ContentInfoBuilder, LoadCallback, EmojiProcessCallback, Observer, Action, MenuItemHoverListener, ProviderFactory, MenuPresenter.Callback, MenuBuilder.Callback {
    /**
     * Fixed per instance. Only toString reads it here: kind 5 prints as ContentInfoCompat{...} and
     * every other kind falls back to Object.toString.
     */
    public final int kind;
    /**
     * Left mutable so the int-only constructor can be filled in afterwards, as onPostMessage does
     * for each kind-26 port adapter.
     */
    public Object payload;

    public WebViewAdapter(int kind) {
        this.kind = kind;
    }

    public WebViewAdapter(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Wraps the private (mode 0) "auth" preferences holding the stored login entries "ct" and
     * "iv". The loginShown path in onPostMessage reads "iv" from this payload, and
     * clearStoredLoginKey erases both entries.
     */
    public WebViewAdapter(Context context) {
        kind = 20;
        SharedPreferences prefs = context.getSharedPreferences("auth", 0);
        this.payload = prefs;
    }

    public WebViewAdapter(ContentInfo contentInfo) {
        kind = 5;
        // throws on null
        contentInfo.getClass();
        this.payload = contentInfo;
    }

    /**
     * Holds a new ContentInfo.Builder for the clip and source. setExtras, setFlags and setLinkUri
     * change it, and build() snapshots it into a kind-5 adapter.
     */
    public WebViewAdapter(ClipData clipData, int source) {
        kind = 4;
        this.payload = ContentInfoBuilders.create(clipData, source);
    }

    public WebViewAdapter(TextView textView) {
        kind = 11;
        this.payload = new EmojiTextViewHelper(textView);
    }

    public WebViewAdapter(EditText editText) {
        kind = 10;
        this.payload = new EmojiEditTextHelper(editText);
    }

    /**
     * Hands this instance to NodeProvider; the lookups below answer null or false for every input.
     */
    public WebViewAdapter() {
        kind = 6;
        this.payload = new NodeProvider(this);
    }

    /**
     * Creates a 256-bit AES key under the alias "smeta_login" with purpose 3 (encrypt and
     * decrypt), GCM mode and no padding. The key requires user authentication and is invalidated
     * by a new biometric enrollment. After that, decrypt init on the loaded key throws, and
     * onPostMessage maps the throw to CIPHER_FAILED.
     */
    public static SecretKey generateLoginKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("smeta_login", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).setUserAuthenticationRequired(true).setInvalidatedByBiometricEnrollment(true);
        // On API 30 and above, KeyGenSpecs applies further authentication settings before the spec
        // is built.
        if (Build.VERSION.SDK_INT >= 30) {
            KeyGenSpecs.requireUserAuth(builder);
        }
        KeyGenParameterSpec build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(build);
        SecretKey generateKey = keyGenerator.generateKey();
        Intrinsics.checkNotNullExpressionValue(generateKey, "generateKey(...)");
        return generateKey;
    }

    /**
     * Returns the "smeta_login" entry only when it is a SecretKey. A missing entry, an entry of
     * another type, or any GeneralSecurityException gives null, while an IOException from load is
     * rethrown unchecked.
     */
    public static SecretKey loadLoginKey() {
        SecretKey secretKey = null;
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded before any lookup; it takes no stream and no
            // password.
            instance.load(null);
            Key key = instance.getKey("smeta_login", null);
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            }
            return secretKey;
        } catch (GeneralSecurityException unused) {
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * No accessibility node is offered for any index, and onUnhandledCommand handles no command.
     */
    public AccessibilityNodeInfoCompat getItemAt(int index) {
        return null;
    }

    public AccessibilityNodeInfoCompat getTabItem(int index) {
        return null;
    }

    public boolean onUnhandledCommand(int id, int action, Bundle bundle) {
        return false;
    }

    /**
     * When a submenu closes, its root menu is closed with close(false) first. The presenter's
     * callback, if one is set, is then told about the menu that was passed in.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        // Payload must be an ActionMenuPresenter for this role.
        MenuPresenter.Callback callback = ((ActionMenuPresenter) this.payload).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoBuilders.setExtras((ContentInfo.Builder) this.payload, bundle);
    }

    /**
     * Declines the presenter's own root menu. Any other menu is treated as a SubMenuBuilder and
     * offered to the presenter's callback, and the answer is false when no callback is set.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ActionMenuPresenter presenter = (ActionMenuPresenter) this.payload;
        if (menu == presenter.menu) {
            return false;
        }
        // fails if the submenu has no item
        ((SubMenuBuilder) menu).getItem().getClass();
        MenuPresenter.Callback callback = presenter.callback;
        return callback != null ? callback.onOpenSubMenu(menu) : false;
    }

    /**
     * Asks the wrapped provider factory for a WebView provider and turns the returned
     * InvocationHandler into a WebViewProviderBoundaryInterface proxy by reflection.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.payload).createWebView(webView));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.payload).getStatics());
    }

    /**
     * Fixed list advertised by this side, independent of what the provider itself reports through
     * getWebViewFeatures.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Snapshots the builder into a ContentInfo and wraps it in a new kind-5 adapter; later setter
     * calls on the builder do not affect that snapshot.
     */
    @Override
    public ContentInfoCompat build() {
        return new ContentInfoCompat(new WebViewAdapter(((ContentInfo.Builder) this.payload).build()));
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.payload).getClip();
    }

    /**
     * A null owner does nothing. For a fragment that shows as a dialog, the fragment's view
     * becomes the dialog's content. A view that already has a parent is rejected first, because a
     * view cannot sit in two parents.
     */
    @Override
    public void onChanged(Object obj) {
        if (((androidx.lifecycle.LifecycleOwner) obj) != null) {
            androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.payload;
            if (dialogFragment.getShowsDialog()) {
                View view = dialogFragment.requireView();
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (dialogFragment.getDialog() != null) {
                    // Level 3 is Log.DEBUG; the message is only built when debug logging is
                    // enabled for the tag.
                    if (Log.isLoggable("FragmentManager", 3)) {
                        StringBuilder sb = new StringBuilder("DialogFragment ");
                        sb.append(this);
                        sb.append(" setting the content view on ");
                        sb.append(dialogFragment.getDialog());
                        Log.d("FragmentManager", sb.toString());
                    }
                    dialogFragment.getDialog().setContentView(view);
                }
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Payload here is an optional MenuBuilder.Callback; null means mode changes go nowhere.
        MenuBuilder.Callback menuCallback = (MenuBuilder.Callback) this.payload;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // With no click listener wrapped, the selection is reported as unhandled.
        ActionMenuView.OnMenuItemClickListener listener = (ActionMenuView.OnMenuItemClickListener) this.payload;
        if (listener != null) {
            return listener.onMenuItemClick(menuItem);
        }
        return false;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.payload).getFlags();
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoBuilders.setFlags((ContentInfo.Builder) this.payload, flags);
    }

    /**
     * Removes "ct" and "iv" with a synchronous commit, so the removal is written before this
     * returns, and then deletes the keystore key. Keystore GeneralSecurityExceptions are ignored;
     * an IOException is rethrown unchecked.
     */
    public void clearStoredLoginKey() {
        ((SharedPreferences) this.payload).edit().remove("ct").remove("iv").commit();
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            instance.deleteEntry("smeta_login");
        } catch (GeneralSecurityException unused) {
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void perform() {
        ((SpecialEffectsOperation) this.payload).cancel();
    }

    /**
     * Runs for each message the page's JavaScript posts. It wraps any transferred ports and
     * extracts the payload as text or bytes. Subframe messages are ignored. The reply proxy is
     * stored on the bridge, the text is parsed as JSON keyed by "t", and the resulting event is
     * dispatched. Messages that yield no event are dropped silently.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxyHandler) {
        WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = message.getPorts();
        WebViewAdapter[] portAdapters = new WebViewAdapter[ports.length];
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler portHandler = ports[index];
            // Each transferred port gets its own kind-26 adapter holding the port boundary
            // interface.
            WebViewAdapter portAdapter = new WebViewAdapter(26);
            portAdapter.payload = (WebMessagePortBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, portHandler);
            portAdapters[index] = portAdapter;
        }
        MessagePayload messagePayload;
        // With payload support, type 0 is a string and type 1 an ArrayBuffer; any other type gives
        // null and the message is dropped. Without payload support, only the string from getData
        // is available.
        if (Features.WEB_MESSAGE_PAYLOAD.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface payloadBoundary = (WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, message.getMessagePayload());
            int type = payloadBoundary.getType();
            if (type != 0) {
                if (type != 1) {
                    messagePayload = null;
                } else {
                    byte[] asArrayBuffer = payloadBoundary.getAsArrayBuffer();
                    messagePayload = new MessagePayload(asArrayBuffer);
                }
            } else {
                String asString = payloadBoundary.getAsString();
                messagePayload = new MessagePayload(asString);
            }
        } else {
            String data = message.getData();
            messagePayload = new MessagePayload(data);
        }
        if (messagePayload == null) {
            return;
        }
        JsReplyProxyBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyProxyHandler);
        // getOrCreatePeer keeps one ReplyProxyPeer attached to the underlying reply proxy and
        // returns that same peer for later messages through it.
        ReplyProxyPeer proxy = (ReplyProxyPeer) replyBoundary.getOrCreatePeer(() -> new ReplyProxyPeer(replyBoundary));
        BridgeListener listener = (BridgeListener) this.payload;
        // Only main-frame messages act; a subframe message returns before the bridge's stored
        // proxy can be replaced.
        if (!isMainFrame) {
            return;
        }
        JsBridge bridge = (JsBridge) listener.bridge;
        // The proxy from the latest main-frame message replaces whatever the bridge held before.
        bridge.replyProxy = proxy;
        int payloadType = messagePayload.type;
        // A byte payload throws IllegalStateException instead of being dropped; only string
        // payloads reach the JSON parser.
        if (payloadType != 0) {
            String text = new StringBuilder("Wrong data accessor type detected. ")
                    .append(payloadType != 0 ? payloadType != 1 ? "Unknown" : "ArrayBuffer" : "String")
                    .append(" expected, but got ").append("String").toString();
            throw new IllegalStateException(text);
        }
        // parse the page's message; empty, malformed or typeless messages are ignored
        String json = (String) messagePayload.data;
        Variant event = null;
        if (json != null && json.length() != 0) {
            try {
                JSONObject object = new JSONObject(json);
                // A missing "t" becomes "" and yields no event. Required fields use get..., which
                // throws JSONException when the field is absent, and the catch turns that into a
                // dropped message: {"t":"saveEnd"} with no "id" gives nothing. Optional fields
                // default to size -1, status 0, and manual and forget false.
                String type = object.optString("t", "");
                switch (type) {
                    case "loginShown":
                        event = NotLoggedIn.INSTANCE;
                        break;
                    case "logout":
                        event = new Logout(object.optBoolean("forget", false));
                        break;
                    case "":
                        break;
                    case "hello":
                        event = Reset.INSTANCE;
                        break;
                    case "saveAbort":
                        event = new SaveAbort(object.getLong("id"));
                        break;
                    case "saveBegin": {
                        long id = object.getLong("id");
                        String name = object.optString("name", "");
                        String mime = object.optString("mime", "");
                        long size = object.optLong("size", -1L);
                        event = new SaveBegin(id, name, mime, size);
                        break;
                    }
                    case "saveChunk": {
                        long id = object.getLong("id");
                        int seq = object.getInt("seq");
                        String b64 = object.getString("b64");
                        event = new SaveChunk(seq, id, b64);
                        break;
                    }
                    case "loginOk": {
                        String login = object.getString("login");
                        String password = object.getString("password");
                        boolean manual = object.optBoolean("manual", false);
                        event = new LoginOk(login, password, manual);
                        break;
                    }
                    case "autoLoginResult": {
                        long id = object.getLong("id");
                        String result = object.getString("result");
                        int status = object.optInt("status", 0);
                        event = new AutoLoginResult(status, id, result);
                        break;
                    }
                    case "saveEnd":
                        event = new SaveEnd(object.getLong("id"));
                        break;
                    default:
                        // Unknown types keep their JSON object as an OtherResult, which the
                        // dispatch below accepts and ignores.
                        event = new OtherResult(type, object);
                        break;
                }
            } catch (JSONException e) {
                event = null;
            }
        }
        if (event == null) {
            return;
        }
        // "hello" answers the page with the activity's current state JSON. Save events go to the
        // downloads saver, auth events update the session, OtherResult does nothing, and any other
        // Variant throws NoWhenBranchMatchedException.
        boolean isHello = event.equals(Reset.INSTANCE);
        MainActivity activity = (MainActivity) bridge.host;
        if (isHello) {
            bridge.postMessage(activity.buildStateJson());
        } else if (!(event instanceof SaveBegin) && !(event instanceof SaveChunk) && !(event instanceof SaveEnd)
                && !(event instanceof SaveAbort)) {
            if (event instanceof AuthEvent) {
                AuthEvent authEvent = (AuthEvent) event;
                AuthContext authContext = activity.auth;
                // auth is a late-initialised activity property; an auth event arriving before it
                // is set throws UninitializedPropertyAccessException.
                if (authContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                AuthSession session = authContext.session;
                boolean isLoginShown = authEvent.equals(NotLoggedIn.INSTANCE);
                AuthContext owner = session.context;
                // A session left waiting by a forgetting logout only becomes active, with no
                // prompt. Otherwise the stored login is unlocked only when no attempt is active,
                // biometrics are available and credentials are stored. Setting active first stops
                // a repeated loginShown from starting a second attempt.
                if (isLoginShown) {
                    if (session.waiting) {
                        session.waiting = false;
                        session.active = true;
                    } else if (!session.active && owner.isBiometricAvailable() && owner.hasStoredCredentials()) {
                        session.active = true;
                        AuthResultHandler callback = new AuthResultHandler(session);
                        AuthMarkers failed = AuthMarkers.CIPHER_FAILED;
                        WebViewAdapter store = owner.storage;
                        // The IV is stored as Base64 next to the ciphertext. Without it there is
                        // nothing to decrypt, so the result is MISSING.
                        String iv = ((SharedPreferences) store.payload).getString("iv", null);
                        AuthMarkers missing = AuthMarkers.MISSING;
                        Variant cipherResult;
                        if (iv != null) {
                            SecretKey key = loadLoginKey();
                            if (key != null) {
                                try {
                                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                                    byte[] ivBytes = Base64.decode(iv, 2);
                                    // Mode 2 is DECRYPT_MODE with a 128-bit GCM tag matching the
                                    // stored IV. An invalidated key makes init throw a
                                    // GeneralSecurityException, and a malformed Base64 IV throws
                                    // IllegalArgumentException; both map to CIPHER_FAILED.
                                    cipher.init(2, key, new GCMParameterSpec(128, ivBytes));
                                    cipherResult = new CipherResult(cipher);
                                } catch (GeneralSecurityException | IllegalArgumentException e) {
                                    cipherResult = failed;
                                }
                            } else {
                                // An IV whose key is gone cannot be used, so the leftover
                                // preference entries are erased as well.
                                store.clearStoredLoginKey();
                                cipherResult = missing;
                            }
                        } else {
                            cipherResult = missing;
                        }
                        // Both failure markers report FAILED through the session's
                        // AuthResultHandler. Only an initialised cipher reaches the biometric
                        // prompt, together with an AuthCallback that wraps the same handler.
                        if (cipherResult.equals(missing)) {
                            callback.invoke(AuthStatus.FAILED);
                        } else if (cipherResult.equals(failed)) {
                            callback.invoke(AuthStatus.FAILED);
                        } else {
                            if (!(cipherResult instanceof CipherResult)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Object[] args = new Object[1];
                            Context context = owner.activity;
                            args[0] = context.getString(2131755036);
                            // The prompt title is a format string filled with one other string
                            // resource as its single argument.
                            String title = context.getString(2131755045, args);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            String subtitle = context.getString(2131755044);
                            CipherResult ready = (CipherResult) cipherResult;
                            AuthCallback handler = new AuthCallback(callback, 0, owner);
                            Cipher cipher = ready.cipher;
                            owner.biometricHelper.authenticate(title, subtitle, cipher, handler);
                        }
                    }
                } else if (authEvent instanceof LoginOk) {
                    // Any LoginOk ends the current auto-login attempt. Saving is offered only
                    // after a manual login on a device with biometrics: credentials already stored
                    // are erased first, and the page is sent the updated state.
                    LoginOk loginOk = (LoginOk) authEvent;
                    session.active = false;
                    if (loginOk.manual && owner.isBiometricAvailable()) {
                        if (owner.hasStoredCredentials()) {
                            owner.storage.clearStoredLoginKey();
                            MainActivity ownerActivity = owner.activity;
                            String state = ownerActivity.buildStateJson();
                            ownerActivity.webMessageBridge.postMessage(state);
                        }
                        String login = loginOk.login;
                        String password = loginOk.password;
                        // busy stops a second save-offer dialog from opening. It is set here and
                        // not cleared in this method.
                        if (!owner.busy) {
                            owner.busy = true;
                            CredentialEncryptor encryptor = new CredentialEncryptor(owner, login, password, 0);
                            BiometricHelper prompter = owner.biometricHelper;
                            // One AuthCallback, holding a shared BooleanRef and the encryptor,
                            // backs both dialog buttons and the dismiss listener.
                            Ref.BooleanRef holder = new Ref.BooleanRef();
                            AuthCallback handler = new AuthCallback(holder, 1, encryptor);
                            MainActivity host = (MainActivity) prompter.activity;
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host);
                            builder.setTitle(2131755042);
                            builder.setMessage(2131755041);
                            DialogClickListener positiveListener = new DialogClickListener(0, handler);
                            builder.setPositiveButton(2131755039, positiveListener);
                            DialogClickListener negativeListener = new DialogClickListener(1, handler);
                            builder.setNegativeButton(2131755040, negativeListener);
                            builder.setOnDismissListener(new DismissListener(handler));
                            builder.create().show();
                        }
                    }
                } else if (authEvent instanceof AutoLoginResult) {
                    // Only a result whose id matches the pending request counts; a stale id, or no
                    // pending request, is ignored. A match clears the pending id, and "rejected"
                    // reports a failed login. Example: pending 7 with result id 7 "rejected" calls
                    // onLoginFailed, while result id 6 does nothing.
                    AutoLoginResult result = (AutoLoginResult) authEvent;
                    Long pendingId = session.lastRequestId;
                    if (pendingId != null) {
                        long id = pendingId;
                        if (result.id == id) {
                            session.lastRequestId = null;
                            if (result.result.equals("rejected")) {
                                session.onLoginFailed();
                            }
                        }
                    }
                } else {
                    if (!(authEvent instanceof Logout)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Logout ends the current attempt. With forget it also erases the stored
                    // credentials and pushes fresh state. It marks the session waiting, so the
                    // next loginShown activates without a biometric prompt.
                    Logout logout = (Logout) authEvent;
                    session.active = false;
                    if (logout.forget) {
                        owner.storage.clearStoredLoginKey();
                        session.waiting = true;
                        MainActivity ownerActivity = owner.activity;
                        String state = ownerActivity.buildStateJson();
                        ownerActivity.webMessageBridge.postMessage(state);
                    }
                }
            } else if (!(event instanceof OtherResult)) {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            // downloads is late-initialised like auth. Save events are handed to the saver's
            // executor, so the work runs there rather than inside this callback.
            FileSaver saver = activity.downloads;
            if (saver == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloads");
                throw null;
            }
            DispatchTask task = new DispatchTask(event, 2, saver);
            saver.executor.execute(task);
        }
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item) {
        // Any pending hover task from an earlier item is cancelled first, so at most one is
        // queued.
        CascadingMenuPopup popup = (CascadingMenuPopup) this.payload;
        popup.hoverHandler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.showingMenus;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            // Linear search for the hovered menu in showingMenus. With [A, B], hovering in A gives
            // index 0 and next B, while hovering in B gives index 1 and next null. A menu that is
            // not showing gives -1 and posts nothing.
            if (index >= size) {
                index = -1;
                break;
            } else if (menu == ((CascadingMenuInfo) arrayList.get(index)).menu) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            int nextIndex = index + 1;
            CascadingMenuInfo nextInfo = nextIndex < arrayList.size() ? (CascadingMenuInfo) arrayList.get(nextIndex) : null;
            HoverOpenTask task = new HoverOpenTask(this, nextInfo, item, menu);
            // Using the menu as the token lets onItemHoverExit cancel only that menu's task. The
            // 200 ms delay means a brief hover never fires.
            popup.hoverHandler.postAtTime(task, menu, SystemClock.uptimeMillis() + 200);
        }
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItemImpl item) {
        ((CascadingMenuPopup) this.payload).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public boolean handleEmoji(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer) {
        // A span whose text differs from the payload string returns true so processing continues.
        // The matching span gets its bit set, and returning false stops processing there.
        if (!TextUtils.equals(charSequence.subSequence(start, end), (String) this.payload)) {
            return true;
        }
        // keep the lower two flag bits and set the third
        rasterizer.cache = rasterizer.cache & 3 | 4;
        return false;
    }

    @Override
    public void onResult(int code, Serializable data) {
        String str = "";
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 carry a Throwable in data and are logged as errors; the rest log at
        // debug. Unlisted codes such as 9 log an empty message.
        if (code != 6 && code != 7 && code != 8) {
            android.util.Log.d("ProfileInstaller", str);
        } else {
            android.util.Log.e("ProfileInstaller", str, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.payload).setResultCode(code);
    }

    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) this.payload;
    }

    public String toString() {
        switch (this.kind) {
            case 5:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.payload, uri);
    }

    @Override
    public void onCompressedAsset() {
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public String[] getWebViewFeatures() {
        // The wrapped provider factory's own feature list, unlike the fixed list from
        // getSupportedFeatures.
        return ((WebViewProviderFactoryBoundaryInterface) this.payload).getSupportedFeatures();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception gets past the compiler.
        // The RuntimeException return type lets callers write throw sneakyThrow(e), although
        // nothing is ever returned.
        throw (T) thrown;
    }
}
