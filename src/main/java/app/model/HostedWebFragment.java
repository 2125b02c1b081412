/*
 * Hosts an AdvancedWebView that shows either a URL or raw HTML taken from the fragment arguments,
 * with a progress bar shown until the first page finishes. loadArguments stores url and data, and
 * onViewCreated uses them once the view and its client callbacks are set up. Every navigation is
 * intercepted and routed by URL pattern to app dialogs, map, mail or phone intents, a hosted PDF
 * viewer, or an in-view load. Downloads go through the system DownloadManager after the storage
 * permission check, and onDestroy releases the view and deletes temporary cached images.
 */
package app.model;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ShareCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanviza.sdk.R;

import im.delight.android.webview.AdvancedWebView;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * WebPage Fragment
 *
 * Fragment that displays the specified web page or HTML content into a web browser component
 * inside of the created layout.
 */

public final class HostedWebFragment extends ContentFragment {

    /**
     * Set true once onViewCreated has configured the web view and false again at the start of
     * onDestroy.
     */
    public boolean ready;

    /**
     * Download manager request instance
     */
    private DownloadManager.Request downloadRequest;

    /**
     * Progress indicator used to show the web page's loading section
     */
    private ProgressBar progressBar;

    /**
     * The web view control hosted inside of the fragment
     */
    public AdvancedWebView webView;

    /**
     * The address to load into the web browser
     */
    private String url;
    /**
     * The html content to load directly into the web browser
     */
    private String data;

