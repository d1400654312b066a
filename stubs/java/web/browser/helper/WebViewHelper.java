// Stand-in for the web view helper library (ByWebView-like): builds a WebView with progress bar, JS interface and chrome client.
package web.browser.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewHelper {
    public WebView webView;
    public WebProgressBar progressBar;
    public ChromeHelper chromeHelper;
    private final Activity activity;
    private final WebEventCallback callback;

    public static class Builder {
        final Activity activity;
        public boolean isShowProgress;
        public ViewGroup webContainer;
        public ViewGroup.LayoutParams layoutParams;
        public int progressStartColor;
        public int progressEndColor;
        /** In dp. */
        public int progressHeight;
        public WebEventCallback titleProgressCallback;
        public String jsInterfaceName;
        public Object jsInterface;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    /** A null client means a plain WebViewClient. */
    public WebViewHelper(Builder builder, WebViewClient client) {
        activity = builder.activity;
        callback = builder.titleProgressCallback;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        if (builder.jsInterface != null) webView.addJavascriptInterface(builder.jsInterface, builder.jsInterfaceName);
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        chromeHelper = new ChromeHelper();
        webView.setWebChromeClient(chromeHelper);
        if (builder.isShowProgress) {
            progressBar = new WebProgressBar(activity, builder.progressStartColor, builder.progressEndColor);
            int height = (int) (builder.progressHeight * activity.getResources().getDisplayMetrics().density);
            builder.webContainer.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        builder.webContainer.addView(webView, builder.layoutParams);
    }

    /** Shows the progress bar again at 0, for a new page. */
    public void resetPageState() {
        if (progressBar == null) return;
        progressBar.isShow = true;
        progressBar.progress = 0f;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.update(false);
    }

    public class ChromeHelper extends WebChromeClient {
        /** Waits for the file chooser's answer (request code 2). */
        public ValueCallback<Uri[]> filePathCallback;
        public FrameLayout fullscreenContainer;
        public View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.progress = newProgress / 100f;
                progressBar.update(newProgress >= 100);
            }
            if (callback != null) callback.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) callback.onReceivedTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            activity.startActivityForResult(Intent.createChooser(intent, null), 2);
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullscreenContainer = new FrameLayout(activity);
            fullscreenContainer.setBackgroundColor(Color.BLACK);
            fullscreenContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(fullscreenContainer, new FrameLayout.LayoutParams(-1, -1));
            customView = view;
            customViewCallback = callback;
            orientation(true);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) return;
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            orientation(false);
        }

        /** Fullscreen video turns the screen to landscape unless the callback handles it. */
        private void orientation(boolean isShow) {
            if (callback != null && callback.onHandleScreenOrientation(isShow)) return;
            activity.setRequestedOrientation(isShow
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
