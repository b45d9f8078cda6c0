/*
 * Tests LayeredWebFragment inside a Host activity that supplies only a start URL and returns null
 * for every other hook. The first test checks that the fragment loads the host's URL and switches
 * its loading and error layers by view id as its chrome and view clients report progress and
 * errors. The second test replaces the WebView shadow with one whose clearHistory keeps the
 * current page. It then shows three pages with fragment.load() before the third and checks that
 * going back is no longer possible.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LayeredWebFragmentTest {

    /** A host as the web screens are. */
    public static class Host extends FragmentActivity implements LayeredWebFragment.Host {
        @Override
        public String getUrl() {
            // The URL the fragment loads on start; the first test checks this exact string.
            return "https://example.invalid/top";
        }

        @Override
        public void onFragmentResumed() {
        }

        @Override
        public String[] getPostParams() {
            // Null means no POST parameters for the load.
            return null;
        }

        @Override
        public void configureSettings(WebSettings settings) {
        }

        @Override
        public WebChromeClient getChromeClient() {
            // Even though the host returns null here, the fragment's WebView still has a chrome
            // client, which the tests call through the shadow.
            return null;
        }

        @Override
        public WebViewClient getWebViewClient() {
            // The view client the tests call is likewise the fragment's, not the host's.
            return null;
        }

        @Override
        public WebLoadingListener getLoadingEventSubscriber() {
            return null;
        }

        @Override
        public WebEventHandler getHandleEventSubscriber() {
            return null;
        }
    }

    @Test
    public void loadingOverlayThenErrorPageByTheirIds() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LayeredWebFragment fragment = LayeredWebFragment.newInstance();
        // commitNow creates the view synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        View root = fragment.getView();
        WebView web = root.findViewById(R.id.webView);
        assertEquals("https://example.invalid/top", shadowOf(web).getLastLoadedUrl());

        // A progress of 10 shows the loading layer while the error layer stays hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, root.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.errorView).getVisibility());

        // A host lookup error hides both the loading layer and the WebView and shows the error
        // layer.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.invalid/top");
        assertEquals(View.GONE, root.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    /** As Android's WebView: clearHistory keeps the page that is current at that moment. */
    @Implements(WebView.class)
    public static class ShadowWebViewKeepingCurrent extends ShadowWebView {
        @Implementation
        @Override
        protected void clearHistory() {
            // The current item is read before super.clearHistory removes it.
            WebHistoryItem current = copyBackForwardList().getCurrentItem();
            super.clearHistory();
            if (current != null) {
                // The current URL is pushed back as the only entry, so a history cleared in the
                // middle of a load still has the current page.
                pushEntryToHistory(current.getUrl());
            }
        }
    }

    private static void showPage(WebView web, String url) {
        // The entry is pushed first, so the progress calls below refer to this page.
        shadowOf(web).pushEntryToHistory(url);
        // Progress 10 and then 100 run one full load through the fragment's chrome client.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /**
     * The Config annotation puts the shadow above in place of the default WebView shadow for this
     * test only.
     */
    @Test
    @Config(shadows = ShadowWebViewKeepingCurrent.class)
    public void backDoesNotReturnToThePageShownBeforeALoad() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LayeredWebFragment fragment = LayeredWebFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        showPage(web, "https://example.invalid/top");
        // After two pages, going back would return to top.
        showPage(web, "https://example.invalid/other");

        // As TopMenuWebSiteActivity.onNewIntent: the host's page is loaded again.
        fragment.load();
        // The host's page is shown again after load.
        showPage(web, "https://example.invalid/top");

        // After a load, history before it must not be reachable, so back is refused.
        assertFalse(fragment.canGoBack());
    }
}