    /**
     * @see Fragment#onActivityResult(int, int, Intent)
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent handles the result first, then the web view gets the same result, for example
        // a file chooser it started.
        super.onActivityResult(requestCode, resultCode, data);

        // check if the web browser is initialized
        if(null != webView) {
            // hand over any actions from the current activity which need to be handled by the web browser component
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handle data after view creation to initialize any member components
     * @see Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Check if the web browser component is already initialized
        if (null != webView) {
            // destroy the component to clear any information from a previous navigation
            webView.destroy();
        }

        // The progress bar is shown on every view creation and hidden by onPageFinished.
        progressBar = (ProgressBar) ViewUtils.findViewOrNull(view, android.R.id.progress);
        ViewUtils.setVisibilityIfChanged(progressBar, View.VISIBLE);

        // Find and initialize the content web view
        webView = (AdvancedWebView) ViewUtils.findViewOrNull(view, R.id.webview);
        // Mobile mode, geolocation on, no scroll bars and a transparent background, so the
        // fragment layout shows through.
        webView.setDesktopMode(false);
        webView.setGeolocationEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Hardware layers are used from KitKat on. Older releases render in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ready = true;

        // Define set of the most important web chrome client callbacks
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An empty title leaves the activity title as it was.
                if(!TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.debug("%s -- From line %d of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                // Returning true marks the console message as handled after logging it.
                return true;
            }
        });

        // Define set of the most important web view client callbacks
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hide the previously shown progress indicator
                ViewUtils.setVisibilityIfChanged(progressBar, View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("Override url : %s", url);

                if (url.startsWith("newtab:")) {
                    view.loadUrl(url.split("newtab:")[1]);
                } else if (url.contains("app_notify")) {
                    Uri uri = AppUtils.parseUri(url);
                    BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder<>()
                            .setCancelable(false)
                            .setPositiveId(com.melrivio.carshare.whed.R.string.TXT_GENERAL_OK)
                            .setTitle(uri.getQueryParameter("title"));
                    builder.args.putString("message_html", uri.getQueryParameter("message"));
                    // The dialog tag is chosen in order: action=disconnect gives "sign_out_dlg",
                    // otherwise closeview=true gives "close_webview_dlg", otherwise "info_dlg".
                    DialogHelper.showDialog(getActivity(), builder.create(), "disconnect".equalsIgnoreCase(uri.getQueryParameter("action")) ? "sign_out_dlg" : ("true".equalsIgnoreCase(uri.getQueryParameter("closeview")) ? "close_webview_dlg" : "info_dlg"));
                    // An analytics event is logged only when a success parameter is present. Its
                    // boolean value picks between the complete and uncomplete event names.
                    if (uri.getQueryParameter("success") != null) {
                        AnalyticsTracker.logEvent("app", uri.getBooleanQueryParameter("success", false) ? "registration_complete" : "registration_uncomplete");
                    }
                } else if (url.contains("app_popover")) {
                    String query = AppUtils.parseUri(url).getQueryParameter("url") ;
                    // A relative popover target must be non-empty, at least three characters long
                    // and contain "../". It is appended to the part of the full URL before "@",
                    // and only when the URL splits into exactly two parts on "@".
                    if (!TextUtils.isEmpty(query) && (3 <= query.length()) && query.contains("../")) {
                        String[] tmp = url.split("@");

                        if (2 == tmp.length) {
                            view.loadUrl(String.format("%s%s", tmp[0], query));
                        }
                    } else if (!TextUtils.isEmpty(query) && query.endsWith(".pdf")) {
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + query);
                    }
                } else if (url.contains("maps") || url.startsWith("geo:")) {
                    try {
                        Context context = FragmentUtils.findActivity(view);
                        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.parseUri(url));
                        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
                        // Exactly one matching app is launched directly. Zero or several matches
                        // go through a chooser titled with the navigation-app string.
                        switch (activities.size()) {
                            case 1:
                                context.startActivity(intent);
                                break;
                            default:
                                context.startActivity(Intent.createChooser(intent, context.getString(com.melrivio.carshare.whed.R.string.TXT_GENERAL_CHOOSE_NAV_APP)));
                        }
                    } catch (ActivityNotFoundException anfe) {
                        // If no activity can take the intent, the view falls back to loading the
                        // URL itself.
                        view.loadUrl(url);
                        Logger.error(anfe, "Show a location on a map has failed");
                    }
                } else if (MailTo.isMailTo(url)) {
                    // Each mailto field is copied only when present. The body is parsed as HTML
                    // before being set as the message text.
                    MailTo recipient = MailTo.parse(url);
                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(FragmentUtils.findActivity(view));
                    builder.setType("message/rfc822");
                    if (null != recipient.getTo()) {
                        builder.addEmailTo(recipient.getTo());
                    }
                    if (null != recipient.getCc()) {
                        builder.addEmailCc(recipient.getCc());
                    }
                    if (null != recipient.getSubject()) {
                        builder.setSubject(recipient.getSubject());
                    }
                    if (null != recipient.getBody()) {
                        builder.setText(Html.fromHtml(recipient.getBody()));
                    }
                    builder.startChooser();
                } else if (url.startsWith("tel:")) {
                    final Context context = FragmentUtils.findActivity(view);
                    try {
                        // Devices without telephony do nothing. With the CALL_PHONE permission the
                        // number is called directly, and otherwise it only opens the dialer.
                        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                            String intervention = PermissionHelper.hasPermission(context, Manifest.permission.CALL_PHONE) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                            Uri dialUri = AppUtils.parseUri(url);
                            context.startActivity(new Intent(intervention, dialUri));

                        }
                    } catch (SecurityException | ActivityNotFoundException anfe) {
                        Logger.error(anfe, "Perform call/dial action has failed");
                    }
                } else if (url.endsWith(".pdf")) {
                    // PDFs are shown through the hosted document viewer, with the whole URL
                    // encoded as its url parameter.
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                } else if (!url.contains("app_lang")) {
                    view.loadUrl(url);
                }

                // Always returning true means the WebView never navigates on its own. Every load
                // happens through the explicit loadUrl calls above.
                return true;
            }

@Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any page with a certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                switch (errorCode) {
                    case WebViewClient.ERROR_HOST_LOOKUP:
                        // Only a failed DNS lookup swaps in the bundled error page, and only while
                        // the fragment is still attached. Other errors fall through to default
                        // handling.
                        if (!isDetached()) {
                            view.loadUrl("file:///android_asset/load_error.html");
                        }
                        break;
                    default:
                        break;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Set the custom web view's download listener implementation
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if(url.contains("InvoiceDownload")) {
                    // Invoice downloads need a Content-Disposition with a non-empty value after
                    // the first "=". For "attachment; filename=inv.pdf", tmp[1] is "inv.pdf",
                    // which qualifies.
                    String[] tmp = contentDisposition.split("=");
                    if(1 < tmp.length && !TextUtils.isEmpty(tmp[1])) {
                        try {
                            Uri uri = AppUtils.parseUri(url);
                            downloadRequest = new DownloadManager.Request(uri);
                            downloadRequest.setMimeType(mimeType)
                                    .addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.format("%s_%s", "carshare", URLUtil.guessFileName(url, contentDisposition, mimeType)))
                                    .allowScanningByMediaScanner();
                            // Without storage permission the request stays in downloadRequest
                            // while permission is requested with code 30. It is not enqueued here.
                            if(PermissionHelper.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                dm.enqueue(downloadRequest);
                            }else{
                                PermissionHelper.requestPermission(HostedWebFragment.this, 30, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        } catch (IllegalStateException | SecurityException ise) {
                            Logger.error(ise, "External storage cannot be found or created");
                        }
                    }
                } else {
                    try {
                        Uri uri = AppUtils.parseUri(url);
                        downloadRequest = new DownloadManager.Request(uri);
                        downloadRequest.setMimeType(mimeType).addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DateTime.now().getMillis() / 1000L + "-" + URLUtil.guessFileName(url, contentDisposition, mimeType))
                                .allowScanningByMediaScanner();
                        if(PermissionHelper.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            dm.enqueue(downloadRequest);
                        }else{
                            PermissionHelper.requestPermission(HostedWebFragment.this, 30, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    } catch (IllegalStateException | SecurityException ise) {
                        Logger.error(ise, "External storage cannot be found or created");
                    }
                }
            }
        });

        // Check if we have valid url or html markup content
        if (!TextUtils.isEmpty(url)) {
            String[] urlParam = url.split("\\?");
            if(urlParam[0].endsWith(".pdf")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(data)) {
            // A null encoding is passed with the text/html MIME type.
            webView.loadData(data, "text/html", null);
        } else {
            // With neither a URL nor HTML data, a blank page is loaded.
            webView.loadUrl("about:blank");
        }
    }

    /**
     * @see Fragment#onPause()
     */
    @Override
    public final void onPause() {

        // Invoke the parent's implementation
        super.onPause();

        // Pause the web views
        webView.onPause();
    }

