// Stand-in for the web view helper library's WebEventCallback: what the page's chrome client reports.
package web.browser.helper;

public interface WebEventCallback {
    /** Fullscreen video shown (true) or hidden; return true when the screen orientation was handled. */
    boolean onHandleScreenOrientation(boolean isShow);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);
}