    /**
     * @see Fragment#onResume()
     */
    @Override
    public final void onResume() {

        // Resume the web view
        webView.onResume();

        // Invoke the parent's implementation
        super.onResume();
    }

    /**
     * @see Fragment#onDestroy()
     */
    @Override
    public final void onDestroy() {

        // The web view is destroyed and cleared, and the stored url, data and pending download are
        // dropped before cleanup.
        ready = false;
        // Verify that the web view instance is initialized
        if(null != webView) {
            // Clear the web view component and all related items
            webView.destroy();
            webView = null;
        }

        downloadRequest = null;
        data = null;
        url = null;

        // Only files named "temp_*.jpg" in the external cache are deleted. A missing cache dir
        // skips this step.
        File fileCacheDir = getContext().getExternalCacheDir();
        File[] fileList;
        if (fileCacheDir != null) {
            fileList = fileCacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("temp_") && name.endsWith(".jpg");
                }
            });

            for (File file : fileList) {
                file.delete();
            }
        }

        // Invoke the parent's implementation
        super.onDestroy();
    }

    /**
     * @see ContentFragment#getLayoutId()
     */
    @Override
    protected final int getLayoutId() {
        // Inflated layout must contain the android.R.id.progress bar and the R.id.webview view
        // looked up in onViewCreated.
        return com.melrivio.carshare.whed.R.layout.hosted_web_fragment;
    }

    /**
     * @see ContentFragment#loadArguments(Bundle)
     */
    @Override
    protected final void loadArguments(final Bundle arguments) {

        // Invoke the parent's implementation
        super.loadArguments(arguments);

        // Check if there are valid arguments
        if(null != arguments) {
            // Output proper value for the passed argument to be rendered
            this.url  = arguments.getString("url");
            // Both keys are read. When both are set, onViewCreated prefers url over data.
            this.data = arguments.getString("data");
        }
    }

    /**
     * Adds no options of its own and relies on ContentFragment.Builder to build the fragment
     * arguments.
     */
    public static final class Builder extends ContentFragment.Builder<Builder> {
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denied permission drops the pending download request, so a later grant has nothing
        // queued.
        downloadRequest = null;
        super.onPermissionsDenied(requestCode, perms);
    }
}
